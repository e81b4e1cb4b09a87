/*
 * Empty model class in the map location package, with no fields or methods.
 */
package com.weltavio.canya.models.mapLocation;

public class Geometry {
}

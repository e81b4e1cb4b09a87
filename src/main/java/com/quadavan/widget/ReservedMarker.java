/*
 * Declares an empty package-private class with no members.
 */
package com.quadavan.widget;

class ReservedMarker
{
}

/*
 * Declares no methods, so it only tags the types that implement it.
 */
package com.quadavan.data;

public interface MarkerListener {

}

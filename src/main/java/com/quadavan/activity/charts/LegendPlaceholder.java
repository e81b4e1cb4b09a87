/*
 * Package-private class with no fields or behaviour beyond its no-argument constructor.
 */
package com.quadavan.activity.charts;

class LegendPlaceholder {
	LegendPlaceholder() {
	}
}

/*
 * Empty package-private class with no members or behavior.
 */
package com.quadavan.activity.ads;

class AdPlaceholder {

}

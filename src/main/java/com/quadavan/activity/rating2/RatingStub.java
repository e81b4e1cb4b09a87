/*
 * Declares an empty package-private class with no members.
 */
package com.quadavan.activity.rating2;

class RatingStub {
}

/*
 * Numeric codes for the rating styles and like/dislike choices, matched by value against the
 * integer fields of the rating configuration. Each constant's value is fixed in its declaration.
 */
package com.quadavan.activity.rating3;

public class RatingTypes
{
    public enum RatingStyle
    {
        RATING_LIKE_DISLIKE(0), RATING_STAR(1), RATING_EMOJI(2), RATING_SLIDER(3);
        private final int value;
        private RatingStyle(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    public enum RatingSelection
    {
        RATING_UNSELECTED(0), RATING_LIKE(1), RATING_DIS_LIKE(2);
        private final int value;
        private RatingSelection(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }
}

/*
 * Single callback a view calls to move on; RatingPopup uses it to finish the rating.
 */
package com.quadavan.activity.rating3;

public interface OnContinueListener
{
    void onContinue();
}

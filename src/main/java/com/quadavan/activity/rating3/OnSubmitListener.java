/*
 * Single callback a view calls when its rating is submitted; RatingPopup routes it by rating
 * style.
 */
package com.quadavan.activity.rating3;

public interface OnSubmitListener
{
    void onSubmit();
}

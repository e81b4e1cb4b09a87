/*
 * Callback pair for a dismiss button and a next button.
 */
package com.quadavan.activity.rating;

import android.view.View;

public interface RatingActionListener {

    void onDismiss(View dismissButton);

    void onSubmit(View nextButton);

}

/*
 * Callback for a tap on a work image, giving the view, its index and an edit flag.
 */
package com.weltavio.canya.custom;

import android.view.View;

public interface OnWorkImageClickListener {
    void onImageClick(View view, int index, boolean needEdit);
}

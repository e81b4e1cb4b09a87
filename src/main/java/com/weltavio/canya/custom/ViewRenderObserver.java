package com.weltavio.canya.custom;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Runs a callback once, just before a view is first drawn, when its size is known.
 */
public class ViewRenderObserver {

    public interface ViewRenderObserverCallback {
        void onPreDraw();
    }

    public void setOnObserverCallback(final View view, final ViewRenderObserverCallback callback) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                callback.onPreDraw();
                return true;
            }
        });
    }
}

/*
 * Resizes an activity's content view to the visible window height so the soft keyboard does not
 * cover it. One cached instance wraps the first child of the android.R.id.content frame, and
 * getInstance replaces it when that child differs. setListener attaches a global layout listener
 * that, on each layout pass, compares the visible frame height with the last height seen, rewrites
 * the child's layout height and requests a new layout. removeListener detaches that listener, so
 * it must be called on the same instance that registered it.
 */
package com.weltavio.canya.custom;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class ResizeLayout {

	/**
	 * Shared across calls to getInstance; it is rebuilt whenever the content child it wraps is no
	 * longer the activity's current one.
	 */
	private static ResizeLayout mInstance = null;
	private View mChildOfContent;
	private int usableHeightPrevious;
	private FrameLayout.LayoutParams frameLayoutParams;
	private ViewTreeObserver.OnGlobalLayoutListener _globalListener;

	private ResizeLayout(Activity activity) {
		FrameLayout content = (FrameLayout) activity
				.findViewById(android.R.id.content);
		// The wrapped view is the root of the activity's own layout, and its FrameLayout params
		// are the ones rewritten on each resize.
		mChildOfContent = content.getChildAt(0);
		frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent
				.getLayoutParams();

		_globalListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				possiblyResizeChildOfContent();
			}
		};
	}

	private int computeUsableHeight() {

		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		// The visible frame excludes the area covered by the soft keyboard and system bars, so
		// this height shrinks when the keyboard opens.
		return (r.bottom - r.top);

	}

	public static ResizeLayout getInstance(Activity context) {
		// A new instance is built when none exists or when the content child differs, for example
		// after another activity or a new setContentView.
		if (mInstance == null
				|| mInstance.mChildOfContent != ((FrameLayout) context
						.findViewById(android.R.id.content)).getChildAt(0))
			synchronized (ResizeLayout.class) {
				mInstance = new ResizeLayout(context);
			}
		return mInstance;
	}

	private void possiblyResizeChildOfContent() {

		int usableHeightNow = computeUsableHeight();
		// usableHeightPrevious starts at 0, so the first layout pass always resizes unless the
		// visible height is 0.
		if (usableHeightNow != usableHeightPrevious) {
			// Resize in case the keyboard takes up space on the screen.
			int usableHeightSansKeyboard = mChildOfContent.getRootView()
					.getHeight();
			int heightDifference = usableHeightSansKeyboard - usableHeightNow;
			// The keyboard is assumed open when more than a quarter of the root height is hidden;
			// e.g. root 1920 and visible 1100 give a difference of 820, which exceeds 480, so the
			// height becomes 1920 - 820 = 1100.
			if (heightDifference > (usableHeightSansKeyboard / 4)) {
				// Keyboard probably just became visible. Resize the parent view
				// upward so that it doesn't get hidden by the keyboard.
				frameLayoutParams.height = usableHeightSansKeyboard
						- heightDifference;
			} else {
				frameLayoutParams.height = usableHeightNow;
			}
			mChildOfContent.requestLayout();

			// Recording the height makes the layout pass caused by requestLayout see no change and
			// return, so the listener does not resize in a loop.
			usableHeightPrevious = usableHeightNow;
		}
	}

	@SuppressWarnings("deprecation")
	public void removeListener() {
		// API 16 added removeOnGlobalLayoutListener; older releases only have the deprecated
		// removeGlobalOnLayoutListener.
		if (Build.VERSION.SDK_INT >= 16) {
			mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(
					_globalListener);
		} else {
			mChildOfContent.getViewTreeObserver().removeGlobalOnLayoutListener(
					_globalListener);
		}
	}

	public void setListener() {
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
				_globalListener);
	}

}

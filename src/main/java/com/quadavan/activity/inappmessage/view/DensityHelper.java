/*
 * Picks a pixel width for the overlay image from the screen density bucket: 150 for low, medium
 * and high, 215 for extra-high, and 275 for any other density.
 */
package com.quadavan.activity.inappmessage.view;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityHelper {
	public static int getScaledWidth(Context context) {
		int width = 275;
		switch (context.getResources().getDisplayMetrics().densityDpi) {
			case DisplayMetrics.DENSITY_LOW :
				width = 150;
				break;
	
			case DisplayMetrics.DENSITY_MEDIUM :
				width = 150;
				break;
	
			case DisplayMetrics.DENSITY_HIGH :
				width = 150;
				break;
	
			case DisplayMetrics.DENSITY_XHIGH :
				width = 215;
				break;
		}
	
		return width;
	}
}

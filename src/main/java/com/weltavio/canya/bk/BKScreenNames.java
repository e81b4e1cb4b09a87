/*
 * Turns a string-resource name into a page-view event. It looks the name up among the app's string
 * resources, replaces underscores with spaces, records the text through
 * BKPageViewEvent.createPageEvent and returns that event ID.
 */
package com.weltavio.canya.bk;

import android.content.res.Resources;

import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaApp;

public class BKScreenNames {

	public static String bkEventScreenName(String bkScreenNameString) {

		CanyaApp canYaApplication = CanyaApp.getInstance();
		String packageStringName = canYaApplication.getPackageName();
		int nameID = canYaApplication.getResources().getIdentifier(
				bkScreenNameString, "string", packageStringName);

		String bkOpenPageID = null;

		// getIdentifier returns 0 for an unknown name, and getString(0) then throws
		// Resources.NotFoundException. The catch below logs that, and the method returns null
		// without recording an event.
		try {
			String bkActivityName = canYaApplication.getString(nameID);

			CanYaLog.e("BKScreenNames", "bkEventScreenName="
					+ bkScreenNameString + "=" + bkActivityName);

			bkActivityName = bkActivityName.replace("_", " ");
			bkOpenPageID = BKPageViewEvent.createPageEvent(bkActivityName);

		} catch (Resources.NotFoundException e) {
			CanYaLog.e("BaseFrag", "4FragmentName==" + bkScreenNameString);

		}

		return bkOpenPageID;

	}
}

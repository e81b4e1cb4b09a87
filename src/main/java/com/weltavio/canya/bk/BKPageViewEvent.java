package com.weltavio.canya.bk;

import com.quadavan.c_2;
import com.quadavan.f_2;
import com.weltavio.canya.utils.CanYaLog;

import java.util.HashMap;

public class BKPageViewEvent {

	String eventId = "";

	/**
	 * Returns null when f_2.a() yields null, so callers must handle a null event ID.
	 */
	public static String createPageEvent(String pageTo) {
		String eventID = null;
		f_2 bkInstance = f_2.a();
		if (bkInstance != null) {
			HashMap sourceEventMap = new HashMap();
			sourceEventMap.put("pageTo", pageTo);
			eventID = bkInstance.a(
					c_2.b_2.BK_EVENT_PAGEVIEW,
					c_2.a_2.BK_EVENT_PAGEVIEW_NATIVE.a(),
					sourceEventMap, true);
			CanYaLog.e("Upshot BKPageViewEvent", "eventId =" + eventID
					+ "Data = " + sourceEventMap.toString());
		}
		return eventID;
	}

	/**
	 * Does nothing when f_2.a() yields null; eventID is passed on as is, even if null.
	 */
	public static void closePageEvent(String eventID) {
		f_2 bkInstance = f_2.a();
		if (bkInstance != null) {
			bkInstance.a(eventID);
		}
	}
}

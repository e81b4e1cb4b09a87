package com.weltavio.canya.bk;

import com.quadavan.BkEventTypes;
import com.quadavan.QuadaVanSdk;
import com.weltavio.canya.utils.CanYaLog;

import java.util.HashMap;

public class BKPageViewEvent {

	String eventId = "";

	/**
	 * Returns null when QuadaVanSdk.getInstance() yields null, so callers must handle a null event ID.
	 */
	public static String createPageEvent(String pageTo) {
		String eventID = null;
		QuadaVanSdk bkInstance = QuadaVanSdk.getInstance();
		if (bkInstance != null) {
			HashMap sourceEventMap = new HashMap();
			sourceEventMap.put("pageTo", pageTo);
			eventID = bkInstance.recordEvent(
					BkEventTypes.EventCategory.BK_EVENT_PAGEVIEW,
					BkEventTypes.EventType.BK_EVENT_PAGEVIEW_NATIVE.getCode(),
					sourceEventMap, true);
			CanYaLog.e("Upshot BKPageViewEvent", "eventId =" + eventID
					+ "Data = " + sourceEventMap.toString());
		}
		return eventID;
	}

	/**
	 * Does nothing when QuadaVanSdk.getInstance() yields null; eventID is passed on as is, even if null.
	 */
	public static void closePageEvent(String eventID) {
		QuadaVanSdk bkInstance = QuadaVanSdk.getInstance();
		if (bkInstance != null) {
			bkInstance.trackEventName(eventID);
		}
	}
}

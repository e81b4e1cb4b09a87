package com.quadavan.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.quadavan.BkEventTypes;
import com.quadavan.QuadaVanSdk;
import com.quadavan.inbox.InboxManager;
import com.quadavan.utils.BkLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles the various events raised due to push notifications
 */
@SuppressWarnings("static-method")
public class PushHandler
{
	
	/**
	 * Reads the message id and action id from the extras bundle, records the matching event and passes the message id to the inbox.
	 * @param context Context in which the handling is invoked.
	 */
	public void handlePushData(Bundle extras, Context context)
	{
		// Starts as an empty string so the events and the inbox get an id even when the bundle has
		// no "bk" key. Bundle.getString returns null when the stored value is not a String, so the
		// id can still be null below.
		String pushMsgId = "";
		if (extras != null)
		{
  			if (extras.containsKey("bk"))
			{
				pushMsgId = extras.getString("bk");
 			}
			// A non-empty actionId records a click event instead of the receipt event. Each call
			// records exactly one of the two.
			if (extras.containsKey("actionId") && !TextUtils.isEmpty(extras.getString("actionId")))
			{
				trackButtonClick(pushMsgId, extras.getString("actionId"));
			}
            else
 			{
  				trackPushReceived(pushMsgId);
			}
   			// The inbox gets the id on both paths, even when it is empty.
   			openInbox(context, pushMsgId);
		} 
		else
		{
			// A null bundle records no event and skips the inbox.
			BkLogger.logError("bk_test",  "handle Push data null");
		}

	}
	
	/**
	 * Passes the push message id to the inbox.
	 *
	 * @param pushMsgId The id of the push message.
	 */
	public void openInbox(Context ctx, String pushMsgId)
	{
		InboxManager inboxManager = new InboxManager();
		inboxManager.retrievePushMessage(ctx, pushMsgId);
	}
	
	/**
	 * Raise an event that the push notification was successfully delivered to the device.
	 *
	 * @param pushMsgId The id of the push message.
	 */
	public void trackPushReceived(String pushMsgId)
	{
  		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("msgId", pushMsgId);
 		QuadaVanSdk sdk = QuadaVanSdk.getInstance();
 		// With no SDK instance no event is recorded, but the log line below still runs.
 		if (sdk != null)
		{
 			sdk.recordEvent(BkEventTypes.EventCategory.BK_EVENT_ACTIVITY,
					BkEventTypes.EventType.BK_SEVENT_ACTIVITY_PUSH_RECEIVED.getCode(), data , false);
 		}
        BkLogger.logError("bk_test", "eventId: data:" + data);
 	}
	
	/**
	 * Raise an event that the push notification was delivered, together with the id of the action that was taken.
	 *
	 * @param pushMsgJson The id of the push message.
	 * @param buttonId The buttonID that was clicked on
	 */
	public void trackButtonClick(String pushMsgJson, String buttonId)
	{
 		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("msgId", pushMsgJson);
		data.put("buttonId", buttonId);
 		QuadaVanSdk sdk = QuadaVanSdk.getInstance();
 		if (sdk != null)
		{
 			// This is the same event type as a plain receipt. Only the extra buttonId entry in
 			// data tells a click apart.
 			String eventId =sdk.recordEvent(BkEventTypes.EventCategory.BK_EVENT_ACTIVITY,
					BkEventTypes.EventType.BK_SEVENT_ACTIVITY_PUSH_RECEIVED.getCode(), data , false);
			BkLogger.logError("bk_test", "eventId:" + eventId + " data:" + data);

 		}
	}
}

/*
 * Coordinates uploading stored analytics events. dispatchSessionEvents starts the regular count,
 * fetch, upload and delete loop, whose database results come back to EventQueryHandler through the
 * shared queryCallback. dispatchAll stops the dispatch timer and refreshes sessions, after which
 * SessionRefreshListener calls dispatchSessionEvents. Package-visible fields let the handler
 * classes reach the store and listeners, and SdkState flags coordinate the two modes.
 */
package com.quadavan.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.quadavan.SdkState;
import com.quadavan.activityjson.ApiRequestFactory;
import com.quadavan.data.ResultListener;
import com.quadavan.database.DbSchema;
import com.quadavan.database.QueryCallback;
import com.quadavan.database.store.AnalyticsStore;
import com.quadavan.network.RequestSender;
import com.quadavan.utils.BkLogger;
import com.quadavan.utils.NetworkUtils2;
import com.quadavan.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;

public class EventUploader implements DbSchema {

    private Context context = null;
    AnalyticsStore store = null;
    private Preferences preferences = null;
    DispatchListener dispatchListener = null;
    ResultListener resultListener = null;
    private String lastEventIds = "";
    QueryCallback queryCallback = new EventQueryHandler(this);

    public EventUploader(Context context, AnalyticsStore store, DispatchListener dispatchListener,
                         ResultListener result) {
        this.store = store;
        this.context = context;
        this.dispatchListener = dispatchListener;
        preferences = new Preferences(this.context);
        if (result != null)
            this.resultListener = result;

    }

    final void updateEventStatus(ArrayList<ContentValues> events) {

        int lastEventsListSize = events.size();
        String[] eventList = new String[lastEventsListSize];

        for (int i = 0; i < events.size(); i++) {
            // Ids are quoted and comma-joined, so a1 and b2 become the text "a1","b2" for the
            // store query.
            eventList[i] = "\"" + events.get(i).get("EventID").toString() + "\"";
        }

        String eventIds = TextUtils.join(",", eventList);
        store.markEventsSent(eventIds, 5023, queryCallback);
    }

    private void uploadEvents(JSONArray allEvents, String eventIds, String sessionId, boolean eventSubType) {

        lastEventIds = eventIds;
        // Without a usable network nothing is sent and the dispatch ends through onComplete; the
        // events are not deleted from the store.
        if (NetworkUtils2.isNetworkUsable(context)) {
            ApiRequestFactory apiRequestFactory = new ApiRequestFactory(context);
            // UploadResponseHandler keeps the ids so the same batch can be deleted on success.
            RequestSender.send(apiRequestFactory.createEventStatusRequest(allEvents.toString(), true, "", eventSubType),
                    new UploadResponseHandler(this, eventIds));
        } else
            dispatchListener.onComplete();
    }

    final void processEvents(ArrayList<ContentValues> events) {
        if (events == null || events.isEmpty())
            return;

        String[] eventList = new String[events.size()];

        for (int i = 0; i < events.size(); i++) {
            eventList[i] = "\"" + events.get(i).get("EventID").toString() + "\"";
        }

        String eventIds = TextUtils.join(",", eventList);

        // The session id of the first row is taken for the whole batch, and it must be stored as a
        // String for this cast.
        String sessionId = (String) events.get(0).get("SessionID");

        boolean sessionEnd = false;

        // sessionEnd becomes true if any row has State 1, stopping at the first such row.
        for (int i = 0; i < events.size(); i++) {
            sessionEnd = events.get(i).get("State").toString().equals(String.valueOf(1));
            if (sessionEnd)
                break;

        }
        EventJsonBuilder jsonBuilder = new EventJsonBuilder(context, events);
        JSONArray allEvents = jsonBuilder.buildJsonArray();
        // When every row was dropped by the builder, no request is sent.
        if (allEvents.length() > 0) {
            uploadEvents(allEvents, eventIds, sessionId, sessionEnd);
        }
    }

    public void dispatchAll() {
        if (context != null) {
            AnalyticsManager.getInstance(context).stopDispatchTimer();
            SessionUpdater updateSession = new SessionUpdater(context, store, new SessionRefreshListener(this));
            updateSession.refreshSessions();
        }
    }


    public void dispatchSessionEvents() {
        // A regular dispatch does not start while a dispatch-all is flagged; otherwise it marks a
        // dispatch in progress and asks for the count handled as 5018.
        if (SdkState.getInstance().dispatchAllInProgress) {

            BkLogger.logError("bk_test", "getSessionsAndPerformUpload dispatchAllInProgress : true");
            return;
        }
        SdkState.getInstance().dispatchInProgress = true;
        store.countEvents(5018, queryCallback);

    }
}

/*
 * Coordinates the inbox. init deletes expired rows, and that delete's callback starts
 * fetchMessages. The server response goes to handleResponse, which removes stored messages absent
 * from the response, looks up badges, and walks the notifications one at a time through advance
 * and loadCurrentMessage, with each step continued from InboxDbListener. When loadFromDb is set,
 * the end of that walk reads everything back, groups it into messages and date buckets, and
 * reports to the InboxView callback. retrievePushMessage is a separate entry for one pushed
 * message. State travels through the fields below, which the listeners read and write directly.
 */
package com.quadavan.inbox;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.quadavan.QuadaVanSdk;
import com.quadavan.SdkState;
import com.quadavan.activityjson.ApiRequestFactory;
import com.quadavan.activityjson.InboxMessageParser;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.database.DbSchema;
import com.quadavan.database.QueryCallback;
import com.quadavan.database.store.ActivityStore;
import com.quadavan.inbox.model.ActivityGroup;
import com.quadavan.inbox.model.ActivityItem;
import com.quadavan.network.HttpRequest;
import com.quadavan.network.RequestSender;
import com.quadavan.utils.BkLogger;
import com.quadavan.utils.DateUtils;
import com.quadavan.utils.InboxMessageComparator;
import com.quadavan.utils.NetworkUtils2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InboxManager implements DbSchema {
    /**
     * Set by init; receives onLoaded and onError.
     */
    public InboxView callback = null;
    /**
     * The "notifications" array from the last successful response; loadCurrentMessage reads it by
     * currentIndex.
     */
    public JSONArray notifications = null;
    public ArrayList<ActivityGroup> messages = new ArrayList<>();
    /**
     * Date strings in display order and their message lists; both are filled by sortByDate.
     */
    public ArrayList<String> dates = new ArrayList<>();
    public HashMap<String, ArrayList<ActivityGroup>> messagesByDate = new HashMap<>();
    Context context = null;
    /**
     * Only when true does the end of the queue, or a response that is not a success, read the
     * store back.
     */
    private boolean loadFromDb = false;
    ActivityStore database = null;
    /**
     * Parsed notification at currentIndex; InboxDbListener inserts it when the 503 lookup finds no
     * row.
     */
    ActivityGroup currentMessage = null;
    /**
     * Working state of groupMessages: buildActivity starts a new tags list, and later rows for the
     * same activity append to it.
     */
    private ArrayList<String> tags = null;
    private ArrayList<ActivityItem> activities = null;
    String responseData = "";
    String basePath;
    String pushMessageId = "";
    /**
     * Starts at -1 so the first advance loads index 0.
     */
    private int currentIndex = -1;
    private int messageCount = 0;
    /**
     * Shared by every database call that is continued by code in InboxDbListener.
     */
    QueryCallback dbListener = new InboxDbListener(this);
    /**
     * Last badge object taken from the response loop; InboxDbListener saves it when a 507 lookup
     * returns null.
     */
    JSONObject badge;


    /**
     * Maps row i: ActStatus to order, ActType to level, CampaignID to subtitle, ActivityData to
     * description, and ActTag to the first tag. Columns that are not integers throw
     * NumberFormatException, and a missing column throws on toString.
     */
    private ActivityItem buildActivity(ArrayList<ContentValues> data, int i, String actID) {
        ActivityItem activity = new ActivityItem();
        activity.setOrder(Integer.parseInt(data.get(i).get("ActStatus").toString()));
        activity.setLevel(Integer.parseInt(data.get(i).get("ActType").toString()));
        activity.setSubtitle(data.get(i).get("CampaignID").toString());
        activity.setDescription(data.get(i).get("ActivityData").toString());
        tags = new ArrayList<String>();
        tags.add(data.get(i).get("ActTag").toString());
        activity.setLabels(tags);
        activity.setTitle(actID);
        return activity;
    }


    /**
     * Calls getInboxDir, which may create the parent directory as a side effect.
     */
    public static String getInboxPath(Context context) {
        return getInboxDir(context) + File.separator + "bkInbox";
    }

    /**
     * Expects rows ordered so that each message's rows are together, and within a message each
     * activity's rows are together. Rows (M1,A1,t1), (M1,A1,t2), (M1,A2,t3), (M2,A3,t4) give M1
     * with A1 tagged [t1,t2] and A2 tagged [t3], then M2 with A3. Ids compare case-insensitively,
     * and a message whose rows are split apart yields two groups.
     */
    ArrayList<ActivityGroup> groupMessages(ArrayList<ContentValues> data) {
        ArrayList<ActivityGroup> messages = new ArrayList<ActivityGroup>();
        ActivityGroup message = null;
        String lastMsgID = "";
        String lastActID = "";
        for (int i = 0; i < data.size(); i++) {
            String msgID = data.get(i).get("MessageID").toString();
            String actID = data.get(i).get("ActID").toString();

            // A new message id starts a new group and takes its header fields from this first row.
            if (!lastMsgID.equalsIgnoreCase(msgID)) {
                message = new ActivityGroup();
                messages.add(message);
                message.setLabel(data.get(i).get("Date").toString());  //set date
                message.setKey(data.get(i).get("MessageID").toString()); //set message id
                message.setName(data.get(i).get("CampaignID").toString()); //set campaign id
                message.setCount(Integer.parseInt(data.get(i).get("MsgStatus").toString())); //set message status
                message.setLabel(data.get(i).get("Date").toString()); // set date
                message.setCode(data.get(i).get("Title").toString()); //set Title
                activities = new ArrayList<ActivityItem>();
                activities.add(buildActivity(data, i, actID));
                lastMsgID = msgID;
                lastActID = actID;

            } else {
                // Same activity as the previous row: only its tag is added, to the list that
                // buildActivity left in tags.
                if (lastActID.equalsIgnoreCase(actID)) {
                    tags.add(data.get(i).get("ActTag").toString());  // set tags
                } else {
                    activities.add(buildActivity(data, i, actID));
                    lastActID = actID;
                    lastMsgID = msgID;

                }
            }
            // The same list object is set on every row, so activities added later are still
            // included.
            if (message != null) {
                message.setItems(activities); // set Items
            }
        }

        return messages;
    }

    /**
     * Entries that are not objects or lack msgId are skipped after a stack trace; duplicate ids
     * collapse in the set.
     */
    private Set<String> extractMessageIds(JSONArray notifications) {
        int length = notifications.length();
        Set<String> ids = new HashSet<String>();

        for (int i = 0; i < length; i++) {
            try {
                JSONObject notif = notifications.getJSONObject(i);
                String msgId = notif.getString("msgId");
                ids.add(msgId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return ids;
    }

    /**
     * Results arrive in FetchInboxListener, which groups, sorts and reports them.
     */
    private void fetchFromDb() {
        BkLogger.logDebug("bk_test", "fetchInboxFromDB");
        database.selectInboxWithActivities(1, new FetchInboxListener(this));
    }

    /**
     * The request is sent asynchronously to ImageDownloadHandler; any exception while building or
     * sending is logged and swallowed.
     */
    public static void downloadImage(Context context, String src, String destination) {
        try {

            HttpRequest request = new ApiRequestFactory(context).createMediaRequest(src);
            request.setUrl(src);
            RequestSender.send(request, new ImageDownloadHandler(src, destination));

        } catch (Exception e) {
            e.printStackTrace();
            BkLogger.logError("bk_test", e.getMessage());
        }
    }

    /**
     * Inbox insert uses 501, which advances the queue; the badge insert uses 505, which only logs.
     */
    void persistMessage(ActivityGroup data) {
        database.insertInboxMessage(data, 501, dbListener);
        database.insertBadges(data, 505, dbListener);
    }

    /**
     * Without a usable network nothing is sent and no callback follows, so the push flow stops
     * here.
     */
    void fetchRemote(String msgID) {
        if (NetworkUtils2.isNetworkUsable(context)) {
            HttpRequest inboxreq = new ApiRequestFactory(context).createNotificationMessagesRequest(msgID);
            RequestSender.send(inboxreq, new InboxUpdateListener(this));
        }
    }

    /**
     * A null badge is ignored. A missing key throws JSONException, which is caught, so nothing is
     * downloaded or inserted. The image is fetched only when the file is absent, and the row is
     * written with status 2 without waiting for the download.
     */
    void saveBadge(JSONObject badge) {
        if (badge != null) {
            try {
                String id = badge.getString("id");
                String name = badge.getString("name");
                String video = badge.getString("image");
                String description = badge.getString("description");
                String title = badge.getString("title");
                String orgFileName = badge.getString("imageName");
                String badgeDir = getInboxPath(context) + File.separator + "bkBadge";
                String destination = badgeDir + File.separator + orgFileName;
                // An imageName such as "../x.png" resolves outside bkBadge, so the method returns
                // before any download or insert.
                if (!isInsideDir(new File(badgeDir), new File(destination))) {
                    BkLogger.logError("bk_test", "Invalid badge image name");
                    return;
                }
                if (!(new File(destination).exists())) {
                    downloadImage(context, video, destination);
                }
                ContentValues values = new ContentValues();
                values.put("badgeId", id);
                values.put("name", name);
                values.put("badgeImage", video);
                values.put("badgeDesc", description);
                values.put("title", title);
                values.put("badgeImageName", destination);
                values.put("status", 2);
                database.insertBadge(values, 505, dbListener);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Canonical paths resolve ".." and symbolic links. The trailing separator makes the base
     * itself fail, and a sibling such as /a/bkBadge2/x.png fail against /a/bkBadge. An IOException
     * counts as outside.
     */
    private static boolean isInsideDir(File base, File file) {
        try {
            String baseCanonical = base.getCanonicalPath();
            String fileCanonical = file.getCanonicalPath();
            return fileCanonical.startsWith(baseCanonical + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Hidden directory on external storage named "." plus the app label; the path is returned
     * whether or not mkdirs succeeds.
     */
    public static String getInboxDir(Context context) {
        String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String appName = getAppName(context);
        String path = sdPath + File.separator + "." + appName;
        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
        return path;
    }

    public static String getFilePath(Context context, String actID) {
        return getInboxPath(context) + File.separator + actID;
    }

    /**
     * The store must exist before the delete. Loading begins only when DeleteExpiredListener
     * receives the delete result and calls fetchMessages.
     */
    public void init(Context context, InboxView presenter, boolean loadFromDb) {
        this.loadFromDb = loadFromDb;
        this.context = context;
        callback = presenter;
        database = new ActivityStore(this.context);
        basePath = getInboxDir(context);
        database.deleteOldInboxMessages(0, new DeleteExpiredListener(this));
        BkLogger.logError("bk_test", "after deleteExpiredMessages ");


    }


    /**
     * Sorts with InboxMessageComparator and then reverses. Dates older than yesterday are added
     * once each in that order, and today's and yesterday's dates are then put at the front. Labels
     * hold seconds, so "1700000000" becomes 1700000000000 ms. Each message goes into the bucket
     * whose string equals its formatted date.
     */
    final void sortByDate() {
        Collections.sort(messages, new InboxMessageComparator());

        Collections.reverse(messages);

        int dataLength = messages.size();
        String today = "";
        String yesterday = "";
        for (int j = 0; j < dataLength; j++) {
            long currentTime = Long.parseLong(messages.get(j).getLabel()) * 1000;
            long tzNow = DateUtils.startOfTodayMillis();
            long tzYesterday = DateUtils.startOfYesterdayMillis();

            // Older messages add their date right away; today and yesterday only remember a string
            // here, so they can be placed first and second afterwards.
            if (currentTime < tzYesterday) {

                String formatedDate = DateUtils.formatDate(new Date(currentTime));
                if (!dates.contains(formatedDate)) {
                    dates.add(formatedDate);
                }
            } else if (currentTime >= tzYesterday && currentTime < tzNow) {
                yesterday = DateUtils.formatDate(new Date(currentTime));
            } else if (currentTime >= tzNow) {
                today = DateUtils.formatDate(new Date(currentTime));
            }
        }
        if (!TextUtils.isEmpty(today)) {
            dates.add(0, today);
            if (!TextUtils.isEmpty(yesterday)) {
                dates.add(1, yesterday);
            }
        } else if (!TextUtils.isEmpty(yesterday)) {
            dates.add(0, yesterday);
        }
        ArrayList<ArrayList<ActivityGroup>> mProductArrayList = new ArrayList<>();
        // Nested scan over dates and messages, so the cost grows with dates times messages.
        for (int i = 0; i < dates.size(); i++) {
            ArrayList<ActivityGroup> messageArrayList = new ArrayList<>();
            for (int j = 0, dataL = messages.size(); j < dataL; j++) {
                String groupDate = DateUtils.formatDate(new Date(Long.parseLong(messages.get(j).getLabel()) * 1000));
                if (dates.get(i).equals(groupDate)) {
                    messageArrayList.add(messages.get(j));
                }
            }
            mProductArrayList.add(messageArrayList);
        }

        for (int i = 0; i < dates.size(); i++) {
            messagesByDate.put(dates.get(i), mProductArrayList.get(i));
        }
    }


    /**
     * Children are deleted before their directory so that it is empty when deleted; a failed
     * delete is logged, not thrown.
     */
    static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursively(child);
                BkLogger.logDebug("bk_test","deleted file");

            }
        }


        if (!fileOrDirectory.delete()) {
            BkLogger.logException("bk_test", "Failed to delete file:", new FileNotFoundException("Failed to delete file: " + fileOrDirectory));
        }
    }

    /**
     * Looks up the message's activities with query type 123456; PushDataListener handles the
     * result.
     */
    void deleteMessage(String msgId) {

        database.selectActivitiesByMessage(msgId, 123456, new PushDataListener(this));
    }

    /**
     * Expects {"tag":[...]} and returns the first element; a missing or empty array throws
     * JSONException, and a non-string element throws ClassCastException.
     */
    String parseTag(String data) throws JSONException {
        JSONObject tagsObj = new JSONObject(data);
        return (String) tagsObj.getJSONArray("tag").get(0);
    }


    /**
     * On any parse failure, onError is reported, msgID stays empty, and the 503 lookup is still
     * issued.
     */
    private void loadCurrentMessage() {
        String msgID = "";
        try {
            JSONObject data = new JSONObject(notifications.get(currentIndex).toString());
            if (basePath == null) {
            }
            currentMessage = InboxMessageParser.parseInboxMessage(data, basePath);
            BkLogger.logError("bk_test", " inbox module message  mINBOXDATA:::::::::::::::::::= " + currentMessage);
            msgID = currentMessage.getKey();
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError("error");
        }
        database.selectInboxMessage(msgID, 503, dbListener);
    }


    private static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return context.getPackageManager().getApplicationLabel(applicationInfo).toString();
    }

    /**
     * With messageCount 3, calls reach indices 0, 1 and 2; the fourth call reaches 3 and, if
     * loadFromDb is set, reads the store.
     */
    final void advance() {
        currentIndex++;
        if (currentIndex < messageCount) {
            loadCurrentMessage();
        } else {
            if (loadFromDb) {
                fetchFromDb();
            }
        }
    }

    /**
     * Index and count are both 0, so any advance from InboxDbListener goes straight to the end
     * branch. loadFromDb is false unless init ran, so that branch then does nothing. The
     * process-wide fromPushNotification flag is set true here.
     */
    public void retrievePushMessage(Context context, String msgID) {
        this.context = context;
        currentIndex = 0;
        messageCount = 0;
        pushMessageId = msgID;
        SdkState.getInstance().fromPushNotification = true;
        BkLogger.logError("bk_test", "isFromPushNotification:: retrievePushMessage::" + SdkState.getInstance().fromPushNotification + "msgId:" + msgID);
        database = new ActivityStore(this.context);
        database.selectInboxMessage(msgID, 502, dbListener);


    }

    /**
     * Without network this returns before any request, and the view callback is not called.
     */
    public void fetchMessages(final Context context) {
        if (!NetworkUtils2.isNetworkUsable(context)){
            BkLogger.logError("bk", "No Network Available");
            return;
        }

        if (basePath == null) {
            basePath = getInboxDir(context);
        }
        this.context = context;
        HttpRequest inboxreq = new ApiRequestFactory(context).createInboxRequest();
        RequestSender.send(inboxreq, new RetrievePushListener(this, context));
    }

    /**
     * Only resultType 0 takes the full path; any other value falls back to the store when
     * loadFromDb is set. A missing "notifications" or "badges" key throws JSONException, which is
     * reported through onError.
     */
    void handleResponse(String resp, int resultType, Context context) {

        try {
            JSONObject data = new JSONObject(resp);
            if (0 == resultType) {
                notifications = (JSONArray) data.get("notifications");

                final Set<String> msgIds = extractMessageIds(notifications);
                if (database == null) {
                    database = new ActivityStore(context);
                }
                // NewMessageListener deletes stored messages whose ids are not in this response.
                database.selectInboxMessageIds(new NewMessageListener(this,msgIds));

                JSONArray badges = data.getJSONArray("badges");
                // Each badge id is looked up with 507 and finished in InboxDbListener; the badge
                // field is reassigned on every pass.
                for (int i = 0; i < badges.length(); i++) {
                    badge = badges.getJSONObject(i);
                    if (badge != null) {
                        String badgeID = badge.getString("id");
                        database.selectBadge(badgeID, 507, dbListener);
                    } else {
                        BkLogger.logError("bk_test", "No badges available");

                    }
                }
                // Resets the index to -1 so advance starts at 0; an empty list reports isEmpty
                // true with the current lists and does not read the store.
                if (notifications.length() > 0) {
                    messageCount = notifications.length();
                    currentIndex = -1;

                    advance();
                } else
                    callback.onLoaded(true, messages, dates, messagesByDate);
            } else {
                if (loadFromDb) {
                    fetchFromDb();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(e.getMessage());
        }
    }


    /**
     * Asks the SDK singleton for any activity type with testID, using the application context of
     * the stored context; nothing happens when getInstance returns null.
     */
    void showActivity(String testID, Context context){
        QuadaVanSdk quadaVanSdk = QuadaVanSdk.getInstance();
        if (quadaVanSdk != null) {
            quadaVanSdk.getActivity(this.context.getApplicationContext(), ActivityType.ACTIVITY_ANY, testID, new ActivityEventHandler(this));
        }

    }
}

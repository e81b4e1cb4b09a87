/*
 * Finds a stored activity to show and starts the screen that displays it. requestActivity saves
 * the wanted type and tag and asks ActivityStore to load rows, reporting to an ActivityReceiver.
 * An ActivityLoadTask given the loaded rows runs matchActivity off the main thread, which copies
 * the chosen row into the id, campaign, type and JSON fields. On the main thread parseActivityData
 * then turns that JSON into an ActivityModel, and launchActivity starts BKActivity or
 * BkScreenTipActivity. The inbox constructor skips matching and parses and launches its item at
 * once.
 */
package com.quadavan.activitymanager;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.quadavan.SdkState;
import com.quadavan.database.DbSchema;
import com.quadavan.inbox.InboxManager;
import com.quadavan.inbox.InboxView;
import com.quadavan.inbox.model.ActivityItem;
import com.quadavan.activityjson.InboxMessageParser;
import com.quadavan.utils.AppState;
import com.quadavan.utils.BkLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLauncher implements DbSchema {

    private com.quadavan.utils.RandomUtils utils;
    private ActivityType activityType;
    private Context context;
    private ActivityModel activityData;
    /**
     * Created with each launcher and handed to the ActivityStore that requestActivity makes, so
     * load results come back tied to this instance.
     */
    private ActivityLoadListener callback = new ActivityReceiver(this);
    /**
     * Empty means no tag filter: matchActivity then considers every row, as it does for
     * ACTIVITY_ANY.
     */
    private String activityTag = "";
    private String activityId = "";
    private String campaignId = "";
    private String activityDataJson = "";
    private String activityTypeName = "";
    private String metadata = null;
    private InboxView inboxCallback;

    public ActivityLauncher(Context context) {
        this.context = context;
        utils = new com.quadavan.utils.RandomUtils();
    }

    /**
     * Maps the inbox item onto the launch fields: subtitle is the campaign id, title the activity
     * id, level the type code, description the activity JSON and link the metadata. The open inbox
     * view is kept so launchActivity can close it.
     */
    public ActivityLauncher(Context context, ActivityItem model, InboxView inboxView) {
        this.context = context;
        inboxCallback = inboxView;
        campaignId = model.getSubtitle();
        activityId = model.getTitle();
        activityType = AppState.fromCode(model.getLevel() + "");
        String data = model.getDescription();
        metadata = model.getLink();
        model.getImageUrl();
        parseActivityData(data, activityId, model.getLevel() + "", campaignId);
        launchActivity();
    }

    /**
     * Returns 1 when an unread activity was picked, 2 when nothing matched, 0 otherwise.
     */
    private int matchActivity(ArrayList<ContentValues> values) {
        int retStatus = 0;
        ArrayList<ContentValues> unreadMessages = new ArrayList<>();

        if (values.size() > 0) {
            ArrayList<ContentValues> matchedValues = new ArrayList<>();
            // Rows are filtered only when a concrete type and a non-empty tag are both set; a row
            // must then match the type's code as a string in ActType and the tag in ActTag. For
            // example, ACTIVITY_SURVEY with tag "home" keeps only rows with ActType "0" and ActTag
            // "home".
            if ((activityType != ActivityType.ACTIVITY_ANY) && !TextUtils.isEmpty(activityTag)) {
                for (int i = 0; i < values.size(); i++) {
                    if (values.get(i).get("ActType").equals("" + activityType.getCode())
                            && values.get(i).get("ActTag").equals(activityTag))
                        matchedValues.add(values.get(i));
                }

                for (int j = 0; j < matchedValues.size(); j++) {
                    // An ActStatus of "0" marks a row as unread; read rows still count as matched.
                    if (matchedValues.get(j).get("ActStatus").toString().equals("0"))
                        unreadMessages.add(matchedValues.get(j));
                }
            } else {
                matchedValues = values;
                for (int j = 0; j < values.size(); j++) {
                    if (values.get(j).get("ActStatus").toString().equals("0"))
                        unreadMessages.add(values.get(j));
                }
            }

            BkLogger.logError("bk_test", " matched: " + matchedValues.size() + " unread:" + unreadMessages.size());
            // With three rows where two match but both have ActStatus "1", matched is 2 and unread
            // 0, so the method returns 0; it also returns 0 when every unread row is already on
            // screen.
            if (matchedValues.size() <= 0)
                retStatus = 2;
            else if (unreadMessages.size() > 0) {
                // The first unread row in list order whose id is not on SdkState's pageStack wins;
                // its values stay in the fields that onPostExecute reads after doInBackground
                // returns.
                for (int i = 0; i < unreadMessages.size(); i++) {
                    String actId = unreadMessages.get(i).get("ActID").toString();

                    // skip activities that are already on screen
                    if (SdkState.getInstance().pageStack.contains(actId))
                        continue;
                    activityId = unreadMessages.get(i).get("ActID").toString();
                    campaignId = unreadMessages.get(i).get("CampaignID").toString();
                    activityTypeName = unreadMessages.get(i).get("ActType").toString();
                    activityDataJson = unreadMessages.get(i).get("ActivityData").toString();
                    activityType = AppState.fromCode(activityTypeName);
                    retStatus = 1;
                    break;
                }
            }
        } else {
            retStatus = 2;
        }
        return retStatus;
    }

    /**
     * Drops everything from the last dash on: "promo-3" becomes "promo", "a-b-c" becomes "a-b",
     * and a name without a dash comes back unchanged.
     */
    private String stripSuffix(String str) {
        int ext = str.lastIndexOf('-');
        if (ext == -1) {
            return str;
        }
        return str.substring(0, ext);
    }

    private void launchActivity() {
        // When the app is not in the foreground nothing happens, not even closing the inbox view.
        if (!AppState.isForeground(context))
            return;
        if (inboxCallback != null) {
            inboxCallback.close();
        }
        int type;
        // For ACTIVITY_ANY the concrete type comes from activityTypeName, so that field must then
        // hold a numeric code, such as the row's ActType that matchActivity stores.
        if (activityType.getCode() == ActivityType.ACTIVITY_ANY.getCode()) {
            type = Integer.parseInt(activityTypeName);
        } else {
            type = activityType.getCode();
        }
        BkLogger.logError("bk_test", " activity ======= " + activityData);
        Bundle extras = new Bundle();
        extras.putInt("ActivityType", type);

        // When parsing failed, activityData is null, and the
        // started screen then closes itself.
        extras.putSerializable("activity", activityData);
        final Intent intent;
        // Code 10, screen tips, goes to BkScreenTipActivity; every other code goes to BKActivity.
        if (type == ActivityType.ACTIVITY_SCREEN_TIPS.getCode()) {
            intent = new Intent(context, BkScreenTipActivity.class);
        } else
            intent = new Intent(context, BKActivity.class);

        // context may be any Context, and starting an activity from one that is not an Activity
        // requires this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("bundle", extras);

        // The tag travels outside the bundle; BkScreenTipActivity reads it to pick which tip to
        // show.
        intent.putExtra("actTag", activityTag);

        context.startActivity(intent);
    }

    /**
     * Builds a wrapper {"activityType": type, "data": ...} and gives its string to
     * ActivityParser.parseActivity. For in-app messages, tutorials and badges, data is a JSON file
     * read from a directory named after the item's "filename" with its last dash suffix removed,
     * extended with the campaign id, the directory path and other keys.
     */
    private void parseActivityData(String data, String id, String type, String campaignId) {
        // Cleared first so that any early return or caught exception leaves null rather than the
        // previous activity's model.
        this.activityData = null;

        try {
            // This local shadows the field; the field is set only through this.activityData at the
            // end.
            JSONObject activityData = new JSONObject();
            JSONObject activitySpecificData = new JSONObject(data);
            activitySpecificData.put("id", id);
            activitySpecificData.put("campaignId", campaignId);
            activityData.put("activityType", type);
            int typ = Integer.parseInt(type);

            if (typ == ActivityType.ACTIVITY_IN_APP_MESSAGE.getCode()) {
                String zipName = stripSuffix(activitySpecificData.getString("filename"));
                String zipLockFile = InboxManager.getFilePath(context, zipName) + ".zip.lock";
                long lockStart = System.currentTimeMillis();
                File lock = new File(zipLockFile);
                // wait up to two seconds for a running download or extraction
                while (lock.exists()) {
                    BkLogger.logError("bk_test", "zip file is downloading or extracting... :" + lock.getAbsolutePath());

                    // Polls every 200 ms; after about 2000 ms, roughly ten polls, it logs and goes
                    // on even if the lock is still there.
                    SystemClock.sleep(200);

                    long lockEnd = System.currentTimeMillis();

                    if (lockEnd - lockStart >= 2000) {
                        BkLogger.logError("bk_test", "zip file not downloaded or not extracted yet:" + lock.getAbsolutePath());
                        break;
                    }
                }
                // Both the lock file and this directory come from getFilePath on the stripped
                // name; the lock is that path plus ".zip.lock".
                String dir = InboxManager.getFilePath(context, zipName);
                zipName = dir + File.separator + "inAppMessages.txt";
                File file = new File(zipName);
                BkLogger.logError("bk_test", "IAM activity data filepath:" + file.getAbsolutePath());

                if (!file.exists()) {
                    BkLogger.logError("bk_test", "IAM File doesn't exists");
                    // These early returns leave activityData null, and launchActivity still
                    // runs afterwards.
                    return;
                }

                FileInputStream fis = new FileInputStream(file);
                String jsonData = InboxMessageParser.readStream(fis);
                JSONObject jsonObject = InboxMessageParser.toJsonObject(jsonData);
                if (jsonObject == null) {
                    BkLogger.logError("bk_test", "IAM activity data from file:" + jsonObject);
                    return;
                }
                BkLogger.logError("bk_test", "IAM activity data from file:" + jsonObject);
                // getString throws JSONException when the item has no inboxVariables, which lands
                // in the catch and leaves the model null.
                jsonObject.put("inboxVariables", activitySpecificData.getString("inboxVariables"));
                jsonObject.put("campaignId", campaignId);
                jsonObject.put("actDirPath", dir);
                activityData.put("data", jsonObject);
            } else if (typ == ActivityType.ACTIVITY_TUTORIAL.getCode()) {
                String zipName = stripSuffix(activitySpecificData.getString("filename"));
                String dir = InboxManager.getFilePath(context, zipName);
                zipName = dir + File.separator + "tutorials.txt";
                BkLogger.logError("bk_test", "Tutorial filename:" + zipName);
                File file = new File(zipName);
                if (!file.exists()) {
                    BkLogger.logError("bk_test", "Tutorial File doesn't exists");
                    return;
                }

                FileInputStream fis = new FileInputStream(file);
                String jsonData = InboxMessageParser.readStream(fis);
                JSONObject jsonObject = InboxMessageParser.toJsonObject(jsonData);
                if (jsonObject == null) {
                    BkLogger.logError("bk_test", "Tuorial activity data from file:" + jsonObject);
                    return;
                }
                BkLogger.logError("bk_test", "Tutorial activity data from file:" + jsonObject);
                jsonObject.put("campaignId", campaignId);
                // Tutorials copy the activity id into the file JSON instead of inboxVariables.
                jsonObject.put("id", id);
                jsonObject.put("actDirPath", dir);
                activityData.put("data", jsonObject);
            } else if (typ == ActivityType.ACTIVITY_BADGES.getCode()) {
                String zipName = stripSuffix(activitySpecificData.getString("filename"));
                // Badge files live in a bkBadge folder under the inbox path, not under
                // getFilePath.
                String dir = InboxManager.getInboxPath(context) + File.separator + "bkBadge" + File.separator + zipName;
                zipName = dir + File.separator + "badges.txt";
                BkLogger.logError("bk_test", "Badge filename:" + zipName);
                File file = new File(zipName);
                if (!file.exists()) {
                    BkLogger.logError("bk_test", "Badges File doesn't exists");
                    return;
                }

                FileInputStream fis = new FileInputStream(file);
                String jsonData = InboxMessageParser.readStream(fis);
                JSONObject jsonObject = InboxMessageParser.toJsonObject(jsonData);
                // The item's metadata string is parsed here, before the null check, and stored as
                // a JSON value under "metadata".
                JSONObject metaJson = InboxMessageParser.toJsonObject(activitySpecificData.getString("metadata"));
                if (jsonObject == null) {
                    BkLogger.logError("bk_test", "Badges activity data from file:" + jsonObject);
                    return;
                }
                BkLogger.logError("bk_test", "Badges activity data from file:" + jsonObject);
                jsonObject.put("inboxVariables", activitySpecificData.getString("inboxVariables"));
                jsonObject.put("campaignId", campaignId);
                jsonObject.put("actDirPath", dir);
                jsonObject.put("metadata", metaJson);
                activityData.put("data", jsonObject);
            } else {
                // Other types need no file: the item JSON, with id and campaignId added, is the
                // data.
                activityData.put("data", activitySpecificData);
            }
            BkLogger.logError("bk_test", "parseActivityByType:" + activityData.toString());
            this.activityData = ActivityParser.parseActivity(activityData
                    .toString());
        } catch (JSONException | FileNotFoundException e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Type and tag must be stored before loading, since matchActivity filters the loaded rows by
     * them; the store receives the type code as a string.
     */
    public void requestActivity(ActivityType type, String tag) {
        this.activityTag = tag;
        this.activityType = type;
        ActivityStore store = new ActivityStore(context, callback);
        store.loadActivities(String.valueOf(activityType.getCode()), activityTag);
    }


    /**
     * Runs matchActivity in doInBackground and acts on its status on the main thread; AsyncTask
     * makes the fields written in the background visible to onPostExecute.
     */
    public class ActivityLoadTask extends AsyncTask<Void, Void, Integer> {

        private ArrayList<ContentValues> contentValues;

        public ActivityLoadTask(ArrayList<ContentValues> contentValues) {
            this.contentValues = contentValues;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return matchActivity(contentValues);
        }

        @Override
        protected void onPostExecute(Integer matchStatus) {
            super.onPostExecute(matchStatus);
            // Status 0 (matches but none to show) reports error -2 and status 2 (nothing matched)
            // reports -1, each only when SdkState has an activityCallback; status 1 parses the
            // chosen row and launches it.
            if (matchStatus == 0) {
                if (SdkState.getInstance().activityCallback != null)
                    SdkState.getInstance().activityCallback.onActivityError(-2);
            } else if (matchStatus == 1) {
                parseActivityData(activityDataJson, activityId, activityTypeName, campaignId);
                launchActivity();
            } else if (matchStatus == 2) {
                if (SdkState.getInstance().activityCallback != null)
                    SdkState.getInstance().activityCallback.onActivityError(-1);
            }
        }

    }

}

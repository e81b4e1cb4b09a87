/*
 * Turns one inbox message JSON into an ActivityGroup holding an ActivityItem for each entry of
 * customData.bk.activity whose data parses. It also starts background downloads of any zipped
 * content those items name. Each download runs a ZipExtractTask, a subclass of the nested
 * ZipDownloadTask, which fetches the archive into a bkInbox folder, or bkInbox/bkBadge for badges,
 * under the given directory. The task marks work in progress with a ".lock" file beside the
 * archive, unzips into the folder, removes the archive and the lock, then calls the subclass hook.
 * The JSON helpers are static and keep no state.
 */
package com.quadavan.activityjson;

import com.quadavan.activity.ActivityJson;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.database.DbSchema;
import com.quadavan.download.DownloadTask;
import com.quadavan.download.ZipUtils;
import com.quadavan.inbox.model.ActivityGroup;
import com.quadavan.inbox.model.ActivityItem;
import com.quadavan.inbox.model.Badge;
import com.quadavan.utils.BkLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse Inbox Message Json
 *
 */
public class InboxMessageParser implements DbSchema {

    private static final String EMPTY = "";

    public static ActivityGroup parseInboxMessage(JSONObject message, String inboxLibDirPath) throws JSONException {

        // customData and its bk member are required. If either key is missing, get throws
        // JSONException, and a value that is not an object fails the cast.
        JSONObject customData = (JSONObject) message.get("customData");
        JSONObject bkObject = (JSONObject) customData.get("bk");

        ActivityGroup activityGroup = new ActivityGroup();
        // The group's generic fields carry message fields: date becomes the label, msgId the key,
        // others the summary, msgStatus the count, message the code and the campaign id the name.
        activityGroup.setLabel(getStringOrEmpty(message, "date"));
        activityGroup.setKey(getStringOrEmpty(message, "msgId"));
        activityGroup.setSummary(getStringOrEmpty(message, "others"));
        // msgStatus must hold an integer. A missing key yields the empty string, and
        // Integer.parseInt then throws NumberFormatException, which this method does not catch.
        activityGroup.setCount(Integer.parseInt(getStringOrEmpty(message, "msgStatus")));
        activityGroup.setCode(getStringOrEmpty(message, "message"));
        activityGroup.setName(getStringOrEmpty(bkObject, "campaignId"));


        // activity is required. repeatActivities is optional; when present it is read with the
        // same index as activity, so it needs at least as many entries or get throws.
        JSONArray activities = (JSONArray) bkObject.get("activity");
		JSONArray repeatActitivates = null;
		if (bkObject.has("repeatActivities")) {
			 repeatActitivates = (JSONArray) bkObject.get("repeatActivities");
		}

        ArrayList<ActivityItem> items = new ArrayList<>();

        for (int i = 0; i < activities.length(); i++) {
            ActivityItem item = new ActivityItem();
            JSONObject activityItem = (JSONObject) activities.get(i);
			// The repeat entry fills the start time from repeatCount, the status from thisSession
			// and the end time from considerSkip. Any considerSkip above 0 also marks the item
			// read: 2 sets end time 2 and read true, while 0 leaves read at its default.
			if(repeatActitivates != null){
				JSONObject repeatObj = (JSONObject) repeatActitivates.get(i);
				item.setStartTime(ActivityJson.optInt(repeatObj,"repeatCount"));
				BkLogger.logError("bk_test", "repeatCount:::"+ActivityJson.optInt(repeatObj,"repeatCount"));
				item.setStatus(ActivityJson.optInt(repeatObj, "thisSession"));
				int considerSkip = ActivityJson.optInt(repeatObj, "considerSkip");
				item.setEndTime(considerSkip);
				if(considerSkip > 0){
					item.setRead(true);
				}
			}

            // type and activityTaken must be integer text, for the same parseInt reason as
            // msgStatus.
            item.setTitle(getStringOrEmpty(activityItem, "id"));
            item.setLevel(Integer.parseInt(getStringOrEmpty(activityItem, "type")));
            item.setOrder(Integer.parseInt(getStringOrEmpty(activityItem, "activityTaken")));

            // data is JSON text nested inside the JSON. toJsonObject returns null when it does not
            // parse, and such an entry adds no item to the group.
            JSONObject bkJsonData = toJsonObject(getStringOrEmpty(activityItem, "data"));
            if (bkJsonData != null) {

                if (bkJsonData.has("name")) {
                    item.setId(getStringOrEmpty(bkJsonData, "name"));
                }

				ArrayList<String> labels = new ArrayList<>();
					// A tag array becomes the labels, and a tag that is present but not an array
					// leaves the labels unset. With no tag at all, the labels are collected from
					// every screentips entry.
					if (bkJsonData.has("tag") && bkJsonData.get("tag") != null) {
						Object tagArray = bkJsonData.get("tag");
						if (tagArray instanceof JSONArray) {
							JSONArray tagJsonArray = (JSONArray) bkJsonData.get("tag");
							for (int k = 0; k < tagJsonArray.length(); k++) {
								labels.add(tagJsonArray.get(k).toString());
							}

							item.setLabels(labels);
						}
					} else {
						item.setLabels(parseScreentips(bkJsonData));
					}

				if (bkJsonData.has("inboxVariables")) {
					item.setLink(getStringOrEmpty(bkJsonData, "inboxVariables"));
				}

                    // metadata must be a JSON object, because getJSONObject throws otherwise. The
                    // badge is built from it and the library directory path.
                    if (bkJsonData.has("metadata")) {
                        String data = getStringOrEmpty(bkJsonData, "metadata");
                        JSONObject metaObject = bkJsonData.getJSONObject("metadata");
                        Badge badge = new Badge(metaObject, inboxLibDirPath);
                        item.setBadge(badge);
                    }

				// The whole data object is kept as the description. The item is added before the
				// download checks, so it stays in the group even when its filename is rejected or
				// its content already exists.
				item.setDescription(bkJsonData.toString());
                items.add(item);

                String url = null;
                String contentName = null;

                // A download needs both url and filename. The filename also becomes the item's
                // thumbnail.
                if (bkJsonData.has("url") && bkJsonData.has("filename")) {
                    url = bkJsonData.getString("url");
                    contentName = bkJsonData.getString("filename");
                    item.setThumbnail(contentName);

                    String appLibPath = inboxLibDirPath + File.separator + "bkInbox";
                    File appLibDir = new File(appLibPath);
                    if (!appLibDir.exists()) {
                        appLibDir.mkdirs();
                    }
                    String activityDirPath;
                    String activityZippedPath;
                    // Badges go to bkInbox/bkBadge and everything else goes directly under
                    // bkInbox. The archive path is the folder path plus ".zip": filename "promo-3"
                    // gives .../bkInbox/promo-3 and .../bkInbox/promo-3.zip.
                    if (Integer.parseInt(getStringOrEmpty(activityItem, "type")) == ActivityType.ACTIVITY_BADGES.getCode()) {
                        appLibPath = appLibPath + File.separator + "bkBadge";
                        appLibDir = new File(appLibPath);
                        if (!appLibDir.exists()) {
                            appLibDir.mkdirs();
                        }
                        activityDirPath = appLibPath + File.separator + contentName;
                        activityZippedPath = activityDirPath;
                        activityZippedPath += ".zip";
                    }else{
                        activityDirPath = appLibPath + File.separator + contentName;
                        activityZippedPath = activityDirPath;
                        activityZippedPath += ".zip";
                    }
                    // Both paths must resolve, after canonicalisation, strictly inside the target
                    // folder. A filename such as "../x" fails the check, and this entry's download
                    // is skipped.
                    if (!isInsideDir(appLibDir, activityDirPath) || !isInsideDir(appLibDir, activityZippedPath)) {
                        BkLogger.logError("bk_test", "Invalid filename: " + contentName);
                        continue;
                    }
                    // the extracted directory is named without the part after the last '-'
                    String realActivityDirPath;
                    // The cut applies only when the last '-' falls within the filename part of the
                    // path. With "promo-3", the '-' lies past length minus 7, so the trimmed path
                    // is .../bkInbox/promo. With no '-' at all, index is -1 and the path is kept.
                    int index = activityDirPath.lastIndexOf('-');
                    if (index >= activityDirPath.length() - contentName.length()) {
                        realActivityDirPath =  activityDirPath.substring(0, index);
                    } else {
                        realActivityDirPath = activityDirPath;
                    }
                    File file = new File(realActivityDirPath);
                    BkLogger.logError("bk_test","activity dir path:"+realActivityDirPath);
                    // The trimmed name is where ZipExtractTask renames extracted content. If a
                    // directory already exists there, no new download starts.
                    if (file.exists() && file.isDirectory()){
                        continue;
                    }else {

                    // Each download runs on its own new thread, named after the filename. The
                    // parse returns without waiting, so the extracted files may not exist yet when
                    // the group is used.
                    ZipDownloadTask zipDownloader = new ZipExtractTask(url,
                            activityZippedPath, appLibPath, contentName,
                            "inAppMessages.txt", item, activityDirPath);

                    Thread tread = new Thread(zipDownloader, contentName);
                    tread.start();
                    }
                } else {
                    BkLogger.logError("bk_test", "No url & filename");
                }
            }
        }
		activityGroup.setItems(items);

        return activityGroup;
    }

    /**
     * Joins the lines with no separator, so line breaks are lost. An IOException is printed and
     * the text read so far is returned. Closing the stream is left to the caller.
     */
    public static String readStream(InputStream is) {
        BufferedReader bReader = new BufferedReader(new InputStreamReader(is));
        StringBuilder stringBuilder = new StringBuilder();
        String line = null;
        try {
            while ((line = bReader.readLine()) != null)
                stringBuilder.append(line);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }



    /**
     * Collects every tag of every screentips entry in order. A missing screentips or tag array
     * throws JSONException, which is logged, and the labels gathered up to then are returned,
     * possibly none.
     */
    private static ArrayList<String> parseScreentips(JSONObject bkJsonData) {
	    ArrayList<String> labels = new ArrayList<>();
        try {
			if (bkJsonData != null) {
				JSONArray screenTipsArray = bkJsonData.getJSONArray("screentips");
				if (screenTipsArray != null) {
					for (int i = 0; i < screenTipsArray.length(); i++) {
						JSONArray tagArray = screenTipsArray.getJSONObject(i).getJSONArray("tag");
						for (int k = 0; k < tagArray.length(); k++) {
							labels.add(tagArray.get(k).toString());
						}
					}
				}
			}else{
				BkLogger.logError("bk_test","Json data null");
			}
        } catch (JSONException e) {
			BkLogger.logException("bk_test","Exception",e);
        }
        return labels;
    }

    /**
     * Adding the separator to the canonical base keeps a sibling such as bkInbox2 from counting as
     * inside bkInbox. The directory itself does not count as inside, and a failed canonicalisation
     * counts as outside.
     */
    private static boolean isInsideDir(File dir, String path) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns null instead of throwing when the text is not a JSON object.
     */
    public static JSONObject toJsonObject(String string) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(string);
        } catch (JSONException ignore) {
        }
        return jsonObject;
    }

    /**
     * A missing key gives "". Present values of any type become their text, so the number 5 gives
     * "5". A JSON null gives "null", because has is true for JSONObject.NULL and get returns that
     * object rather than Java null.
     */
    public static String getStringOrEmpty(JSONObject jsonObject, String key) throws JSONException {
        String stringValue;
        if (jsonObject.has(key) && jsonObject.get(key) != null) {
            stringValue = jsonObject.get(key).toString();
        } else {
            stringValue = EMPTY;
        }
        return stringValue;
    }

    /**
     * Registers itself as its own download listener and leaves the outcome hooks to subclasses.
     */
    abstract static class ZipDownloadTask extends DownloadTask implements DownloadTask.DownloadListener {

        private String extractDir;
        private String contentName;
        private String entryName;
        private ActivityItem inboxMessage;

        public ZipDownloadTask(String url, String destPath, String extractDir,
          String contentName, String entryName, ActivityItem inboxMessage){
            super(url, destPath);
            this.extractDir = extractDir;
            this.contentName = contentName;
            this.entryName = entryName;
            this.inboxMessage = inboxMessage;
            setListener(this);
        }

        /**
         * A download error goes straight to onZipFailed.
         */
        @Override
        public void onDownloadError(Exception e) {
            BkLogger.logError("bk_test","onDownload onError");
            onZipFailed();
        }

        @Override
        public void onDownloadProgress(String url, int currentProgress, int totalProgress) {

        }

        /**
         * Extraction goes into extractDir, the bkInbox or bkBadge folder. On an IOException the
         * lock is removed but the archive file is left where it is.
         */
        @Override
        public void onDownloadCompleted(String url, String destinationPath) {
            BkLogger.logError("bk_test","onDownloadCompleted");
            try {
                // A missing archive is only logged. The FileInputStream below then throws, so
                // the lock file is removed and onZipFailed runs.
                if(!new File(destinationPath).exists()){
                    BkLogger.logException("bk_test", "file not exists",new IOException(destinationPath));
                }
                InputStream is = new FileInputStream(destinationPath);
                ZipInputStream zis = new ZipInputStream(is);
                ZipUtils.unzip(zis, extractDir);
                // The archive is removed only after unzip succeeds, and onZipExtracted runs
                // only after the archive and lock file are removed.
                new File(destinationPath).delete();
                File file = new File(destinationPath + ".lock");

                if (file.exists()){
                    file.delete();
                }

                onZipExtracted();

            } catch (IOException e) {
                e.printStackTrace();
                new File(destinationPath + ".lock").delete();
                onZipFailed();
            }
            BkLogger.logError("bk_test","ZipDownloaderTask completed");
        }

        /**
         * Creates an empty "<destination>.lock" file to mark the download as in progress. An
         * existing lock is only logged and does not stop the download, and a failure to create the
         * lock is logged and ignored.
         */
        @Override
        public void onDownloadStarted(String url, boolean isStarted) {
            BkLogger.logError("bk_test","onDownloadStarted");
            File file = new File(getDestinationPath() + ".lock");
            if (file.exists()) {
                BkLogger.logError("bk_test", "File already exists" + url);
            } else {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    BkLogger.logError("bk_test", "exception::" + e.getMessage());
                }
            }
        }

	    public abstract void onZipExtracted();

        /**
         * Called on a download error or on an IOException while extracting.
         */
        public abstract void onZipFailed();

    }
}

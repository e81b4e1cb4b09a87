/*
 * Turns a received push bundle into a system notification: either a plain text one, or a richer
 * layout described by a downloaded package. downloadEnhancedPush picks the path. It shows a simple
 * notification when both its arguments are empty. Otherwise it reuses an already unpacked folder
 * under bkEnhancedPush, or downloads and unzips it, and then showDownloadedNotification reads
 * json.txt and dispatches on the unit's layoutType to the icon, big-image, banner or animated
 * renderers. appDirPath, set by downloadEnhancedPush, is the shared base that every later image
 * lookup resolves against, and each lookup is checked with canonical paths to stay inside it.
 */
package com.quadavan.enhancedpush;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.quadavan.ResourceIds;
import com.quadavan.activityjson.InboxMessageParser;
import com.quadavan.download.DownloadTask;
import com.quadavan.download.ZipUtils;
import com.quadavan.utils.BkLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationHandler {

    /**
     * These values are matched against the layoutType read from json.txt. animatedLayoutType is
     * package-visible because AnimatedNotificationBuilder puts it into its tap intent.
     */
    private String iconLayoutType = "icon";
    private String bigImageLayoutType = "big-image";
    private String bannerLayoutType = "banner";
    String animatedLayoutType = "animated-msg";
    private final String appDataKey = "appData";
    private final String alertKey = "Alert";
    /**
     * Both stay empty when the bundle is null or lacks "Alert" or "appData".
     * AnimatedNotificationBuilder reads them directly as well.
     */
    String messageText = "";
    String appData = "";
    public Context context = null;

    /**
     * The field is static, so all handler instances share it. Each method here that calls notify
     * first reassigns it from its context.
     */
    public static NotificationManager notificationManager = null;
    /**
     * This is the raw push payload. The rendering methods read it without null checks, so they
     * need a non-null bundle even though the constructor accepts null.
     */
    Bundle bundle;
    /**
     * Holds the directory from this instance's most recent downloadEnhancedPush call.
     */
    private String appDirPath = "";

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public PushNotificationHandler(Context context, Bundle bundle) {
        this.bundle = bundle;
        this.context = context;
        if (this.bundle != null) {
            if (bundle.containsKey(alertKey))
                messageText = this.bundle.getString(alertKey);
            if (bundle.containsKey(appDataKey))
                appData = this.bundle.getString(appDataKey);
        }
    }

    /**
     * Resolves both paths canonically, so ".." segments and links are followed, and accepts the
     * target only if it equals the base or lies beneath it. Appending the separator stops a base
     * of /x/push from matching /x/push2. For example, /x/push/../other resolves to /x/other and is
     * rejected. Any IOException while resolving counts as outside.
     */
    private static boolean isWithinDirectory(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    Uri getSoundUri(String soundName, Context context) {
        int soundResourceId = 0;
        Uri finalUri = null;
        if (null != soundName) {
            soundResourceId = context.getResources().getIdentifier(soundName, "raw", context.getPackageName());
            BkLogger.logError("bk_test", "Sound file" + soundName + " Uri:" + finalUri);

            // Fall back to default sound
            if (soundResourceId == 0) {
                finalUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            } else {
                finalUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + soundResourceId);
            }
        }
        return finalUri;
    }

    /**
     * Renders from the package unpacked at appDirPath. json.txt must hold a "Unit" object with
     * layoutType, imageName and actionButtons, read in that order, so a missing later key leaves
     * the earlier ones set. For example, a unit without actionButtons keeps its layoutType and
     * imageName. If the file is absent or unreadable, layoutType stays empty and no branch below
     * matches.
     */
    final void showDownloadedNotification() {
        String jsonfilePath = appDirPath + File.separator + "json.txt";
        String layoutType = "";
        String imageName = "";
        JSONArray actionButtons = null;
        JSONObject jsonObject = null;
        JSONObject unitObject = null;
        File jsonFile = new File(jsonfilePath);
        BkLogger.logDebug("bk_test", "notification data:::" + appDirPath + ":" + jsonfilePath + ":" + jsonFile.exists());
        if (jsonFile.exists()) {
            try {
                FileInputStream fStream = new FileInputStream(jsonFile);
                jsonObject = InboxMessageParser.toJsonObject(InboxMessageParser.readStream(fStream));
                if (jsonObject != null) {
                    BkLogger.logDebug("bk_test", "notification data:::" + jsonObject);
                    unitObject = jsonObject.getJSONObject("Unit");
                    if (unitObject != null) {
                        BkLogger.logDebug("bk_test", "notification unit data:::" + unitObject);

                        layoutType = unitObject.getString("layoutType");
                        imageName = unitObject.getString("imageName");
                        actionButtons = unitObject.getJSONArray("actionButtons");
                    }

                }
            } catch (FileNotFoundException | JSONException e) {
                BkLogger.logException("bk_test", "Exception::", e);
            }

        }

        // For the icon layout, the downloaded image becomes the large icon of a simple
        // notification. Nothing is posted if that image is missing, lies outside appDirPath, or
        // fails to decode.
        if (layoutType.equals(iconLayoutType)) {
            File imageDir = new File(appDirPath + File.separator + imageName);
            if (imageDir.exists() && isWithinDirectory(new File(appDirPath), imageDir)) {
                Bitmap bitMap = BitmapFactory.decodeFile(imageDir.getAbsolutePath());
                if (bitMap != null) {
                    showSimpleNotification(bundle, context, bitMap);
                }
            }
        }

        RemoteViews remoteViews = null;
        // Big-image layouts exist for one to four buttons. Any other count, including 0 or a
        // missing array, uses the one-button layout with its button row hidden.
        if (layoutType.equals(bigImageLayoutType)) {
            int length = 0;
            if (actionButtons != null) {
                length = actionButtons.length();
            }
            if (length == 1) {
                remoteViews = new RemoteViews(context.getPackageName(),
                        ResourceIds.Layout2.big_image_new_1);
            } else if (length == 2) {
                remoteViews = new RemoteViews(context.getPackageName(),
                        ResourceIds.Layout2.big_image_new_2);
            } else if (length == 3) {
                remoteViews = new RemoteViews(context.getPackageName(),
                        ResourceIds.Layout2.big_image_new_3);
            } else if (length == 4) {
                remoteViews = new RemoteViews(context.getPackageName(),
                        ResourceIds.Layout2.big_image_new_4);

            } else {
                remoteViews = new RemoteViews(context.getPackageName(),
                        ResourceIds.Layout2.big_image_new_1);
                remoteViews.setViewVisibility(ResourceIds.Id.one_button_layout, View.GONE);
            }

        } else if (layoutType.equals(bannerLayoutType)) {
            remoteViews = new RemoteViews(context.getPackageName(),
                    ResourceIds.Layout2.push_banner_layout);
        }

        // Both layouts put the downloaded image into push_image. If the image can't be loaded, the
        // notification is still posted without it.
        if (layoutType.equals(bannerLayoutType) || layoutType.equals(bigImageLayoutType)) {

            try {
                File imagefile = new File(appDirPath + File.separator + imageName);
                if (imagefile.exists() && isWithinDirectory(new File(appDirPath), imagefile)) {

                    Bitmap bitmap = BitmapFactory
                            .decodeFile(imagefile.getAbsolutePath());
                    if (bitmap != null) {
                        if (remoteViews != null) {
                            remoteViews.setImageViewBitmap(ResourceIds.Id.push_image, bitmap);
                        }
                        BkLogger.logDebug("bk_test", "remote views set bitmap");
                    } else {
                        BkLogger.logError("bk_test", "remote views set bitmap status::");
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            showLayoutNotification(unitObject, remoteViews, layoutType);
        }
        // For the animated layout, the GIF path is checked against appDirPath before showAnimation
        // is called. A path that escapes it is only logged, and no notification is shown.
        if (layoutType.equals(animatedLayoutType)) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            BkLogger.logDebug("bk_test", "remote views animated");
            String gifPath = appDirPath + File.separator + imageName;

            BaseNotificationBuilder builder = new AnimatedNotificationBuilder(this, notificationManager);
            if (isWithinDirectory(new File(appDirPath), new File(gifPath))) {
                try {
                    builder.showAnimation(gifPath, ResourceIds.Id.push_image);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                BkLogger.logError("bk_test", "image path outside push directory:" + gifPath);
            }
        }

    }


    /**
     * The caller has already set these remote views as the notification's contentView. This method
     * only attaches the push_image tap broadcast and posts the notification under the given id.
     */
    private void showBannerNotification(int notificationId, Notification notification, RemoteViews remoteViews) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent pushIntent;
        pushIntent = new Intent(context, EnhancedPushListener.class);
        String bundleCampaignId = bundle.getString("bk");
        pushIntent.putExtra("notifId", notificationId);
        pushIntent.putExtra("bundle", bundleCampaignId);
        pushIntent.putExtra("appData", appData);
        pushIntent.putExtra("action", "");
        // The notification id is used as the request code with FLAG_UPDATE_CURRENT, so this tap
        // intent is kept apart from those of other notifications.
        PendingIntent pi = PendingIntent.getBroadcast(context, notificationId, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(ResourceIds.Id.push_image, pi);
        notificationManager.notify(notificationId, notification);
        BkLogger.logDebug("bk_test", "prepareBannerNotification notify ");
    }

    /**
     * Fills one button slot chosen by the index passed as width: 0 to 3 map to button1 through
     * button4. The slot is shown, its label is set, and its icon is set only when the image file
     * lies inside appDirPath and decodes. Indexes above 3 change nothing.
     */
    private void setActionButton(String buttonName, int width, RemoteViews remoteViews, String imageName) {
        Bitmap bitmap = null;
        File imagefile = new File(appDirPath + File.separator + imageName);
        if (imagefile.exists() && isWithinDirectory(new File(appDirPath), imagefile)) {
            bitmap = BitmapFactory.decodeFile(imagefile.getAbsolutePath());
        }
        switch (width) {
            case 0:
                remoteViews.setViewVisibility(ResourceIds.Id.button1_layout,
                        View.VISIBLE);

                if (bitmap != null) {
                    remoteViews.setImageViewBitmap(ResourceIds.Id.button1, bitmap);
                }
                remoteViews.setTextViewText(ResourceIds.Id.button1_text, buttonName);

                break;
            case 1:
                remoteViews.setViewVisibility(ResourceIds.Id.button2_layout,
                        View.VISIBLE);
                if (bitmap != null) {
                    remoteViews.setImageViewBitmap(ResourceIds.Id.button2, bitmap);
                }
                remoteViews.setTextViewText(ResourceIds.Id.button2_text, buttonName);

                break;
            case 2:
                remoteViews.setViewVisibility(ResourceIds.Id.button3_layout,
                        View.VISIBLE);

                if (bitmap != null) {
                    remoteViews.setImageViewBitmap(ResourceIds.Id.button3, bitmap);
                }

                remoteViews.setTextViewText(ResourceIds.Id.button3_text, buttonName);

                break;
            case 3:
                remoteViews.setViewVisibility(ResourceIds.Id.button4_layout,
                        View.VISIBLE);

                if (bitmap != null) {
                    remoteViews.setImageViewBitmap(ResourceIds.Id.button4, bitmap);
                }
                remoteViews.setTextViewText(ResourceIds.Id.button4_text, buttonName);

                break;
            default:
                break;
        }
    }


    /**
     * Fills the expanded view with the title, message and app icon. Each actionButtons entry
     * (buttonName, Action, imageName, btnId) then fills the next slot in order. A malformed entry
     * ends the loop there, keeping the buttons already filled, and a missing array fills none.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showGalleryNotification(JSONObject unitObject, int notificationId, Notification notification, RemoteViews remoteViews) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent pushIntent;

        context.getPackageManager();
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), NotificationUtils.getAppIconId(context));
        remoteViews.setTextViewText(ResourceIds.Id.push_title_text, NotificationUtils.getNotificationTitle(bundle, context));
        remoteViews.setTextViewText(ResourceIds.Id.push_msg_text, messageText);
        remoteViews.setImageViewBitmap(ResourceIds.Id.app_icon_image, bitmap);
        String bundleCampaignId = bundle.getString("bk");

        List<String> buttonActions = new ArrayList<>();
        List<String> buttonIds = new ArrayList<>();
        PendingIntent pIntent;
        try {
            JSONArray buttonsArray = unitObject.getJSONArray("actionButtons");
            for (int i = 0; i < buttonsArray.length(); i++) {
                JSONObject buttonObject = buttonsArray.getJSONObject(i);
                String buttonName = buttonObject.getString("buttonName");
                String buttonAction = buttonObject.getString("Action");
                String imageName = buttonObject.getString("imageName");
                String buttonId = buttonObject.getString("btnId");
                setActionButton(buttonName, i, remoteViews, imageName);
                buttonActions.add(buttonAction);
                buttonIds.add(buttonId);
                BkLogger.logDebug("bk_test", "buttonName:" + buttonName + "  buttonAction" + buttonAction);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each filled slot gets its own broadcast carrying that button's action and id. Request
        // codes 11 to 14 keep the four PendingIntents apart, because intents that differ only in
        // extras would otherwise share one PendingIntent, and FLAG_UPDATE_CURRENT would overwrite
        // its extras.
        if (buttonActions.size() > 0) {
            int max = 11;
            pushIntent = new Intent(context, EnhancedPushListener.class);
            pushIntent.putExtra("action", buttonActions.get(0));
            pushIntent.putExtra("buttonId", buttonIds.get(0));
            BkLogger.logDebug("bk_test", "buttonactionvalue:::::" + buttonActions.get(0));
            pushIntent.putExtra("bundle", bundleCampaignId);
            pushIntent.putExtra("appData", "");
            pushIntent.putExtra("notifId", notificationId);
            pIntent = PendingIntent.getBroadcast(context, max, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(ResourceIds.Id.button1_layout, pIntent);
        }
        if (buttonActions.size() > 1) {
            int max = 12;
            pushIntent = new Intent(context, EnhancedPushListener.class);
            pushIntent.putExtra("action", buttonActions.get(1));
            pushIntent.putExtra("buttonId", buttonIds.get(1));
            pushIntent.putExtra("appData", "");
            pushIntent.putExtra("bundle", bundleCampaignId);
            pushIntent.putExtra("notifId", notificationId);
            pIntent = PendingIntent.getBroadcast(context, max, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(ResourceIds.Id.button2_layout, pIntent);
        }
        if (buttonActions.size() > 2) {
            int max = 13;
            pushIntent = new Intent(context, EnhancedPushListener.class);
            pushIntent.putExtra("action", buttonActions.get(2));
            pushIntent.putExtra("buttonId", buttonIds.get(2));
            pushIntent.putExtra("bundle", bundleCampaignId);
            pushIntent.putExtra("appData", "");
            pushIntent.putExtra("notifId", notificationId);
            pIntent = PendingIntent.getBroadcast(context, max, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(ResourceIds.Id.button3_layout, pIntent);
        }
        if (buttonActions.size() > 3) {
            int max = 14;
            pushIntent = new Intent(context, EnhancedPushListener.class);
            pushIntent.putExtra("action", buttonActions.get(3));
            pushIntent.putExtra("buttonId", buttonIds.get(3));
            pushIntent.putExtra("bundle", bundleCampaignId);
            pushIntent.putExtra("appData", "");
            pushIntent.putExtra("notifId", notificationId);
            pIntent = PendingIntent.getBroadcast(context, max, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(ResourceIds.Id.button4_layout, pIntent);
        }

        {
            // Body and image taps share request code 15. Unlike the button intents, they carry the
            // real appData and an empty action.
            int max = 15;
            pushIntent = new Intent(context, EnhancedPushListener.class);
            pushIntent.putExtra("notifId", notificationId);
            pushIntent.putExtra("bundle", bundleCampaignId);
            pushIntent.putExtra("appData", appData);
            pushIntent.putExtra("action", "");
            pIntent = PendingIntent.getBroadcast(context, max, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(ResourceIds.Id.push_image, pIntent);
            remoteViews.setOnClickPendingIntent(ResourceIds.Id.main_push_layout, pIntent);
        }
        notificationManager.notify(notificationId, notification);
        BkLogger.logDebug("bk_test", "prepare Gallery Notification notify ");
    }


    /**
     * Posts a plain text notification under a fresh id from generateNotificationId, doing every
     * lookup through the application context. A non-null icon becomes the large icon; otherwise
     * the app icon is decoded. On Lollipop and later the message also gets BigTextStyle and the
     * "msg" category.
     */
    @SuppressWarnings({"deprecation"})
    public void showSimpleNotification(Bundle bundle, Context context, Bitmap icon) {
        Context appContext = context.getApplicationContext();

        BkLogger.logDebug("bk_test", "entered notify");
        String bundleID = "";

        // The tap intent uses the notification id as its request code, as showLayoutNotification
        // does, so each notification keeps its own tap extras.
        int max = 90;
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        appContext.getPackageManager();

        int smallIconId = NotificationUtils.getAppIconId(appContext);
        int notificationId = NotificationUtils.generateNotificationId();
        PendingIntent pIntent;
        Intent pushIntent = new Intent(appContext, EnhancedPushListener.class);
        bundleID = bundle.getString("bk");

        String soundName = bundle.getString("sound");
        pushIntent.putExtra(appDataKey, appData);
        pushIntent.putExtra("action", "");
        pushIntent.putExtra("bundle", bundleID);
        pushIntent.putExtra("notifId", notificationId);
        pIntent = PendingIntent.getBroadcast(appContext, notificationId, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap largeIcon = null;
        if (icon == null) {
            largeIcon = BitmapFactory.decodeResource(appContext.getResources(), NotificationUtils.getAppIconId(appContext));
        } else {
            largeIcon = icon;
        }

        Notification notification = null;
        android.app.Notification.Builder builder = new Notification.Builder(appContext).setLargeIcon(largeIcon).setAutoCancel(true).setContentIntent(pIntent).setContentTitle(NotificationUtils.getNotificationTitle(bundle, appContext)).setContentText(messageText).setSound(getSoundUri(soundName, appContext)).setDeleteIntent(NotificationUtils.getDeleteIntent("",  notificationId, appContext)).setOngoing(false);

        // The small icon and colour rules match AnimatedNotificationBuilder's: bundle ints first,
        // the app icon otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setCategory("msg");
            builder.setStyle(new Notification.BigTextStyle().bigText(messageText));

            if (bundle.containsKey("lollipopNotificationSmallIcon")) {
                builder.setSmallIcon(bundle.getInt("lollipopNotificationSmallIcon"));
            } else {
                builder.setSmallIcon(smallIconId);
            }
            if (bundle.containsKey("notificationSmallIconBgColor")) {
                builder.setColor(bundle.getInt("notificationSmallIconBgColor"));
            }
        } else {
            if (bundle.containsKey("belowLollipopNotificationSmallIcon")) {
                builder.setSmallIcon(bundle.getInt("belowLollipopNotificationSmallIcon"));
            } else {
                builder.setSmallIcon(smallIconId);
            }
        }

        // Notification.Builder.build() only exists from Jelly Bean; older releases need the
        // deprecated getNotification().
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();

        } else {
            notification = builder.getNotification();
        }

        notificationManager.notify(notificationId, notification);
        BkLogger.logDebug("bk_test", "prepare simple Notification notify " + notificationId + appContext.getPackageName());
    }


    /**
     * Entry point for an incoming push. baseUrl names the package folder under
     * <storage>/bkEnhancedPush, and enhancedPushLink is the zip to fetch. baseUrl must not be
     * null, since isEmpty is called on it.
     */
    public void downloadEnhancedPush(String baseUrl, String enhancedPushLink) {

        BkLogger.logDebug("bk_test", "downloadEnhancedPushPackageNew  :: appStatus::");

        // The simple fallback is taken only when both strings are empty. A non-empty baseUrl with
        // an empty link still goes down the download path.
        if (baseUrl.isEmpty() && enhancedPushLink.isEmpty()) {
            showSimpleNotification(bundle, context, null);
        } else {
            String dir = NotificationUtils.getStorageDir(context);
            String enhancedPushDir = dir + File.separator + "bkEnhancedPush";
            File file = new File(enhancedPushDir);

            if (!file.exists()) {
                boolean torf = file.mkdirs();
                BkLogger.logError("bk_test", "file directory status:::" + torf);
            }
            // A baseUrl that climbs out of bkEnhancedPush is rejected and a simple notification is
            // shown instead. For example, "../x" resolves to a sibling folder. Both the folder and
            // its .zip sibling are checked.
            String targetDirPath = enhancedPushDir + File.separator + baseUrl;
            if (!isWithinDirectory(file, new File(targetDirPath))
                    || !isWithinDirectory(file, new File(targetDirPath + ".zip"))) {
                BkLogger.logError("bk_test", "push directory outside storage:" + targetDirPath);
                showSimpleNotification(bundle, context, null);
                return;
            }
            // appDirPath is set only after that check passes. showDownloadedNotification and
            // setActionButton resolve against it later, including after the download finishes.
            appDirPath = targetDirPath;
            BkLogger.logError("bk_test", "activityDirpath:" + appDirPath);
            String zipfilepath = appDirPath + ".zip";
            File f = new File(appDirPath);
            // An existing folder counts as already unpacked and is rendered directly, without
            // downloading again.
            if (f.exists() && f.isDirectory()) {

                showDownloadedNotification();
            } else {

                // The zip is saved as <folder>.zip and unpacked into bkEnhancedPush.
                // PushZipDownloadTask then calls showDownloadedNotification on this handler. The
                // thread is named after baseUrl.
                PushZipDownloadTask zipDownloadTask = new PushZipDownloadTask(PushNotificationHandler.this, enhancedPushLink, zipfilepath, enhancedPushDir, baseUrl, "json.txt");
                new Thread(zipDownloadTask, baseUrl).start();
            }


        }
    }

    /**
     * Builds the common base notification (icon, title, text, sound, delete intent) and hands it,
     * with the remote views, to the matching poster. big-image sets bigContentView and goes to
     * showGalleryNotification; banner replaces contentView and goes to showBannerNotification. Any
     * other layoutType is built but never posted.
     */
    @SuppressLint("NewApi")
    public void showLayoutNotification(JSONObject unitObject, RemoteViews bigContentView, String layoutType) {
        Intent pushIntent = null;

        pushIntent = new Intent(context, EnhancedPushListener.class);
        int max = 90;
        int notificationId = NotificationUtils.generateNotificationId();
        String bundleCampaignId = bundle.getString("bk");

        String soundName = bundle.getString("sound");
        pushIntent.putExtra(appDataKey, appData);
        pushIntent.putExtra("action", "");
        pushIntent.putExtra("bundle", bundleCampaignId);
        pushIntent.putExtra("notifId", notificationId);

        // The request code is this notification's id, the same id under which it is posted, so
        // each notification keeps its own tap extras.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, notificationId, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        int smallIconId = NotificationUtils.getAppIconId(context);
        Bitmap large_icon_id = BitmapFactory.decodeResource(context.getResources(), smallIconId);
        // The small icon set in this chain is replaced below by the version-specific choice.
        android.app.Notification.Builder builder = new Notification.Builder(context).setSmallIcon(smallIconId, 3).setLargeIcon(large_icon_id).setAutoCancel(true).setContentIntent(pIntent).setContentTitle(NotificationUtils.getNotificationTitle(bundle, context)).setContentText(messageText).setSound(getSoundUri(soundName, context)).setDeleteIntent(NotificationUtils.getDeleteIntent("",  notificationId, context)).setOngoing(false);
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setCategory("msg");

            if (bundle.containsKey("lollipopNotificationSmallIcon")) {
                builder.setSmallIcon(bundle.getInt("lollipopNotificationSmallIcon"));
            } else {
                builder.setSmallIcon(smallIconId);
            }
            if (bundle.containsKey("notificationSmallIconBgColor")) {
                builder.setColor(bundle.getInt("notificationSmallIconBgColor"));
            }
        } else {
            if (bundle.containsKey("belowLollipopNotificationSmallIcon")) {
                builder.setSmallIcon(bundle.getInt("belowLollipopNotificationSmallIcon"));
            } else {
                builder.setSmallIcon(smallIconId);
            }
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }

        if (layoutType.equals(bigImageLayoutType)) {

            notification.bigContentView = bigContentView;
            showGalleryNotification(unitObject, notificationId, notification, bigContentView);

        } else if (layoutType.equals(bannerLayoutType)) {
            notification.contentView = bigContentView;
            showBannerNotification(notificationId, notification, bigContentView);
        }
    }


    /**
     * A download task that listens to itself. Start and progress are only logged, a finished zip
     * is unpacked into the location directory, and download or unzip errors call onFailed.
     * Subclasses decide what follows extraction or failure.
     */
    abstract static class ZipDownloadTask extends DownloadTask implements DownloadTask.DownloadListener {

        private String baseDir;
        private String appName;
        private String jsonFileName;

        public ZipDownloadTask(String downloadUrl, String destPath, String location, String appName, String jsonFileName) {
            super(downloadUrl, destPath);
            baseDir = location;
            this.appName = appName;
            this.jsonFileName = jsonFileName;
            // Registering itself as listener routes this download's events to the callbacks below.
            setListener(this);

        }

        public abstract void onExtracted();

        public abstract void onFailed();


        @Override
        public void onDownloadProgress(String zipFilePath, int downloaded, int contentLen) {

            BkLogger.logError("bk_test", "onDownloadProgress: downloaded=" + downloaded + " contentLen=" + contentLen);

        }

        /**
         * Download errors and unzip errors reach onFailed.
         */
        @Override
        public void onDownloadError(Exception mException) {

            BkLogger.logError("bk_test", "onDownload onError =" + mException.getLocalizedMessage());
            onFailed();
        }

        @Override
        public void onDownloadStarted(String filePath, boolean resume) {
            BkLogger.logError("bk_test", "onDownloadStarted");
        }

        /**
         * destPath is the zip path given to the constructor. onExtracted runs only after the unzip
         * and the deletion have both been attempted without an IOException.
         */
        @Override
        public void onDownloadCompleted(String filePath, String destPath) {

            BkLogger.logError("bk_test", "onDownloadCompleted");

            // The zip is deleted only after unzipping succeeds. An IOException calls onFailed and
            // leaves the zip in place.
            try {
                ZipInputStream zis = new ZipInputStream(new FileInputStream(destPath));
                ZipUtils.unzip(zis, baseDir);
                File file = new File(destPath);
                file.delete();
                onExtracted();
            } catch (IOException e) {
                e.printStackTrace();
                onFailed();
            }
            BkLogger.logError("bk_test", "ZipDownloaderTask completed");

        }
    }
}

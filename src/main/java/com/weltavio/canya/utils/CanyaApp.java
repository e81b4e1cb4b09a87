/*
 * Holds the app-wide state for a chat and calling app: a lazily built LayerClient with its
 * authentication provider and connection listener, a Picasso instance that can load message parts,
 * the bound SinchService, and third-party SDK setup done once in onCreate. Activity lifecycle
 * callbacks keep two counters that decide when the app returns from the background (master data is
 * fetched again) and when the first activity starts (initBK runs). The conversation helpers find
 * or create a Layer conversation, fill a JobParticipants model from arguments, stored preferences
 * or conversation metadata, and send it through JobMessageSender. When the client is not
 * authenticated, each helper only starts authentication and sends nothing. Layer change events are
 * passed on to the registered IChatMessageCallback objects and as a broadcast. The static getters
 * read sInstance, which onCreate assigns, so they must not run before the application is created.
 */
package com.weltavio.canya.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadavan.QuadaVanSdk;
import com.quadavan.ViewPreferenceSetter;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.data.AuthenticationListener;
import com.quadavan.data.MarkerListener;
import com.weltavio.canya.activities.AppUpdateActivity;
import com.weltavio.canya.activities.SplashActivity;
import com.weltavio.canya.bk.AuthenticateBK;
import com.weltavio.canya.bk.BKOpinionPollCustomization;
import com.weltavio.canya.bk.BKRatingCustomization;
import com.weltavio.canya.bk.BKSurveyCustomization;
import com.weltavio.canya.chat.ChatConnectionListener;
import com.weltavio.canya.chat.IAuthenticationProvider;
import com.weltavio.canya.chat.IChatMessageCallback;
import com.weltavio.canya.chat.ImageLoaderAsyncJob;
import com.weltavio.canya.chat.SetLayerClientData;
import com.weltavio.canya.custom.MasterDataAPIHelper;
import com.weltavio.canya.models.bookings.JobDetailsData;
import com.weltavio.canya.sinch.SinchService;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.facebook.FacebookSdk;
import com.google.firebase.iid.FirebaseInstanceId;
import com.calroto.atlas.util.ChatUtils;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.changes.LayerChange;
import com.calroto.sdk.changes.LayerChangeEvent;
import com.calroto.sdk.exceptions.LayerConversationException;
import com.calroto.sdk.listeners.LayerChangeEventListener;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.ConversationOptions;
import com.calroto.sdk.messaging.Identity;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.Metadata;
import com.calroto.sdk.query.Predicate;
import com.calroto.sdk.query.Query;
import com.calroto.sdk.query.SortDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One object fills three roles: it is the lifecycle callback registered in onCreate, the
 * ServiceConnection passed to bindService, and the Layer event listener added by setEventListener.
 * All three share the static and instance fields below.
 */
public class CanyaApp extends android.support.multidex.MultiDexApplication implements Application.ActivityLifecycleCallbacks, ServiceConnection, LayerChangeEventListener
{

    public static String SINCH_ACTION = "com.weltavio.canya.sinch.ACTION_BIND";
    /**
     * getLayerClient puts MIME_TYPE, MIME_TYPE_INFO and MIME_TYPE_PREVIEW in its auto-download
     * list. MIME_TYPE_JPG_IMAGE is not in that list.
     */
    public static final String MIME_TYPE = "text/plain";
    public static final String MIME_TYPE_INFO = "application/json+imageSize";
    public static final String MIME_TYPE_JPG_IMAGE = "image/jpg";
    public static final String MIME_TYPE_PREVIEW = "image/png+preview";
    /**
     * Set at the end of onCreate, so it stays null until the application has been created.
     */
    public static Resources mResources;
    /**
     * Decides how the LayerClient, the authentication provider and the app id are produced. The
     * default is the SetLayerClientData implementation.
     */
    private static SetLayerData setLayerData = new SetLayerClientData();
    private static CanyaApp sInstance;
    /**
     * Created on the first getLayerClient call and kept after that. The conversation helpers
     * assign it again from getLayerClient, which returns this same cached client.
     */
    private static LayerClient sLayerClient;
    /**
     * Created once, the first time a client is built, and registered on that client.
     */
    private static ChatConnectionListener connectionListener;
    private static IAuthenticationProvider sAuthProvider;
    private static Picasso sPicasso;
    /**
     * Set true in onActivityPaused when the only counted activity pauses. It is cleared there in
     * every other case, and in onActivityStarted after master data has been fetched again.
     */
    private static boolean appInBackground;
    private SinchService.SinchServiceInterface mSinchServiceInterface;
    /**
     * Taken from the SinchService binder in onServiceConnected. stopSinchService sends through it.
     * onServiceDisconnected does not clear it.
     */
    private Messenger messenger;
    public int type;
    /**
     * Set by setMetadataForJobConfirmed and copied into each JobParticipants model, with an empty
     * string used when the field is null. Values stay until they are overwritten, so a later
     * conversation call reuses the last confirmed job.
     */
    public String JobId, JobStartTime;
    /**
     * registerCallback appends without checking for duplicates, so a callback added twice is
     * notified twice for each change event. onChangeEvent walks this list in insertion order.
     */
    public static ArrayList<IChatMessageCallback> messageChatCallback = new ArrayList<>();
    /**
     * Counts started activities other than AppUpdateActivity and SplashActivity. Both
     * onActivityStarted and onActivityStopped skip those two types, so the increments and
     * decrements stay balanced.
     */
    private int activityCount;
    /**
     * Counts every started activity. A change from 0 to 1 in onActivityStarted triggers initBK.
     */
    private int appStatus;
    /**
     * Every conversation helper resets this to null and then assigns it, so it holds the
     * conversation used by the most recent helper call.
     */
    public Conversation activeConversation = null;
    /**
     * initBK hands this object to QuadaVanSdk after authentication succeeds. Each styling callback
     * picks one of three customization objects by ActivityType. An activity type with no matching
     * case leaves the view unchanged.
     */
    ViewPreferenceSetter customUipreferences = new ViewPreferenceSetter()
    {

        // The three customization objects are built with the application as context when this
        // anonymous instance is created, which happens while CanyaApp itself is constructed.
        BKSurveyCustomization surveyCust = new BKSurveyCustomization(CanyaApp.this);
        BKRatingCustomization ratingCustomization = new BKRatingCustomization(CanyaApp.this);
        BKOpinionPollCustomization opinionPollCustomization = new BKOpinionPollCustomization(CanyaApp.this);

        @Override
        public void setCheckBoxRadioSelectorResource(ViewPreferenceSetter.CheckBoxSelector chkRadioSelector, ActivityType activityType, boolean checkState)
        {

            // Only the survey and opinion-poll types style check boxes and radio buttons.
            // ACTIVITY_RATINGS matches no case, so its selector is left as it is.
            switch (activityType)
            {
                case ACTIVITY_SURVEY:

                    surveyCust.customizeRadioButton(chkRadioSelector, checkState);
                    break;
                case ACTIVITY_OPINION_POLL:

                    opinionPollCustomization.customizeRadioButton(chkRadioSelector, checkState);
                    break;
            }

        }

        @Override
        public void setPreferencesForButton(Button button, ActivityType activityType, ViewPreferenceSetter.ButtonId buttonId)
        {

            switch (activityType)
            {
                case ACTIVITY_SURVEY:

                    surveyCust.customizeButton(button, buttonId);
                    break;
                case ACTIVITY_RATINGS:
                    ratingCustomization.customizeButton(button, buttonId);
                    break;
                case ACTIVITY_OPINION_POLL:

                    opinionPollCustomization.customizeButton(button, buttonId);
                    break;
            }
        }

        @Override
        public void setPreferencesForImageView(ImageView imageView, ActivityType activityType, ViewPreferenceSetter.ImageViewId imageviewId)
        {

            switch (activityType)
            {
                case ACTIVITY_SURVEY:

                    surveyCust.customizeImageView(imageView, imageviewId);
                    break;
                case ACTIVITY_RATINGS:
                    ratingCustomization.customizeImageView(imageView, imageviewId);
                    break;
                case ACTIVITY_OPINION_POLL:

                    opinionPollCustomization.customizeImageView(imageView, imageviewId);
                    break;
            }

        }

        @Override
        public void setPreferencesForTextView(TextView textView, ActivityType activityType, ViewPreferenceSetter.TextViewId textViewID)
        {
            switch (activityType)
            {
                case ACTIVITY_SURVEY:

                    // The customization methods take the id first and the view second, the reverse
                    // of this callback's parameter order.
                    surveyCust.customizeTextView(textViewID, textView);
                    break;
                case ACTIVITY_RATINGS:
                    ratingCustomization.customizeTextView(textViewID, textView);
                    break;
                case ACTIVITY_OPINION_POLL:

                    opinionPollCustomization.customizeTextView(textViewID, textView);
                    break;
            }
        }

        @Override
        public void setPreferencesForUIColor(ViewPreferenceSetter.UiColor colors, ActivityType activityType, ViewPreferenceSetter.BackgroundColorId colorID)
        {

            switch (activityType)
            {
                case ACTIVITY_SURVEY:

                    surveyCust.customizeBGColor(colors, colorID);
                    break;
                case ACTIVITY_RATINGS:
                    ratingCustomization.customizeBGColor(colors, colorID);
                    break;
                case ACTIVITY_OPINION_POLL:

                    opinionPollCustomization.customizeBGColor(colors, colorID);
                    break;
            }

        }

        @Override
        public void setRatingSelectorResource(ViewPreferenceSetter.RatingSelector ratingSelector, ActivityType activityType, ViewPreferenceSetter.RatingId ratingID)
        {
            // Only survey and ratings style the rating selector. ACTIVITY_OPINION_POLL matches no
            // case here.
            switch (activityType)
            {
                case ACTIVITY_SURVEY:

                    surveyCust.customizeRating(ratingSelector, ratingID);
                    break;
                case ACTIVITY_RATINGS:
                    ratingCustomization.customizeRating(ratingSelector, ratingID);
                    break;
            }
        }
    };

    /**
     * Gets or builds the client, ends any current session, and then, only if an app id is
     * available, stores the token and callback on the provider. This method never calls
     * authenticate on the client itself. When the client or the app id is null, nothing is stored
     * and the callback is not used here.
     */
    public static void authenticate(Object authenticationToken, IAuthenticationProvider.LoginCallback loginCallback)
    {

        LayerClient layerClient = getLayerClient();

        if (layerClient != null)
        {
            deauthenticate();


            String appIDT = getLayerAppId();

            if (appIDT != null)
            {

                getAuthenticationProvider().setCredentials(authenticationToken).setCallback(loginCallback);
            }
        }

    }

    public static void deauthenticate()
    {
        LayerClient layerClient = getLayerClient();

        // The provider's credentials are cleared before the client session ends, so the provider
        // holds no stale token once the client has deauthenticated.
        getAuthenticationProvider().setCredentials(null);

        layerClient.deauthenticate();
    }

    public static IAuthenticationProvider getAuthenticationProvider()
    {

        if (sAuthProvider == null)
        {
            // sAuthProvider is assigned before getLayerClient is called below. When getLayerClient
            // builds a new client, it registers the provider through getAuthenticationProvider,
            // and that nested call finds the field set and returns this same instance instead of
            // creating a second provider.
            sAuthProvider = setLayerData.generateAuthenticationProvider(sInstance);

            // If there is already an open layer session, kick start the auth process;
            // Otherwise the auth will be initiated by the client
            LayerClient layerClient = getLayerClient();

            if (layerClient != null)
            {
                // Authentication starts right away only if the new provider already holds
                // credentials. Otherwise it waits for credentials to be supplied.
                if (sAuthProvider.hasCredentials())
                    layerClient.authenticate();
            }

        }

        return sAuthProvider;
    }

    public static CanyaApp getInstance()
    {
        return sInstance;
    }

    public static String getLayerAppId()
    {
        return setLayerData.getLayerAppId();
    }

    public static LayerClient getLayerClient()
    {

        if (sLayerClient == null)
        {
            // The options request a historic sync of all messages and automatic download of the
            // three listed MIME types.
            final LayerClient.Options options = new LayerClient.Options().historicSyncPolicy(LayerClient.Options.HistoricSyncPolicy.ALL_MESSAGES).autoDownloadMimeTypes(Arrays.asList(MIME_TYPE, MIME_TYPE_INFO, MIME_TYPE_PREVIEW));

            sLayerClient = setLayerData.generateLayerClient(sInstance, options);

            // The generator may return null. The field then stays null, so the next call tries to
            // build the client again.
            if (sLayerClient == null)
                return null;

            // 100 * 1024 gives a threshold of 102400 bytes.
            sLayerClient.setAutoDownloadSizeThreshold(100 * 1024);

            // The listener is created once and reused if a client is built again later.
            if (connectionListener == null)
                connectionListener = new ChatConnectionListener(getInstance());
            sLayerClient.registerConnectionListener(connectionListener);

            // Because sLayerClient is already assigned at this point, getAuthenticationProvider's
            // own call to getLayerClient returns this client instead of recursing.
            sLayerClient.registerAuthenticationListener(getAuthenticationProvider());

        }

        return sLayerClient;
    }

    private void getMasterData()
    {
        // A new helper is created on each call and initialised with a null argument. This runs
        // from onActivityStarted when the app returns from the background.
        MasterDataAPIHelper mDataAPIHelper = new MasterDataAPIHelper(this);
        mDataAPIHelper.initMasterDataAPI(null);
    }

    public static Picasso getPicasso()
    {

        if (sPicasso == null)
        {

            // This instance is separate from the Picasso singleton set in onCreate. It adds a
            // request handler built with whatever getLayerClient returns on the first call, and it
            // is cached from then on.
            sPicasso = new Picasso.Builder(sInstance).addRequestHandler(new com.calroto.atlas.util.picasso.requesthandlers.MessagePartRequestHandler(getLayerClient())).build();
        }
        return sPicasso;
    }

    public static boolean isAppinForeground()
    {
        return appInBackground;
    }

    /**
     * Appends the callback. Any exception from the add is swallowed, so registration never throws
     * to the caller.
     */
    public static void registerCallback(IChatMessageCallback callback)
    {

        try
        {
            messageChatCallback.add(callback);
        } catch (Exception e)
        {


        }

    }

    /**
     * Registers the application so onChangeEvent receives Layer changes. A null client is ignored,
     * and registration exceptions are swallowed.
     */
    public static void setEventListener(LayerClient layerClient)
    {
        if (layerClient != null)
        {
            try
            {
                layerClient.registerEventListener(sInstance);

            } catch (Exception e)
            {

            }
        }
    }

    public static void unRegisterCallback(IChatMessageCallback callback)
    {
        try
        {
            // The size check skips the call on an empty list. remove drops only the first matching
            // entry, so a callback registered twice needs two calls to be removed fully.
            if (messageChatCallback.size() != 0)
                messageChatCallback.remove(callback);
        } catch (Exception e)
        {


        }

    }

    /**
     * Returns the conversation id only when the client is authenticated, the conversation is
     * found, and JobMessageSender.sendMessage returns false. In every other case it returns null,
     * and if the client is unauthenticated it only starts authentication.
     */
    public String addNewUsersToConversation(ArrayList<String> participantsList,
                                            String jobID, String senderUserId, String senderUserName,
                                            String serviceId)
    {
        String conversationID = null;

        sLayerClient = getLayerClient();

        activeConversation = null;
        // jobID may be a bare id or a full conversation URI; getConversationFromId handles both
        // forms.
        Conversation conversationFromId = getConversationFromId(jobID);
        activeConversation = conversationFromId;

        if (sLayerClient.isAuthenticated())
        {
            // If no conversation matches, the method returns null and activeConversation stays
            // null.
            if (conversationFromId == null)
                return null;


            try
            {


                ArrayList<String> participantsParserList = new ArrayList<>();
                for (Identity participant : conversationFromId.getParticipants())
                {
                    participantsParserList.add(participant.getUserId());
                }

                // Current and new participant ids are merged into a set, so duplicates collapse.
                // For example, existing {a, b} plus new [b, c] gives {a, b, c}.
                participantsParserList.addAll(participantsList);
                Set<String> participants = new HashSet<>(participantsParserList);

                activeConversation.addParticipantsByIds(participants);

                // The conversation's own metadata is written back with the boolean flag set to
                // true.
                activeConversation.putMetadata(conversationFromId.getMetadata(), true);
            } catch (LayerConversationException e)
            {
                // If adding participants or writing metadata throws, the conversation carried by
                // the exception becomes the active one.
                activeConversation = e.getConversation();
            }


            boolean isDistinct = true;
            // The metadata comes from conversationFromId, not from activeConversation. Each key
            // below is read using the key names held by JobMessageSender and converted with
            // toString.
            Metadata metadata = conversationFromId.getMetadata();

            com.calroto.atlas.messagetypes.text.JobMessageSender jobMessageSender = new com.calroto.atlas.messagetypes.text.JobMessageSender();
            com.calroto.atlas.util.JobParticipants dataModel = new com.calroto.atlas.util.JobParticipants();
            dataModel.setProviderUserId(metadata.get(jobMessageSender.providerUserIdKey).toString());
            dataModel.setProviderName(metadata.get(jobMessageSender.providerNameKey).toString());
            dataModel.setProviderProfileImage(metadata.get(jobMessageSender.providerProfileImageKey).toString());

            dataModel.setProviderCity(metadata.get(jobMessageSender.providerCityKey).toString());
            dataModel.setProviderState(metadata.get(jobMessageSender.providerStateKey).toString());
            dataModel.setProviderBusinessName(metadata.get(jobMessageSender.providerBusinessNameKey).toString());

            dataModel.setClientUserName(metadata.get(jobMessageSender.clientUserNameKey).toString());
            dataModel.setClientUserId(metadata.get(jobMessageSender.clientUserIdKey).toString());
            dataModel.setClientProfileImage(metadata.get(jobMessageSender.clientProfileImageKey).toString());
            dataModel.setJobId(metadata.get(jobMessageSender.jobIdKey).toString());
            dataModel.setJobStartTime(metadata.get(jobMessageSender.jobStartTimeKey).toString());
            dataModel.setClientCity(metadata.get(jobMessageSender.clientCityKey).toString());
            dataModel.setClientState(metadata.get(jobMessageSender.clientStateKey).toString());
            dataModel.setClientBusinessName(metadata.get(jobMessageSender.clientBusinessNameKey).toString());
            dataModel.setServiceId(metadata.get(jobMessageSender.serviceIdKey).toString());
            dataModel.setServiceName(metadata.get(jobMessageSender.serviceNameKey).toString());


            // init must run before setConversation and sendMessage, as in every helper here.
            jobMessageSender.init(CanyaApp.this, sLayerClient);

            jobMessageSender.setConversation(activeConversation);

            if (!jobMessageSender.sendMessage(senderUserName, serviceId, senderUserId, dataModel, isDistinct))
            {
                conversationID = activeConversation.getId().toString();
            }


        } else
        {
            sLayerClient.authenticate();
        }

        return conversationID;

    }

    /**
     * Looks for the most recently created conversation matched for providerId and creates a
     * distinct conversation with that provider only if none is found. isDistinct is true only when
     * an existing conversation was reused. Returns the conversation id when authenticated and null
     * otherwise.
     */
    public String createNewDistinctConversation(String providerId, String jobId, String senderUserName,
                                                String senderUserId, String provPicUrl, String clientImageUrl,
                                                String providerCity, String providerState, String providerBusinessName,
                                                String clientUserName, String serviceId, String serviceName)
    {
        String conversationID = null;

        sLayerClient = getLayerClient();

        activeConversation = null;
        // getConversation runs before the authentication check. If the client is not
        // authenticated, getConversation also starts authentication.
        activeConversation = getConversation(providerId, activeConversation);

        if (sLayerClient.isAuthenticated())
        {


            boolean isDistinct = false;
            if (activeConversation != null)
            {

                isDistinct = true;

            } else
            {

                try
                {

                    List<String> participants = new ArrayList<String>();
                    participants.add(providerId);
                    activeConversation = sLayerClient.newConversationWithUserIds(new ConversationOptions().distinct(true), participants.toArray(new String[participants.size()]));


                } catch (LayerConversationException e)
                {
                    activeConversation = e.getConversation();
                }


            }

            com.calroto.atlas.util.JobParticipants dataModel = new com.calroto.atlas.util.JobParticipants();
            dataModel.setProviderUserId(providerId == null ? "" : providerId);
            dataModel.setProviderName(jobId);
            dataModel.setProviderProfileImage(provPicUrl == null ? "" : provPicUrl);

            dataModel.setProviderCity(providerCity == null ? "" : providerCity);
            dataModel.setProviderState(providerState == null ? "" : providerState);
            dataModel.setProviderBusinessName(providerBusinessName == null ? "" : providerBusinessName);

            dataModel.setClientUserName(clientUserName == null ? "" : clientUserName);
            // The current user is treated as the client. Their id, city, state and business name
            // come from stored preferences.
            dataModel.setClientUserId(SharedPreferenceUtils.getUserId(CanyaApp.this));
            dataModel.setClientProfileImage(clientImageUrl == null ? "" : clientImageUrl);
            // Job id and start time come from the fields set by setMetadataForJobConfirmed, not
            // from the jobId parameter.
            dataModel.setJobId(JobId == null ? "" : JobId);
            dataModel.setJobStartTime(JobStartTime == null ? "" : JobStartTime);
            dataModel.setClientCity(SharedPreferenceUtils.readString(CanyaApp.this, "city", ""));
            dataModel.setClientState(SharedPreferenceUtils.readString(CanyaApp.this, "state", ""));
            dataModel.setClientBusinessName(SharedPreferenceUtils.readString(CanyaApp.this, "clientBusinessName", ""));
            dataModel.setServiceId(serviceId);
            dataModel.setServiceName(serviceName);

            com.calroto.atlas.messagetypes.text.JobMessageSender jobMessageSender = new com.calroto.atlas.messagetypes.text.JobMessageSender();

            jobMessageSender.init(CanyaApp.this, sLayerClient);

            jobMessageSender.setConversation(activeConversation);

            jobMessageSender.sendMessage(senderUserName, senderUserId, clientUserName, dataModel, isDistinct);


            conversationID = activeConversation.getId().toString();


        } else
        {
            sLayerClient.authenticate();
        }

        return conversationID;

    }

    /**
     * Mirrors createNewDistinctConversation with the roles swapped. The current user's stored id
     * is used for the conversation lookup, the new participant list and the provider id.
     */
    public String createNewDistinctConversationByProvider(String clientUserId, String clientId, String senderUserName,
                                                          String senderUserId, String clientPicUrl, String provImageUrl,
                                                          String clientCity, String clientState, String clientBusinessName,
                                                          String providerName, String serviceId, String serviceName)
    {
        String conversationID = null;

        sLayerClient = getLayerClient();

        activeConversation = null;
        activeConversation = getConversation(SharedPreferenceUtils.getUserId(CanyaApp.this), activeConversation);

        if (sLayerClient.isAuthenticated())
        {


            boolean isDistinct = false;
            if (activeConversation != null)
            {

                isDistinct = true;

            } else
            {

                try
                {

                    List<String> participants = new ArrayList<String>();
                    participants.add(SharedPreferenceUtils.getUserId(CanyaApp.this));
                    activeConversation = sLayerClient.newConversationWithUserIds(new ConversationOptions().distinct(true), participants.toArray(new String[participants.size()]));


                } catch (LayerConversationException e)
                {
                    activeConversation = e.getConversation();
                }


            }

            com.calroto.atlas.util.JobParticipants dataModel = new com.calroto.atlas.util.JobParticipants();
            dataModel.setClientUserId(clientUserId == null ? "" : clientUserId);
            dataModel.setClientUserName(clientId);
            dataModel.setClientProfileImage(clientPicUrl == null ? "" : clientPicUrl);

            dataModel.setClientCity(clientCity == null ? "" : clientCity);
            dataModel.setClientState(clientState == null ? "" : clientState);
            dataModel.setClientBusinessName(clientBusinessName == null ? "" : clientBusinessName);

            dataModel.setProviderName(SharedPreferenceUtils.readString(CanyaApp.this, "city", "") == null ? "" : providerName);
            dataModel.setProviderUserId(SharedPreferenceUtils.getUserId(CanyaApp.this));
            dataModel.setProviderProfileImage(provImageUrl == null ? "" : provImageUrl);
            // The provider location fields read the same preference keys ("city", "state",
            // "clientBusinessName") that the client-side helpers use, because those keys hold the
            // current user's own values.
            dataModel.setProviderCity(SharedPreferenceUtils.readString(CanyaApp.this, "city", ""));
            dataModel.setProviderState(SharedPreferenceUtils.readString(CanyaApp.this, "state", ""));
            dataModel.setProviderBusinessName(SharedPreferenceUtils.readString(CanyaApp.this, "clientBusinessName", ""));
            dataModel.setJobId(JobId == null ? "" : JobId);
            dataModel.setJobStartTime(JobStartTime == null ? "" : JobStartTime);
            dataModel.setServiceId(serviceId);
            dataModel.setServiceName(serviceName);

            com.calroto.atlas.messagetypes.text.JobMessageSender jobMessageSender = new com.calroto.atlas.messagetypes.text.JobMessageSender();

            jobMessageSender.init(CanyaApp.this, sLayerClient);

            jobMessageSender.setConversation(activeConversation);

            jobMessageSender.sendMessage(senderUserName, senderUserId, providerName, dataModel, isDistinct);


            conversationID = activeConversation.getId().toString();


        } else
        {
            sLayerClient.authenticate();
        }

        return conversationID;

    }


    /**
     * Always creates a new non-distinct conversation with the provider, the client and the current
     * user, so isDistinct is always false. The model is filled from jobDetailsData. Returns the
     * new conversation id, or null when not authenticated.
     */
    public String createNewNonDistinctConversation(JobDetailsData jobDetailsData, String jobId, String senderUserName)
    {
        String conversationID = null;

        sLayerClient = getLayerClient();

        activeConversation = null;

        if (sLayerClient.isAuthenticated())
        {


            boolean isDistinct = false;

            try
            {
                List<String> participants = new ArrayList<String>();
                participants.add(jobDetailsData.getProvider().getUserId());
                participants.add(jobDetailsData.getClient().getUserId());
                participants.add(SharedPreferenceUtils.getUserId(this));

                activeConversation = sLayerClient.newConversationWithUserIds(new ConversationOptions().distinct(false), participants.toArray(new String[participants.size()]));

                // The new conversation's metadata is written back to itself with the flag set to
                // true.
                activeConversation.putMetadata(activeConversation.getMetadata(), true);


            } catch (LayerConversationException e)
            {
                activeConversation = e.getConversation();
            }


            com.calroto.atlas.util.JobParticipants dataModel = new com.calroto.atlas.util.JobParticipants();
            dataModel.setProviderUserId(jobDetailsData.getProvider().getUserId() == null ? "" : jobDetailsData.getProvider().getUserId());
            dataModel.setProviderName(jobDetailsData.getProvider().getProviderUsername());
            dataModel.setProviderProfileImage(jobDetailsData.getProvider().getProviderProfileImageUrl() == null ? "" : jobDetailsData.getProvider().getProviderProfileImageUrl());

            dataModel.setProviderCity(jobDetailsData.getProvider().getCity() == null ? "" : jobDetailsData.getProvider().getCity());
            dataModel.setProviderState(jobDetailsData.getProvider().getState() == null ? "" : jobDetailsData.getProvider().getState());
            dataModel.setProviderBusinessName(jobDetailsData.getProvider().getBusinessName() == null ? "" : jobDetailsData.getProvider().getBusinessName());

            dataModel.setClientUserName(jobDetailsData.getClient().getClientUsername() == null ? "" : jobDetailsData.getClient().getClientUsername());
            dataModel.setClientUserId(jobDetailsData.getClient().getUserId());
            dataModel.setClientProfileImage(jobDetailsData.getClient().getClientProfileImageUrl() == null ? "" : jobDetailsData.getClient().getClientProfileImageUrl());
            dataModel.setClientCity(jobDetailsData.getClient().getCity());
            dataModel.setClientState(jobDetailsData.getClient().getState());
            dataModel.setClientBusinessName(jobDetailsData.getClient().getBusinessName());
            // Numeric ids become strings by concatenation, so 42 becomes "42".
            dataModel.setJobId(jobDetailsData.getJobId() + "");
            dataModel.setJobStartTime(JobStartTime == null ? "" : JobStartTime);
            dataModel.setServiceId(jobDetailsData.getServiceId() + "");
            dataModel.setServiceName(jobDetailsData.getServiceName());

            com.calroto.atlas.messagetypes.text.JobMessageSender jobMessageSender = new com.calroto.atlas.messagetypes.text.JobMessageSender();

            jobMessageSender.init(CanyaApp.this, sLayerClient);

            jobMessageSender.setConversation(activeConversation);

            // The sender gets jobId, senderUserName and the stored "userName" preference as its
            // first three arguments.
            jobMessageSender.sendMessage(jobId, senderUserName, SharedPreferenceUtils.readString(this, "userName", ""), dataModel, isDistinct);


            conversationID = activeConversation.getId().toString();


        } else
        {
            sLayerClient.authenticate();
        }

        return conversationID;

    }

    public Conversation getConversation(String senderUserId, Conversation activeConversation)
    {

        // A conversation passed in as non-null is returned unchanged. Only a null one triggers the
        // query. When the client is not authenticated, authentication starts and the argument is
        // returned as it was.
        if (sLayerClient.isAuthenticated())
        {

            if (activeConversation == null)
            {
                // Fetches conversation from database, or returns null

                Query query = Query.builder(Conversation.class)

                        .predicate(new Predicate(Conversation.Property.PARTICIPANTS, Predicate.Operator.EQUAL_TO, senderUserId))

                        .sortDescriptor(new SortDescriptor(Conversation.Property.CREATED_AT, SortDescriptor.Order.DESCENDING)).build();

                // Results are sorted by creation time, newest first, so get(0) below is the most
                // recently created conversation matching the participant predicate.
                List<Conversation> conversation = sLayerClient.executeQuery(query, Query.ResultType.OBJECTS);


                sLayerClient.executeQuery(query, Query.ResultType.IDENTIFIERS);

                if (conversation != null && conversation.size() > 0)
                {

                    activeConversation = conversation.get(0);


                }

            }
        } else
        {
            sLayerClient.authenticate();
        }

        return activeConversation;
    }

    // GET CONVERSATION FROM JOB ID OR CONVERSATION ID

    public Conversation getConversationFromId(String jobID)
    {

        // Works with sLayerClient directly, so getLayerClient must already have built the client.
        // Every caller in this class does that first.
        Conversation conversationFromtId = null;

        if (jobID != null && !jobID.contains("layer:///conversations/"))
        {

            String lowerConversationCase = "layer:///conversations/" + jobID;
            conversationFromtId = sLayerClient.getConversation(Uri.parse(lowerConversationCase));
        } else if (jobID != null && jobID.contains("layer:///conversations/"))
        {
            conversationFromtId = sLayerClient.getConversation(Uri.parse(jobID));


        }

        return conversationFromtId;
    }

    public Messenger getICanyaCallMessenger()
    {
        // Null until onServiceConnected has run for SinchService.
        return messenger;
    }

    public ImageLoaderAsyncJob getImageLoaderAsyncJob()
    {
        // Returns a new job on each call, built with the application context.
        return new ImageLoaderAsyncJob(getApplicationContext());
    }

    public SinchService.SinchServiceInterface getSinchServiceInterface()
    {
        // Null before the service connects and after onServiceDisconnected.
        return mSinchServiceInterface;
    }

    /**
     * Runs AuthenticateBK. On success it installs customUipreferences on QuadaVanSdk and uploads
     * the current Firebase token under the key "gcm". The upload result is ignored.
     * onActivityStarted calls this every time the started-activity count rises from 0 to 1,
     * passing the starting activity as context.
     */
    public void initBK(Context context)
    {
        new AuthenticateBK(context, new AuthenticationListener()
        {
            @Override
            public void onAuthenticationComplete(boolean b, QuadaVanSdk quadaVanSdk)
            {
                CanYaLog.e("Upshot", "status:" + b);
                if (b)
                {
                    QuadaVanSdk.getInstance().setPreferences(customUipreferences);

                    QuadaVanSdk sdk = QuadaVanSdk.getInstance();
                    if (sdk != null)
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString("gcm", FirebaseInstanceId.getInstance().getToken());

                        CanYaLog.e("Upshot", "Token:" + bundle);

                        sdk.setUserInfo(bundle, new MarkerListener()
                        {
                            public void onUserInfoUploaded(boolean b)
                            {

                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle)
    {

    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {

    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        CanYaLog.i("Application :" + appInBackground, "onActivityPaused " + activityCount);

        // onPause runs before onStop, so the count still includes the activity that is pausing.
        // For example, one counted activity is open (count 1) and the user leaves the app: the
        // pause sets the flag true, and the stop then lowers the count to 0.
        if (!(activity instanceof AppUpdateActivity) &&
                !(activity instanceof SplashActivity) && (activityCount == 1))
        {
            appInBackground = true;
        } else
        {
            appInBackground = false;
        }

        CanYaLog.i("Application :" + appInBackground, "end onActivityPaused " + activityCount);
    }

    @Override
    public void onActivityResumed(Activity activity)
    {


    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle)
    {

    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        CanYaLog.i("Application :" + appInBackground, "onActivityStarted " + activityCount);

        // The pre-increment makes the test true only on the move from zero to one started
        // activity.
        if (++appStatus == 1)
        {
            CanYaLog.e("Upshot", "App foreground");

            initBK(activity);
        }

        if (!(activity instanceof AppUpdateActivity))
        {
            if (!(activity instanceof SplashActivity))
            {
                // Continuing the pause example: on return the count is 0 and the flag is true, so
                // master data is fetched, the flag is cleared, and the count goes back to 1.
                if (activityCount == 0 && appInBackground)
                {
                    getMasterData();
                    appInBackground = false;
                }
                activityCount++;
            }
        }
        CanYaLog.i("Application :" + appInBackground, "end onActivityStarted " + activityCount);
    }

    @Override
    public void onActivityStopped(Activity activity)
    {

        CanYaLog.i("Application :" + appInBackground, "onActivityStopped " + activityCount);

        if (!(activity instanceof AppUpdateActivity) && !(activity instanceof SplashActivity))
        {
            activityCount--;
        }
        // Reaching zero only logs. The background flag is managed in onActivityPaused.
        if (--appStatus == 0)
        {
            CanYaLog.e("Upshot", "App background");
        }
        CanYaLog.i("Application :" + appInBackground, "end onActivityStopped " + activityCount);
    }

    @Override
    public void onChangeEvent(LayerChangeEvent layerChangeEvent)
    {
        List<LayerChange> list = layerChangeEvent.getChanges();
        Log.v("CanYaApp", "In layer change eventttttttttttt");
        for (int cnt = 0; cnt < list.size(); cnt++)
        {
            LayerChange changeObj = list.get(cnt);
            // Only CONVERSATION and MESSAGE changes are handled. Other object types are skipped.
            switch (changeObj.getObjectType())
            {

                case CONVERSATION:

                    Conversation conversationObj = (Conversation) changeObj.getObject();
                    Log.v("CanYaApp", "Conversation " + conversationObj.getId() + " attribute " + changeObj.getAttributeName() + " was changed from " + changeObj.getOldValue() + " to " + changeObj.getNewValue());

                    // Broadcasts the conversation's participant names, without the authenticated
                    // user, under the "Custom/AddNewPersonToChat" action.
                    Intent intent = new Intent("Custom/AddNewPersonToChat");

                    Set<Identity> participants = conversationObj.getParticipants();
                    // The cast needs the set returned by getParticipants to be a HashSet at
                    // runtime.
                    HashSet<Identity> localList = (HashSet<Identity>) participants;
                    localList.remove(getLayerClient().getAuthenticatedUser());
                    intent.putExtra("participants", ChatUtils.joinParticipantNames(localList));
                    intent.putExtra("", localList.size());
                    sendBroadcast(intent);
                    for (IChatMessageCallback callbackObj : messageChatCallback)
                    {
                            // Callbacks get the conversation's last message only when the change
                            // reports a previous value.
                            if (changeObj.getOldValue() != null)
                                callbackObj.notifyChatNewMessage(conversationObj.getLastMessage());

                    }
                    break;

                case MESSAGE:

                    Message messageObj = (Message) changeObj.getObject();
                    Log.v("CanYaApp", "Message " + messageObj.getId() + " attribute " + changeObj.getAttributeName() + " was changed from " + changeObj.getOldValue() + " to " + changeObj.getNewValue());

                    // Every registered callback receives each changed message, whatever attribute
                    // changed.
                    for (IChatMessageCallback callbackObj : messageChatCallback)
                    {
                        callbackObj.notifyChatNewMessage(messageObj);
                    }
                    break;

            }
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // SDKs are set up before sInstance is assigned. The static getters that read sInstance are
        // therefore meant for use after onCreate returns.
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());

        // This becomes Picasso's global singleton with an OkHttp downloader. getPicasso builds and
        // returns a different instance.
        Picasso.Builder conf = new Picasso.Builder(this);
        conf.downloader(new OkHttpDownloader(this));
        Picasso.setSingletonInstance(conf.build());

        // A timeout of 0 ms is passed for the Play Store referrer check.
        io.branch.referral.Branch.setPlayStoreReferrerCheckTimeout(0L);
        io.branch.referral.Branch.getAutoInstance(this);
        FacebookSdk.sdkInitialize(this);
        LayerClient.applicationCreated(this);

        sInstance = this;

        registerActivityLifecycleCallbacks(this);

        // BIND_AUTO_CREATE creates the service if needed. The binder arrives later in
        // onServiceConnected.
        bindService(new Intent(this, SinchService.class), this, BIND_AUTO_CREATE);

        mResources = getResources();


    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder)
    {
        // Only a connection whose component is SinchService is handled. The log below runs for any
        // connection.
        if (SinchService.class.getName().equals(componentName.getClassName()))
        {
            mSinchServiceInterface = (SinchService.SinchServiceInterface) iBinder;
            messenger = mSinchServiceInterface.getMessenger();
            // The client starts as soon as the binder is available, using the stored user id.
            startSinchService();
        }

        CanYaLog.e("SinchService", "onServiceConnected");
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName)
    {
        CanYaLog.e("SinchService", "onServiceDisconnected");

        if (SinchService.class.getName().equals(componentName.getClassName()))
        {
            // Only the interface is cleared. messenger keeps the value it was given on connection.
            mSinchServiceInterface = null;
        }
    }

    /**
     * Follows the same find-or-create flow as createNewDistinctConversation, keyed by senderId,
     * but returns nothing. The sender's result is not acted on.
     */
    public void sendMessage(String senderId, String senderName, String message, String jobId,
                            String senderPic, String clientPic, String senderCity,
                            String senderState, String senderBusinessName, String clientName,
                            String serviceId, String serviceName)
    {

        sLayerClient = getLayerClient();

        activeConversation = null;
        activeConversation = getConversation(senderId, activeConversation);

        if (sLayerClient.isAuthenticated())
        {


            boolean isDistinct = false;
            if (activeConversation != null)
            {

                isDistinct = true;

            } else
            {

                try
                {

                    List<String> participants = new ArrayList<String>();
                    participants.add(senderId);
                    activeConversation = sLayerClient.newConversationWithUserIds(new ConversationOptions().distinct(true), participants.toArray(new String[participants.size()]));


                } catch (LayerConversationException e)
                {
                    activeConversation = e.getConversation();
                }


            }

            com.calroto.atlas.util.JobParticipants dataModel = new com.calroto.atlas.util.JobParticipants();
            dataModel.setProviderUserId(senderId == null ? "" : senderId);
            dataModel.setProviderName(senderName);
            dataModel.setProviderProfileImage(senderPic == null ? "" : senderPic);

            dataModel.setProviderCity(senderCity == null ? "" : senderCity);
            dataModel.setProviderState(senderState == null ? "" : senderState);
            dataModel.setProviderBusinessName(senderBusinessName == null ? "" : senderBusinessName);

            dataModel.setClientUserName(clientName == null ? "" : clientName);
            dataModel.setClientUserId(SharedPreferenceUtils.getUserId(CanyaApp.this));
            dataModel.setClientProfileImage(clientPic == null ? "" : clientPic);
            // Job id and start time come from the fields set by setMetadataForJobConfirmed; the
            // jobId parameter goes to the sender instead.
            dataModel.setJobId(this.JobId == null ? "" : this.JobId);
            dataModel.setJobStartTime(this.JobStartTime == null ? "" : this.JobStartTime);
            dataModel.setClientCity(SharedPreferenceUtils.readString(CanyaApp.this, "city", ""));
            dataModel.setClientState(SharedPreferenceUtils.readString(CanyaApp.this, "state", ""));
            dataModel.setClientBusinessName(SharedPreferenceUtils.readString(CanyaApp.this, "clientBusinessName", ""));
            dataModel.setServiceId(serviceId);
            dataModel.setServiceName(serviceName);

            com.calroto.atlas.messagetypes.text.JobMessageSender jobMessageSender = new com.calroto.atlas.messagetypes.text.JobMessageSender();

            jobMessageSender.init(CanyaApp.this, sLayerClient);

            jobMessageSender.setConversation(activeConversation);

            if (!jobMessageSender.sendMessage(message, jobId, clientName, dataModel, isDistinct))
            {

            }


        } else
        {
            sLayerClient.authenticate();
        }
    }

    public void sendMessageToExistingConversation(JobDetailsData jobDetailsData, String userId,
                                                  String jobId, String conversationId)
    {

        sLayerClient = getLayerClient();

        String senderName;
        activeConversation = null;
        boolean isDistinct = false;

        // The stored "userName" preference, defaulting to an empty string, is passed to the sender
        // as senderName.
        senderName = SharedPreferenceUtils.readString(CanyaApp.this, "userName", "");
        activeConversation = getConversationFromId(conversationId);

        if (sLayerClient.isAuthenticated())
        {

            if (activeConversation != null)
            {

                // isDistinct records whether the lookup by conversationId found a conversation.
                isDistinct = true;
            }

            com.calroto.atlas.util.JobParticipants dataModel = new com.calroto.atlas.util.JobParticipants();
            dataModel.setProviderUserId(jobDetailsData.getProvider().getUserId() == null ? "" : jobDetailsData.getProvider().getUserId());
            dataModel.setProviderName(jobDetailsData.getProvider().getProviderUsername());
            dataModel.setProviderProfileImage(jobDetailsData.getProvider().getProviderProfileImageUrl() == null ? "" : jobDetailsData.getProvider().getProviderProfileImageUrl());

            dataModel.setProviderCity(jobDetailsData.getProvider().getCity() == null ? "" : jobDetailsData.getProvider().getCity());
            dataModel.setProviderState(jobDetailsData.getProvider().getState() == null ? "" : jobDetailsData.getProvider().getState());
            dataModel.setProviderBusinessName(jobDetailsData.getProvider().getBusinessName() == null ? "" : jobDetailsData.getProvider().getBusinessName());

            dataModel.setClientUserName(jobDetailsData.getClient().getClientUsername() == null ? "" : jobDetailsData.getClient().getClientUsername());
            dataModel.setClientUserId(jobDetailsData.getClient().getUserId());
            dataModel.setClientProfileImage(jobDetailsData.getClient().getClientProfileImageUrl() == null ? "" : jobDetailsData.getClient().getClientProfileImageUrl());
            dataModel.setClientCity(jobDetailsData.getClient().getCity());
            dataModel.setClientState(jobDetailsData.getClient().getState());
            dataModel.setClientBusinessName(jobDetailsData.getClient().getBusinessName());
            dataModel.setJobId(jobDetailsData.getJobId() + "");
            dataModel.setJobStartTime(JobStartTime == null ? "" : JobStartTime);
            dataModel.setServiceId(jobDetailsData.getServiceId() + "");
            dataModel.setServiceName(jobDetailsData.getServiceName());

            com.calroto.atlas.messagetypes.text.JobMessageSender jobMessageSender = new com.calroto.atlas.messagetypes.text.JobMessageSender();

            jobMessageSender.init(CanyaApp.this, sLayerClient);

            jobMessageSender.setConversation(activeConversation);

            if (!jobMessageSender.sendMessage(userId, jobId, senderName, dataModel, isDistinct))
            {

            }


        } else
        {
            sLayerClient.authenticate();
        }
    }

    public void setMetadataForJobConfirmed(int jobId, String jobstarttime)
    {
        // The int id is stored as a string, so 57 becomes "57". Both values are used by later
        // conversation calls until they are replaced.
        JobId = String.valueOf(jobId);
        JobStartTime = jobstarttime;

        CanYaLog.v("CanyaApp", "Job Id::" + jobId);
    }

    public void startSinchService()
    {
        SinchService.SinchServiceInterface binder = CanyaApp.getInstance().getSinchServiceInterface();
        // The client starts only when the service is bound and not already started. Calling this
        // again after a start does nothing.
        if (binder != null && !binder.isStarted())
        {
            binder.startClient(SharedPreferenceUtils.getUserId(this));
        }
    }

    public void stopSinchService()
    {
        if (messenger != null)
        {
            try
            {
                // Sends the service messenger a message whose what code is 2. A RemoteException is
                // printed, and an IllegalArgumentException is ignored.
                android.os.Message msg = android.os.Message.obtain(null, 2);
                messenger.send(msg);

            } catch (RemoteException e)
            {
                e.printStackTrace();
            } catch (IllegalArgumentException e)
            {

            }

        }
    }

    /**
     * Pluggable factory for the LayerClient, the authentication provider and the app id.
     * generateLayerClient may return null, and getLayerClient handles that by leaving the client
     * unbuilt.
     */
    public interface SetLayerData
    {
        LayerClient generateLayerClient(Context context, LayerClient.Options clientOptions);

        IAuthenticationProvider generateAuthenticationProvider(Context context);

        String getLayerAppId();
    }

}

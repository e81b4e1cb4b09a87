/*
 * Builds the HttpRequest objects the SDK sends to its server, one public factory method per
 * endpoint. Each method starts from one of three private templates that fix a method code, a
 * request mode and a header map, then sets a URL from ServerUrls, sometimes a requestCode, and a
 * list of name/value params. Most lists start from createCommonParams, which reads owner, app,
 * demo flag, appuid, session and user ids from SessionInfoProvider and SdkState, so those must be
 * set up before any request is built. The two event builders assemble the same identity fields by
 * hand, because their session id and appuid come from the caller.
 */
package com.quadavan.activityjson;

import android.content.Context;
import android.text.TextUtils;

import com.quadavan.SdkState;
import com.quadavan.network.HttpRequest;
import com.quadavan.network.RequestParam;
import com.quadavan.utils.BkLogger;
import com.quadavan.utils.DeviceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequestFactory extends SessionInfoProvider {

    public ApiRequestFactory(Context context) {
        super(context);
    }

    /**
     * Returns the "appuid" string from a JSON object text. If the text does not parse or has no
     * "appuid" key, the JSONException is printed and "" is returned, so the caller still builds
     * its request, with an empty appuid.
     */
    private String extractAppUid(String data) {
        String appUid = "";
        try {
            JSONObject json = new JSONObject(data);
            appUid = json.getString("appuid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appUid;
    }

    /**
     * Form-encoded template with method 1 and request mode 2. The header map goes in through
     * setFormFields here, while callers add their fields through setParams.
     */
    private HttpRequest createFormPostRequest() {
        HttpRequest request = new HttpRequest();
        request.setMethod(1);
        request.setRequestMode(2);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        request.setFormFields(headers);
        return request;
    }

    /**
     * Same as createFormPostRequest except for request mode 0; only createMediaRequest uses it.
     */
    private HttpRequest createFormRequest() {
        HttpRequest request = new HttpRequest();
        request.setMethod(1);
        request.setRequestMode(0);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        request.setFormFields(headers);
        return request;
    }

    /**
     * Multipart template with method 2. The boundary in the Content-Type header is the literal
     * "*****", so the part separators in the body must use that same marker.
     */
    private HttpRequest createMultipartRequest() {
        HttpRequest request = new HttpRequest();
        request.setMethod(2);
        request.setRequestMode(2);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Connection", "Keep-Alive");
        headers.put("Cache-Control", "no-cache");
        headers.put("Content-Type", "multipart/form-data;boundary=" + "*****");
        request.setFormFields(headers);
        return request;
    }

    /**
     * Authentication request with code 9001. The declared JSONException can only come from
     * building the systemVersion object.
     */
    public HttpRequest createAuthenticationRequest() throws JSONException {
        HttpRequest request = createFormPostRequest();
        request.setUrl(ServerUrls.initUrl);
        request.requestCode = 9001;
        List<RequestParam> nameValuePairs = createCommonParams(true);
        String osVersion = DeviceInfo.getOsVersion();
        // systemVersion is sent as one param whose value is a JSON string such as
        // {"platform":"Android","version":<os version>}.
        JSONObject systemVersion = new JSONObject();
        systemVersion.put("platform", "Android");
        systemVersion.put("version", osVersion);
        nameValuePairs.add(new RequestParam("systemVersion", systemVersion.toString()));
        nameValuePairs.add(new RequestParam("appVersion", SdkState.getInstance().appVersionName));
        nameValuePairs.add(new RequestParam("buildVersion", SdkState.getInstance().appVersionCode));
        request.setParams(nameValuePairs);
        BkLogger.logDebug("bk_test", " Authentication name value pairs: " + nameValuePairs);
        return request;
    }

    /**
     * Multipart upload of crashFile under the part name "file"; the type argument is not read.
     * Fields are passed as a map through setFormFields, not through setParams.
     */
    public HttpRequest createCrashLogRequest(File crashFile, String type) {
        HttpRequest request = createMultipartRequest();
        request.setUrl(ServerUrls.crashUploadUrl);
        request.setFile(crashFile);
        request.setFileKey("file");

        // Common params without sessionId are copied into a map. Their names are all distinct, so
        // nothing is lost here, but each later put with the same name overwrites the earlier
        // value.
        List<RequestParam> commonNameValuePairs = createCommonParams(false);
        Map<String, String> nameValuePairs = new HashMap<String, String>();
        for (RequestParam nv : commonNameValuePairs)
            nameValuePairs.put(nv.first, nv.second);

        JSONObject device = new JSONObject();
        // On a JSONException the trace is printed and any keys already put are still sent.
        // deviceName and model both carry the device model.
        try {
            device.put("deviceName", DeviceInfo.getDeviceModel());
            device.put("model", DeviceInfo.getDeviceModel());
            device.put("manufacture", DeviceInfo.getManufacturer());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nameValuePairs.put("device", device.toString());
        nameValuePairs.put("appVersion", SdkState.getInstance().appVersionName);
        request.setFormFields(nameValuePairs);
        BkLogger.logInfo("bk_test", "  crash log NVPS: " + nameValuePairs);
        return request;
    }

    /**
     * Uses the mode-0 form template and sets no requestCode; uidData is sent as mediaId.
     */
    public HttpRequest createMediaRequest(String uidData) {
        HttpRequest request = createFormRequest();
        request.setUrl(ServerUrls.mediaImageUrl);
        List<RequestParam> nameValuePairs = createCommonParams(true);
        nameValuePairs.add(new RequestParam("mediaId", uidData));
        nameValuePairs.add(new RequestParam("platform", "Android"));
        // deviceName carries the screen density bucket from DensityUtils.
        String density = com.quadavan.utils.DensityUtils.getDensityBucket(getContext());
        nameValuePairs.add(new RequestParam("deviceName", density));
        request.setParams(nameValuePairs);
        BkLogger.logDebug("bk_test", " Media Id: " + nameValuePairs);
        return request;
    }

    /**
     * Opinion-poll request with code 9002; campaignId and activityId are added without any check.
     */
    public HttpRequest createOpinionPollRequest(String activityCamp, String loadType, String campaignId, String activityId) {
        HttpRequest request = createFormPostRequest();
        request.setUrl(ServerUrls.activityUrl);
        request.requestCode = 9002;
        List<RequestParam> nameValuePairs = createCommonParams(true);
        nameValuePairs.add(new RequestParam("campaignId", campaignId));
        nameValuePairs.add(new RequestParam("activityId", activityId));
        nameValuePairs.add(new RequestParam("platform", "Android"));
        String density = com.quadavan.utils.DensityUtils.getDensityBucket(getContext());
        nameValuePairs.add(new RequestParam("deviceName", density));
        // Optional fields are skipped when TextUtils.isEmpty is true (null or ""). loadType is
        // trimmed only after that check, so "  " is sent as an empty tag.
        if (!TextUtils.isEmpty(activityCamp)) {
            nameValuePairs.add(new RequestParam("activityType", activityCamp));
        }
        if (!TextUtils.isEmpty(loadType)) {
            nameValuePairs.add(new RequestParam("tag", loadType.trim()));
        }
        request.setParams(nameValuePairs);
        BkLogger.logDebug("bk_test", " GET ACTIVITY Opinion Poll: " + nameValuePairs);
        return request;
    }

    /**
     * Event post whose sessionId comes from the caller rather than getSessionEventId, which is why
     * createCommonParams is not used here.
     */
    public HttpRequest createEventRequest(String data, boolean usePresetUrl, String sessionId) {
        HttpRequest request = createFormPostRequest();
        List<RequestParam> nameValuePairs = new ArrayList<RequestParam>();
        nameValuePairs.add(new RequestParam("ownerId", getApplicationOwnerId()));
        nameValuePairs.add(new RequestParam("appId", getApplicationId()));
        nameValuePairs.add(new RequestParam("demo", String.valueOf(getDemoRunFlag())));
        nameValuePairs.add(new RequestParam("sessionId", sessionId));
        // In demo runs userId is a fixed constant instead of getUserId().
        if (SdkState.getInstance().demoRun) {
            nameValuePairs.add(new RequestParam("userId", "AAAAAAAA-AAAA-AAAA-AAAA-AAAAAAAAAAAA"));
        } else {
            nameValuePairs.add(new RequestParam("userId", getUserId()));
        }
        // With usePresetUrl, appuid comes from SdkState and the request goes to eventsBaseUrl.
        // Otherwise appuid is read out of data itself and the URL is setActivityResponseUrl; for
        // example data {"appuid":"x1"} sends appuid "x1".
        if (usePresetUrl) {
            request.setUrl(ServerUrls.eventsBaseUrl);
            nameValuePairs.add(new RequestParam("appuid", SdkState.getInstance().appUid));
        } else {
            request.setUrl(ServerUrls.setActivityResponseUrl);
            String appUid = extractAppUid(data);
            nameValuePairs.add(new RequestParam("appuid", appUid));
        }
        nameValuePairs.add(new RequestParam("data", data));
        request.setParams(nameValuePairs);
        BkLogger.logDebug("bk_test", " Events name value pairs: " + nameValuePairs);
        return request;
    }

    /**
     * Same params and URL choice as createEventRequest, plus a "state" field.
     */
    public HttpRequest createEventStatusRequest(String data, boolean usePresetUrl, String sessionEventId, boolean fillStatus) {
        HttpRequest request = createFormPostRequest();
        List<RequestParam> nameValuePairs = new ArrayList<RequestParam>();
        nameValuePairs.add(new RequestParam("ownerId", getApplicationOwnerId()));
        nameValuePairs.add(new RequestParam("appId", getApplicationId()));
        nameValuePairs.add(new RequestParam("demo", String.valueOf(getDemoRunFlag())));
        nameValuePairs.add(new RequestParam("sessionId", sessionEventId));
        // fillStatus true sends state "1", false sends "0".
        int eventStatus = fillStatus ? 1 : 0;
        nameValuePairs.add(new RequestParam("state", String.valueOf(eventStatus)));
        if (SdkState.getInstance().demoRun) {
            nameValuePairs.add(new RequestParam("userId", "AAAAAAAA-AAAA-AAAA-AAAA-AAAAAAAAAAAA"));
        } else {
            nameValuePairs.add(new RequestParam("userId", getUserId()));
        }
        if (usePresetUrl) {
            request.setUrl(ServerUrls.eventsBaseUrl);
            nameValuePairs.add(new RequestParam("appuid", SdkState.getInstance().appUid));
        } else {
            request.setUrl(ServerUrls.setActivityResponseUrl);
            String appUid = extractAppUid(data);
            nameValuePairs.add(new RequestParam("appuid", appUid));
        }
        nameValuePairs.add(new RequestParam("data", data));
        BkLogger.logDebug("bk_test", " Event status " + eventStatus);
        request.setParams(nameValuePairs);
        BkLogger.logDebug("bk_test", " Events status name value pairs: " + nameValuePairs);
        return request;
    }

    /**
     * Shared identity block in a fixed order: ownerId, appId, demo, appuid, an optional sessionId
     * from getSessionEventId, then userId. Each call returns a new ArrayList, so callers can
     * append to it freely.
     */
    public List<RequestParam> createCommonParams(boolean includeSessionId) {
        List<RequestParam> nameValuePairs = new ArrayList<RequestParam>();
        nameValuePairs.add(new RequestParam("ownerId", getApplicationOwnerId()));
        nameValuePairs.add(new RequestParam("appId", getApplicationId()));
        nameValuePairs.add(new RequestParam("demo", String.valueOf(getDemoRunFlag())));
        nameValuePairs.add(new RequestParam("appuid", SdkState.getInstance().appUid));
        if (includeSessionId) {
            nameValuePairs.add(new RequestParam("sessionId", getSessionEventId()));
        }
        if (SdkState.getInstance().demoRun) {
            nameValuePairs.add(new RequestParam("userId", "AAAAAAAA-AAAA-AAAA-AAAA-AAAAAAAAAAAA"));
        } else {
            nameValuePairs.add(new RequestParam("userId", getUserId()));
        }
        return nameValuePairs;
    }

    /**
     * Inbox request with code 9003 and msgId fixed to "0". createNotificationMessagesRequest
     * (9005) sends the same fields with the caller's msgId.
     */
    public HttpRequest createInboxRequest() {
        HttpRequest request = createFormPostRequest();
        request.setUrl(ServerUrls.inboxUrl);
        request.requestCode = 9003;
        List<RequestParam> nameValuePairs = createCommonParams(true);
        nameValuePairs.add(new RequestParam("msgId", "0"));
        nameValuePairs.add(new RequestParam("platform", "Android"));
        String density = com.quadavan.utils.DensityUtils.getDensityBucket(getContext());
        nameValuePairs.add(new RequestParam("deviceName", density));
        request.setParams(nameValuePairs);
        BkLogger.logInfo("bk_test", "  Inbox NVPS: " + nameValuePairs.toString());
        return request;
    }

    public HttpRequest createNotificationMessagesRequest(String msgId) {
        HttpRequest request = createFormPostRequest();
        request.setUrl(ServerUrls.getNotificationUrl);
        request.requestCode = 9005;
        List<RequestParam> nameValuePairs = createCommonParams(true);
        nameValuePairs.add(new RequestParam("msgId", msgId));
        nameValuePairs.add(new RequestParam("platform", "Android"));
        String density = com.quadavan.utils.DensityUtils.getDensityBucket(getContext());
        nameValuePairs.add(new RequestParam("deviceName", density));
        request.setParams(nameValuePairs);
        BkLogger.logInfo("bk_test", "  getNotificationMessages NVPS: " + nameValuePairs.toString());
        return request;
    }

    /**
     * Sets no requestCode. Exactly one sessionId is sent in either case: usePresetUrl true takes
     * getSessionEventId through createCommonParams(true), while false leaves it out there and
     * appends the caller's sessionEventId after userId.
     */
    public HttpRequest createUserInfoRequest(String userData, boolean usePresetUrl, String sessionEventId) {
        HttpRequest request = createFormPostRequest();
        request.setUrl(ServerUrls.updateInfoUrl);
        List<RequestParam> nameValuePairs;
        nameValuePairs = createCommonParams(usePresetUrl);
        if (!usePresetUrl) {
            nameValuePairs.add(new RequestParam("sessionId", sessionEventId));
        }
        nameValuePairs.add(new RequestParam("data", userData));
        request.setParams(nameValuePairs);
        BkLogger.logDebug("bk_test", " UserInfo NVPS::" + nameValuePairs.toString());
        return request;
    }

    /**
     * Message status request with code 9004 that always sends status "2" for the given msgId;
     * unlike the other builders it writes no log line.
     */
    public HttpRequest createMessageStatusRequest(String msgId) {
        HttpRequest request = createFormPostRequest();
        request.setUrl(ServerUrls.setNotificationStatusUrl);
        request.requestCode = 9004;
        List<RequestParam> nameValuePairs = createCommonParams(true);
        nameValuePairs.add(new RequestParam("status", "2"));
        nameValuePairs.add(new RequestParam("msgId", msgId));
        request.setParams(nameValuePairs);
        return request;
    }
}

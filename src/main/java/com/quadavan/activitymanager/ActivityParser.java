/*
 * Turns an activity JSON string into an ActivityModel. It reads the numeric "activityType" and
 * passes the whole string to the parser for that type. Bad JSON or a missing key throws
 * JSONException.
 */
package com.quadavan.activitymanager;

import com.quadavan.activity.tutorials.TutorialParser;
import com.quadavan.activityjson.InAppMessageParser;
import com.quadavan.activityjson.OpinionPollParser;
import com.quadavan.activityjson.RatingParser;
import com.quadavan.activityjson.SafeInAppMessageParser;
import com.quadavan.activityjson.SurveyParser;
import com.quadavan.utils.BkLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityParser {
    public static ActivityModel parseActivity(String data) throws JSONException {
        ActivityModel activityModel = null;
        JSONObject activityJs = new JSONObject(data);
        String activityTypeStr = activityJs.getString("activityType");
        BkLogger.logError("bk_test", " activity response for parsing= "+data);
        // A non-numeric value throws NumberFormatException. A number outside the enum's range
        // returns null.
        int activityTypeInt = Integer.parseInt(activityTypeStr);
        if (activityTypeInt < 0 || activityTypeInt >= ActivityType.values().length) {
            return null;
        }
        // The number is used as an ordinal, so it depends on the declaration order of
        // ActivityType: "0" selects the first constant, and reordering the enum changes which
        // parser runs.
        ActivityType activityType = ActivityType.values()[activityTypeInt];
        switch (activityType) {
            case ACTIVITY_SURVEY:
                activityModel = new SurveyParser(data).parse();
                break;
            case ACTIVITY_RATINGS:
                activityModel = new RatingParser(data).parse();
                break;
            case ACTIVITY_OPINION_POLL:
                activityModel = new OpinionPollParser(data).parseOpinionPoll();
                break;
           // In-app messages use SafeInAppMessageParser, whereas badges go through the plain
           // InAppMessageParser.
           case ACTIVITY_IN_APP_MESSAGE:
                activityModel = new SafeInAppMessageParser(data).parseInAppMessageSafe();
                break;
            case ACTIVITY_BADGES:
                activityModel = new InAppMessageParser(data).parseInAppMessage();
                break;
            case ACTIVITY_TUTORIAL:
                activityModel = new TutorialParser(data).parse();
                break;
            // Web components and screen tips share com.quadavan.activityjson.ActivityParser, a
            // different class that has the same simple name as this one.
            case ACTIVITY_WEB_COMPONENT:
            case ACTIVITY_SCREEN_TIPS:
                activityModel = new com.quadavan.activityjson.ActivityParser(data).parse();
                break;
        }
        // An enum constant with no case leaves activityModel null.
        return activityModel;
    }
}

/*
 * Activity kinds and the numeric codes used in intents and stored rows. Each constant's ordinal
 * equals its code except ACTIVITY_ANY (ordinal 6, code 20); BKActivity looks types up with
 * values()[code].
 */
package com.quadavan.activitymanager;

public enum ActivityType {

    ACTIVITY_SURVEY(0),
    ACTIVITY_RATINGS(1),
    ACTIVITY_BANNER_AD(2),
    ACTIVITY_FULLSCREEN_AD(3),
    ACTIVITY_CUSTOM_AD(4),
    ACTIVITY_OPINION_POLL(5),
	ACTIVITY_ANY(20),
    ACTIVITY_TUTORIAL(7),
    ACTIVITY_IN_APP_MESSAGE(8),
    ACTIVITY_BADGES(9),
    ACTIVITY_SCREEN_TIPS(10),
    ACTIVITY_WEB_COMPONENT(11);

    private final int code;

    ActivityType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

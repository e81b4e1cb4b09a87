/*
 * Passed to the SDK when ScreenTipView requests a screen-tip activity; it ignores every lifecycle,
 * error and action callback and answers false to both the redirect and tap-gesture questions, so
 * the request gets no follow-up handling here.
 */
package com.quadavan.activity.screentip;

import com.quadavan.activitymanager.ActivityType;
import com.quadavan.data.ActivityEventListener;

import java.util.Map;

class ScreenTipListener implements ActivityEventListener {

    final ScreenTipView owner;


    ScreenTipListener(ScreenTipView screenTipView) {
        owner = screenTipView;
    }

    @Override
    public void onActivityCreated() {

    }

    @Override
    public void onActivityDestroyed() {

    }

    @Override
    public void onActivityError(int errorCode) {

    }

    @Override
    public void quadaVanActivityPerformedActionWithParams(ActivityType type, Map<String, Object> params) {

    }

    @Override
    public boolean quadaVanShouldRedirectForActivityType(ActivityType type) {
        return false;
    }

    @Override
    public boolean quadavanShouldEnableTapGusture(ActivityType type) {
        return false;
    }
}

package com.quadavan.activity;

import static com.quadavan.SdkScreens.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.SdkScreens;
import com.quadavan.activitymanager.BKActivity;
import com.quadavan.database.DatabaseProvider;
import com.weltavio.canya.bk.BkActivities;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.SdkApi;

/**
 * Test support for the SDK's activity screens, next to {@link SdkScreens}: an activity the app asks
 * for by tag (BkActivities.showActivity) brought up, and the taps, touches and reads on it.
 */
public final class ActivityScreens {

    private static ActivityController<BKActivity> shown;

    private ActivityScreens() {
    }

    /** The app's SDK sign-in, waited for until the campaign with this tag is in the SDK's store. */
    public static void signIn(String tag) {
        SdkScreens.signIn();
        await(() -> stored("ActivityTags", "ActTag").contains(tag));
    }

    /** The activity the tag names, shown as the app's screens ask for it. */
    public static Activity show(String tag) {
        Application app = RuntimeEnvironment.getApplication();
        BkActivities.showActivity(app, tag);
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        shown = Robolectric.buildActivity(BKActivity.class, started[0]).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return shown.get();
    }

    /** The shown screen, once it has finished, taken down as the device does. */
    public static void leave() {
        if (!shown.get().isFinishing()) {
            throw new AssertionError("the screen is still up");
        }
        shown.pause().stop().destroy();
    }

    /** One column of a table of the SDK's database, as it holds it now. */
    public static List<String> stored(String table, String column) {
        List<String> cells = new ArrayList<>();
        DatabaseProvider.getAdapter(RuntimeEnvironment.getApplication()).query("SELECT " + column + " FROM " + table, 1,
                (values, status, code) -> {
                    for (int i = 0; values != null && i < values.size(); i++) {
                        cells.add(values.get(i).getAsString(column));
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        return cells;
    }

    /** Lets time pass on the screen's clock (animations, delayed steps). */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The page a pager (a survey's questions) is on: the child laid out at its current item (the
     * pager's scroll to it runs on drawing frames, which this host does not draw).
     */
    public static View page(Activity activity) {
        ViewPager pager = all(activity, ViewPager.class).get(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** The shown view (text view or button) with this text or hint. */
    public static <T extends View> T find(Activity activity, Class<T> type, String text) {
        return find(activity.getWindow().getDecorView(), type, text);
    }

    public static <T extends View> T find(View root, Class<T> type, String text) {
        List<View> found = new ArrayList<>();
        collect(root, found);
        for (View view : found) {
            if (type.isInstance(view) && view instanceof TextView
                    && (text.equals(((TextView) view).getText().toString()) || text.equals(String.valueOf(((TextView) view).getHint())))) {
                return type.cast(view);
            }
        }
        throw new AssertionError("not on screen: " + text);
    }

    /** The shown views of a type, in layout order. */
    public static <T extends View> List<T> all(Activity activity, Class<T> type) {
        return all(activity.getWindow().getDecorView(), type);
    }

    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<View> found = new ArrayList<>();
        collect(root, found);
        List<T> views = new ArrayList<>();
        for (View view : found) {
            if (type.isInstance(view)) {
                views.add(type.cast(view));
            }
        }
        return views;
    }

    /** The texts shown, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (TextView view : all(activity, TextView.class)) {
            if (view.getText().length() > 0) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    private static void collect(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A tap on the view: the nearest view that takes clicks (itself or a parent) is clicked. */
    public static void tap(View view) {
        View target = view;
        while (!target.hasOnClickListeners()) {
            target = (View) target.getParent();
        }
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger put down and lifted at x (a fraction of the view's width) on the view's middle line. */
    public static void touch(View view, float fraction) {
        float x = view.getWidth() * fraction;
        float y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last activity response of this activity that reached the stand-in SDK backend. */
    public static JSONObject response(String activityId) throws Exception {
        JSONObject last = null;
        for (String item : SdkApi.received("response")) {
            JSONObject response = new JSONObject(item);
            if (activityId.equals(response.optString("activityId"))) {
                last = response;
            }
        }
        return last;
    }
}

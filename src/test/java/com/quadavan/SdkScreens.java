package com.quadavan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.SdkApi;
import com.weltavio.canya.bk.AuthenticateBK;
import com.weltavio.canya.bk.BkActivities;

/**
 * Test support for the SDK's screens: signs the SDK in as the app does, waits for what runs on
 * the SDK's threads, starts the screens the SDK asked for and reads what they show.
 */
public final class SdkScreens {

    private SdkScreens() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh SDK process with a short event dispatch interval. */
    public static void reset() {
        SdkProcess.reset();
        app().getSharedPreferences("QuadaVan", Context.MODE_PRIVATE).edit().putLong("Dispatch_Event_Time", 300L).commit();
    }

    /** Signs the SDK in as the app's bk/AuthenticateBK does; the inbox then syncs. */
    public static QuadaVanSdk signIn() {
        final boolean[] done = new boolean[1];
        new AuthenticateBK(app(), (ok, sdk) -> done[0] = ok);
        await(() -> done[0] && QuadaVanSdk.getInstance() != null);
        return QuadaVanSdk.getInstance();
    }

    /** Waits for a file the inbox sync downloads and unpacks. */
    public static void awaitFile(String path) {
        await(() -> new File(path).exists());
    }

    /**
     * The app's screen asks for the campaign activity of this tag through the app's
     * bk/BkActivities; returns that screen.
     */
    public static Activity show(String tag) {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        BkActivities.showActivity(screen, tag);
        return screen;
    }

    /** The next screen started, not created. */
    public static Intent nextStarted() {
        final Intent[] intent = new Intent[1];
        await(() -> (intent[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** The next screen started from the application, created and shown. */
    public static <T extends Activity> T started(Class<T> type) {
        Intent intent = nextStarted();
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts shown under a view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The view under root showing this text, or null. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void click(View root, String text) {
        TextView view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        view.performClick();
        idle();
    }

    /** The rows the SDK's database answers for this query. */
    public static List<android.content.ContentValues> rows(String sql) {
        final List<android.content.ContentValues> rows = new ArrayList<>();
        final boolean[] answered = new boolean[1];
        com.quadavan.database.DatabaseProvider.getAdapter(app()).query(sql, 1, (values, status, code) -> {
            if (values != null) {
                rows.addAll(values);
            }
            answered[0] = true;
        });
        await(() -> answered[0]);
        return rows;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first item of this kind that reached the SDK backend with key = value, or null. */
    public static JSONObject received(String kind, String key, String value) {
        try {
            for (String item : SdkApi.received(kind)) {
                JSONObject object = new JSONObject(item);
                if (value.equals(object.optString(key))) {
                    return object;
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static JSONObject awaitReceived(String kind, String key, String value) {
        await(() -> received(kind, key, value) != null);
        return received(kind, key, value);
    }

    /** The data (param1) of the first event that reached the events host with key = value, or null. */
    public static JSONObject event(String key, String value) {
        return event(0, key, value);
    }

    /** The same, of the given sub event (0: any). */
    public static JSONObject event(int subEvent, String key, String value) {
        try {
            for (String item : SdkApi.received("event")) {
                if (subEvent != 0 && new JSONObject(item).optInt("subEvent") != subEvent) {
                    continue;
                }
                Object data = new JSONObject(item).opt("param1");
                JSONObject object = data instanceof JSONObject ? (JSONObject) data
                        : data instanceof String && ((String) data).startsWith("{") ? new JSONObject((String) data) : null;
                if (object != null && value.equals(object.optString(key))) {
                    return object;
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static JSONObject awaitEvent(String key, String value) {
        return awaitEvent(0, key, value);
    }

    public static JSONObject awaitEvent(int subEvent, String key, String value) {
        await(() -> event(subEvent, key, value) != null);
        return event(subEvent, key, value);
    }

    /** Runs the main looper (where the SDK's database answers) until the condition holds. */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                Thread.sleep(25);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

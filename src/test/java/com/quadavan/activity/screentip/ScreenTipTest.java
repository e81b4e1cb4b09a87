/*
 * Checks a screen tip from the stored campaign through to its taken state. Each test waits in
 * setUp until sign-in has stored the tip campaign row, then asks for the tip by its tag and
 * inspects the dialog that BkScreenTipActivity shows. The first test places and dismisses the tip
 * and waits for both the stored isTaken flag and the tip's event. The second edits the stored
 * campaign in place before showing, so the choice is made from that edited row.
 */
package com.quadavan.activity.screentip;

import static com.quadavan.SdkScreens.app;
import static com.quadavan.SdkScreens.awaitEvent;
import static com.quadavan.SdkScreens.started;
import static com.quadavan.SdkScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.view.View;

import com.quadavan.ResourceIds;
import com.quadavan.SdkScreens;
import com.quadavan.activitymanager.BkScreenTipActivity;
import com.quadavan.database.DatabaseProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.TestServer;

/**
 * A screen tip asked for by the tag of the view it explains: shown over the app's screen at the
 * height the campaign gives, dismissed with a tap and then stored as taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScreenTipTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Before
    public void setUp() {
        SdkScreens.reset();
        SdkScreens.signIn();
        // Showing a tip before its campaign row exists would find nothing, so the test waits for
        // the row that sign-in stores.
        SdkScreens.await(() -> tipData() != null);
    }

    @After
    public void tearDown() {
        SdkScreens.reset();
    }

    @Test
    public void theTipShowsAtTheViewItExplainsAndIsTakenWhenTapped() throws Exception {
        SdkScreens.show("jobListFilterTip");
        BkScreenTipActivity screen = started(BkScreenTipActivity.class);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        View bubble = tip.findViewById(ResourceIds.Id.SCREEN_TIP_ID_LINEAR);
        assertEquals("[Filter your jobs by status here]", texts(bubble).toString());
        // 80 % of the (full) screen's height above the bottom: the job list's filter bar at the top
        int height = screen.getResources().getDisplayMetrics().heightPixels;
        // Worked example: on an 800 px high screen with a 100 px bubble, 800 − (640 + 100) puts
        // the bubble's top at y = 60.
        assertEquals(height - (height * 80 / 100 + bubble.getMeasuredHeight()), (int) bubble.getY());

        // The tap is what dismisses the tip; idle then lets the dialog close and the activity
        // finish before the checks.
        bubble.performClick();
        SdkScreens.idle();
        assertFalse(tip.isShowing());
        assertTrue(screen.isFinishing());
        // The taken flag is written into the stored campaign JSON, so the test polls that text
        // until it changes.
        SdkScreens.await(() -> tipData().contains("\"isTaken\":1"));
        JSONObject taken = awaitEvent("tipId", "t-filter");
        // The event sent for the tip is expected to carry activityType 10.
        assertEquals(10, taken.getInt("activityType"));
    }

    @Test
    public void ofTwoTipsForTheSameViewTheFirstIsShown() throws Exception {
        JSONObject data = new JSONObject(tipData());
        // Parsing the first tip's text gives a separate object, so changing its id and description
        // leaves the first tip unchanged.
        JSONObject second = new JSONObject(data.getJSONArray("screentips").getJSONObject(0).toString());
        second.put("tipId", "t-date");
        second.put("desc", "Sort your jobs by date here");
        data.getJSONArray("screentips").put(second);
        ContentValues values = new ContentValues();
        values.put("ActivityData", data.toString());
        // Writes the campaign back with both tips under the same view tag; the screen is then
        // expected to show the first one's text.
        DatabaseProvider.getAdapter(app()).update("Activities", "ActID = 'a-tips-1'", values, 1, null);
        SdkScreens.show("jobListFilterTip");
        started(BkScreenTipActivity.class);
        View bubble = ShadowDialog.getLatestDialog().findViewById(ResourceIds.Id.SCREEN_TIP_ID_LINEAR);
        assertEquals("[Filter your jobs by status here]", texts(bubble).toString());
    }

    /** The stored screen tip campaign as the SDK keeps it. */
    private static String tipData() {
        // Returns null while sign-in has not yet stored the campaign row, which lets callers poll
        // for it.
        List<ContentValues> rows = SdkScreens.rows("SELECT ActivityData FROM Activities WHERE ActID = 'a-tips-1'");
        return rows.isEmpty() ? null : rows.get(0).getAsString("ActivityData");
    }
}

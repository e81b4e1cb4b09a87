/*
 * Signs the SDK in, brings up a poll campaign by tag through ActivityScreens, casts a vote by
 * tapping an option and the Vote button, and checks the chart the results screen draws and what
 * reaches the backend. The first test's tag is set up for a pie chart and the second's for bars;
 * each polls until its chart exists and holds data, since the results arrive after the vote.
 */
package com.quadavan.activity.charts;

import static com.quadavan.SdkScreens.await;
import static com.quadavan.activity.ActivityScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.Button;
import android.widget.TextView;

import com.quadavan.SdkScreens;
import com.quadavan.activity.charts.charting.BarChart;
import com.quadavan.activity.charts.pie.PieChart;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.TestServer;

/**
 * The SDK's opinion poll, shown for a tag the app passes (BkActivities.showActivity): a vote
 * cast in the screen, the poll's results drawn as the chart it is configured with, the vote
 * uploaded to the stand-in SDK backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpinionPollScreenTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Before
    public void setUp() {
        // Each test signs in itself with the tag it needs, so setUp only resets.
        SdkScreens.reset();
    }

    @After
    public void tearDown() {
        SdkScreens.reset();
    }

    /**
     * Under NATIVE graphics the canvas draws real pixels, which the centre-pixel check further
     * down reads.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aVoteShowsThePollsResultsAsAPieAndIsUploaded() throws Exception {
        signIn("tabFind");
        Activity screen = show("tabFind");
        assertTrue(texts(screen).contains("Which job do you book most often?"));
        tap(find(screen, TextView.class, "Gardening"));
        tap(find(screen, Button.class, "Vote"));
        // Lets 700 ms pass on the main looper for the screen's change from question to results
        // before polling for the chart.
        pass(700);
        await(() -> !all(screen, PieChart.class).isEmpty() && all(screen, PieChart.class).get(0).getData() != null);

        // 5, 3 and 2 earlier votes, with this one for gardening: 5 of 11, 4 of 11, 2 of 11.
        PieChart pie = all(screen, PieChart.class).get(0);
        // Each slice's angle is its share of 360 degrees: 5/11 gives 163.6, 4/11 gives 130.9 and
        // 2/11 gives 65.5, each checked to within 0.1.
        assertArrayEquals(new float[]{163.6f, 130.9f, 65.5f}, pie.getDrawAngles(), 0.1f);
        assertTrue(texts(screen).containsAll(java.util.Arrays.asList("Cleaning", "Gardening", "Moving")));
        // A first draw with the default settings, whose output is not checked.
        pie.draw(new Canvas(Bitmap.createBitmap(pie.getWidth(), pie.getHeight(), Bitmap.Config.ARGB_8888)));
        // with the hole on, the centre shows the hole, not a slice
        pie.setDrawHoleEnabled(true);
        pie.setHoleColorTransparent(false);
        Bitmap frame = Bitmap.createBitmap(pie.getWidth(), pie.getHeight(), Bitmap.Config.ARGB_8888);
        pie.draw(new Canvas(frame));
        assertEquals(Color.WHITE, frame.getPixel(pie.getWidth() / 2, pie.getHeight() / 2));

        // A second Vote tap, now on the results screen, brings up the thanks text; the upload is
        // then awaited as the last response recorded for a-poll-pie.
        tap(find(screen, Button.class, "Vote"));
        assertTrue(texts(screen).contains("Thanks for voting!"));
        await(() -> response("a-poll-pie") != null);
        assertEquals("p2", response("a-poll-pie").getJSONObject("responses").getString("opinion_id"));
        // Two more seconds on the screen's clock let the screen close itself.
        pass(2000);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPollConfiguredForBarsShowsItsResultsAsBars() throws Exception {
        signIn("tabCalender");
        Activity screen = show("tabCalender");
        tap(find(screen, TextView.class, "Weekends"));
        tap(find(screen, Button.class, "Vote"));
        pass(700);
        await(() -> !all(screen, BarChart.class).isEmpty() && all(screen, BarChart.class).get(0).getData() != null);
        // The bar poll builds no pie next to its bars.
        assertTrue(all(screen, PieChart.class).isEmpty());
        assertTrue(texts(screen).containsAll(java.util.Arrays.asList("Weekdays", "Weekends")));
    }
}

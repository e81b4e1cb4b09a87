/*
 * Plays a tutorial that sign-in's inbox sync downloaded. setUp waits until the last page's picture
 * file is on disk. Then the first test steps the pager through all three pages, checking each
 * picture's pixel colour and the selected dot, and taps the tutorial's button, which should finish
 * the screen, start the web view with its URL and send a progress event. The second test edits the
 * stored repeat and skip counts before closing the tour and checks the counts and status that the
 * close writes back.
 */
package com.quadavan.activity.tutorials;

import static com.quadavan.SdkScreens.app;
import static com.quadavan.SdkScreens.awaitEvent;
import static com.quadavan.SdkScreens.rows;
import static com.quadavan.SdkScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.quadavan.ResourceIds;
import com.quadavan.SdkScreens;
import com.quadavan.activity.tutorials.listeners.TutorialPagerAdapter;
import com.weltavio.canya.activities.SettingsWebViewActivity;
import com.quadavan.activitymanager.BKActivity;
import com.quadavan.database.DatabaseProvider;
import com.quadavan.inbox.InboxManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.TestServer;

/**
 * A tutorial the inbox downloaded, played page by page: each page's picture and its dot, then the
 * tutorial's button with its deep link and how far the user got reaching the events host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TutorialTest {

    /**
     * The colour expected at pixel (10, 10) of each page's picture, in page order.
     */
    private static final int[] PAGE_COLOURS = {0xFFE53935, 0xFF43A047, 0xFF1E88E5};

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Before
    public void setUp() {
        SdkScreens.reset();
        SdkScreens.signIn();
        // step3.png is the last of the three page pictures, so waiting for it means the tutorial's
        // files are ready.
        SdkScreens.awaitFile(InboxManager.getFilePath(app(), "tour-firstjob") + "/step3.png");
    }

    @After
    public void tearDown() {
        SdkScreens.reset();
    }

    @Test
    public void theTutorialPlaysPageByPageAndItsButtonLeadsIntoTheApp() throws Exception {
        SdkScreens.show("firstJobTour");
        BKActivity screen = started(BKActivity.class);
        ViewPager pager = screen.findViewById(ResourceIds.Id.TUTORIAL_PAGER_LAYOUT_ID);
        TutorialPagerAdapter pages = (TutorialPagerAdapter) pager.getAdapter();
        assertEquals(3, pages.getCount());

        for (int page = 0; page < 3; page++) {
            // Jumps straight to the page without animating, so the page is current at once.
            pager.setCurrentItem(page, false);
            Fragment shown = pages.getItem(page);
            // The picture loads after the page's view exists, so the test polls until picture
            // returns a bitmap.
            SdkScreens.await(() -> picture(shown) != null);
            assertEquals(PAGE_COLOURS[page], picture(shown).getPixel(10, 10));
            if (page > 0) {
                // Dots are looked up by an id equal to the page index within the dot row.
                ImageView dot = screen.findViewById(ResourceIds.Id.TUTORIAL_BOTTOM_SLIDE_LAYOUT_ID).findViewById(page);
                assertEquals(ResourceIds.DrawableIds.dot_selected, shadowOf(dot.getDrawable()).getCreatedFromResId());
            }
        }

        SdkScreens.click(screen.getWindow().getDecorView(), "Read the guide");
        assertTrue(screen.isFinishing());
        Intent guide = SdkScreens.nextStarted();
        assertEquals(SettingsWebViewActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("http://support.example", guide.getStringExtra("URL"));
        JSONObject reached = awaitEvent("trackingData", "tour-guide");
        assertEquals("a-tour-1", reached.getString("activityId"));
        assertEquals(3, reached.getInt("totalSlides"));
        // After all three pages (indices 0 to 2) have been shown, the event is expected to report
        // 2 as the furthest page.
        assertEquals(2, reached.getInt("maxSlide"));
    }

    @Test
    public void aTourWithItsSkipsUsedUpEndsWhenClosedOnItsLastRepeat() {
        // The counts can only be edited once sign-in has stored the tour's row.
        SdkScreens.await(() -> !rows("SELECT * FROM Activities WHERE ActID = 'a-tour-1'").isEmpty());
        ContentValues counts = new ContentValues();
        counts.put("RepeatCount", 1);
        counts.put("SkipCount", 0);
        // Set so that this show is the tour's last repeat with no skips left.
        counts.put("ConsiderSkip", 1);
        DatabaseProvider.getAdapter(app()).update("Activities", "ActID = 'a-tour-1'", counts, 1, null);
        SdkScreens.show("firstJobTour");
        BKActivity screen = started(BKActivity.class);
        screen.findViewById(ResourceIds.Id.IAM_ID_CLOSE_BUTTON).performClick();
        // Nothing signals that the close has been handled, so the test waits until either count
        // differs from what was written.
        SdkScreens.await(() -> !"1".equals(tour().getAsString("RepeatCount")) || !"0".equals(tour().getAsString("SkipCount")));
        assertEquals("0", tour().getAsString("SkipCount"));
        // The close is expected to leave SkipCount at 0 and to end the tour with ActStatus 1.
        assertEquals("1", tour().getAsString("ActStatus"));
    }

    private static ContentValues tour() {
        // Throws if the row is absent; the callers run only after the row has been seen.
        return rows("SELECT * FROM Activities WHERE ActID = 'a-tour-1'").get(0);
    }

    private static Bitmap picture(Fragment page) {
        // Returns null while the fragment has no view yet, the view lacks the image, or the
        // drawable is not a bitmap, so callers can poll on it.
        View view = page.getView() == null ? null : page.getView().findViewById(ResourceIds.Id.TUTORIAL_IMAGE_VIEW_ID);
        Object drawable = view == null ? null : ((ImageView) view).getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }
}

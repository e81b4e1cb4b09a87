/*
 * Signs in, installs a ViewPreferenceSetter that sends each styling callback to the app's rating
 * or poll customiser by activity type, then opens the rating screen and the poll screen and checks
 * the submit button background and question text colour on each. SdkScreens is reset around every
 * test, and the server is started once for the class. The rating screen is closed and left before
 * the poll screen is shown.
 */
package com.weltavio.canya.bk;

import static com.quadavan.activity.ActivityScreens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadavan.QuadaVanSdk;
import com.quadavan.ResourceIds;
import com.quadavan.SdkScreens;
import com.quadavan.ViewPreferenceSetter;
import com.quadavan.activitymanager.ActivityType;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.TestServer;

/**
 * The app's customisers (BKRatingCustomization, BKOpinionPollCustomization) restyling the SDK's
 * rating and poll screens. The app hands them to the SDK from CanyaApp (initBK, customUipreferences
 * by activity type), which does not start under this host yet (its Sinch service binding); this
 * test hands them over the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BKScreenCustomizationTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Before
    public void setUp() {
        // Cleared both before and after each test, so neither this test nor the next one sees
        // screen state the other left behind.
        SdkScreens.reset();
    }

    @After
    public void tearDown() {
        SdkScreens.reset();
    }

    @Test
    public void theAppsCustomisersRestyleTheRatingAndPollScreens() throws Exception {
        signIn("tabFind");
        // Installed before either screen is shown, so the screens opened below are styled through
        // AppCustomisers.
        QuadaVanSdk.getInstance().setPreferences(new AppCustomisers());

        Activity rating = show("userViewPaidJob");
        // Both screens expect the same background colour int and black question text, each coming
        // from its own customiser.
        assertEquals(0xFF0685A3, ((ColorDrawable) find(rating, Button.class, "Submit").getBackground()).getColor());
        assertEquals(Color.BLACK, find(rating, TextView.class, "How would you rate your last booking?").getCurrentTextColor());
        // The rating screen is closed through its close button and left before the poll screen is
        // opened by the same helpers.
        tap(rating.findViewById(ResourceIds.Id.ID_CLOSE_BUTTON));
        leave();

        Activity poll = show("tabFind");
        assertEquals(0xFF0685A3, ((ColorDrawable) find(poll, Button.class, "Vote").getBackground()).getColor());
        assertEquals(Color.BLACK, find(poll, TextView.class, "Which job do you book most often?").getCurrentTextColor());
    }

    /** The rating and poll branches of CanyaApp.customUipreferences. */
    private static final class AppCustomisers implements ViewPreferenceSetter {
        /**
         * The two customisers are built once per setter on the Robolectric application and reused
         * for every callback.
         */
        private final Application app = RuntimeEnvironment.getApplication();
        private final BKRatingCustomization rating = new BKRatingCustomization(app);
        private final BKOpinionPollCustomization poll = new BKOpinionPollCustomization(app);

        private BKCustomization of(ActivityType type) {
            // Any activity type other than ratings or poll gets a plain BKCustomization, so those
            // screens' callbacks still have a non-null target.
            return type == ActivityType.ACTIVITY_RATINGS ? rating : type == ActivityType.ACTIVITY_OPINION_POLL ? poll : new BKCustomization();
        }

        public void setPreferencesForTextView(TextView view, ActivityType type, TextViewId id) {
            of(type).customizeTextView(id, view);
        }

        public void setPreferencesForButton(Button button, ActivityType type, ButtonId id) {
            of(type).customizeButton(button, id);
        }

        public void setPreferencesForImageView(ImageView view, ActivityType type, ImageViewId id) {
            of(type).customizeImageView(view, id);
        }

        public void setPreferencesForUIColor(UiColor color, ActivityType type, BackgroundColorId id) {
            of(type).customizeBGColor(color, id);
        }

        public void setRatingSelectorResource(RatingSelector selector, ActivityType type, RatingId id) {
            of(type).customizeRating(selector, id);
        }

        public void setCheckBoxRadioSelectorResource(CheckBoxSelector selector, ActivityType type, boolean singleSelect) {
            of(type).customizeRadioButton(selector, singleSelect);
        }
    }
}

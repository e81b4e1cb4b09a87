/*
 * Answers a six-question survey page by page and checks the uploaded answers. The test taps
 * options, types text and touches rating bars and a slider on whichever page is current, using the
 * ActivityScreens helpers, then submits and waits for the backend to hold the response for the
 * survey's activity id. The answers helper flattens that response into one string, so every
 * question's id, option bits, text and option answers are compared in a single assertion.
 * Robolectric runs it with a 400 dp by 1100 dp screen configuration.
 */
package com.quadavan.activity.survey;

import static com.quadavan.SdkScreens.await;
import static com.quadavan.activity.ActivityScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quadavan.SdkScreens;
import com.quadavan.widget.BaseRatingBar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.TestServer;

/**
 * The SDK's survey screen, shown for a tag the app passes (BkActivities.showActivity), answered in
 * the screen and uploaded to the stand-in SDK backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w400dp-h1100dp")
public class SurveyScreenTest {

    private static final String TAG = "userViewCompletedJob";

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Before
    public void setUp() {
        SdkScreens.reset();
    }

    @After
    public void tearDown() {
        SdkScreens.reset();
    }

    @Test
    public void aSurveyIsAnsweredPageByPageAndItsAnswersUploaded() throws Exception {
        signIn(TAG);
        Activity screen = show(TAG);
        assertTrue(texts(screen).contains("Six quick questions about the job you just had done."));
        tap(find(screen, Button.class, "Continue"));

        // Each page's widgets are looked up within the current page, because earlier pages may
        // still hold views with the same texts.
        tap(find(page(screen), TextView.class, "A friend"));
        next(screen);
        tap(find(page(screen), TextView.class, "On time"));
        tap(find(page(screen), TextView.class, "Friendly"));
        find(page(screen), EditText.class, "Anything else?").setText("Kept us posted");
        // Going back to the first page must keep its earlier choice, so the checkbox is still
        // ticked.
        tap(find(screen, Button.class, "Previous"));
        assertTrue(find(page(screen), CheckBox.class, "A friend").isChecked());
        next(screen);
        next(screen);
        // At 70% of its width the rating question is expected to answer 4, which the upload shows
        // as option o31 with 4.
        touch(all(page(screen), BaseRatingBar.class).get(0), 0.7f);
        next(screen);
        List<BaseRatingBar> grid = all(page(screen), BaseRatingBar.class);
        // Two rows of a grid question, at 90% and 50%, are expected to give 5 and 3.
        touch(grid.get(0), 0.9f);
        touch(grid.get(1), 0.5f);
        next(screen);
        SeekBar slider = all(page(screen), SeekBar.class).get(0);
        // Same mapping as a slider with 44 px kept at each end; for example a 488 px bar gives (44
        // + 0.8 × 400) / 488, which should be read as 8.
        touch(slider, (44 + 0.8f * (slider.getWidth() - 88)) / slider.getWidth());
        next(screen);
        all(page(screen), EditText.class).get(0).setText("Send reminders");
        tap(find(screen, Button.class, "Submit"));
        await(() -> response("a-survey-2") != null);
        JSONObject response = response("a-survey-2");
        assertEquals("c-job-feedback", response.getString("campaignId"));
        // Reading one entry: q2 has bits 5, the typed text, and two chosen options; q6 has no
        // options, so its bits default to 0 and only its text follows.
        assertEquals("[q1 2 (o12 A friend), q2 5 Kept us posted (o21 On time) (o23 Friendly), q3 1 (o31 4),"
                + " q4 3 (o41 5) (o42 3), q5 1 (o51 8), q6 0 Send reminders]", answers(response));
        pass(2000);
        assertTrue(screen.isFinishing());
    }

    /** Each answered question: its id, the bits of its chosen options, its text and its options' answers. */
    private static String answers(JSONObject response) throws Exception {
        // Builds "id bits explanation" for each question, then appends " (option explanation)" for
        // each chosen option.
        List<String> answers = new ArrayList<>();
        JSONArray questions = response.getJSONArray("responses");
        for (int i = 0; i < questions.length(); i++) {
            JSONObject question = questions.getJSONObject(i);
            StringBuilder answer = new StringBuilder(question.getString("question_id") + " "
                    + question.optInt("bit_value") + " " + question.getString("explanation"));
            // A question with no response array has no options, so the inner loop is skipped.
            JSONArray options = question.optJSONArray("response");
            for (int j = 0; options != null && j < options.length(); j++) {
                answer.append(" (").append(options.getJSONObject(j).getString("option_id")).append(" ")
                        .append(options.getJSONObject(j).get("explanation")).append(")");
            }
            // An empty explanation leaves two spaces, for example "q1 2  (o12 A friend)", which
            // this turns into "q1 2 (o12 A friend)".
            answers.add(answer.toString().replace("  ", " "));
        }
        return answers.toString();
    }

    private static void next(Activity screen) {
        tap(find(screen, Button.class, "Next"));
    }
}

/*
 * Signs up a client, stores one four-star review of them, then opens the drawer's Badges & Reviews
 * screen and checks its counts, overall rating and points label. It then opens the client-review
 * list, the provider-review list and the profile page in turn, going back with the left block
 * after each list.
 */
package com.weltavio.canya.money;

import android.view.View;
import android.widget.RatingBar;

import com.weltavio.canya.R;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.host.HostRunner;
import com.weltavio.canya.host.HostedCanyaApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import static com.weltavio.canya.money.Money.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Badges, points and reviews (drawer "Badges &amp; Reviews"): the counts, a client review, no provider reviews, the points guide. */
@RunWith(HostRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class, qualifiers = "en-rAU")
public class BadgesReviewsTest {

    @Test
    public void seeBadgesPointsAndReviews() throws Exception {
        Host host = signedUp("Dora", "0412345674");
        reviewed(userId(host), false, 4, "Clear brief and paid on time");

        fromDrawer(host, R.id.badges_item_ll);
        // The test waits for the review count to fill in before checking the other labels on the
        // screen.
        until(host, () -> "1 Review".equals(text(host, R.id.user_reviews_txt)));
        // The stored review counts only as a client review, so the provider count stays at zero.
        assertEquals("0 Review", text(host, R.id.provider_reviews));
        assertEquals("0 Follower", text(host, R.id.followers_value_text));
        assertEquals("Overall (4.0)", text(host, R.id.overall_text));
        assertTrue(text(host, R.id.canya_points_text).endsWith(" Points"));

        click(host, R.id.user_reviews_lyt);
        until(host, () -> host.visibleTexts().contains("Clear brief and paid on time"));
        assertEquals("1 review", text(host, R.id.total_reviews_text));
        click(host, R.id.left_block);

        click(host, R.id.provider_reviews_lyt);
        // With no provider reviews, this list shows its empty-state text.
        until(host, () -> view(host, R.id.no_reviews_txt).getVisibility() == View.VISIBLE);
        click(host, R.id.left_block);

        click(host, R.id.profile_lyt);
        assertEquals(5f, ((RatingBar) view(host, R.id.job1_rating)).getRating(), 0f);
    }
}

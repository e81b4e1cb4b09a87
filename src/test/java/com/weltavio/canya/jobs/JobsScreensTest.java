package com.weltavio.canya.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.TestServer;
import com.weltavio.canya.R;
import com.weltavio.canya.activities.AddJobActivity;
import com.weltavio.canya.activities.DirectJobCreationActivity1;
import com.weltavio.canya.activities.InviteActivity;
import com.weltavio.canya.activities.JobDetailsActivity;
import com.weltavio.canya.activities.JobInvoiceActivity;
import com.weltavio.canya.activities.MainActivity;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.host.HostedCanyaApp;
import com.weltavio.canya.utils.CanyaApp;
import java.util.function.BiPredicate;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The client's job and bookings jobs (notes/app.md jobs 18–31), each from the app's screens on
 * typed input, on a device where a client is signed in. Jobs other people do (a provider's quote,
 * finished work, an invoice) are set up through the app's CanyaApi calls ({@link Fixtures}).
 * PENDING: kept out of the build until the screens' compile cycle comes off the exclude list;
 * move to src/test/java/com/weltavio/canya/jobs then.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class)
public class JobsScreensTest {
    private Host host;
    private Fixtures fx;

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void signedInClient() throws Exception {
        fx = new Fixtures();
        fx.signIn(RuntimeEnvironment.getApplication(), fx.client);
        host = new Host();
        CanyaApp.getLayerClient().authenticate();    // the chat session a signed-in device keeps
        host.settle();
        host.launch();
    }

    @After
    public void unpaid() throws Exception {
        billing(null);
    }

    // ---- issue 12 ---------------------------------------------------------------------------

    /** Job 18: a broadcast request, first without a description (refused), then filled in. */
    @Test
    public void requestAQuoteFromTheProvidersOfAService() throws Exception {
        Intent getQuote = new Intent(host.current(), DirectJobCreationActivity1.class)
                .putExtra("categoryName", "Plumbing").putExtra("broadcast_job_city", "Plumbing")
                .putExtra("serviceID", Fixtures.SERVICE).putExtra("is_broadcast_job_request", true)
                .putExtra("user_location_latitude", -33.86).putExtra("user_location_longitude", 151.2);
        host.current().startActivity(getQuote);
        host.settle();
        click(R.id.next_tv);
        assertEquals(text(R.string.please_enter_description), ShadowToast.getTextOfLatestToast());

        type(R.id.direct_job_creation_description_et, "Fix the leaking kitchen tap");
        click(R.id.next_tv);          // page 2: the address, from the map's position
        click(R.id.next_tv);          // page 3: any time
        click(R.id.any_time_tv);
        click(R.id.next_tv);          // send
        assertTrue(host.current() instanceof InviteActivity);
        String code = ((TextView) host.current().findViewById(R.id.job_code_tv)).getText().toString();
        assertEquals(6, code.length());
        assertEquals(code, fx.upcoming(fx.client).getRequests().get(0).getJobCode());
    }

    /** Job 19: instant booking of a provider who allows it; the request goes out booked. */
    @Test
    public void bookAProviderInstantly() throws Exception {
        host.current().startActivity(fx.instantBookingIntent(host.current()));
        host.settle();
        click(R.id.agreement_toggle);
        click(R.id.send_quote_tv);
        assertTrue(host.current() instanceof InviteActivity);
        assertEquals("yes", fx.upcoming(fx.client).getRequests().get(0).getIsInstant());
    }

    /** Job 20: a provider's quote is accepted from the job's details and the booking confirmed. */
    @Test
    public void acceptAQuoteAndConfirmTheBooking() throws Exception {
        int job = fx.quotedJob();
        openUpcoming("Quoted");
        click(R.id.action_button_2);  // confirm, on the job details
        click(R.id.agreement_toggle);
        click(R.id.send_quote_tv);
        assertEquals(job, fx.upcoming(fx.client).getConfirmed().get(0).getJobId());
    }

    /** Job 21: a quote is declined with a reason. */
    @Test
    public void declineAQuoteWithAReason() throws Exception {
        fx.quotedJob();
        openUpcoming("Quoted");
        click(R.id.cancel_button);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        host.settle();
        type(R.id.reason_et, "Found someone closer");
        click(R.id.right_tv);         // send
        assertEquals(0, fx.upcoming(fx.client).getQuoted().size());
    }

    /** Job 22: the job's invite link is made and offered for sharing. */
    @Test
    public void invitePeopleToAJobWithALink() throws Exception {
        host.current().startActivity(new Intent(host.current(), InviteActivity.class).putExtra("job_object", fx.jobDetails(fx.requestedJob())));
        host.settle();
        click(R.id.invite_tv);
        assertTrue(host.visibleTexts().toString().contains("https://links.example/"));
    }

    /** Job 23: joining another client's job with its code. */
    @Test
    public void joinAJobWithItsCode() throws Exception {
        String code = fx.jobDetails(fx.requestedJobOf(fx.other)).getJobCode();
        host.current().startActivity(new Intent(host.current(), AddJobActivity.class));
        host.settle();
        type(R.id.job_code_et, code);
        assertEquals(code, fx.upcoming(fx.client).getRequests().get(0).getJobCode());
    }

    // ---- issue 13 ---------------------------------------------------------------------------

    /** Job 24: the Bookings tab lists the upcoming request. */
    @Test
    public void seeUpcomingBookings() throws Exception {
        fx.requestedJob();
        tab(1).select();
        host.settle();
        assertTrue(host.visibleTexts().contains("Requests"));
    }

    /** Job 25: history shows a cancelled booking, which is then deleted. */
    @Test
    public void deleteACancelledBookingFromHistory() throws Exception {
        fx.cancelledJob();
        tab(1).select();
        host.settle();
        click(R.id.bookings_tab_layout, 1);
        longClick(R.id.list_item_upcoming_bookings_quoted_root);
        click(R.id.delete_btn);
        assertEquals(0, fx.history(fx.client).getCancelled().size());
    }

    /** Jobs 26 and 27: a confirmed booking's details, then cancelling it with the charge shown. */
    @Test
    public void openAConfirmedBookingAndCancelIt() throws Exception {
        fx.confirmedJob();
        openUpcoming("Confirmed");
        assertTrue(host.current() instanceof JobDetailsActivity);
        click(R.id.cancel_button);
        assertTrue(host.visibleTexts().toString().contains("$"));
        click(R.id.cancel_job_tv);
        type(R.id.reason_et, "Plans changed");
        click(R.id.right_tv);
        assertEquals(1, fx.history(fx.client).getCancelled().size());
    }

    /** Job 28: a notification about a job opens its details. */
    @Test
    public void openAJobFromANotification() throws Exception {
        int job = fx.confirmedJob();
        ((MainActivity) host.current()).getJobDetails(fx.client.getUserId(), fx.provider.getUserId(), "" + job);
        host.settle();
        assertTrue(host.current() instanceof JobDetailsActivity);
    }

    /** Job 29: paying an invoice is declined by the card processor; once it accepts, it is paid. */
    @Test
    public void payAnInvoice() throws Exception {
        int job = fx.invoicedJob();
        host.current().startActivity(fx.invoiceIntent(host.current(), job));
        host.settle();
        click(R.id.pay_now_tv);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("declined"));
        billing((user, amount) -> true);
        click(R.id.pay_now_tv);
        assertEquals(1, fx.history(fx.client).getAwaitingReview().size());
    }

    /** Job 30: the provider is rated and reviewed. */
    @Test
    public void rateAndReviewTheProvider() throws Exception {
        int job = fx.paidJob();
        host.current().startActivity(fx.reviewIntent(host.current(), job));
        host.settle();
        for (int bar : new int[]{R.id.quality_rating, R.id.timeliness_rating, R.id.communication_rating, R.id.value_rating}) {
            ((android.widget.RatingBar) host.current().findViewById(bar)).setRating(4);
        }
        type(R.id.review_et, "Quick and tidy");
        click(R.id.submit_tv);
        assertEquals(1, fx.history(fx.client).getCompleted().size());
    }

    /** Job 31: the payment of a disputed invoice is suspended. */
    @Test
    public void suspendAPayment() throws Exception {
        int job = fx.invoicedJob();
        host.current().startActivity(fx.invoiceIntent(host.current(), job));
        host.settle();
        click(R.id.help_tv);
        click(R.id.suspend_payment_tv);
        assertEquals(1, fx.history(fx.client).getSuspendPayment().size());
        assertTrue(!(host.current() instanceof JobInvoiceActivity));
    }

    // ---- screen helpers ---------------------------------------------------------------------

    private void openUpcoming(String section) {
        tab(1).select();
        host.settle();
        View list = host.current().findViewById(R.id.history_bookings_rv);
        ((android.support.v7.widget.RecyclerView) list).findViewHolderForAdapterPosition(1).itemView.performClick();
        host.settle();
    }

    private android.support.design.widget.TabLayout.Tab tab(int i) {
        System.out.println("DEBUG front " + host.current() + " " + host.visibleTexts());
        android.support.design.widget.TabLayout tabs = host.current().findViewById(R.id.tabs);
        return tabs.getTabAt(i);
    }

    private void click(int id) {
        host.current().findViewById(id).performClick();
        host.settle();
    }

    private void click(int tabLayout, int tab) {
        ((android.support.design.widget.TabLayout) host.current().findViewById(tabLayout)).getTabAt(tab).select();
        host.settle();
    }

    private void longClick(int id) {
        host.current().findViewById(id).performLongClick();
        host.settle();
    }

    private void type(int id, String text) {
        ((EditText) host.current().findViewById(id)).setText(text);
        host.settle();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Test code only: sets the stand-in card processor's answer (null = declined, as it starts). */
    private static void billing(BiPredicate<String, Double> decide) throws Exception {
        Class<?> billing = Class.forName("backend.Billing", true, ClassLoader.getSystemClassLoader());
        billing.getField("charge").set(null, decide != null ? decide : (BiPredicate<String, Double>) (u, a) -> false);
    }

}

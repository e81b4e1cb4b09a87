package com.weltavio.canya.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import backend.TestServer;
import com.quadavan.activitymanager.BKActivity;
import com.weltavio.canya.R;
import com.weltavio.canya.activities.InviteActivity;
import com.weltavio.canya.activities.JobDetailsActivity;
import com.weltavio.canya.activities.MainActivity;
import com.weltavio.canya.activities.PaymentActivity;
import com.weltavio.canya.bookingsui.MonthDatesLayout;
import com.weltavio.canya.bookingsui.MonthDatesRecyclerView;
import com.weltavio.canya.chat.AppUser;
import com.weltavio.canya.custom.BranchIoHelper;
import com.weltavio.canya.find.FindScreens;
import com.weltavio.canya.fragments.ExistingAccount;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.host.HostRunner;
import com.weltavio.canya.host.HostedCanyaApp;
import com.weltavio.canya.host.ShadowPdfDocument;
import com.weltavio.canya.models.CategoryListProvider;
import com.weltavio.canya.models.badgesReviews.ClientReviews;
import com.weltavio.canya.models.bookings.Job;
import com.weltavio.canya.models.bookings.JobDetailsData;
import com.weltavio.canya.provider.Accounts;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The client's job and bookings jobs, each from the app's screens on
 * typed input, on a device in Adelaide (location on) where a client with an Australian mobile
 * signed in earlier. What other people do (a provider's quote, finished work, an invoice) is set up
 * through the app's CanyaApi calls ({@link Fixtures}).
 */
@RunWith(HostRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class, shadows = ShadowPdfDocument.class)
public class JobsScreensTest {
    private AppUser me;
    private Host host;
    private Fixtures fx;

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @After
    public void unpaid() throws Exception {
        Fixtures.billing(null);
    }

    @Before
    public void signedInClient() throws Exception {
        FindScreens.locationOn();     // before the app starts, the phone finds itself at Victoria Square, Adelaide
        FindScreens.deviceAt(new Host(), FindScreens.LAT, FindScreens.LNG);
        me = AppUser.returning("+61");
        host = me.host;
        fx = new Fixtures(me.account);
    }

    // ---- requesting and booking a job -------------------------------------------------------

    /**
     * A request to all plumbers nearby (Find → Plumber → "I Need…"), first without a
     * description, on a chosen day from a chosen time; the app then shows it on the Bookings tab,
     * and the plumbers find it among their work requests.
     */
    @Test
    public void requestAQuoteFromTheProvidersOfAService() throws Exception {
        host.clickText("Plumber");
        click(R.id.get_quote);
        click(R.id.next_tv);
        assertEquals(text(R.string.please_enter_description), host.lastMessage());
        host.type(R.id.direct_job_creation_description_et, "Fix the leaking kitchen tap");
        click(R.id.next_tv);          // the address, from where the phone is
        String address = ((TextView) host.current().findViewById(R.id.direct_job_creation_address_tv)).getText().toString();
        click(R.id.next_tv);
        click(R.id.radio_btn_3);      // a time on a day
        MonthDatesRecyclerView days = ((MonthDatesLayout) host.current().findViewById(R.id.horizontal_list)).getCustomRecyclerView();
        days.findViewHolderForAdapterPosition(2).itemView.performClick();    // the day after tomorrow
        click(R.id.start_time);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.hour)).setValue(10);
        picker.findViewById(R.id.picker_ok_button).performClick();
        click(R.id.next_tv);          // send
        assertEquals("Your request was sent to the providers of this service", host.lastMessage());
        assertEquals("Bookings", ((MainActivity) host.current()).getmCurrentTab());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Plumber"));
        Job sent = fx.upcoming(fx.client).getRequests().get(0);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        assertEquals(Arrays.asList(String.format("%tF", day), "10:00", "20:00"),
                Arrays.asList(sent.getLocalStartDate(), sent.getLocalStartTime(), sent.getLocalEndTime()));
        assertTrue(address, address.startsWith(sent.getAddress2() + ", " + sent.getCity() + " SA " + sent.getZip()));
        assertTrue(fx.openJobs(fx.provider).contains(sent.getJobId()));
    }

    /** A request to one provider (no service chosen before), then the invitation to the job. */
    @Test
    public void requestAQuoteFromOneProvider() throws Exception {
        Intent omar = fx.providerIntent(host.current(), "omar_flow");
        SharedPreferenceUtils.writeInteger(host.current(), "selectedServiceId", 0);
        host.current().startActivity(omar);
        host.settle();
        host.type(R.id.direct_job_creation_description_et, "Unblock the drain");
        click(R.id.next_tv);
        click(R.id.next_tv);
        click(R.id.next_tv);
        assertTrue(host.current() instanceof InviteActivity);
        String code = ((TextView) host.current().findViewById(R.id.job_code_tv)).getText().toString();
        assertEquals(code, fx.upcoming(fx.client).getRequests().get(0).getJobCode());
        assertEquals(Fixtures.PLUMBER, fx.upcoming(fx.client).getRequests().get(0).getServiceId());
        String omarId = ((CategoryListProvider) omar.getSerializableExtra("other_provider_profile_object")).getUserId();
        assertEquals("Plumber", me.account.conversationWith(omarId).getMetadata().get("serviceName"));
    }

    /** Instant booking of a provider who allows it. */
    @Test
    public void bookAProviderInstantly() throws Exception {
        host.current().startActivity(fx.providerIntent(host.current(), "paula_pipes"));
        host.settle();
        host.type(R.id.direct_job_creation_description_et, "New hot water system");
        click(R.id.next_tv);
        click(R.id.next_tv);
        click(R.id.next_tv);          // the cost
        click(R.id.next_tv);          // book
        click(R.id.agreement_toggle);
        click(R.id.send_quote_tv);
        addCard();
        assertTrue(host.current() instanceof InviteActivity);
        assertEquals("yes", fx.upcoming(fx.client).getRequests().get(0).getIsInstant());
    }

    /** A provider's quote is accepted from the job's details and the booking confirmed. */
    @Test
    public void acceptAQuoteAndConfirmTheBooking() throws Exception {
        int job = fx.quotedJob();
        bookings("Upcoming");
        tap(fx.provider.getClient_username());
        click(R.id.action_button_2);  // confirm
        click(R.id.agreement_toggle);
        click(R.id.send_quote_tv);
        addCard();
        assertEquals(job, (int) fx.upcoming(fx.client).getConfirmed().get(0).getJobId());
    }

    /** A quote is declined with a reason. */
    @Test
    public void declineAQuoteWithAReason() throws Exception {
        fx.quotedJob();
        bookings("Upcoming");
        tap(fx.provider.getClient_username());
        click(R.id.action_button_1);  // decline
        yes();
        host.type(R.id.reason_et, "Found someone closer");
        tap(text(R.string.send));
        assertEquals(0, fx.upcoming(fx.client).getQuoted().size());
    }

    /** The job's invite link is made and offered for sharing. */
    @Test
    public void invitePeopleToAJobWithALink() throws Exception {
        int job = fx.requestedJob();
        bookings("Upcoming");
        tap(fx.provider.getClient_username());
        click(R.id.invite_btn);
        click(R.id.invite_tv);
        TextView link = ShadowDialog.getLatestDialog().findViewById(R.id.message_tv);
        assertEquals("https://links.example/" + fx.jobDetails(fx.client, job).getJobCode(), link.getText().toString());
    }

    /** Joining another client's job with its code. */
    @Test
    public void joinAJobWithItsCode() throws Exception {
        String code = fx.jobDetails(fx.other, fx.requestedJobOf(fx.other)).getJobCode();
        bookings("Upcoming");
        tap("Add Job");
        host.type(R.id.job_code_et, code);
        assertEquals(code, fx.upcoming(fx.client).getRequests().get(0).getJobCode());
    }

    // ---- bookings, invoices and reviews -----------------------------------------------------

    /** The Bookings tab lists the upcoming request. */
    @Test
    public void seeUpcomingBookings() throws Exception {
        fx.requestedJob();
        bookings("Upcoming");
        assertTrue(host.visibleTexts().contains("Requests"));
        assertTrue(host.visibleTexts().contains(fx.provider.getClient_username()));
    }

    /** History shows a cancelled booking, which is then deleted. */
    @Test
    public void deleteACancelledBookingFromHistory() throws Exception {
        fx.cancelledJob();
        bookings("History");
        press("Plumber", true);
        tap(text(R.string.delete_forever_only));
        assertEquals(0, fx.history(fx.client).getCancelled().size());
    }

    /** A confirmed booking, listed as confirmed, and its details: its status, provider, service and cost. */
    @Test
    public void seeAConfirmedBookingsDetails() throws Exception {
        fx.confirmedJob();
        bookings("Upcoming");
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Job confirmed"));
        tap(fx.provider.getClient_username());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().containsAll(Arrays.asList(
                fx.provider.getClient_username() + " confirmed your job", "Plumber", "$ 120", "Fix the tap")));
    }

    /** Cancelling a confirmed booking shows the cancellation fee, then takes a reason. */
    @Test
    public void cancelAConfirmedBooking() throws Exception {
        fx.confirmedJob();
        bookings("Upcoming");
        tap(fx.provider.getClient_username());
        click(R.id.cancel_button);
        yes();
        assertEquals("$ 12", ((TextView) host.current().findViewById(R.id.cancellation_fee_tv)).getText().toString());
        click(R.id.cancel_job_tv);
        host.type(R.id.reason_et, "Plans changed");
        tap(text(R.string.send));
        assertEquals(1, fx.history(fx.client).getCancelled().size());
    }

    /** A friend's job link, opened later, adds the client to the job. */
    @Test
    public void openAJobFromItsLink() throws Exception {
        JobDetailsData friends = fx.jobDetails(fx.other, fx.requestedJobOf(fx.other));
        new BranchIoHelper(host.current()).createInviteJobDeepLink(friends, null, null);   // as the friend's app made it
        host.settle();
        while (host.current() != null) {   // the app is closed
            host.current().finish();
            host.settle();
        }
        host.launch(Uri.parse("https://links.example/" + friends.getJobCode()));
        closeCampaigns();
        assertEquals("You were added to the job " + friends.getJobCode(), host.lastMessage());
        assertEquals(friends.getJobCode(), fx.upcoming(fx.client).getRequests().get(0).getJobCode());
    }

    /** Paying an invoice is declined by the card processor; once it accepts, it is paid. */
    @Test
    public void payAnInvoice() throws Exception {
        fx.invoicedJob();
        bookings("History");
        tap(fx.provider.getClient_username());
        click(R.id.pay_now_tv);
        addCard();
        assertTrue(host.lastMessage(), host.lastMessage().contains("declined"));
        Fixtures.billing((user, amount) -> true);
        click(R.id.pay_now_tv);
        assertEquals(1, fx.history(fx.client).getAwaitingReview().size());
    }

    /** The provider is rated and reviewed; then, on the provider's phone, the client (Overall stars only). */
    @Test
    public void rateAndReviewTheProvider() throws Exception {
        fx.paidJob();
        bookings("History");
        tap(fx.provider.getClient_username());
        for (int bar : new int[]{R.id.quality_rating, R.id.timeliness_rating, R.id.communication_rating, R.id.value_rating}) {
            ((android.widget.RatingBar) host.current().findViewById(bar)).setRating(4);
        }
        host.type(R.id.review_et, "Quick and tidy");
        click(R.id.submit_tv);
        assertEquals(1, fx.history(fx.client).getCompleted().size());

        host = Accounts.signedIn(fx.provider, true);    // the provider's phone
        tabs(4, 1);                        // Work, Upcoming: the job is under Awaiting Reviews
        host.clickText(fx.client.getClient_username());
        android.widget.RatingBar overall = host.current().findViewById(R.id.value_rating);
        assertTrue(host.visibleTexts().toString(), overall.isShown() && host.visibleTexts().contains(text(R.string.overall)));
        overall.setRating(5);
        host.type(R.id.review_et, "Paid promptly");
        click(R.id.submit_tv);
        ClientReviews review = fx.clientReviews(fx.client).get(0);
        assertEquals(Arrays.asList("Paid promptly", 5f), Arrays.asList(review.getReviewMessage(), review.getOverallRating()));
    }

    /** The payment of a disputed invoice is suspended. */
    @Test
    public void suspendAPayment() throws Exception {
        fx.invoicedJob();
        bookings("History");
        tap(fx.provider.getClient_username());
        click(R.id.help_tv);
        click(R.id.suspend_payment_tv);
        assertEquals(1, fx.history(fx.client).getSuspendPayment().size());
    }

    /** The tax invoice of a paid job is made as a PDF and offered for sharing. */
    @Test
    public void shareTheTaxInvoiceAsAPdf() throws Exception {
        String code = fx.jobDetails(fx.client, fx.reviewedJob()).getJobCode();
        bookings("History");
        tap(fx.provider.getClient_username());
        click(R.id.right_block);           // the PDF icon
        Intent send = host.otherApps().get(host.otherApps().size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        byte[] pdf = Files.readAllBytes(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).toPath());
        String content = new String(pdf, StandardCharsets.ISO_8859_1);
        assertTrue(content.startsWith("%PDF-"));
        assertTrue(content.contains(code));
    }

    /** Opens the Bookings tab and its Upcoming or History page. */
    private void bookings(String page) {
        tabs(1, "History".equals(page) ? 1 : 0);
    }

    /** Opens a tab of the main screen (1 Bookings, 4 Work) and a page of it. */
    private void tabs(int tab, int page) {
        ((TabLayout) host.current().findViewById(R.id.tabs)).getTabAt(tab).select();
        host.settle();
        TabLayout pages = host.current().findViewById(R.id.bookings_tab_layout);
        pages.getTabAt(page).select();
        host.settle();
        closeCampaigns();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    // ---- screen helpers ---------------------------------------------------------------------

    private void click(int id) {
        host.click(id);
        closeCampaigns();
    }

    /** The engagement SDK's campaign screens (a poll, a survey) that come up now and then are skipped. */
    private void closeCampaigns() {
        for (int i = 0; i < 3 && host.current() instanceof BKActivity; i++) {
            ExistingAccount.closeCampaign(host);
        }
    }

    /** The card the app asks for before the first card payment (the payment screens' add card page). */
    private void addCard() {
        host.type(R.id.first_name_et, "Kim");
        host.type(R.id.last_name_et, "Lee");
        TextView number = host.current().findViewById(R.id.card_number_et);
        for (char digit : "4111111111111111".toCharArray()) {
            number.append(String.valueOf(digit));
        }
        click(R.id.expiry_date);
        NumberPicker year = host.current().findViewById(R.id.year_picker);
        year.setValue(year.getValue() + 1);
        click(R.id.expiry_date);
        host.type(R.id.ccv_number, "123");
        click(R.id.right_block);
        // The card is encrypted on a thread of its own, then saved; the user waits.
        for (long end = System.currentTimeMillis() + 20000; host.current() instanceof PaymentActivity
                && System.currentTimeMillis() < end; ) {
            host.settle();
        }
    }

    /** Taps what shows the text (a list row, a button), as a user does. */
    private void tap(String text) {
        press(text, false);
    }

    private void press(String text, boolean longPress) {
        View view = find(host.current().getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("not on the screen: " + text + " in " + host.visibleTexts());
        }
        while (!(longPress ? view.isLongClickable() : view.hasOnClickListeners()) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (longPress) {
            view.performLongClick();
        } else {
            view.performClick();
        }
        host.settle();
        closeCampaigns();
    }

    /** Answers the question the screen asks with its positive button. */
    private void yes() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        host.settle();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

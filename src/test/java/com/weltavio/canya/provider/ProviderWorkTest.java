/*
 * Drives a signed-in provider's app through its Work tab against a test server started once for
 * the class. Each test first seeds a provider and client requests through the Accounts helpers,
 * then taps rows, clicks views and types into fields through Host. After each step it checks which
 * activity is current, the visible texts and the last message shown. Client-side checks sign a
 * second Host in as the client, and some confirmations are made on the server through Accounts
 * rather than through the UI.
 */
package com.weltavio.canya.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import backend.TestServer;
import com.weltavio.canya.R;
import com.weltavio.canya.activities.JobCompletionActivity;
import com.weltavio.canya.activities.JobDetailsActivity;
import com.weltavio.canya.activities.JobInvoiceActivity;
import com.weltavio.canya.activities.MainActivity;
import com.weltavio.canya.activities.PhotoViewerActivity;
import com.weltavio.canya.activities.QuoteBuilderActivity;
import com.weltavio.canya.adapters.SectionedRecyclerViewAdapter;
import com.weltavio.canya.adapters.WorkAvailableRequestsRecyclerAdapter;
import com.weltavio.canya.custom.BranchIoHelper;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.host.HostedCanyaApp;
import com.weltavio.canya.models.LoginData;
import com.weltavio.canya.models.bookings.JobDetailsData;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The provider's work side, from the main screen of a signed-in provider,
 * on requests clients made (through the app's CanyaApi calls, {@link Accounts}).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class)
public class ProviderWorkTest {
    /**
     * Indexes into the main tab bar (R.id.tabs) given to Accounts.tab; index 1 of that bar is
     * Bookings, used in declineARequest and on the client side.
     */
    private static final int WORK = 4, CALENDAR = 3;

    /**
     * Runs once before any test, so the Accounts seeding calls at the start of every test have a
     * server to reach.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** A request sent to me, its client and photo, my quote (a rate of 0 refused), then edited. */
    @Test
    public void openARequestAndQuoteIt() throws Exception {
        // The 202 given here is passed again to Accounts.request below, so the provider and the
        // request share it.
        LoginData provider = Accounts.provider("ravi", 202, 30);
        Accounts.request("sam", provider, 202, "Mow the front lawn");
        // The flag is true for every provider sign-in in this class and false for each client's
        // app.
        Host host = Accounts.signedIn(provider, true);
        Accounts.tab(host, R.id.tabs, WORK);
        // Requests and bookings lists share the id history_bookings_rv, so the expected adapter
        // class picks the requests page out of the pager.
        View requests = Accounts.list(host, R.id.history_bookings_rv, WorkAvailableRequestsRecyclerAdapter.class);
        // "Job Requests" is the section header above the row; the 10:00 am - 12:00 pm slot is what
        // the quote builder turns into 2 hours below.
        assertTrue(Accounts.rows(requests).containsAll(List.of("Job Requests", "sam", "10:00 am - 12:00 pm")));
        Accounts.tapRow(host, requests, "sam");
        assertEquals(JobDetailsActivity.class, host.current().getClass());
        assertTrue(host.visibleTexts().contains("Mow the front lawn"));
        host.click(R.id.job_details_display_details_rl);    // the client's profile
        assertTrue(host.visibleTexts().containsAll(List.of("Profile", "sam", "0 reviews")));
        // Leaves the profile and goes back to the job details, where the first work photo can be
        // tapped.
        host.click(R.id.left_block);
        host.click(R.id.job_details_work_image_1);
        assertEquals(PhotoViewerActivity.class, host.current().getClass());
        host.click(R.id.close_iv);

        host.click(R.id.confirm_quote_btn);    // Quote
        assertEquals(QuoteBuilderActivity.class, host.current().getClass());
        // The builder shows the request's slot as 2 hours, and that duration multiplies the hourly
        // rate typed below.
        assertTrue(host.visibleTexts().containsAll(List.of("10:00 am", "12:00 pm", "2 hours")));
        // The first next only moves past the time step to the rate field.
        host.click(R.id.next_tv);
        host.type(R.id.hourly_rate_et, "0");
        // A rate of 0 is refused with a message and the builder stays on the rate step.
        host.click(R.id.next_tv);
        assertEquals("Please enter a rate.", host.lastMessage());
        host.type(R.id.hourly_rate_et, "45");
        host.click(R.id.next_tv);
        // 45 an hour times 2 hours gives $90.
        assertTrue(host.visibleTexts().contains("$90"));
        host.type(R.id.quote_message_et, "Happy to help.");
        host.click(R.id.next_tv);
        assertEquals("Your quote was sent", host.lastMessage());

        // Inner tab 1 lists the jobs already quoted, under a sectioned adapter rather than the
        // requests adapter.
        Accounts.tab(host, R.id.bookings_tab_layout, 1);
        Accounts.tapRow(host, Accounts.list(host, R.id.history_bookings_rv, SectionedRecyclerViewAdapter.class), "sam");
        host.click(R.id.edit_quote_btn);
        // The edit reopens the builder at the time step, so one next reaches the rate again.
        host.click(R.id.next_tv);
        host.type(R.id.hourly_rate_et, "50");
        host.click(R.id.next_tv);
        // 50 an hour times 2 hours gives $100.
        assertTrue(host.visibleTexts().contains("$100"));
        host.click(R.id.next_tv);
        assertEquals("Your quote was updated", host.lastMessage());
    }

    /** Declining a request with a reason; it leaves my requests. */
    @Test
    public void declineARequest() throws Exception {
        LoginData provider = Accounts.provider("vic", 101, 60);
        Accounts.request("wes", provider, 101, "Fix a leaking tap");
        Host host = Accounts.signedIn(provider, true);
        Accounts.tab(host, R.id.tabs, 1);    // my Bookings first: its pages must not stand in for Work's
        Accounts.tab(host, R.id.tabs, WORK);
        Accounts.tapRow(host, Accounts.list(host, R.id.history_bookings_rv, WorkAvailableRequestsRecyclerAdapter.class), "wes");
        // Declining first asks for confirmation, which Accounts.answer accepts before the reason
        // can be typed.
        host.click(R.id.decline_btn);
        Accounts.answer(host, true);
        host.type(R.id.reason_et, "Fully booked that day");
        host.click(R.id.right_block);    // send
        assertEquals("You declined this request", host.lastMessage());
        host.click(R.id.decline_done_tv);
        // Called before checking the current screen, as also after the deep link launch at the end
        // of reQuoteCompleteAndInvoiceABooking.
        Accounts.closeCampaigns(host);
        assertEquals(MainActivity.class, host.current().getClass());
        // The list is looked up anew after returning rather than reusing a view from before the
        // decline.
        View requests = Accounts.list(host, R.id.history_bookings_rv, WorkAvailableRequestsRecyclerAdapter.class);
        assertFalse(Accounts.rows(requests).contains("wes"));
    }

    /**
     * An instant booking in my requests, accepted; it is confirmed for me and on the client's Bookings.
     * Another one quoted instead: it leaves my requests, is quoted for me and for its client, who confirms it.
     */
    @Test
    public void acceptAnInstantBooking() throws Exception {
        // The provider and both requests pass true as an extra last argument; the rows then show
        // "Confirm" and the details "New instant booking".
        LoginData provider = Accounts.provider("ivy", 202, 50, true);
        Accounts.Job job = Accounts.request("kim", provider, 202, "Trim the hedges", true);
        Accounts.Job other = Accounts.request("lou", provider, 202, "Weed the beds", true);
        Host host = Accounts.signedIn(provider, true);
        Accounts.tab(host, R.id.tabs, WORK);
        View requests = Accounts.list(host, R.id.history_bookings_rv, WorkAvailableRequestsRecyclerAdapter.class);
        assertTrue(Accounts.rows(requests).containsAll(List.of("kim", "Confirm")));
        Accounts.tapRow(host, requests, "kim");
        assertTrue(host.visibleTexts().containsAll(List.of("New instant booking", "Accept")));
        host.click(R.id.confirm_quote_btn);    // Accept
        assertEquals("The booking is confirmed", host.lastMessage());
        // Inner tab 1 now lists kim's booking as confirmed.
        Accounts.tab(host, R.id.bookings_tab_layout, 1);
        assertTrue(Accounts.rows(Accounts.list(host, R.id.history_bookings_rv, SectionedRecyclerViewAdapter.class))
                .containsAll(List.of("Confirmed", "kim")));

        // Back on inner tab 0, the requests page, where lou's booking is still waiting.
        Accounts.tab(host, R.id.bookings_tab_layout, 0);
        Accounts.tapRow(host, Accounts.list(host, R.id.history_bookings_rv, WorkAvailableRequestsRecyclerAdapter.class), "lou");
        assertTrue(host.visibleTexts().containsAll(List.of("Accept", "Decline", "Quote instead")));
        host.click(R.id.quote_job_instead_tv);
        // Three nexts walk the time, rate and message steps without typing, so the fields are sent
        // as they stand.
        host.click(R.id.next_tv);
        host.click(R.id.next_tv);
        host.click(R.id.next_tv);
        assertEquals("Your quote was sent", host.lastMessage());
        // Fetched again after sending, since lou's row must be gone from the requests.
        requests = Accounts.list(host, R.id.history_bookings_rv, WorkAvailableRequestsRecyclerAdapter.class);
        assertFalse(Accounts.rows(requests).contains("lou"));
        Accounts.tab(host, R.id.bookings_tab_layout, 1);
        assertTrue(Accounts.rows(Accounts.list(host, R.id.history_bookings_rv, SectionedRecyclerViewAdapter.class))
                .containsAll(List.of("Quoted", "lou")));

        Host client = Accounts.signedIn(job.client, false);    // the client's app
        // Tab 1 of the client's main bar is Bookings, where the booking shows with the provider's
        // name.
        Accounts.tab(client, R.id.tabs, 1);
        assertTrue(Accounts.rows(Accounts.list(client, R.id.history_bookings_rv, SectionedRecyclerViewAdapter.class))
                .containsAll(List.of("Confirmed", "ivy")));
        client = Accounts.signedIn(other.client, false);
        Accounts.tab(client, R.id.tabs, 1);
        assertTrue(Accounts.rows(Accounts.list(client, R.id.history_bookings_rv, SectionedRecyclerViewAdapter.class))
                .containsAll(List.of("Quoted", "ivy", "Confirm")));
        // Confirms the quote on the server, outside the client's screens.
        Accounts.confirm(provider, other);
        // Leaving the tab and coming back builds the list again so the server-side confirmation
        // shows.
        Accounts.tab(client, R.id.tabs, 0);
        Accounts.tab(client, R.id.tabs, 1);
        assertTrue(Accounts.rows(Accounts.list(client, R.id.history_bookings_rv, SectionedRecyclerViewAdapter.class))
                .containsAll(List.of("Confirmed", "ivy")));
    }

    /** A booking with its reminder, re-quoted, completed (after the confirmation tick) and invoiced, on the calendar. */
    @Test
    public void reQuoteCompleteAndInvoiceABooking() throws Exception {
        LoginData provider = Accounts.provider("tom", 103, 40);
        Accounts.Job job = Accounts.request("una", provider, 103, "Clean the kitchen");
        // Quoting at 40 for the 2-hour slot gives the $ 80 shown in the row below.
        Accounts.quoteAndConfirm(provider, job, 40);
        Host host = Accounts.signedIn(provider, true);
        Accounts.tab(host, R.id.tabs, WORK);
        Accounts.tab(host, R.id.bookings_tab_layout, 1);
        View upcoming = Accounts.list(host, R.id.history_bookings_rv, SectionedRecyclerViewAdapter.class);
        assertTrue(Accounts.rows(upcoming).containsAll(List.of("Confirmed", "una", "$ 80")));
        // A confirmed booking must leave at least one alarm scheduled, read through the
        // Robolectric shadow of AlarmManager.
        AlarmManager alarms = (AlarmManager) host.current().getSystemService(Context.ALARM_SERVICE);
        assertFalse(shadowOf(alarms).getScheduledAlarms().isEmpty());

        Accounts.tapRow(host, upcoming, "una");
        host.click(R.id.right_block);    // Re-quote
        // Three nexts send the quote again with its fields as they stand.
        host.click(R.id.next_tv);
        host.click(R.id.next_tv);
        host.click(R.id.next_tv);
        assertEquals("Your new quote was sent; the client will confirm it", host.lastMessage());
        // The client's confirmation of the new quote is made on the server.
        Accounts.confirm(provider, job);

        // Switching inner tabs away and back reloads the upcoming list after the server-side
        // confirmation.
        Accounts.tab(host, R.id.bookings_tab_layout, 0);
        Accounts.tab(host, R.id.bookings_tab_layout, 1);
        Accounts.tapRow(host, Accounts.list(host, R.id.history_bookings_rv, SectionedRecyclerViewAdapter.class), "una");
        // Completing before the terms toggle is set is refused with a message and no new screen
        // opens.
        host.click(R.id.job_complete_tv);
        assertEquals("Please agree to the terms before confirming.", host.lastMessage());
        host.click(R.id.confirm_job_complete_toggle);
        host.click(R.id.job_complete_tv);
        assertEquals(JobCompletionActivity.class, host.current().getClass());
        host.click(R.id.extra_charges_tv);
        host.type(R.id.item_name_et, "Oven cleaner");
        host.type(R.id.item_price_et, "15");
        host.click(R.id.right_block);    // save the extra charges
        // 80 for the booking plus 15 for the oven cleaner gives $ 95, written with a space on this
        // screen.
        assertTrue(host.visibleTexts().containsAll(List.of("Oven cleaner", "$ 95")));
        host.click(R.id.submit_tv);
        assertEquals(MainActivity.class, host.current().getClass());
        List<String> work = Accounts.rows(Accounts.list(host, R.id.history_bookings_rv, SectionedRecyclerViewAdapter.class));
        // On the main screen's row the same total reads "$95" without a space, under the "Awaiting
        // Payments" section.
        assertTrue(work.containsAll(List.of("Awaiting Payments", "una", "$95")));

        Accounts.tab(host, R.id.tabs, CALENDAR);
        // The booking's 10:00 am - 12:00 pm slot must show on tomorrow's date in the calendar.
        Accounts.tapTomorrow(host);
        assertTrue(Accounts.rows(host, R.id.calendar_events_recycler_view).containsAll(List.of("una", "10:00 am - 12:00 pm")));

        JobDetailsData details = Accounts.details(provider, job);    // the job's link, opened later, shows the invoice
        new BranchIoHelper(host.current()).createInviteJobDeepLink(details, null, null);
        // Lets the link creation started above run to its end before the activities are closed.
        host.settle();
        // Finishes every activity in turn until none is current, so the link is launched with no
        // screen of the app open.
        while (host.current() != null) {
            host.current().finish();
            host.settle();
        }
        // The link is built from the job's code, which the app must resolve to the job's invoice.
        host.launch(Uri.parse("https://links.example/" + details.getJobCode()));
        Accounts.closeCampaigns(host);
        assertEquals(JobInvoiceActivity.class, host.current().getClass());
    }

    /** Extra charges whose names were cleared again before saving are all left off the completion. */
    @Test
    public void extraChargesClearedBeforeSavingAreLeftOff() throws Exception {
        LoginData provider = Accounts.provider("joe", 103, 40);
        Accounts.Job job = Accounts.request("ada", provider, 103, "Clean the oven");
        Accounts.quoteAndConfirm(provider, job, 40);
        Host host = Accounts.signedIn(provider, true);
        Accounts.tab(host, R.id.tabs, WORK);
        Accounts.tab(host, R.id.bookings_tab_layout, 1);
        Accounts.tapRow(host, Accounts.list(host, R.id.history_bookings_rv, SectionedRecyclerViewAdapter.class), "ada");
        // The terms toggle is set first, since completion is refused without it.
        host.click(R.id.confirm_job_complete_toggle);
        host.click(R.id.job_complete_tv);
        host.click(R.id.extra_charges_tv);
        host.type(R.id.item_name_et, "Oven cleaner");
        host.type(R.id.item_price_et, "15");
        // Each add_item_tv click appends a row; rows past the first are reached through typeInRow,
        // since Host.type only reaches the first.
        host.click(R.id.add_item_tv);
        typeInRow(host, 1, R.id.item_name_et, "Gloves");
        typeInRow(host, 1, R.id.item_price_et, "5");
        host.click(R.id.add_item_tv);
        typeInRow(host, 2, R.id.item_name_et, "Tape");
        typeInRow(host, 2, R.id.item_price_et, "3");
        // Emptying names of rows 1 and 2 after their prices were typed is the case under test.
        typeInRow(host, 1, R.id.item_name_et, "");    // both names emptied again
        typeInRow(host, 2, R.id.item_name_et, "");
        host.click(R.id.right_block);    // save the extra charges
        List<String> texts = host.visibleTexts();
        // The texts are the failure message so a wrong total shows what the screen held.
        assertTrue(texts.toString(), texts.containsAll(List.of("Oven cleaner", "$ 95")));
        // $ 98 would be 80 plus 15 plus the 3 of the Tape row, which must not count once its name
        // is empty.
        assertFalse(texts.toString(), texts.contains("$ 98"));
    }

    /** Types into a field of a row of the extra charges list, as {@link Host#type} does on the first. */
    private static void typeInRow(Host host, int row, int id, String text) {
        // The row's view comes from the list's layout manager, which returns null for a position
        // not laid out, so the row must be on screen.
        RecyclerView list = host.current().findViewById(R.id.extra_charges_rv);
        EditText field = list.getLayoutManager().findViewByPosition(row).findViewById(id);
        // Focus first, as a user tapping the field would, then set the text and settle so work
        // queued by the change runs before the next step.
        field.requestFocus();
        field.setText(text);
        host.settle();
    }
}

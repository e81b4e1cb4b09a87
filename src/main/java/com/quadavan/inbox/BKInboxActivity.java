/*
 * Builds and shows the inbox screen. onCreate first sets a white full-screen RelativeLayout
 * holding a header row and a one-pixel divider, then shows a modal progress dialog, then starts an
 * InboxManager that loads the messages. The presenter, an InboxViewCallbacks built around this
 * activity, is the InboxView that the manager reports to. showNoData places its text below the
 * divider by id, so it depends on createContentView having run. The back key closes the screen at
 * once.
 */
package com.quadavan.inbox;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadavan.BkCloseableActivity;
import com.quadavan.ResourceIds;
import com.quadavan.activity.rating3.ScreenMetrics;
import com.quadavan.inbox.view.InboxListView;
import com.quadavan.theme.ThemeManager;

public class BKInboxActivity extends BkCloseableActivity {


    /**
     * Assigned by createContentView; null until onCreate has built the content.
     */
    RelativeLayout rootLayout = null;
    /**
     * Null until showLoading runs; each call replaces the reference, so hideLoading can dismiss
     * only the most recent dialog.
     */
    private ProgressDialog progressDialog = null;
    InboxListView inboxData = null;
    /**
     * Created with the activity instance before onCreate, then handed to InboxManager.init by
     * loadInbox.
     */
    InboxView presenter = new InboxViewCallbacks(this);

    /**
     * Lays out a header with a visible Cancel label on the left and an invisible twin on the
     * right, both the same text size, with the title between them.
     */
    private RelativeLayout createHeader(){
        RelativeLayout headerLayout = new RelativeLayout(this);
        headerLayout.setId(ResourceIds.Id.INBOX_HEADER_ID);
        // The status bar height is reused as both top and bottom padding, so the header grows by
        // twice that height.
        int bkStatusBarSize=new ScreenMetrics(this).getStatusBarSize();

        headerLayout.setPadding(0, bkStatusBarSize, 0, bkStatusBarSize);

        headerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        TextView backView = new TextView(this);
        backView.setId(ResourceIds.Id.INBOX_TV_CANCEL_ID);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // create relative layout params for location of text view
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParam.setMargins(15, 0, 0, 0);

        backView.setEllipsize(TextUtils.TruncateAt.END);
        backView.setSingleLine();

        layoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
        backView.setTextSize(14);
        backView.setTextColor(Color.BLACK);
        backView.setText("Cancel");
        backView.setLayoutParams(layoutParam);

        // The listener is given this activity, so it can act on the screen when the label is
        // tapped.
        backView.setOnClickListener(new CancelClickListener(this));

        /**
         * Following TextView is added for aligning the header View.
         * It is Invisible
         */
        TextView backView2 = new TextView(this);
        backView2.setId(ResourceIds.Id.INBOX_TV_CANCEL_ID2);
        backView2.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams layoutParam2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // create relative layout params for location of text view
        layoutParam2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParam2.setMargins(0, 0, 0, 15);

        backView2.setSingleLine();

        layoutParam2.addRule(RelativeLayout.CENTER_VERTICAL);
        backView2.setTextSize(14);
        backView2.setTextColor(Color.BLACK);
        backView2.setText("Cancel");
        backView2.setLayoutParams(layoutParam2);

        //Title View
        TextView titleView = new TextView(this);
        titleView.setId(ResourceIds.Id.INBOX_ID_TITLE);

        titleView.setSingleLine();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, 1);
        layoutParams.addRule(RelativeLayout.LEFT_OF, 2);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(10, 0, 10, 0);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setText("INBOX");
        titleView.setGravity(Gravity.CENTER);
        // This call overrides the BLACK set a few lines earlier, so the title is drawn in #23A2B3.
        titleView.setTextColor(Color.parseColor("#23A2B3"));

        titleView.setLayoutParams(layoutParams);

        // Order of addition sets the child order: cancel label, invisible twin, then title.
        headerLayout.addView(backView);
        headerLayout.addView(backView2);
        headerLayout.addView(titleView);

        return headerLayout;

    }

    /**
     * One pixel tall and full width, placed under the header by its id; its own id is the anchor
     * that showNoData positions against.
     */
    private View createDivider() {
        View divider = new View(this);
        divider.setId(ResourceIds.Id.INBOX_DIVIDER_ID);
        RelativeLayout.LayoutParams deviderParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        deviderParams.addRule(RelativeLayout.BELOW, ResourceIds.Id.INBOX_HEADER_ID);
        divider.setBackgroundColor(Color.GRAY);
        divider.setLayoutParams(deviderParams);

        return divider;
    }

    /**
     * The TextView and its layout are built on the calling thread; attaching it is handed to
     * runOnUiThread, which runs at once if the caller is already on the UI thread.
     */
    final void showNoData() {
        TextView noData = new TextView(this);
        noData.setText("NO Data Found!!");
        noData.setTextColor(Color.parseColor("#23A2B3"));
        noData.setTextSize(18);
        noData.setGravity(Gravity.CENTER);
        noData.setTextColor(Color.parseColor("#23A2B3"));

        RelativeLayout.LayoutParams fillWrapParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        fillWrapParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // Anchored below the divider so the message fills only the area under the header.
        fillWrapParams.addRule(RelativeLayout.BELOW,ResourceIds.Id.INBOX_DIVIDER_ID);

        noData.setLayoutParams(fillWrapParams);
        runOnUiThread(new ShowNoDataRunnable(this, noData));
    }

    /**
     * Each call makes a new manager; passing true means that once the network queue ends, or the
     * response is not a success, the stored inbox is read back and reported.
     */
    private void loadInbox() {
        InboxManager manager = new InboxManager();
        manager.init(this, this.presenter, true);
    }

    /**
     * The Content of the Inbox Activity is set here
     */
    public RelativeLayout createContentView() {
        rootLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setBackgroundColor(Color.WHITE);
        rootLayout.setLayoutParams(rootLayoutParams);

        rootLayout.addView(createHeader());
        rootLayout.addView(createDivider());
        return rootLayout;
    }

    /**
     * setCanceledOnTouchOutside(false) stops taps outside the dialog from dismissing it while
     * loading runs.
     */
    public void showLoading() {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Loading...");
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.show();
    }

    /**
     * Safe to call before showLoading because of the null check; dismiss is skipped when no dialog
     * was made.
     */
    public void hideLoading() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned instance is discarded; only the call is made here.
        ThemeManager.getInstance();
        // Content goes in before the dialog and the load, so the divider id exists when results
        // arrive.
        setContentView(createContentView());
        showLoading();
        loadInbox();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and returns true, so the default key handling in super does
        // not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}

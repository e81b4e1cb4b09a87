/*
 * Builds the decline confirmation screen from a layout: initViews fills the message with a name
 * held by the host activity, initListeners wires the Done button, and initActionbar sets the title
 * when the activity has an action bar.
 */
package com.weltavio.canya.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.DeclineQuoteRequestActivity;
import com.weltavio.canya.custom.CanyaActionbar;

/**
 * Shown to a provider after declining a client's request: says whose request was declined and
 * gives a tip for the next ones. Done closes the screen with RESULT_OK.
 */
public class DeclineQuoteRequestFragment extends BaseFragment {

    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_decline_quote_request, container, false);
        initObjects();
        initViews();
        initListeners();
        initActionbar();
        return mRootView;
    }

    @Override
    public void initObjects() {
    }

    @Override
    protected void initViews() {
        // Requires the host to be DeclineQuoteRequestActivity, and reads the name from its
        // mProviderName field.
        String clientName = ((DeclineQuoteRequestActivity) mContext).mProviderName;
        TextView message = (TextView) mRootView.findViewById(R.id.decline_message_tv);
        // A null or empty name picks the message without a name; otherwise the name fills the
        // message's format argument.
        if (TextUtils.isEmpty(clientName))
            message.setText(R.string.jobs_decline_done_message_no_name);
        else
            message.setText(getString(R.string.jobs_decline_done_message, clientName));
    }

    @Override
    protected void initListeners() {
        mRootView.findViewById(R.id.decline_done_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish so the screen that started this one receives
                // RESULT_OK.
                mContext.setResult(Activity.RESULT_OK);
                mContext.finish();
            }
        });
    }

    @Override
    protected void initActionbar() {
        CanyaActionbar actionbar = mContext.getCanyaActionBar();
        if (actionbar != null) {
            actionbar.setScreenTitle(getString(R.string.decline_request));
        }
    }
}

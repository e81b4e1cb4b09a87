/*
 * Collects an email address to finish registration and passes it, with the id and names taken from
 * the fragment arguments, to registrationHeadersConstruction. A text watcher shows the continue
 * button only while the trimmed input is a valid email, and a click checks it again before
 * registering. The action bar is fetched and set up in onResume, because onAttach does not store
 * it.
 */
package com.weltavio.canya.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.utils.CanyaUtils;

/*
* contains a email input with continue button
* */
public class EmailFragment extends BaseFragment implements TextWatcher {

    private Context mContext;
    private View mRootView;

    /**
     * Read from the arguments on the first view creation only; each stays null if the arguments
     * are absent or lack that key.
     */
    private String mSocialId;
    private String mFirstName;
    private String mLastName;
    private String mName;


    private EditText mEmail;
    private TextView mContinueTv;
    private CanyaActionbar mCanyaActionbar;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            mContext = context;
        } else {
            mContext = getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so the arguments are read and the listeners attached only once per
        // instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_email, container, false);

            Bundle args = getArguments();
            if (args != null) {
                mSocialId = args.getString("socialId");
                mFirstName = args.getString("firstName");
                mLastName = args.getString("lastName");
                mName = args.getString("username");
            }

            initViews();
        } else {
            // from previous back stack so remove from parent
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        return mRootView;
    }


    @Override
    protected void initViews() {
        mEmail = (EditText) mRootView.findViewById(R.id.fb_empty_email);
        mContinueTv = (TextView) mRootView.findViewById(R.id.continue_btn);

        // Registered once with the cached view and removed in onDestroy.
        mEmail.addTextChangedListener(this);

        initListeners();
    }


    @Override
    protected void initListeners() {
        mContinueTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(mRootView);
                validateFieldsAndRegister();
            }
        });
    }


    @Override
    public void initObjects() {

    }

    @Override
    protected void initActionbar() {
        mCanyaActionbar.setCanyaGreenBackround();
        mCanyaActionbar.setScreenTitle("");
        mCanyaActionbar.enableLeftLayout(false);

        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The action bar is fetched here because initActionbar needs it; without a context, the
        // setup is skipped.
        if (mContext != null) {
            mCanyaActionbar = ((BaseActivity) mContext).getCanyaActionBar();
            initActionbar();
        }

        // The keyboard is raised on every resume so the user can type straight away.
        showSoftKeyboard(mEmail);
    }

    /**
     * Shows the continue button only while the trimmed text passes isValidEmailAddress, and hides
     * it with GONE otherwise.
     */
    private void showActionBarRightLayout() {

        String email = mEmail.getText().toString().trim();
        if (CanyaUtils.isValidEmailAddress(email)) {
            mContinueTv.setVisibility(View.VISIBLE);
        } else {
            mContinueTv.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        mEmail.removeTextChangedListener(this);
    }

    private void validateFieldsAndRegister() {
        String email = mEmail.getText().toString().trim();

        // Checked again at click time; an invalid address shows a toast and does not register.
        if (!CanyaUtils.isValidEmailAddress(email)) {
            shortToast(getString(R.string.please_enter_valid_email_address));
        } else {
            registrationHeadersConstruction(mContext, email, mSocialId, mFirstName, mLastName, mName);
        }

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after every edit, so the button's visibility follows each keystroke.
        showActionBarRightLayout();
    }
}

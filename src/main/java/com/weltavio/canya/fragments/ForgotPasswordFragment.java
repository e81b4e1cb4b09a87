/*
 * Lets a user request a password reset by email: tapping the reset button checks the typed
 * address, then forgotPassword signs the request and forgotPasswordApi sends it. A progress dialog
 * stays up during the call and is dismissed on every outcome. On success the server's message is
 * shown and the screen leaves the back stack; otherwise the parsed error message or a
 * no-connection notice is shown. The view is inflated once and reused when the fragment's view is
 * re-created.
 */
package com.weltavio.canya.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.models.ResetPasswordResponse;
import com.weltavio.canya.utils.CanyaUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Forgot Password Fragment.
 * <p>
 * This fragment handles the forgot password of the user.
 */
public class ForgotPasswordFragment extends BaseFragment implements View.OnClickListener {
    private View mRootView;
    private TextView mResetPassword;
    private EditText mEmail;
    private CanyaActionbar mCanyaActionbar;
    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context == null) {
            mContext = getActivity();
        } else {
            mContext = context;
        }
        // The host must be a BaseActivity, because its action bar is taken here.
        mCanyaActionbar = ((BaseActivity) mContext).getCanyaActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and wires the view only the first time; after that the cached view is detached
        // from its old parent and returned.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_forgot_password, container, false);
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen resumes, the keyboard is hidden and the shared action bar is set up
        // again.
        hideKeyboard(mRootView);
        initActionbar();
    }

    @Override
    protected void initActionbar() {
        mCanyaActionbar.setLeftText(getString(R.string.back));
        mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops this fragment off the back stack.
                getFragmentManager().popBackStack();
            }
        });
        mCanyaActionbar.enableRightLayout(false);
    }

    @Override
    public void initObjects() {

    }

    @Override
    protected void initViews() {
        mResetPassword = (TextView) mRootView.findViewById(R.id.reset_password);
        mEmail = (EditText) mRootView.findViewById(R.id.forgot_password_email);
        initListeners();
    }

    @Override
    protected void initListeners() {
        mResetPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Checks run in order: an empty field is reported first, then a malformed address, and
        // only a valid one reaches the API.
        switch (v.getId()) {
            case R.id.reset_password:
                String email = mEmail.getText().toString().trim();

                if (email.length() == 0) {
                    shortToast(getString(R.string.please_enter_email_address));
                } else if (!CanyaUtils.isValidEmailAddress(email)) {
                    shortToast(getString(R.string.please_enter_valid_email_address));
                } else {
                    forgotPassword();
                }

                break;
        }
    }

    private void forgotPassword() {
        HashMap<String, String> hashMap = new HashMap<>();
        // The email is read and trimmed again here, giving the same value that passed validation.
        hashMap.put("email", mEmail.getText().toString().trim());

        long timeStamp = System.currentTimeMillis();
        // Signed over the timestamp and the email without an access token.
        String hashcode = CanyaUtils.getSha1Key(String.valueOf(timeStamp), "", hashMap);

        JSONObject jsonObject = new JSONObject(hashMap);

        // Unlike the signed map, the body is passed as JSON text.
        forgotPasswordApi(String.valueOf(timeStamp), hashcode, jsonObject.toString());

    }

    /**
     * Method used to make a api call for forgot password.
     *
     * @param timeStamp  request time in milliseconds
     * @param hashKey    signature of the request
     * @param jsonObject request body as JSON text
     */
    private void forgotPasswordApi(String timeStamp, String hashKey, String jsonObject) {
        ((BaseActivity) mContext).showProgressDialog();
        // The same timestamp string that was signed goes with the request, so the server can check
        // the signature against it.
        Call<ResetPasswordResponse> registerResponseCall = BaseActivity.getCanyaServices(false)
                .resetPassword(timeStamp, hashKey, jsonObject);
        registerResponseCall.enqueue(new Callback<ResetPasswordResponse>() {
            @Override
            public void onResponse(Call<ResetPasswordResponse> call, Response<ResetPasswordResponse> response) {
                ((BaseActivity) mContext).dismissProgressDialog();
                // On success the server's own message is shown and the screen, if still shown, is
                // closed.
                if (response.isSuccessful()) {
                    shortToast(response.body().getMessage());
                    if (isAdded()) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    APIError apiError = ErrorUtils.parseError(response);
                    // Shows the message parsed from the error body.
                    shortToast(apiError.message());
                }
            }

            @Override
            public void onFailure(Call<ResetPasswordResponse> call, Throwable t) {
                ((BaseActivity) mContext).dismissProgressDialog();
                // Any transport failure is reported as no internet connection.
                shortToast(mContext.getString(R.string.no_internet_connection));
            }
        });
    }
}

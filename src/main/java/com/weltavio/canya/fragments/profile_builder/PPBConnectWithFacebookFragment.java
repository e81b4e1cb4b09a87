/*
 * Links the user's Facebook account to their profile, either as a step of the provider profile
 * builder or inside ConnectFacebookActivity, chosen by the "isProfileBuilder" argument. Tapping
 * connect checks the network, then asks the host's mFacebookUtils to log in with this fragment as
 * the callback. onSuccess takes the Facebook "id", logs out of the SDK session and posts the id
 * through connectFacebook. A successful reply either advances the builder to user details
 * verification or returns the id to ConnectFacebookActivity. The same flag picks the action bar
 * layout in initActionbar.
 */
package com.weltavio.canya.fragments.profile_builder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.ConnectFacebookActivity;
import com.weltavio.canya.activities.ProviderProfileBuilderActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.MasterDataAPIHelper;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.models.SimpleResponse;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.FacebookLoginCallback;
import com.weltavio.canya.utils.NetworkUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import com.facebook.login.LoginManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PPBConnectWithFacebookFragment extends BaseFragment  implements FacebookLoginCallback {

    private ProviderProfileBuilderActivity activityContext;
    private String TAG = PPBDisplayNamePictureFragment.class.getSimpleName();
    private boolean isProfileBuilder;
    private View mRootView;
    private Context mContext;
    private TextView mConnectTv;
    private CanyaActionbar mCanyaActionbar;
    private String mSocialId;
    private String IMAGE_STR = "image/*";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached and detached from any old parent on re-creation, so initViews and the
        // points label run only on first inflation.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_ppbconnect_with_facebook, container, false);
            initViews();
            setDynamicPoints();
        } else {
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    protected void initViews() {
        // Without arguments the flag stays false and the host is treated as
        // ConnectFacebookActivity.
        if (getArguments() != null) {
            isProfileBuilder = getArguments().getBoolean("isProfileBuilder", false);
        }
        mConnectTv = (TextView) mRootView.findViewById(R.id.connect_tv);

        mConnectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No login is attempted offline; only a toast is shown.
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    if (isProfileBuilder) {
                        ((ProviderProfileBuilderActivity) (getActivity())).mFacebookUtils.loginCheck(PPBConnectWithFacebookFragment.this);
                    } else {
                        ((ConnectFacebookActivity) (getActivity())).mFacebookUtils.loginCheck(PPBConnectWithFacebookFragment.this);
                    }
                } else {
                    shortToast(getString(R.string.no_internet_connection));
                }
            }
        });
    }

    private void setDynamicPoints() {
        MasterDataAPIHelper masterDataAPIHelper = new MasterDataAPIHelper(mContext);
        // Reads the points value stored under "points_facebook" in master data and shows it on the
        // points label.
        int canyaPointVal = masterDataAPIHelper.getCanyaPoint("points_facebook");
        TextView dispNMPointsTv = (TextView) mRootView.findViewById(R.id.display_name_points_tv);
        CanyaUtils.setCanyaPoints(dispNMPointsTv, canyaPointVal);
    }


    @Override
    public void initObjects() {

    }

    @Override
    protected void initActionbar() {
        mCanyaActionbar.setScreenTitle(getString(R.string.connect_facebook_cap));
        // Outside the builder, back finishes the activity and no right action is shown. In the
        // builder, the left icon calls setResultFromActivity and skip sets facebookSkipped, calls
        // setProgress(true) and moves on to user details verification.
        if (!isProfileBuilder) {
            mCanyaActionbar.setLeftText(getString(R.string.back));
            mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
            mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ConnectFacebookActivity) mContext).finish();
                }
            });
            mCanyaActionbar.enableRightLayout(false);
        } else {
            mCanyaActionbar.setLeftIcon(R.drawable.cancel);
            mCanyaActionbar.setOnLeftIconClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ProviderProfileBuilderActivity) (mContext)).setResultFromActivity();
                }
            });
            mCanyaActionbar.setRightText(getString(R.string.skip));
            mCanyaActionbar.setDrawableForRightText(R.drawable.countinue_arrrow);
            mCanyaActionbar.setOnRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ProviderProfileBuilderActivity) (mContext)).facebookSkipped = true;
                    ((ProviderProfileBuilderActivity) (mContext)).setProgress(true);
                    ((ProviderProfileBuilderActivity) (mContext)).navigateUserDetailsVerification();
                }
            });
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Sets mContext and the action bar before any view or callback code uses them.
        if (context != null)
            mContext = context;
        else
            mContext = getActivity();

        mCanyaActionbar = ((BaseActivity) mContext).getCanyaActionBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        initActionbar();
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // A null result is ignored silently. A result without "id" throws JSONException, which is
        // only printed, and nothing is sent.
        if (jsonObject != null) {
            try {
                mSocialId = jsonObject.getString("id");
                // The SDK session is ended once the id is read; the server request needs only the
                // id.
                LoginManager.getInstance().logOut();
                connectFacebook(mSocialId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSucessOnly() {

    }

    @Override
    public void onFailed(String result) {
        shortToast(result);
    }

    /**
     * Builds the body from social_id, signs it with SHA-1 over the epoch milliseconds, the access
     * token and the same params, then sends the epoch, signature, token and JSON body. The epoch
     * is read once so that the signature and header match.
     */
    public void connectFacebook(String userId) {

        HashMap<String, String> params = new HashMap<String, String>();
        try {
            params.put("social_id", userId.toString().trim());
            long epoch = System.currentTimeMillis();
            String sha1 = CanyaUtils.getSha1Key("" + epoch, SharedPreferenceUtils.getAccessToken(mContext), params);
            JSONObject bodyObject = new JSONObject(params);
            ((BaseActivity) mContext).showProgressDialog();
            Call<SimpleResponse> responseCall = BaseActivity.getCanyaServices(false).connectFacebook("" + epoch, sha1, SharedPreferenceUtils.getAccessToken(mContext), bodyObject.toString());
            responseCall.enqueue(new Callback<SimpleResponse>() {
                @Override
                public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                    ((BaseActivity) mContext).dismissProgressDialog();
                    // Success needs both an HTTP success and a body status code of 200; anything
                    // else is parsed as an APIError and passed to apiError.
                    if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                        if (isProfileBuilder) {
                            ((ProviderProfileBuilderActivity) mContext).navigateUserDetailsVerification();
                        }
                        else {
                            ((ConnectFacebookActivity) mContext).setResultFromActivity(mSocialId);
                        }
                    } else {
                        APIError apiError = ErrorUtils.parseError(response);
                        apiError(mContext, apiError);
                    }
                }

                @Override
                public void onFailure(Call<SimpleResponse> call, Throwable t) {
                    ((BaseActivity) mContext).dismissProgressDialog();
                    shortToast(mContext.getString(R.string.no_internet_connection));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows a quarterly credit summary list, pushed from the account details screen's right-hand
 * action bar text. Building the view attaches an empty adapter and at once sends a signed
 * credit-summary request. A successful reply either fills the adapter or, when the quarter list is
 * null or empty, hides the list and shows a no-quarters message. A help link opens a web page when
 * online, and the back text pops this screen off the back stack.
 */
package com.weltavio.canya.fragments.creditSummary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.SettingsWebViewActivity;
import com.weltavio.canya.adapters.QuarterlyCreditSummaryRecyclerAdapter;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.models.creditSummary.CreditSummaryResponse;
import com.weltavio.canya.models.creditSummary.QuarterlyCreditData;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.NetworkUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AccountSummaryFragment extends BaseFragment implements View.OnClickListener{

    private Context mContext;
    private View mRootView;
    private CanyaActionbar mCanyaActionbar;
    private TextView mHelpTv;
    private RecyclerView mQuarterRecyclerVw;
    private QuarterlyCreditSummaryRecyclerAdapter mQuarterlyCreditSummaryRecyclerAdapter;

    @Override
    protected void initActionbar() {
        mCanyaActionbar.setLeftText(getString(R.string.back));
        mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
        // Back pops only this fragment and returns to the previous screen in the same activity,
        // unlike the details screen's close icon.
        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        mCanyaActionbar.setCanyaDarkBackround();
        CanyaUtils.changeStatusBarColor(getActivity(), true);
        mCanyaActionbar.setScreenTitle(getString(R.string.gst_summary_caption));
        // The right text is cleared because the shared bar may still show the previous screen's
        // right-hand text, and this screen has no right action.
        mCanyaActionbar.setRightText("");
    }

    @Override
    protected void initListeners() {
        mHelpTv.setOnClickListener(this);
    }

    @Override
    public void initObjects() {
        // Here the request is sent from initObjects itself, after the adapter is attached, so
        // initListeners runs while the request is in flight; the early notifyDataSetChanged only
        // refreshes the empty list.
        mQuarterRecyclerVw.setLayoutManager(new LinearLayoutManager(mContext));
        mQuarterlyCreditSummaryRecyclerAdapter = new QuarterlyCreditSummaryRecyclerAdapter(mContext);
        mQuarterRecyclerVw.setAdapter(mQuarterlyCreditSummaryRecyclerAdapter);
        mQuarterlyCreditSummaryRecyclerAdapter.notifyDataSetChanged();
        // calling api to fetch credit summary details
        apiHeaderConstructionGetCreditDetails();
    }

    @Override
    protected void initViews() {
        // Views are found first because initObjects uses the list and starts the request.
        mQuarterRecyclerVw = (RecyclerView) mRootView.findViewById(R.id.quarter_list);
        mHelpTv = (TextView) mRootView.findViewById(R.id.help_tv);
        initObjects();
        initListeners();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context == null) {
            this.mContext = getActivity();
        } else {
            this.mContext = context;
        }
        // The cast requires a BaseActivity host, which the progress-dialog calls later rely on as
        // well.
        mCanyaActionbar = ((BaseActivity)mContext).getCanyaActionBar();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.help_tv:
                // Network availability is checked before the help page opens in the web view
                // activity, started from mContext with the fixed title Help.
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    Intent intent = new Intent(mContext, SettingsWebViewActivity.class);
                    intent.putExtra("URL", "http://help.provider.example/article/35-provider-account-screen");
                    intent.putExtra("OPTION", "Help");
                    mContext.startActivity(intent);
                } else
                    shortToast(getString(R.string.no_internet_connection));

                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once per instance; later calls detach and reuse the same root, so the request
        // is sent only on first creation.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_account_summary, container, false);
            initViews();

        } else {
            // mRootView已经存在，要把父结点从中删除
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        return mRootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The action bar is shared with the details screen, so it is reapplied on each resume.
        initActionbar();
    }

    private void apiHeaderConstructionGetCreditDetails() {

        HashMap<String,Object> bodyParamMap = new HashMap<String,Object>();
        // The signature is computed from the timestamp string, the access token and this one-key
        // map, and the same map then becomes the JSON body.
        bodyParamMap.put("user_id", SharedPreferenceUtils.getUserId(mContext));


        long timeStamp=System.currentTimeMillis();
        String sha = CanyaUtils.getSha1Key(timeStamp+"",SharedPreferenceUtils.getAccessToken(mContext),bodyParamMap);
        JSONObject finaljsonObj = new JSONObject(bodyParamMap);
        getCreditDetailsApi(timeStamp+"",sha,finaljsonObj.toString());
    }


    private void getCreditDetailsApi(String timeStamp, String signature, String bodyString)

    {
        ((BaseActivity)mContext).showProgressDialog();

        Call<CreditSummaryResponse> getCreditSummaryDetailsCall = BaseActivity.getCanyaServices(false)
                .getCreditSummary(timeStamp,signature,SharedPreferenceUtils.getAccessToken(mContext),bodyString);
        getCreditSummaryDetailsCall.enqueue(new Callback<CreditSummaryResponse>() {
            @Override
            public void onResponse(Call<CreditSummaryResponse> call, Response<CreditSummaryResponse> response) {

                ((BaseActivity)mContext).dismissProgressDialog();
                // Success requires both an HTTP success and a body statusCode of 200; anything
                // else takes the error path.
                if(response.isSuccessful()&& 200== response.body().statusCode){
                    List<QuarterlyCreditData> mQuarterlyCreditData = response.body().data.getQuarterlyCreditList();
                    // A null or empty quarter list swaps the list for the no-quarters message;
                    // otherwise the list is handed to the adapter.
                    if(null!= mQuarterlyCreditData && mQuarterlyCreditData.size()>0){
                        mQuarterlyCreditSummaryRecyclerAdapter.setCreditSummaryDetailsList(response.body().data.getQuarterlyCreditList());
                    }
                    else{
                        // show no quarters message
                        mRootView.findViewById(R.id.no_quarters_tv).setVisibility(View.VISIBLE);
                        mQuarterRecyclerVw.setVisibility(View.GONE);
                    }

                }

                else{
                    // Failed responses are parsed into an APIError and passed to the base
                    // fragment's apiError.
                    APIError error = ErrorUtils.parseError(response);
                    apiError(mContext, error);
                }

            }

            @Override
            public void onFailure(Call<CreditSummaryResponse> call, Throwable t) {
                ((BaseActivity)mContext).dismissProgressDialog();
                // Any transport failure is shown as the no-connection message, after the progress
                // dialog is dismissed.
                shortToast(mContext.getString(R.string.no_internet_connection));
            }
        });

    }
}

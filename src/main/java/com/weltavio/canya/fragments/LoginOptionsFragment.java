/*
 * Landing screen that offers login or sign-up over a looping, auto-scrolling marketing image pager
 * with a dot indicator. onCreateView inflates once and chains initViews, initListeners,
 * initObjects and initActionbar, and later view requests reuse the same view. The screen hides the
 * support action bar and blanks the shared CanyaActionbar, applying this again on every resume.
 * The two buttons push SignInFragment or SignUpFragment through BaseActivity.
 */
package com.weltavio.canya.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.UserAuthenticationActivity;
import com.weltavio.canya.adapters.MarketingImagesAdapter;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.CircleIndicator;
import com.weltavio.canya.custom.LoopViewPager;

public class LoginOptionsFragment extends BaseFragment implements View.OnClickListener
{
	private static final String TAG = "LoginOptionsFragment";

	private TextView mLogin, mSignUp;
	private View mRootView;
	private Context mContext;
	private LoopViewPager mMarketingImagesPager;
	private MarketingImagesAdapter mMarketingImagesAdapter;
	private int dotsCount;
	private CanyaActionbar mCanyaActionbar;

	public LoginOptionsFragment()
	{

	}

	@Override
	protected void initActionbar()
	{
		((UserAuthenticationActivity)mContext).getSupportActionBar().hide();
		if(mCanyaActionbar == null)
		{
			mCanyaActionbar = ((BaseActivity)mContext).getCanyaActionBar();
		}
		mCanyaActionbar.enableLeftLayout(false);
		mCanyaActionbar.enableRightLayout(false);
		mCanyaActionbar.setScreenTitle("");
	}

	@Override
	protected void initListeners()
	{
		mLogin.setOnClickListener(this);
		mSignUp.setOnClickListener(this);
		initObjects();
	}

	@Override
	public void initObjects()
	{
		initActionbar();
		// The adapter and indicator are set up once, on first inflation, because initObjects runs
		// only from that chain.
		mMarketingImagesPager.setAdapter(new MarketingImagesAdapter(mContext));
		CircleIndicator mCircleIndicator = (CircleIndicator)mRootView.findViewById(R.id.indicator);
		mCircleIndicator.setVisibility(View.VISIBLE);
		// Ties the dot indicator to this pager.
		mCircleIndicator.setViewPager(mMarketingImagesPager);
	}

	@Override
	protected void initViews()
	{
		mLogin = (TextView)mRootView.findViewById(R.id.login);
		mSignUp = (TextView)mRootView.findViewById(R.id.sign_up);
		mMarketingImagesPager = (LoopViewPager)mRootView.findViewById(R.id.marketing_images_pager);

		initListeners();
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		if(context != null)
		{
			mContext = context;
		}
		else
		{
			mContext = getActivity();
		}
		mCanyaActionbar = ((BaseActivity)mContext).getCanyaActionBar();
	}

	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.login :
			((BaseActivity)mContext).fragmentTransaction("SignInFragment", new SignInFragment(), true, 1);
			break;
		case R.id.sign_up :
			((BaseActivity)mContext).fragmentTransaction("SignUpFragment", new SignUpFragment(), true, 1);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if(mRootView == null)
		{
			mRootView = inflater.inflate(R.layout.fragment_login_options, container, false);
			initViews();
		}
		else
		{
			// Detaches the kept view from its old parent so it can be returned again, since a view
			// can have only one parent.
			if(mRootView.getParent() != null)
			{
				((ViewGroup)mRootView.getParent()).removeView(mRootView);
			}
		}
		return mRootView;
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Stops auto-scroll while the screen is paused. onResume restarts it, so the two calls
		// stay paired.
		mMarketingImagesPager.stopAutoScroll();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		initActionbar();
		hideKeyboard(mRootView);
		// Restarts auto-scroll with 3000 as the interval argument each time the screen comes back.
		mMarketingImagesPager.startAutoScroll(3000);
	}

}

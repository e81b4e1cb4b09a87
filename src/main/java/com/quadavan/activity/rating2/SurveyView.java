/*
 * Builds and drives a paged survey popup. The constructor turns each question of the model's
 * survey into a page view and puts the pages in a pager with setPagingEnabled(false).
 * createRootView then places the header, an optional description, the pager and a bottom bar
 * inside an ActivityPopupView. A one-question survey gets a Submit bar and longer surveys get a
 * Previous/Next bar; when a description exists, a Continue bar is shown first and onClick swaps it
 * for the other bar. Mandatory questions keep Next or Submit greyed until answered, and submitting
 * shows a thank-you view, uploads the model as JSON and posts a delayed PageRefreshTask.
 */
package com.quadavan.activity.rating2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quadavan.ResourceIds.DrawableIds;
import com.quadavan.ResourceIds.Id;
import com.quadavan.SdkState;
import com.quadavan.ViewPreferenceSetter;
import com.quadavan.ViewPreferenceSetter.BackgroundColorId;
import com.quadavan.ViewPreferenceSetter.ButtonId;
import com.quadavan.ViewPreferenceSetter.ImageViewId;
import com.quadavan.ViewPreferenceSetter.TextViewId;
import com.quadavan.activity.survey.ActivityLayoutHelper;
import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.activity.survey.SurveyEnums.Orientation;
import com.quadavan.activity.survey.SurveyEnums.QuestionType;
import com.quadavan.activity.survey.model.SurveyActivity;
import com.quadavan.activity.survey.model.SurveyQuestion;
import com.quadavan.activityjson.ActivityResponseUploader;
import com.quadavan.activityjson.SurveyParser;
import com.quadavan.activitymanager.ActivityModel;
import com.quadavan.activitymanager.ActivityStore;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.data.DismissListener;
import com.quadavan.ui.ActivityPopupView;
import com.quadavan.ui.RoundedLayout;
import com.quadavan.utils.BkLogger;
import com.quadavan.widget.PagingViewPager;
import com.quadavan.widget.ViewPagerAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Listens to its own pager for page changes and to every button it creates for clicks.
 * createRootView must run after the constructor and before any click, because the click handlers
 * use containers, buttons and mRootLayout that only createRootView builds.
 */
public class SurveyView implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private ActivityLayoutHelper mLayoutHelper;
	/**
	 * Background colour passed to the popup's showContent. It stays 0 until createThankYouView
	 * reads a customized thank-you background into it.
	 */
	int mBgColor;
	private LinearLayout navContainer;
	private LinearLayout submitContainer;
	private LinearLayout continueContainer;
	/**
	 * Built once in the constructor and stays null if the survey has no question list.
	 */
	PagingViewPager pager;
	private Button previousButton;
	private Button nextButton;

	private String nextBtnTxt = "Next";
	/**
	 * Index of the page the buttons act on; goToNextPage and goToPreviousPage step it, and
	 * onPageSelected resets it to the pager position.
	 */
	private int currentPage = 0;
	/**
	 * Text colour restored when Previous becomes active. It is read from the button after
	 * customization, and Color.BLACK is only the initial value.
	 */
	private int textColor = Color.BLACK;
	/**
	 * Text colour used by activateNextButton, taken from the most recent button built with dark
	 * false that is not the continue button.
	 */
	private int nextTextColor = Color.BLACK;
	private int submitTextColor = Color.BLACK;
	private Button submitButton;
	private TextView infoView;
	private RelativeLayout descriptionView;
	private RelativeLayout pagerContainer;
	/**
	 * One entry per question in the same order. An entry stays null when createQuestionView
	 * returns no view for that question type.
	 */
	private View[] pageViews;
	RelativeLayout mRootLayout;
	private ActivityPopupView mPageLayout;
	private SurveyActivity mSurveyActivity;

	/**
	 * A single listener shared by every question view, which passes it its events.
	 */
	DismissListener mAnsweredListener=new QuestionNavigator(this);

	private ActivityModel mActivityData;
	ArrayList<SurveyQuestion> questions;
	private String title;
	private TextView headerView;
	SurveyCallback mViewListener;
	
	
	/**
	 * With a null question list it returns after building the header, so pageViews and pager stay
	 * null.
	 */
	public SurveyView(Context context, ActivityModel activityContext, Orientation orientation,SurveyCallback listener) {
		
		mActivityData = activityContext;
		mSurveyActivity = mActivityData.getSurveyActivity();
		this.mViewListener = listener;
		mLayoutHelper = new ActivityLayoutHelper(context);
		
		this.questions = mSurveyActivity.questions;
		this.title = mSurveyActivity.getTitle();
		
		// Styled here but only filled with the title and customized in createRootView.
		headerView = new TextView(context);
		ViewGroup.LayoutParams pagerLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		headerView.setLayoutParams(pagerLayoutParams);
		headerView.setGravity(Gravity.CENTER);
		headerView.setTextSize(mLayoutHelper.getButtonTextSize());
		headerView.setTextColor(Color.LTGRAY);
		
		if(null==questions) return;
		
		int size=questions.size();
		pageViews=new View[size];
		for (int i = 0; i < size; i++) { 
			View v=null; 
			SurveyQuestion question = questions.get(i); 
			v=createQuestionView(question,context);
			if(v!=null)
				pageViews[i]=v;
			else BkLogger.logError("bk_test", "Survey view null");
		}
		
		pager=createPager(orientation,pageViews,context);
		
	}
	
	
	/**
	 * Maps each question type to a page class. The single- and multiple-selection types share
	 * GridQuestionView whether or not they allow free text. A null or unlisted type returns null,
	 * and the constructor logs that and leaves the slot empty.
	 */
	private View createQuestionView(SurveyQuestion question,Context context){
		View v=null;

		QuestionType qtype = question.getQuestionType();
		if(qtype==null) return v;
		
		switch (qtype) {
		case Q_TEXT:
			v=new FreeFormQuestionView(context,question,mAnsweredListener);
			break;
		case Q_SINGLE_SELECTION_WITHOUT_FREE_FORM:
		case Q_MULTIPLE_SELECTION_WITHOUT_FREE_FORM:
			v=new GridQuestionView(context, question,mAnsweredListener);
			break;
		case Q_SINGLE_SELECTION_WITH_FREE_FORM:
		case Q_MULTIPLE_SELECTION_WITH_FREE_FORM:
			v=new GridQuestionView(context, question,mAnsweredListener);
			break;
		case Q_EMOJI_RATING:
		case Q_RATING:
			v=new SurveyRatingGridView(context, question,mAnsweredListener);
			break;
		case Q_RATING_MULTIPLE:
		case Q_MULTIPLE_EMOJI:
			v=new SurveyRatingResponseView(context, question,mAnsweredListener);
			break;
		case Q_SLIDER_RATING:
			v=new SurveyRatingListView(context, question,mAnsweredListener);
			break;
		case Q_MULTIPLE_SLIDER:
			v=new ChoiceQuestionView(context,question,mAnsweredListener);
			break;
			
		default:
			break;
		}

		return v;
	}

	
	/**
	 * The id selects which customization applies. The continue id gets the continue style. With
	 * dark true the button becomes the greyed-out Previous. Any other id, including the submit id,
	 * takes the Next customization and overwrites nextBtnTxt and nextTextColor. Exceptions from
	 * the customization callback are caught, so the button still gets its click listener and
	 * layout params.
	 */
	private Button createButton(int buttonId,String label,int selfIndex, boolean dark,Context cont) {
		Button b = new Button(cont);
		// Width 0 with weight 1 lets the row's weight sum divide the width. In the nav bar the sum
		// is 2, so Previous and Next each take half the space left beside the divider.
		LinearLayout.LayoutParams btnParams=new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT);
		b.setId(buttonId);
		b.setTextSize(mLayoutHelper.getButtonTextSize());

		b.setBackgroundColor(Color.TRANSPARENT);
		b.setSingleLine(true);
		b.setGravity(Gravity.CENTER);
		b.setEllipsize(TextUtils.TruncateAt.END);		
		b.setTypeface(Typeface.DEFAULT_BOLD);
		b.setTextColor(Color.WHITE);

		btnParams.weight=1;
		b.setText(label); 
		try {

			if (buttonId == Id.SURVEY_BUTTON_CONTINUE) {
				BkLogger.logError("bk_test", " setButtonProperties text continue: " + label);
				if (SdkState.getInstance().callback != null) {
					SdkState.getInstance().callback.setPreferencesForButton(b, ActivityType.ACTIVITY_SURVEY, ButtonId.BKACTIVITY_SURVEY_CONTINUE_BUTTON);						
				} else {
					BkLogger.logError("bk_test", "can't apply UI customization");
				}
			} else {
				
				if (dark) {
					b.setBackgroundColor(Color.parseColor("#458bba"));		
					
					if (SdkState.getInstance().callback != null) {
						SdkState.getInstance().callback.setPreferencesForButton(b, ActivityType.ACTIVITY_SURVEY, ButtonId.BKACTIVITY_SURVEY_PREVIOUS_BUTTON);				    
					} else {
						BkLogger.logError("bk_test", "can't apply UI customization");
					}
					
					// Captured after customization, so activating Previous restores the
					// customized text colour rather than white. The button then starts greyed out,
					// since the first page has nothing to go back to.
					textColor = b.getTextColors().getDefaultColor();
					b.setSelected(false);					
					b.setTextColor(Color.GRAY);
				} else {
					
					b.setBackgroundColor(Color.parseColor("#458bba"));						
					if (SdkState.getInstance().callback != null) {							
						SdkState.getInstance().callback.setPreferencesForButton(b, ActivityType.ACTIVITY_SURVEY, ButtonId.BKACTIVITY_SURVEY_NEXT_BUTTON);	
						// Records the customized label so goToPreviousPage can restore it after
						// the last page has relabelled the button "Submit".
						nextBtnTxt = ((String) b.getText());
					} else {
						BkLogger.logError("bk_test", "can't apply UI customization");
					}

					nextTextColor = b.getTextColors().getDefaultColor();
					// When the Next button is first built, nextButton is still null because
					// createNavBar assigns it only after this returns, so the call does nothing.
					// createNavBar then sets the real initial state.
					deactivateNextButton();					
				}				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		b.setOnClickListener(this);
		b.setLayoutParams(btnParams);
		return b;
	}

	/**
	 * Uses margins of 10 on each side. The continue customization is applied inside createButton
	 * and again below, after the blue background is set. Without the second pass, the blue set
	 * afterwards would replace any customized background.
	 */
	private LinearLayout createContinueBar(String btnTxt,Context context){
		continueContainer=new LinearLayout(context);
		LinearLayout.LayoutParams contParams=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		contParams.setMargins(10, 0, 10, 0);
		continueContainer.setOrientation(LinearLayout.HORIZONTAL);
		continueContainer.setGravity(Gravity.CENTER_VERTICAL);
		continueContainer.setLayoutParams(contParams);

		Button continueBtn =createButton(Id.SURVEY_BUTTON_CONTINUE, btnTxt, 0,false,context);	
		continueBtn.setId(Id.SURVEY_BUTTON_CONTINUE);
		continueBtn.setBackgroundColor(Color.parseColor("#458bba"));	

		if (SdkState.getInstance().callback != null) {
			SdkState.getInstance().callback.setPreferencesForButton(continueBtn, ActivityType.ACTIVITY_SURVEY, ButtonId.BKACTIVITY_SURVEY_CONTINUE_BUTTON);				    	
		} else {
			BkLogger.logError("bk_test", "can't apply UI customization");
		}

		continueContainer.addView(continueBtn);
		return continueContainer;

	}

	/**
	 * Creates the pager for the orientation, turns off swiping so only the buttons change pages,
	 * and starts at page 0. Its background is white unless the UI-colour callback changes bgColor.
	 */
	private PagingViewPager createPager(Orientation orientation,View[] pages,Context context){
		
		switch (orientation) {
		
		case O_HORIZONTAL:
			pager=new PagingViewPager(context,false,true);
			break;
		case O_VERTICAL:
			pager=new PagingViewPager(context, true,true);
			break;
		default:
			break;
		}
		
		ViewPagerAdapter adapter=new ViewPagerAdapter(pages);

		RelativeLayout.LayoutParams pagerLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);

		pager.setAdapter(adapter);
		// Keeps one page on each side of the current page alive, so the neighbouring answers
		// survive a move of one page.
		pager.setOffscreenPageLimit(1);
		pager.setPagingEnabled(false);
		pager.setCurrentItem(0);
		pager.setLayoutParams(pagerLayoutParams);
		pager.addOnPageChangeListener(this);

		ViewPreferenceSetter.UiColor bgColor = new ViewPreferenceSetter.UiColor();
		bgColor.setColor(Color.WHITE); 

		if (SdkState.getInstance().callback != null) { 
			SdkState.getInstance().callback.setPreferencesForUIColor(bgColor, 
					ActivityType.ACTIVITY_SURVEY, BackgroundColorId.BKACTIVITY_BG_COLOR);

		} else {
			BkLogger.logError("bk_test", "can't apply UI customization");
		}

		pager.setBackgroundColor(bgColor.getColor());
		return pager;
	} 

	/**
	 * Next and Submit show "selected" and their stored colour when usable, and "not selected" and
	 * LTGRAY when not. These four methods are the only places that switch between the two states,
	 * apart from the initial setup in createButton.
	 */
	final void activateNextButton() {
		nextButton.setSelected(true);
		nextButton.setTextColor(nextTextColor);
	}

	final void activateSubmitButton() {
		submitButton.setSelected(true);
		submitButton.setTextColor(submitTextColor);
		
	}

	/**
	 * The null check is needed because createButton calls this before nextButton is assigned.
	 */
	final void deactivateNextButton() {
		if (nextButton != null) {			
			nextButton.setSelected(false);
			nextButton.setTextColor(Color.LTGRAY);		
		}
	}

	final void deactivateSubmitButton() {
		submitButton.setSelected(false);
		submitButton.setTextColor(Color.LTGRAY);
	}
	

	/**
	 * Starts GONE, so the logo is only shown if the image-view customization in createRootView
	 * makes it visible.
	 */
	private ImageView createLogoView(Context context) {

		ImageView logoView = new ImageView(context);
		logoView.setId(Id.SURVEY_VIEW_ID_LOGO);
		logoView.setVisibility(View.GONE);
		RelativeLayout.LayoutParams leftparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);    
		logoView.setLayoutParams(leftparams); 
		return logoView;
	}

	/**
	 * Stores the bar in submitContainer, hidden at first; the caller or the Continue click makes
	 * it visible. It reads the current pager item, so the pager and a non-empty question list must
	 * exist. Example: if question 0 has mandatory 1, Submit starts greyed until onPageSelected or
	 * a reported answer activates it.
	 */
	private LinearLayout createSubmitBar(String btnTxt, Context context) {
		submitContainer = new LinearLayout(context);
		submitContainer.setVisibility(View.GONE);
		LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		submitParams.setMargins(10, 0, 10, 0);
		submitContainer.setOrientation(LinearLayout.HORIZONTAL);
		submitContainer.setGravity(Gravity.CENTER_VERTICAL);
		submitContainer.setLayoutParams(submitParams);

		submitButton = createButton(Id.SURVEY_BUTTON_SUBMIT_FINAL,btnTxt,2, false, context);
		submitButton.setId(Id.SURVEY_BUTTON_SUBMIT_FINAL);
		submitButton.setBackgroundColor(Color.parseColor("#458bba"));
		submitButton.setTextColor(Color.WHITE);
		if (SdkState.getInstance().callback != null) { 
			SdkState.getInstance().callback.setPreferencesForButton(submitButton, ActivityType.ACTIVITY_SURVEY, ButtonId.BKACTIVITY_SURVEY_CONTINUE_BUTTON);
		} else {
			BkLogger.logError("bk_test", "can't apply UI customization");
		}

		// Read after customization, so activateSubmitButton restores the customized text colour
		// rather than the white set above.
		ColorStateList mColor = submitButton.getTextColors();
		if (mColor != null) {
			submitTextColor = mColor.getDefaultColor();
		}

		if (questions.get(pager.getCurrentItem()).getMandatory() == 1) {
			deactivateSubmitButton();
		} else {
			activateSubmitButton();
		}

		submitContainer.addView(submitButton);

		return submitContainer;
	}

	/**
	 * Stores the bar in navContainer, hidden at first; the caller or the Continue click shows it.
	 * The row holds Previous, a 2-pixel white divider and Next. The initial state of Next follows
	 * whether page 0 is mandatory.
	 */
	private LinearLayout createNavBar(Context cont) {
		int borderColor=Color.WHITE;
		navContainer = new LinearLayout(cont);
		navContainer.setVisibility(View.GONE);
		LinearLayout.LayoutParams navParams=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		navParams.gravity=Gravity.CENTER_VERTICAL;

		navContainer.setOrientation(LinearLayout.HORIZONTAL);
		navContainer.setWeightSum(2);
		navContainer.setGravity(Gravity.CENTER_VERTICAL);
		navContainer.setLayoutParams(navParams);

		previousButton=createButton(Id.SURVEY_SUBMIT_BUTTON_PREVIOUS,"Previous",1, true,cont); 
		View divider=new View(cont);
		divider.setBackgroundColor(borderColor);

		RelativeLayout.LayoutParams devierParams=new RelativeLayout.LayoutParams(2, RelativeLayout.LayoutParams.MATCH_PARENT);

		divider.setLayoutParams(devierParams);

		nextButton=createButton(Id.SURVEY_SUBMIT_BUTTON_NEXT,"Next",1, false,cont); 	
		if (questions.get(pager.getCurrentItem()).getMandatory() == 1) {
			deactivateNextButton();
		} else {
			activateNextButton();
		}

		navContainer.addView(previousButton);
		navContainer.addView(divider);
		navContainer.addView(nextButton);
		return navContainer;
	}


	/**
	 * When a description exists, it is stacked above a pager container that stays GONE until
	 * Continue is clicked. Without a description, the pager container is shown at once.
	 * getDescription must not return null here.
	 */
	private LinearLayout createCenterLayout(Context context) {
		LinearLayout v=new LinearLayout(context);
		v.setOrientation(LinearLayout.VERTICAL);
		v.setId(Id.SURVEY_VIEW_ID_CENTER);
		RelativeLayout.LayoutParams centerParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		v.setLayoutParams(centerParams);

		if (!mSurveyActivity.getDescription().isEmpty()) {
			v.addView(createDescription(context));
			v.addView(createPagerContainer(context));
		}else{
			v.addView(createPagerContainer(context));
			pagerContainer.setVisibility(View.VISIBLE);
		}
		return v;
	}



	/**
	 * Height is ActivityPopupView.getScaledSize for the container. The pager is detached from any
	 * earlier parent first, because Android refuses to add a view that already has a parent. This
	 * lets the method run again on the same pager.
	 */
	private RelativeLayout createPagerContainer(Context context) {
		pagerContainer=new RelativeLayout(context);
		pagerContainer.setBackgroundColor(Color.WHITE);
		int size = ActivityPopupView.getScaledSize(false, context);

		RelativeLayout.LayoutParams containerParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, size);
		pagerContainer.setVisibility(View.GONE);
		if(pager.getParent()!=null){
			((ViewGroup)pager.getParent()).removeView(pager);
		}
		pagerContainer.addView(pager);
		pagerContainer.setLayoutParams(containerParams);
		return pagerContainer;
	}


	/**
	 * Height is 70% of the scaled popup size; for example, a scaled size of 500 gives
	 * (int)(500*0.70) = 350. Longer text scrolls inside the ScrollView.
	 */
	private RelativeLayout createDescription(Context context) {
		descriptionView=new RelativeLayout(context);
		descriptionView.setGravity(Gravity.CENTER);
		int size = ActivityPopupView.getScaledSize(false, context);

		RelativeLayout.LayoutParams rl=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (size*0.70));
		descriptionView.setLayoutParams(rl);

		ScrollView scroller=new ScrollView(context);
		scroller.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		TextView text=new TextView(context);
		RelativeLayout.LayoutParams textParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		text.setTextColor(Color.BLACK);
		text.setTextSize(mLayoutHelper.getDescriptionTextSize());
		text.setGravity(Gravity.CENTER);
		text.setPadding(40, 0, 40, 0);
		
		textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		text.setLayoutParams(textParams);
		
		
		ViewPreferenceSetter.UiColor bgColor = new ViewPreferenceSetter.UiColor();
		bgColor.setColor(Color.WHITE); 

		if (SdkState.getInstance().callback != null) { 
			SdkState.getInstance().callback.setPreferencesForUIColor(bgColor, ActivityType.ACTIVITY_SURVEY,
					BackgroundColorId.BKACTIVITY_BG_COLOR);
			SdkState.getInstance().callback.setPreferencesForTextView(text, ActivityType.ACTIVITY_SURVEY,
					TextViewId.BKACTIVITY_SURVEY_DESC_TV);

		} else {
			BkLogger.logError("bk_test", "can't apply UI customization");
		}

		// If the text-view customization gave the text a colour background, the whole description
		// area uses that colour; otherwise it uses the survey background colour, white by default.
		ColorDrawable mDrawable = (ColorDrawable) text.getBackground();
		if (mDrawable != null) {
			int color = mDrawable.getColor();
			descriptionView.setBackgroundColor(color);
		} else {
			descriptionView.setBackgroundColor(bgColor.getColor());
		}
		

		text.setText(mSurveyActivity.getDescription());
		scroller.addView(text);
		descriptionView.addView(scroller);

		return descriptionView;
	}		

 
	

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}


	/**
	 * Runs whenever the pager lands on a new page, including moves made by goToNextPage and
	 * goToPreviousPage. It decides whether the page's button may be used. A one-question survey
	 * has only the Submit button, so that button is toggled instead of Next.
	 */
	@Override
	public void onPageSelected(int position) {
		currentPage=position;   
		// a mandatory question only enables the button once it has been answered
		if(questions.get(position).getMandatory()==1){
			
			if(questions.get(position).isAnswered()){
				if(questions.size()==1){
					activateSubmitButton();
				}else{
					activateNextButton();
				}
			} else {
				if(questions.size()==1){
					deactivateSubmitButton();
				}else{
					deactivateNextButton();
				}
			}
		} else {
			
			if(questions.size()==1){
				activateSubmitButton();
			}else{
				activateNextButton();
			}						
		}
	}

	/**
	 * Slides the view 45 pixels left over 350 ms and keeps it there, then hands off to
	 * slideOutListener.
	 */
	void slideOut(View mView){
		 
		TranslateAnimation ta = new TranslateAnimation(0, -45, 0, 0);
		mView.setAnimation(ta); 
		ta.setAnimationListener(slideOutListener);
		ta.setDuration(350);
		ta.setFillAfter(true);
		mView.startAnimation(ta);	
	}
	
	/**
	 * Both listeners receive this view so that they can act on it when an animation ends.
	 */
	Animation.AnimationListener slideOutListener=new RevealEndListener(this);
	
	Animation.AnimationListener slideInListener=new TransitionEndListener(this);

	
	/**
	 * Moves the view from 45 pixels left of its position to the screen width over 700 ms and keeps
	 * it there. The width comes from a new ActivityLayoutHelper for the view's context.
	 */
	void slideIn(View view){
		
		ActivityLayoutHelper layoutHelper = new ActivityLayoutHelper(view.getContext());

		TranslateAnimation ta = new TranslateAnimation(-45, layoutHelper.getScreenWidth(), 0, 0);
		view.setAnimation(ta); 
		ta.setAnimationListener(slideInListener);
		ta.setDuration(700);
		ta.setFillAfter(true);
		view.startAnimation(ta);
	 	
	}


	@Override
	public void onPageScrollStateChanged(int state) {

	}
	
	/**
	 * Dispatches on the view id set in createButton. Next and Submit check the question again even
	 * when greyed out, because a greyed button can still be clicked: a mandatory question that is
	 * not yet answered is ignored.
	 */
	@Override
	public void onClick(View view) { 
		int id=view.getId();	
		if(id==Id.SURVEY_SUBMIT_BUTTON_PREVIOUS){
			hideKeyboard(view.getContext()); 
			goToPreviousPage();
		}else if(id==Id.SURVEY_SUBMIT_BUTTON_NEXT){
			hideKeyboard(view.getContext());
			if(questions.get(pager.getCurrentItem()).getMandatory()==1){
				if(questions.get(pager.getCurrentItem()).isAnswered()){
					goToNextPage(view.getContext());
				}
			}else{
				goToNextPage(view.getContext());
			}
		}else if(id==Id.SURVEY_BUTTON_CONTINUE){
			descriptionView.setVisibility(View.GONE);
			continueContainer.setVisibility(View.GONE);
			pagerContainer.setVisibility(View.VISIBLE);
			if(questions.size()==1){
				submitContainer.setVisibility(View.VISIBLE);
			}else{
				navContainer.setVisibility(View.VISIBLE);
			} 
			
			// Grows the popup's inner layout vertically from 80% to full height around its centre
			// over 600 ms as the questions appear.
			ScaleAnimation animation=new ScaleAnimation(1, 1, 0.8f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setInterpolator(new LinearInterpolator()); 
			animation.setDuration(600);
			mPageLayout.getInnerLayout().startAnimation(animation);

		}else if(id==Id.SURVEY_BUTTON_SUBMIT_FINAL){
			if(questions.get(pager.getCurrentItem()).getMandatory()!=1 || questions.get(pager.getCurrentItem()).isAnswered()){
				submitSurvey(view.getContext());
			}
		}
		
	}

	
	/**
	 * The keyboard is hidden through mRootLayout's window token, so createRootView must already
	 * have run. It does nothing when no text field is taking input.
	 */
	private void hideKeyboard(Context context) {

		InputMethodManager inputManager=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(inputManager.isAcceptingText()){

			inputManager.hideSoftInputFromWindow(mRootLayout.getWindowToken(), 0);

		}
	}

	/**
	 * Advances the pager one page and always enables Previous. Example with 3 questions: from page
	 * 0 currentPage becomes 1; from page 1 it becomes 2, the last index, so Next is relabelled
	 * "Submit"; from page 2 it becomes 3, which equals pageViews.length, so the survey is
	 * submitted.
	 */
	private void goToNextPage(Context cont) {
		currentPage++;
		previousButton.setSelected(true);
		previousButton.setTextColor(textColor);
		if(pager!=null){
			if(currentPage==1){
				navContainer.setVisibility(View.VISIBLE);
			}
			if(currentPage==pageViews.length-1){
				nextButton.setText("Submit");
			}
			if(currentPage==pageViews.length){
				submitSurvey(cont);
			}
			// The enabled state of Next on the new page is set by onPageSelected, which this page
			// change triggers.
			pager.setCurrentItem(pager.getCurrentItem()+1);
		}
		
	}

	/**
	 * Always restores the customized Next label, undoing the "Submit" label from the last page. On
	 * page 0 nothing else changes, and stepping back onto page 0 greys Previous again.
	 */
	private void goToPreviousPage() {
		nextButton.setText(nextBtnTxt);
		if (currentPage > 0) {
			currentPage--;

			if(currentPage==0){
				previousButton.setSelected(false);
				previousButton.setTextColor(Color.LTGRAY); 
			}else{
				previousButton.setSelected(true);
				previousButton.setTextColor(textColor); 
			}

			if(pager!=null){
				pager.setCurrentItem(pager.getCurrentItem()-1);

			}		
		}	
	}
	
	/**
	 * Each call builds a fresh thank-you view. Java evaluates arguments left to right, so mBgColor
	 * is read after createThankYouView has had a chance to update it.
	 */
	private void showCompletion(Context context) {
		mPageLayout.showContent(createThankYouView(context), true, mBgColor);
		mPageLayout.showContentWithAnimation(createThankYouView(context), true, true, false, false);
	}
	
	/**
	 * With the callback, the thank-you text is customized and its colour background becomes
	 * mBgColor. Without the callback, it gets wrap-content params and the blue rounded-corner
	 * drawable. Text is limited to two lines and ends with an ellipsis.
	 */
	private View createThankYouView(Context context){
		RelativeLayout thankYouContainer=new RoundedLayout(context);
		int size = ActivityPopupView.getScaledSize(false, context);
		thankYouContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, size));
		thankYouContainer.setGravity(Gravity.CENTER);
		TextView thankYouView=new TextView(context);
		thankYouView.setTextColor(Color.WHITE);

		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

		if(SdkState.getInstance().callback != null){

			SdkState.getInstance().callback.setPreferencesForTextView(thankYouView, ActivityType.ACTIVITY_SURVEY, TextViewId.BKACTIVITY_THANK_YOU_TV);
			ColorDrawable signalBgColor=(ColorDrawable)thankYouView.getBackground();
			if(signalBgColor!=null){
				mBgColor=signalBgColor.getColor();
			}
		} 
		else {
			thankYouView.setLayoutParams(params);
			thankYouView.setTextColor(Color.WHITE);
			thankYouContainer.setBackgroundResource(DrawableIds.rounded_corners_blue);
		}

		thankYouView.setGravity(Gravity.CENTER);
		// Falls back to "Thank You" when the survey's thank-you message is empty.
		if(mActivityData.getSurveyActivity().getThankYouMessage().isEmpty()){
			thankYouView.setText("Thank You");
		}else{
			thankYouView.setText(mActivityData.getSurveyActivity().getThankYouMessage());
		}
		 
		thankYouView.setMaxLines(2);
		thankYouView.setEllipsize(TextUtils.TruncateAt.END);
		thankYouView.setTextSize(mLayoutHelper.getThankYouTextSize()); 
		thankYouView.setTypeface(Typeface.DEFAULT_BOLD);  
		thankYouView.setPadding(mLayoutHelper.getThankYouPadding(),mLayoutHelper.getThankYouPadding(),mLayoutHelper.getThankYouPadding(),mLayoutHelper.getThankYouPadding());

		thankYouContainer.addView(thankYouView); 
		return thankYouContainer;
		
	}
	
	/**
	 * Shows the thank-you view first, then sends the results. The Handler is tied to the calling
	 * thread's looper and runs PageRefreshTask 800 ms later.
	 */
	private void submitSurvey( final Context context) {
		showCompletion(context);
		sendResults(context);
		Handler handler=new Handler();
		PageRefreshTask task=new PageRefreshTask(this);
		handler.postDelayed(task,800);
	}
	
	/**
	 * Serializes the whole activity model, answers included, to JSON with SurveyParser and gives
	 * it to ActivityResponseUploader. It then records through ActivityStore that this activity was
	 * shown, keyed by its description and name.
	 */
	private void sendResults(Context context) {
		
		if (null != infoView)
		  infoView.setVisibility(View.INVISIBLE); 
		SurveyParser jh = new SurveyParser();
		JSONObject json = jh.toJson(mActivityData);
		ActivityResponseUploader saver = new ActivityResponseUploader(context);
		saver.handleActivityResponse(json);  
		ActivityStore activityStore = new ActivityStore(context);
		activityStore.recordActivityShown(mActivityData.getDescription(), mActivityData.getName(), false);
	 
	}


	/**
	 * The public entry point that builds the view tree. The header and logo are customized first,
	 * then the title is set, so the title replaces any text the customization put in the header.
	 * The center layout is built before the bottom bar. The first showContent still receives
	 * mBgColor as 0 unless a thank-you view was built earlier.
	 */
	public RelativeLayout createRootView(Context context) {
		
		mRootLayout=new RelativeLayout(context);
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		mRootLayout.setLayoutParams(layoutParams);	
		ViewPreferenceSetter.UiColor bgColor = new ViewPreferenceSetter.UiColor();
		bgColor.setColor(Color.WHITE);
		
		mPageLayout=new ActivityPopupView(context, mActivityData.getActivityType(), mViewListener);
		if(SdkState.getInstance().callback!=null){
			
			SdkState.getInstance().callback.setPreferencesForUIColor(bgColor,ActivityType.ACTIVITY_SURVEY, BackgroundColorId.BKACTIVITY_BG_COLOR);
			SdkState.getInstance().callback.setPreferencesForTextView(headerView, ActivityType.ACTIVITY_SURVEY, TextViewId.BKACTIVITY_HEADER_TV);			
			ImageView logoView= createLogoView(context);
			RelativeLayout.LayoutParams logoParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			logoView.setLayoutParams(logoParams);
			SdkState.getInstance().callback.setPreferencesForImageView(logoView,ActivityType.ACTIVITY_SURVEY, ImageViewId.BKACTIVITY_LOGO);			
			// The logo is handed to the popup only if customization made it visible, and the
			// popup's logo visibility follows that result.
			mPageLayout.setLogoVisibility(logoView.getVisibility()==View.VISIBLE);
			if(logoView.getVisibility()==View.VISIBLE){
				mPageLayout.setLogoImage(logoView);
			}
		}else{
			BkLogger.logError("bk_test", "can't apply UI customization");
		}
		
		headerView.setText(title);
		mPageLayout.setHeaderText(headerView);
		mPageLayout.showContent(createCenterLayout(context), false, mBgColor);

		mPageLayout.setBottomView(createBottomBar(context));
		
		mPageLayout.setSkipVisibility(mSurveyActivity.getSkipVisibility());
		mRootLayout.addView(mPageLayout);
		return mRootLayout;
	}
	/**
	 * With a description, the Continue bar is shown and the hidden submit or nav bar is stacked
	 * under it for the Continue click to reveal. Without one, the right bar is made visible at
	 * once. A survey with exactly one question uses the submit bar, and any other count uses the
	 * nav bar.
	 */
	public RelativeLayout createBottomBar(Context context) {
		RelativeLayout submitLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams bottomParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT); 

		submitLayout.setLayoutParams(bottomParams);
		submitLayout.setId(Id.SURVEY_VIEW_ID_BOTTOM_BAR);
		// The rule is added after setLayoutParams, but submitLayout holds the same params object,
		// so the BELOW rule still takes effect at layout.
		bottomParams.addRule(RelativeLayout.BELOW,Id.SURVEY_VIEW_ID_CENTER);

		View divider=new View(context);
		divider.setId(Id.SURVEY_VIEW_ID_DIVIDER);
		divider.setBackgroundColor(Color.parseColor("#776D65"));
		RelativeLayout.LayoutParams dividerParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2);

		divider.setLayoutParams(dividerParams);
		RelativeLayout safeLayout=new RelativeLayout(context);
		RelativeLayout.LayoutParams safeParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);

		safeLayout.setLayoutParams(safeParams);
		 
		if(!mSurveyActivity.getDescription().isEmpty()){

			safeLayout.addView(createContinueBar("Continue",context));	
			if(questions.size()==1){
				safeLayout.addView(createSubmitBar("Submit", context));
			}else{
				safeLayout.addView(createNavBar(context));
			}
		}else{
			if(questions.size()==1){
				safeLayout.addView(createSubmitBar("Submit", context));
				submitContainer.setVisibility(View.VISIBLE);
			}else{
				safeLayout.addView(createNavBar(context));
				navContainer.setVisibility(View.VISIBLE);
			}
		}
		submitLayout.addView(safeLayout);
		return submitLayout;
	}
	
}

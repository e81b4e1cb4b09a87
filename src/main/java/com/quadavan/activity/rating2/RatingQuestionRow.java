/*
 * Builds one row of a rating survey question: an optional label, a star or emoji rating bar, and
 * an optional free-form text box for the option. The constructor stores the option, question and
 * listener, then buildLayout assembles the pieces. createRatingBar lets the SDK callback swap the
 * star images and shrinks oversized replacements with scaleBitmap. setOption rebinds the row to
 * another option by finding the rating bar, label and text box through their resource ids, and
 * setVisibility keeps the text box in step with the row.
 */
package com.quadavan.activity.rating2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavan.ResourceIds;
import com.quadavan.SdkState;
import com.quadavan.ViewPreferenceSetter;
import com.quadavan.activity.survey.ActivityLayoutHelper;
import com.quadavan.activity.survey.SurveyEnums.QuestionType;
import com.quadavan.activity.survey.model.SurveyOption;
import com.quadavan.activity.survey.model.SurveyQuestion;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.data.DismissListener;
import com.quadavan.utils.BkLogger;
import com.quadavan.widget.AnswerTextWatcher;
import com.quadavan.widget.BaseRatingBar;
import com.quadavan.widget.BitmapListRatingBar;
import com.quadavan.widget.BitmapRatingBar;

import java.util.ArrayList;
import java.util.List;

public class RatingQuestionRow extends LinearLayout {
	
	SurveyOption option;

	/**
	 * Created only by createFreeFormField, which buildLayout calls just for options with free
	 * form; otherwise it stays null.
	 */
	private EditText freeFormEdit;
	
	SurveyQuestion question;
	
	DismissListener answers;
	
	private LinearLayout container;
	private ActivityLayoutHelper sizes;
	
	public RatingQuestionRow(Context context, SurveyQuestion question, SurveyOption it, DismissListener answers) {
		super(context);
		// The fields are assigned before buildLayout, which reads option, question and sizes.
		this.option = it;
		this.question = question;
		this.answers = answers;
		this.sizes = new ActivityLayoutHelper(context);
		addView(buildLayout());
	}
	
	// Scales the bitmap to fit within the wanted size, keeping its own aspect ratio.
	public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        // The ratio is the smaller of the width and height ratios, so neither side exceeds the
        // wanted size. Each side is at least one pixel.
        float height = Math.min((float)wantedWidth / (float)bitmap.getWidth(), (float)wantedHeight / (float)bitmap.getHeight());
        // Example: a 100x50 bitmap fitted to 40x40 gives a factor of min(0.4, 0.8) = 0.4 and
        // becomes 40x20. The int cast truncates, so a 1000x2 bitmap fitted to 10x10 gets a height
        // of 0.02, which would be 0 without the clamp.
        int width = Math.max(1, (int) (height*bitmap.getWidth()));
        int he = Math.max(1, (int) (bitmap.getHeight()*height));
        
        // Passing true requests filtered scaling, which gives a smoother result. A factor above 1
        // would enlarge the image, but createRatingBar calls this only for larger images.
        Bitmap mScaledBitmap = Bitmap.createScaledBitmap(bitmap, width, he, true);
        return mScaledBitmap;
    }
	
	/**
	 * Decodes each resource id in the order given, so list positions follow the argument order
	 * used in createRatingBar.
	 */
	private List<Bitmap> loadBitmaps(int ...ids) {
		List<Bitmap> list = new ArrayList<Bitmap>();
		for (int id : ids) {
			list.add(BitmapFactory.decodeResource(getContext().getResources(), id));
		}
		return list;
	}
	
	private View createFreeFormField() {
		int textheight = new ActivityLayoutHelper(getContext()).getEditTextHeight();
		// The box has a fixed height from the helper. Its margins are 5 px left and right, 10 px
		// below, and a helper value on top.
		LayoutParams textboxLayoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,textheight);
		textboxLayoutParams.setMargins(5, new ActivityLayoutHelper(getContext()).getRatingFreeFormTopMargin(), 5, 10);
		freeFormEdit=new EditText(getContext());
		freeFormEdit.setBackgroundResource(ResourceIds.DrawableIds.rounded_corners_edittext);
		freeFormEdit.setHint(option.getHint());
		freeFormEdit.setTextSize(new ActivityLayoutHelper(getContext()).getFreeFormTextSize());
		freeFormEdit.setHintTextColor(Color.GRAY);
		freeFormEdit.setId(ResourceIds.Id.SURVEY_FREE_FORM_TEXT);
		freeFormEdit.setGravity( Gravity.TOP | Gravity.START );
		freeFormEdit.setCursorVisible(true);
		// The watcher is built with the question and no option, and is attached once here. Later
		// setText calls from setOption go through it.
		freeFormEdit.addTextChangedListener(new AnswerTextWatcher(question, null, 2));
		freeFormEdit.setLayoutParams(textboxLayoutParams);
		return freeFormEdit;
	}

	public LinearLayout buildLayout(){
		container=new LinearLayout(getContext());
		LayoutParams llparams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		container.setOrientation (LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER_VERTICAL);
		container.setPadding(0,ActivityLayoutHelper.getRowVerticalPadding(getContext()),0,ActivityLayoutHelper.getRowVerticalPadding(getContext()));

		// TextUtils.isEmpty covers both null and empty option text. In either case no label is
		// added and the rating bar becomes the first child.
		if(!TextUtils.isEmpty(option.getOption()))
			container.addView(createLabel());

		container.addView(createRatingBar());

		// setVisibility and setOption both handle the case where this box was never created.
		if(option.hasFreeForm()){
			container.addView(createFreeFormField());
		}
		container.setLayoutParams(llparams);
		container.setOnClickListener(null);
		return container;
	}

	public TextView createLabel() {
		LinearLayout.LayoutParams tvparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		TextView labelTv=new TextView(getContext());
		labelTv.setTextSize(new ActivityLayoutHelper(getContext()).getOptionTextSize());
		labelTv.setLayoutParams(tvparams);
		labelTv.setTypeface(Typeface.DEFAULT);
		labelTv.setMaxLines(3);
		labelTv.setEllipsize(TextUtils.TruncateAt.END);
		labelTv.setTextColor(Color.parseColor("#626a72"));
		// The option label uses its own customization id, separate from the one used for question
		// titles.
		if (SdkState.getInstance().callback!=null) {
			SdkState.getInstance().callback.setPreferencesForTextView(labelTv, ActivityType.ACTIVITY_SURVEY, ViewPreferenceSetter.TextViewId.BKACTIVITY_OPTION_TV);
		}else {
			BkLogger.logError("bk_test", "Cant apply ui customization");
		}

		labelTv.setText(option.getOption());
		labelTv.setId(ResourceIds.Id.RATING_LABEL);
		labelTv.setPadding(sizes.getLabelPadding(), 0, sizes.getLabelPadding(), 0);
		return labelTv;
	}

	public View createRatingBar() {
		BkLogger.logError("bk_test", "addSeekBar-BKSurveyRatingResponseRow");
		// The bundled star images are decoded first, and their size sets the limit that
		// replacement images are scaled down to.
		Bitmap starOn = BitmapFactory.decodeResource(getContext().getResources(),ResourceIds.DrawableIds.star_selected);
		Bitmap starOff = BitmapFactory.decodeResource(getContext().getResources(), ResourceIds.DrawableIds.star_unselected);
		int hight = starOn.getHeight();
		int width = starOn.getWidth();
		ViewPreferenceSetter.RatingSelector customisedRatingSelector=new ViewPreferenceSetter.RatingSelector();
		customisedRatingSelector.setLikeImage(starOn);
		customisedRatingSelector.setDislikeImage(starOff);
		// The callback may replace either image on the selector. Without a callback the bundled
		// stars stay and an error is logged.
		if (SdkState.getInstance().callback!=null) {
			SdkState.getInstance().callback.setRatingSelectorResource(customisedRatingSelector, ActivityType.ACTIVITY_SURVEY,  ViewPreferenceSetter.RatingId.BKACTIVITY_RATING);
		} else {
			BkLogger.logError("bk_test", "can't apply customization");
		}

		if (customisedRatingSelector.getLikeImage() != null) {
			starOn = customisedRatingSelector.getLikeImage();
			// A replacement is scaled only when it is taller or wider than the bundled star. For
			// example, with a 48x48 bundled star a 96x64 image gets the factor min(0.5, 0.75) =
			// 0.5 and becomes 48x32, while a 40x40 image is used as is.
			if(hight < starOn.getHeight() || width < starOn.getWidth()) {
				long t = System.currentTimeMillis();
				starOn = scaleBitmap(starOn, width, hight);
				t = System.currentTimeMillis() - t;
				BkLogger.logError("bk_test", " time to scale selected=" + t);
			}
		}
		if (customisedRatingSelector.getDislikeImage() != null) {
			starOff = customisedRatingSelector.getDislikeImage();
			if(hight < starOff.getHeight() || width < starOff.getWidth()) {
				long t = System.currentTimeMillis();
				starOff = scaleBitmap(starOff, width, hight);
				t = System.currentTimeMillis() - t;
				BkLogger.logError("bk_test", " time to scale unselected=" + t);
			}
		}
        LayoutParams ratingBarParms = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        ratingBarParms.gravity	= Gravity.CENTER;
		List<Bitmap> drawables = loadBitmaps(ResourceIds.DrawableIds.verygood_smiley_select,
				ResourceIds.DrawableIds.good_smiley_select,
				ResourceIds.DrawableIds.nuetral_smiley_select,
				ResourceIds.DrawableIds.bad_smiley_select,
				ResourceIds.DrawableIds.verybad_smiley_select);
        List<Bitmap> ref1= loadBitmaps(ResourceIds.DrawableIds.verygood_smiley_defult,
        		ResourceIds.DrawableIds.good_smiley_defult,
        		ResourceIds.DrawableIds.nuetral_smiley_defult,
        		ResourceIds.DrawableIds.bad_smiley_defult,
        		ResourceIds.DrawableIds.verybad_smiley_defult);
        BaseRatingBar ratingBar = null;
        // Emoji question types use the two lists of five smiley bitmaps, the selected set and the
        // default set. Every other type uses the star pair.
        if (question.getQuestionType()==QuestionType.Q_EMOJI_RATING || question.getQuestionType() ==QuestionType.Q_MULTIPLE_EMOJI) {
        	ratingBar = new BitmapListRatingBar(getContext(),drawables,ref1);
        }else {
        	ratingBar = new BitmapRatingBar(getContext(), starOn, starOff);
		}
		
        ratingBar.setId(ResourceIds.Id.RATING_BAR);
		// The tag holds the option's position in the question's option list, or -1 if the list
		// does not contain it.
		ratingBar.setTag(question.getOptions().indexOf(option));
		// A rating of 0 or less leaves the bar as constructed.
		if(option.getRating() > 0)
			ratingBar.setRating(option.getRating());
        ratingBar.setLayoutParams(ratingBarParms);
        ratingBar.setPadding(20, 0, 20, 0);
        // The listener is given this row, not the option. setOption swaps the option without
        // replacing the listener.
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
		return ratingBar;
	}
	
	/**
	 * The container's tag holds the row position. The rating bar's tag separately holds the
	 * option's index in the question.
	 */
	public void setIndex(int index) {
		container.setTag(index);
	}

	public void setOption(SurveyOption option) {
		this.option = option;
		// Each lookup searches only this row's own views by id. The label and free-form updates
		// run only when a rating bar is found.
		View vw = findViewById(ResourceIds.Id.RATING_BAR);
		if (vw != null) {
			if (vw instanceof BaseRatingBar) {
				float rat = option.getRating();
				// The tag and rating are refreshed together so the bar matches the new option.
				// Unlike in createRatingBar, a rating of 0 is applied here too.
				vw.setTag(question.getOptions().indexOf(option));
				((BaseRatingBar)vw).setRating(rat);
			}
			vw = findViewById(ResourceIds.Id.RATING_LABEL);
			if (vw != null) {
				if (vw instanceof TextView) {
					((TextView)vw).setText(option.getOption());
				}
			}
			vw = findViewById(ResourceIds.Id.SURVEY_FREE_FORM_TEXT);
			if (vw != null) {
				// Only a non-empty answer is written, and getAnswerText must not return null.
				// setText also triggers the AnswerTextWatcher attached in createFreeFormField.
				if (vw instanceof EditText && !option.getAnswerText().isEmpty()) {
					((EditText)vw).setText(option.getAnswerText());
				}
			}
		}
	}
	
	// Toggles the row and, when present, its free-form field.
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// freeFormEdit is null unless the option has free form.
		if (freeFormEdit != null) {
			freeFormEdit.setVisibility(visibility);
		}
	}
}

package com.quadavan.activity.rating2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quadavan.ResourceIds;
import com.quadavan.activity.survey.ActivityLayoutHelper;
import com.quadavan.activity.survey.SurveyEnums.QuestionType;
import com.quadavan.activity.survey.model.SurveyOption;
import com.quadavan.activity.survey.model.SurveyQuestion;
import com.quadavan.data.DismissListener;
import com.quadavan.utils.SelectorDrawables;
import com.quadavan.widget.AnswerTextWatcher;
import com.quadavan.widget.QuestionAdapter;

/**
 * The Class OptionRow.
 */
public class OptionRow extends LinearLayout {
	
	/** The answer edit. */
	EditText answerEdit;
	
	/** The answer edit watcher. */
	private AnswerTextWatcher answerWatcher;
	
	/** The free form edit watcher. */
	private AnswerTextWatcher freeFormWatcher;
	
	/** The label. */
	private String label;
	
	/** The check box. */
	private CheckBox checkBox;
	
	/** The free form edit. */
	private EditText freeFormEdit;
	
	/** The multi select. */
	private boolean multiSelect = false;
	
	/** The enabled. */
	private boolean enabled = false;
	
	/** The answer visible. */
	private boolean answerVisible = false;
	
	/** The hidden. */
	private boolean hidden = false;
	
	/** The adapter. */
	QuestionAdapter adapter;
	
	/** The index. */
	private int index = 0;
	
	/** The option. */
	SurveyOption option;
	
	/** The question. */
	private SurveyQuestion question;
	
	/** The answers. */
	private DismissListener answers;
	
	/** The sizes. */
	private ActivityLayoutHelper sizes;
	
	/** The container. */
	private LinearLayout container;

	/**
	 * Instantiates a new option row.
	 *
	 * @param context the context
	 * @param adapter the adapter
	 * @param parent the parent
	 * @param option the option
	 * @param answers the answers
	 */
	public OptionRow(Context context, QuestionAdapter adapter, SurveyQuestion parent, SurveyOption option, DismissListener answers) {
		// One answer row holds a checkbox with its label, a single-line per-option answer field, a
		// divider and the question-level free-form field. Both fields start hidden.
		super(context);
		this.adapter = adapter;
		this.answers = answers;
		this.option = option;
		this.label = option.title;
		this.question = parent;
		this.sizes = new ActivityLayoutHelper(context);
		this.answerVisible = option.hasFreeForm();
		// Must run last, because building reads option, label, question and sizes.
		addView(buildLayout());
	}

	/**
	 * Creates the edit text.
	 *
	 * @param vis the vis
	 * @param singleLine the single line
	 * @param hint the hint
	 * @param height the height
	 * @param topMargin the top and bottom margin
	 * @return the edit text
	 */
	private EditText createEditText(int vis, boolean singleLine, String hint, int height, int topMargin) {
		LinearLayout.LayoutParams textboxLayoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,height);
		textboxLayoutParams.setMargins(10, topMargin, 10, topMargin);
		EditText mEdit=new EditText(getContext());
		mEdit.setVisibility(vis);
		mEdit.setGravity(Gravity.TOP | Gravity.START);
		mEdit.setTextSize(new ActivityLayoutHelper(getContext()).getOptionTextSize());
		mEdit.setHint(hint);
		// Both edit fields in a row get this same id.
		mEdit.setId(ResourceIds.Id.SURVEY_EDIT_VIEW);
		mEdit.setHintTextColor(Color.GRAY);
		mEdit.setSingleLine(singleLine);
		mEdit.setBackgroundResource(ResourceIds.DrawableIds.rounded_corners_edittext);
		mEdit.setCursorVisible(true);
		mEdit.setLayoutParams(textboxLayoutParams);
		return mEdit;
	}
	
	/**
	 * Builds the check box button drawable for the question type.
	 *
	 * @return the button drawable
	 */
	private StateListDrawable getImageResourceID() {
		StateListDrawable resDrawable;
		// Multi-selection types get a checkbox selector and set multiSelect to true. Every other
		// type gets the radio selector.
		if(question.getQuestionType()== QuestionType.Q_MULTIPLE_SELECTION_WITH_FREE_FORM || question.getQuestionType()== QuestionType.Q_MULTIPLE_SELECTION_WITHOUT_FREE_FORM){
			multiSelect = true;
			resDrawable = SelectorDrawables.buildCheckBoxSelector(getContext(), multiSelect);
		}else{
			multiSelect = false;
			resDrawable = SelectorDrawables.buildRadioSelector(getContext(), multiSelect, true);
		}
		return resDrawable;
	}
	
	/**
	 * Builds the layout.
	 *
	 * @return the linear layout
	 */
	public LinearLayout buildLayout()
	{
		container = new LinearLayout(getContext());
		LinearLayout.LayoutParams cp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(cp);

		container.addView(createContainer());

		return container;
	}

	public void setFreeFormVisibility(int vis) {
		// Only valid after construction, which always creates freeFormEdit.
		freeFormEdit.setVisibility(vis);
	}

	/**
	 * Rebinds this row to another option. Each setText below fires the text watchers, which are
	 * rebound to the new option first. answerEdit visibility is left to setFreeFormEnabled.
	 */
	public void bindOption(SurveyOption option) {
		this.option = option;
		answerEdit.removeTextChangedListener(answerWatcher);
		freeFormEdit.removeTextChangedListener(freeFormWatcher);
		answerWatcher = new AnswerTextWatcher(null, option, 1);
		answerEdit.addTextChangedListener(answerWatcher);
		freeFormWatcher = new AnswerTextWatcher(question, option, 2);
		freeFormEdit.addTextChangedListener(freeFormWatcher);

		checkBox.setChecked(option.isSelected());
		label = option.title;
		checkBox.setText(label);
		answerVisible = option.hasFreeForm();
		answerEdit.setText(option.getAnswerText());
		freeFormEdit.setText(question.getFreeFormAnswer());
	}
	
	public void setFreeFormEnabled(boolean mulrea) {
		// true marks the option selected and shows answerEdit only if the option has free form.
		// false deselects the option and always hides answerEdit. The checkbox check state is not
		// touched here.
		if(mulrea){
			if(answerVisible)
				answerEdit.setVisibility(VISIBLE);
			option.selected = true;
			enabled = true;
		}else {
			answerEdit.setVisibility(GONE);
			option.selected = false;
			enabled = false;
		}
	}

	/**
	 * Creates the container.
	 *
	 * @return the linear layout
	 */
	public LinearLayout createContainer(){
		// This local shadows the container field, so the click listener goes on this inner view.
		LinearLayout container = new  LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams cp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		container.addView(getCheckBox());
		container.setLayoutParams(cp);
		container.setOnClickListener(new CheckboxClickListener(this));
		return container;
	}

	/**
	 * Gets the check box.
	 *
	 * @return the check box
	 */
	public View getCheckBox() {
        LinearLayout checkLayout = new LinearLayout(getContext());
		LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        checkLayout.setOrientation(LinearLayout.VERTICAL);
        checkLayout.setLayoutParams(linearParams);
		float scale = getResources().getDisplayMetrics().density;

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		checkBox = new CheckBox(getContext());
		// Not clickable, so taps fall through to the container's CheckboxClickListener.
		checkBox.setClickable(false);
		checkBox.setTextSize(new ActivityLayoutHelper(getContext()).getOptionTextSize());
		checkBox.setLayoutParams(lp);
		checkBox.setGravity(Gravity.CENTER_VERTICAL);
		checkBox.setChecked(option.isSelected());
		// Must come before the next padding call, which reads this left padding back.
		checkBox.setPadding  ( sizes.getCheckBoxPadding(),sizes.getCheckBoxPadding(),sizes.getCheckBoxPadding(),sizes.getCheckBoxPadding());
		checkBox.setTextColor(Color.BLACK);
		checkBox.setTypeface(Typeface.DEFAULT);
		// Adds the text offset, converted from dp to pixels and rounded. An offset of 8 at density
		// 2.0 gives 8 * 2 + 0.5 = 16.5, so 16 px extra.
		checkBox.setPadding((int) (sizes.getCheckBoxTextOffset() * scale + 0.5f)+checkBox.getPaddingLeft(), checkBox.getPaddingTop(), checkBox.getPaddingRight(), checkBox.getPaddingBottom());
		checkBox.setText(label);
		checkBox.setMaxLines(3);
		checkBox.setEllipsize(TextUtils.TruncateAt.END);
		// Also sets multiSelect as a side effect.
		checkBox.setButtonDrawable(getImageResourceID());
		answerEdit = createEditText (View.GONE, true, option.getHint(), ViewGroup.LayoutParams.WRAP_CONTENT, 5);
		// This watcher is bound to the option only. The freeFormEdit watcher gets both question
		// and option.
		answerWatcher = new AnswerTextWatcher(null, option, 1);
		answerEdit.addTextChangedListener(answerWatcher);
		int minHeight = new ActivityLayoutHelper(getContext()).getEditTextHeight();
		// Multi-line and fixed at the edit-text height. It stays hidden until
		// setFreeFormVisibility shows it.
		freeFormEdit = createEditText (View.GONE,false, question.getFreeFormCommentLabel(), minHeight, new ActivityLayoutHelper(getContext()).getFreeFormTopMargin());
		freeFormEdit.setPadding(10, 0, 10, 0);
		freeFormWatcher = new AnswerTextWatcher(question, option, 2);
		freeFormEdit.addTextChangedListener(freeFormWatcher);
		checkLayout.addView(checkBox);
		checkLayout.addView(answerEdit);

		View view = new View(getContext());
		LinearLayout.LayoutParams mLayoutParms=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);
		mLayoutParms.setMargins(0, sizes.getDividerMargin(),0, sizes.getDividerMargin());
		view.setLayoutParams(mLayoutParms);
		view.setBackgroundColor(Color.LTGRAY);
		checkLayout.addView(view);
		checkLayout.addView(freeFormEdit);
		return checkLayout;
	}
	
	
	public void setIndex(int index) {
		// Tags the outer container from buildLayout, not the clickable inner one from
		// createContainer.
		container.setTag(index);
	}
}

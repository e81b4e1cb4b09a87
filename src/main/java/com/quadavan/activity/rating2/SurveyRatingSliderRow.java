/*
 * Builds the row for one rated option: an optional option label, a label showing the chosen value,
 * a SeekBar spanning the option's min–max range, min and max captions, and an optional free-form
 * answer box. The SeekBar's SliderChangeListener reads the package-private question, option,
 * updateCallback and selectedValueView fields to show values and commit ratings. RatingRowAdapter
 * creates these rows. When it recycles one, it calls bindOption and setIndex to point the row at
 * another option and position.
 */
package com.quadavan.activity.rating2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quadavan.ResourceIds;
import com.quadavan.SdkState;
import com.quadavan.ViewPreferenceSetter;
import com.quadavan.activity.survey.ActivityLayoutHelper;
import com.quadavan.activity.survey.model.SurveyOption;
import com.quadavan.activity.survey.model.SurveyQuestion;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.data.DismissListener;
import com.quadavan.widget.AnswerTextWatcher;
import com.quadavan.utils.BkLogger;

public class SurveyRatingSliderRow extends LinearLayout {
    /**
     * Package-private so SliderChangeListener can read them; option is replaced by bindOption and
     * setOption.
     */
    SurveyQuestion question;
    SurveyOption option;
    DismissListener updateCallback;
    TextView selectedValueView;
    /**
     * Constructing the adapter builds no rows, since rows are made only in its getView, so
     * creating it here does not recurse.
     */
    private RatingRowAdapter adapter;
    /**
     * The inner vertical layout; setIndex stores the row's position in its tag.
     */
    private LinearLayout container;
    private ActivityLayoutHelper style;
    /**
     * Read by setVisibility so the box follows the row's visibility.
     */
    private EditText freeFormInput;

    public SurveyRatingSliderRow(Context context, SurveyQuestion question, SurveyOption option, DismissListener listener) {
        super(context);
        this.option = option;
        this.question = question;
        this.updateCallback = listener;
        style = new ActivityLayoutHelper(context);
        adapter = new RatingRowAdapter(question, listener);
        // createLayout reads option, question and style, so it runs after they are assigned.
        addView(createLayout());

    }

    private View createMinMaxLabels() {
        RelativeLayout container = new RelativeLayout(getContext());

        // Both captions share these full-width params and overlap in the RelativeLayout; START and
        // END gravity push their texts to opposite edges.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        TextView minValue = new TextView(getContext());
        minValue.setText(String.valueOf(option.getMin()));
        minValue.setGravity(Gravity.START);
        minValue.setId(ResourceIds.Id.SLIDER_MIN_POSITION);
        minValue.setPadding(20, 0, 0, 0);
        minValue.setLayoutParams(params);
        container.addView(minValue);

        TextView maxValue = new TextView(getContext());
        maxValue.setText(String.valueOf(option.getMax()));
        maxValue.setId(ResourceIds.Id.SLIDER_MAX_POSITION);
        maxValue.setGravity(Gravity.END);
        maxValue.setPadding(0, 0, 20, 0);
        maxValue.setLayoutParams(params);
        container.addView(maxValue);
        return container;
    }

    private View createSelectedLabel() {
        RelativeLayout container = new RelativeLayout(getContext());
        TextView label = new TextView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Stored before the SeekBar is created, so SliderChangeListener finds the label whenever
        // progress changes.
        selectedValueView = label;
        label.setId(ResourceIds.Id.SLIDER_SELECTED_POSITION);
        label.setLayoutParams(params);
        // Starts at the minimum, matching progress 0 on a fresh slider.
        label.setText(String.valueOf(option.getMin()));
        label.setPadding(5, 0, 5, 0);
        container.addView(label);
        return container;
    }


    private View createFreeFormInput() {
        int height = new ActivityLayoutHelper(getContext()).getFreeFormHeight();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        int topMargin = new ActivityLayoutHelper(getContext()).getFreeFormTopMargin();
        int leftFreeFormMargin = 5;
        params.setMargins(leftFreeFormMargin, topMargin, leftFreeFormMargin, 10);

        EditText input = new EditText(getContext());
        freeFormInput = input;
        input.setBackgroundResource(ResourceIds.DrawableIds.rounded_corners_edittext);
        input.setHint(option.getHint());
        input.setTextSize(new ActivityLayoutHelper(getContext()).getFreeFormTextSize());
        input.setHintTextColor(Color.GRAY);
        input.setGravity(Gravity.TOP | Gravity.START);
        input.setCursorVisible(true);
        input.setId(ResourceIds.Id.SURVEY_FREE_FORM_TEXT);
        // Text edits are reported to an AnswerTextWatcher built on the question.
        input.addTextChangedListener(new AnswerTextWatcher(question, null, 2));

        input.setLayoutParams(params);
        return input;
    }

    public LinearLayout createLayout() {
        container = new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.setOrientation(VERTICAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        // The label view exists only for a non-empty label.
        if (!TextUtils.isEmpty(option.getOption())) {
            TextView label = createLabelView();
            container.addView(label);
        }
        // Children are added top to bottom: label, value label, slider, captions, free-form box.
        // The value label is created before the slider, because the slider's listener writes to
        // it.
        View responseView = createSelectedLabel();
        container.addView(responseView);

        View sliderView = createSeekBar();
        container.addView(sliderView);
        View minMax = createMinMaxLabels();
        container.addView(minMax);
        // freeFormInput stays null without free-form input.
        if (option.hasFreeForm()) {
            container.addView(createFreeFormInput());
        }

        container.setLayoutParams(params);
        return container;
    }

    public void bindOption(SurveyOption option) {
        this.option = option;
        // All the lookups below run only when the slider is found; createLayout always adds it, so
        // the block runs on a built row.
        View sliderView = findViewById(ResourceIds.Id.RATING_SLIDER);
        if (null != sliderView) {
            if (sliderView instanceof SeekBar) {
                SeekBar sb = (SeekBar) sliderView;
                float value = option.getRating();
                // The rating is truncated to int before it becomes the progress, e.g. 3.7 becomes
                // 3. A changed progress fires onProgressChanged, which refreshes the value label.
                int progressValue = (int) value;
                sb.setProgress(progressValue);
            }

            View labelView = findViewById(ResourceIds.Id.RATING_SLIDER_LABEL);
            // When this row was built without a label view, a new option's label text is not
            // shown.
            if (null != labelView) {
                if (labelView instanceof TextView) {
                    TextView tv = (TextView) labelView;
                    tv.setText(option.getOption());
                }
            }

            View inputView = findViewById(ResourceIds.Id.SURVEY_FREE_FORM_TEXT);
            if (null != inputView && inputView instanceof EditText) {
                EditText inputText = (EditText) inputView;
                // An empty answer text leaves whatever the box already holds.
                if (!option.getAnswerText().isEmpty()) {
                    inputText.setText(option.getAnswerText());
                }
            }
        }
    }

    public TextView createLabelView() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextView label = new TextView(getContext());
        label.setTextSize(new ActivityLayoutHelper(getContext()).getOptionTextSize());
        label.setLayoutParams(params);
        label.setMaxLines(3);
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setTypeface(Typeface.DEFAULT);
        label.setTextColor(Color.parseColor("#626a72"));

        // Host preferences run before the text, id and padding are set, so those three always come
        // from this method.
        if (SdkState.getInstance().callback != null)
            SdkState.getInstance().callback.setPreferencesForTextView(label, ActivityType.ACTIVITY_SURVEY, ViewPreferenceSetter.TextViewId.BKACTIVITY_OPTION_TV);

        label.setText(option.getOption());
        // bindOption finds the label through this id.
        label.setId(ResourceIds.Id.RATING_SLIDER_LABEL);
        label.setPadding(style.getOptionPadding(), 0, style.getOptionPadding(), 0);
        return label;
    }

    public View createSeekBar() {
        BkLogger.logError("bk_test", "addSeekBar-BKSurveyRatingResponseRow");
        SeekBar sliderView = new SeekBar(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        sliderView.setLayoutParams(params);
        // Progress spans max minus min: min 1 and max 10 give 0–9, which SliderChangeListener
        // displays as 1–10.
        sliderView.setMax(option.getMax() - option.getMin());
        sliderView.setId(ResourceIds.Id.RATING_SLIDER);
        int sliderOptionPadding = 44;
        // The 44 px side padding matches the margin SliderChangeListener uses to centre the value
        // label over the thumb.
        sliderView.setPadding(sliderOptionPadding, 0, sliderOptionPadding, 0);

        sliderView.setMinimumHeight(2);

        // The theme-aware getDrawable overload exists from API 21; older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sliderView.setProgressDrawable(getResources().getDrawable(ResourceIds.DrawableIds.slider_progress, getContext().getTheme()));
            sliderView.setThumb(getResources().getDrawable(ResourceIds.DrawableIds.slider_control, getContext().getTheme()));
        } else {
            sliderView.setProgressDrawable(getResources().getDrawable(ResourceIds.DrawableIds.slider_progress));
            sliderView.setThumb(getResources().getDrawable(ResourceIds.DrawableIds.slider_control));
        }

        SliderChangeListener listener = new SliderChangeListener(this);
        sliderView.setOnSeekBarChangeListener(listener);
        return sliderView;
    }


    public void setIndex(int index) {
        // The tag goes on the inner container, not on this row.
        container.setTag(index);
    }

    public void setOption(SurveyOption option) {
        // Unlike bindOption, this swaps the option without refreshing any view.
        this.option = option;
    }

    /**
     * Toggles the row and, when present, its free-form box.
     */
    @Override
    public void setVisibility(int status) {
        super.setVisibility(status);
        if (freeFormInput != null) {
            freeFormInput.setVisibility(status);
        }
    }
}

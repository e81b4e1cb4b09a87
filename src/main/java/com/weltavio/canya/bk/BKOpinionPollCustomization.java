/*
 * Styles the survey screens by overriding the BKCustomization hooks: black text for the question
 * and thank-you views, one shared background value on the next, previous and submit buttons, and a
 * drawable chosen for the check-box selector. Ids without a case reach default and keep what the
 * base hook left, which is nothing. The Context from the constructor is used only to load
 * drawables.
 */
package com.weltavio.canya.bk;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

import com.quadavan.ViewPreferenceSetter;
import com.weltavio.canya.R;

public class BKOpinionPollCustomization extends BKCustomization {

    private Context mContext;

    public BKOpinionPollCustomization(Context context) {
        mContext = context;

    }

    @Override
    public void customizeBGColor(ViewPreferenceSetter.UiColor color, ViewPreferenceSetter.BackgroundColorId id) {
        super.customizeBGColor(color, id);
        // A switch on a null enum throws NullPointerException, so id must not be null; with only a
        // default branch, no id changes anything.
        switch (id) {
            default:
                break;

        }
    }

    @Override
    public void customizeTextView(ViewPreferenceSetter.TextViewId id, TextView view) {
        super.customizeTextView(id, view);

        // The question view gets black text in the default typeface; the thank-you view gets black
        // text on a white background.
        switch (id) {
            case BKACTIVITY_QUESTION_TV:
                view.setTextColor(Color.BLACK);
                view.setTypeface(Typeface.DEFAULT);
                break;
            case BKACTIVITY_THANK_YOU_TV:
                view.setBackgroundColor(Color.WHITE);
                view.setTextColor(Color.BLACK);
                break;
            default:
                break;
        }
    }

    @Override
    public void customizeButton(Button button, ViewPreferenceSetter.ButtonId id) {
        super.customizeButton(button, id);
        switch (id) {
            case BKACTIVITY_SURVEY_NEXT_BUTTON: {
                // All three survey buttons get the same parsed colour, so editing one case alone
                // makes them differ.
                button.setBackgroundColor(Color.parseColor("#0685A3"));
                break;
            }
            case BKACTIVITY_SURVEY_PREVIOUS_BUTTON: {
                button.setBackgroundColor(Color.parseColor("#0685A3"));
                break;
            }
            case BKACTIVITY_SUBMIT_BUTTON: {
                button.setBackgroundColor(Color.parseColor("#0685A3"));
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void customizeRadioButton(ViewPreferenceSetter.CheckBoxSelector checkBoxSelector, boolean available) {
        // True selects the check-select drawable, false the radio-select one; each call decodes a
        // new Bitmap from resources.
        if (available) {
            checkBoxSelector.setCheckedImage(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.upshot_check_select));
        } else {
            checkBoxSelector.setCheckedImage(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.upshot_radio_select));
        }
    }
}

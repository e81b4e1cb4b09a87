/*
 * Builds the two-image state list drawables used for check boxes and radio buttons. Each builder
 * decodes the default checked and unchecked bitmaps and places them in a CheckBoxSelector, and the
 * SDK callback may then replace either one. Any replacement wider or taller than the default
 * checked bitmap is shrunk, and the chosen bitmaps are wrapped in drawables keyed by checked
 * state. The check box builder always reports the survey activity type to the callback, while the
 * radio builder picks survey or opinion poll from isSurvey.
 */
package com.quadavan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

import com.quadavan.ResourceIds;
import com.quadavan.SdkState;
import com.quadavan.ViewPreferenceSetter;
import com.quadavan.activitymanager.ActivityType;

public class SelectorDrawables {

    /**
     * Scales the bitmap by one ratio for both sides, keeping its aspect, so that it fits within
     * the wanted size. For example, an 80x40 bitmap with a wanted 20x20 becomes 20x10.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        float ratioX = Math.min((float) wantedWidth / bitmap.getWidth(), (float) wantedHeight / bitmap.getHeight());
        // The casts truncate, so a 45x45 bitmap scaled by 0.5 becomes 22x22, and a side that
        // truncates to 0 makes createScaledBitmap throw.
        int scaledWidth = (int) (ratioX * bitmap.getWidth());
        int scaledHeight = (int) (ratioX * bitmap.getHeight());
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        return scaledBitmap;
    }

    public static StateListDrawable buildCheckBoxSelector(Context context, boolean isSelected) {

        // decodeResource returns null when the resource cannot be decoded, and reading the size on
        // the next lines would then throw, so both default images must exist.
        Bitmap bSelectedCheckBox  = BitmapFactory.decodeResource(context.getResources(), ResourceIds.DrawableIds.check_selected);
        Bitmap bUnselectedCheckBox  = BitmapFactory.decodeResource(context.getResources(), ResourceIds.DrawableIds.check_unselected);
        // The default checked bitmap's size bounds both the checked and the unchecked replacement.
        int height = bSelectedCheckBox.getHeight();
        int width = bSelectedCheckBox.getWidth();
        ViewPreferenceSetter.CheckBoxSelector checkBoxSelector = new ViewPreferenceSetter.CheckBoxSelector();
        checkBoxSelector.setCheckedImage(bSelectedCheckBox);
        checkBoxSelector.setUncheckedImage(bUnselectedCheckBox);

        // The callback receives the selector already holding the defaults and may swap either
        // image or set it to null. isSelected is only passed through to the callback, since the
        // drawable itself picks its image by checked state.
        if (SdkState.getInstance().callback != null) {
            SdkState.getInstance().callback.setCheckBoxRadioSelectorResource(checkBoxSelector, ActivityType.ACTIVITY_SURVEY, isSelected);
        }
        else {
            BkLogger.logError("bk_test","uiPreferences null");

        }

        if (checkBoxSelector.getCheckedImage() != null) {

            Bitmap selected = checkBoxSelector.getCheckedImage();
            // Only a larger image is shrunk; a smaller one keeps its own size. Example: with a
            // 48x48 default, a 96x64 replacement scales by min(0.5, 0.75) and becomes 48x32.
            if (height < selected.getHeight() || width < selected.getWidth()){
                selected = scaleBitmap(selected, width, height);
            }
            bSelectedCheckBox = selected;
        }
        else {
            // A null from the callback keeps the decoded default; the null is only logged.
            BkLogger.logError("bk_test","getSelectedCheckBox null");

        }

        if (checkBoxSelector.getUncheckedImage() != null) {

            Bitmap unSelected = checkBoxSelector.getUncheckedImage();
            if (height < unSelected.getHeight() || width < unSelected.getWidth()){
                unSelected = scaleBitmap(unSelected, width, height);
            }
            bUnselectedCheckBox = unSelected;
        }
        else {
            BkLogger.logError("bk_test","getUnselectedCheckBox null");

        }

        BitmapDrawable selectedDrawable;
        BitmapDrawable unSelectedDrawable;

        // Only the constructor differs by release; the form that takes Resources sets the
        // drawable's target density from the display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            selectedDrawable = new BitmapDrawable(context.getResources(), bSelectedCheckBox);
            unSelectedDrawable = new BitmapDrawable(context.getResources(), bUnselectedCheckBox);
        } else {
            selectedDrawable = new BitmapDrawable(bSelectedCheckBox);
            unSelectedDrawable = new BitmapDrawable(bUnselectedCheckBox);
        }

        // A state list uses the first entry whose states all match, so the order of entries
        // matters. A checked control shows the selected image whether or not its window has
        // focus. Every other control falls through to the unselected entries below, ending with
        // an entry that matches any state.
        StateListDrawable listDrawable = new StateListDrawable();
        // A checked, enabled control in a focused window stops at this first entry.
        listDrawable.addState(new int[]{android.R.attr.state_window_focused, android.R.attr.state_checked,
                        android.R.attr.state_enabled},
                selectedDrawable);
        listDrawable.addState(new int[]{android.R.attr.state_checked},
                selectedDrawable);
        listDrawable.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_pressed,
                        android.R.attr.state_enabled},
                selectedDrawable);
        listDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                unSelectedDrawable);
        listDrawable.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_focused,
                        android.R.attr.state_enabled},
                selectedDrawable);
        listDrawable.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled},
                unSelectedDrawable);
        // An enabled, unchecked control that is neither pressed nor focused ends here; a disabled,
        // unchecked one reaches the empty entry at the end.
        listDrawable.addState(new int[]{android.R.attr.state_enabled}, unSelectedDrawable);
        listDrawable.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled},
                selectedDrawable);
        listDrawable.addState(new int[]{}, unSelectedDrawable);

        return listDrawable;
    }

    /**
     * Follows the same steps as buildCheckBoxSelector but with the radio images; isSurvey decides
     * which activity type the callback is given.
     */
    public static StateListDrawable buildRadioSelector(Context context, boolean isSelected, boolean isSurvey) {


        Bitmap bSelectedCheckBox  = BitmapFactory.decodeResource(context.getResources(), ResourceIds.DrawableIds.radio_selected);
        Bitmap bUnselectedCheckBox  = BitmapFactory.decodeResource(context.getResources(), ResourceIds.DrawableIds.radio_unselected);
        // Here too the default checked radio bitmap bounds both replacements.
        int height = bSelectedCheckBox.getHeight();
        int width = bSelectedCheckBox.getWidth();
        ViewPreferenceSetter.CheckBoxSelector checkBoxSelector = new ViewPreferenceSetter.CheckBoxSelector();
        checkBoxSelector.setCheckedImage(bSelectedCheckBox);
        checkBoxSelector.setUncheckedImage(bUnselectedCheckBox);
        // With no callback set, only an error is logged and the default radio images are used.
        if (SdkState.getInstance().callback != null) {
            if (!isSurvey)
                SdkState.getInstance().callback.setCheckBoxRadioSelectorResource(checkBoxSelector, ActivityType.ACTIVITY_OPINION_POLL, isSelected);
            else
                SdkState.getInstance().callback.setCheckBoxRadioSelectorResource(checkBoxSelector, ActivityType.ACTIVITY_SURVEY, isSelected);

        }
        else {
            BkLogger.logError("bk_test","uiPreferences null");
        }

        if (checkBoxSelector.getCheckedImage() != null) {

            Bitmap selected = checkBoxSelector.getCheckedImage();
            // A replacement wider or taller than the default is shrunk with its aspect ratio kept;
            // a null one leaves the default in place.
            if (height < selected.getHeight() || width < selected.getWidth()){
                selected = scaleBitmap(selected, width, height);
            }
            bSelectedCheckBox = selected;
        }
        else {
            BkLogger.logError("bk_test","getSelectedCheckBox null");
        }

        if (checkBoxSelector.getUncheckedImage() != null) {

            Bitmap unSelected = checkBoxSelector.getUncheckedImage();
            if (height < unSelected.getHeight() || width < unSelected.getWidth()){
                unSelected = scaleBitmap(unSelected, width, height);
            }
            bUnselectedCheckBox = unSelected;
        }
        else {
            BkLogger.logError("bk_test","getUnselectedCheckBox null");

        }

        BitmapDrawable selectedDrawable;
        BitmapDrawable unSelectedDrawable;

        // As in the check box builder, the release only decides which BitmapDrawable constructor
        // is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            selectedDrawable = new BitmapDrawable(context.getResources(), bSelectedCheckBox);
            unSelectedDrawable = new BitmapDrawable(context.getResources(), bUnselectedCheckBox);
        } else {
            selectedDrawable = new BitmapDrawable(bSelectedCheckBox);
            unSelectedDrawable = new BitmapDrawable(bUnselectedCheckBox);
        }

        // The entries and their order match the check box builder, so a checked radio shows the
        // selected image and an unchecked one the unselected image, whether enabled or not.
        StateListDrawable listDrawable = new StateListDrawable();
        listDrawable.addState(new int[]{android.R.attr.state_window_focused, android.R.attr.state_checked,
                        android.R.attr.state_enabled},
                selectedDrawable);
        listDrawable.addState(new int[]{android.R.attr.state_checked},
                selectedDrawable);
        listDrawable.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_pressed,
                        android.R.attr.state_enabled},
                selectedDrawable);
        listDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                unSelectedDrawable);
        listDrawable.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_focused,
                        android.R.attr.state_enabled},
                selectedDrawable);
        listDrawable.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled},
                unSelectedDrawable);
        listDrawable.addState(new int[]{android.R.attr.state_enabled}, unSelectedDrawable);
        listDrawable.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled},
                selectedDrawable);
        listDrawable.addState(new int[]{}, unSelectedDrawable);

        return listDrawable;
    }
}

package com.quadavan;

import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadavan.activitymanager.ActivityType;

/**
 * Callback registered through QuadaVanSdk.setPreferences to style views the SDK builds. Each
 * call passes the view or holder, the activity type and an id naming the element.
 */
public interface ViewPreferenceSetter {

    /**
     * resourceId is private with no getter, so implementations can only tell elements apart by the
     * constant itself. The values are not in declaration order: survey description is 3 and header
     * is 2. Value 4 is not used.
     */
    enum TextViewId {
        /**
         * This is the id associated to TextView to set the style for Question TextView in UI
         */
        BKACTIVITY_QUESTION_TV(0),
        /**
         * This is the id associated to TextView to set the style for Option TextView in UI
         */
        BKACTIVITY_OPTION_TV(1),
        /**
         * This is the id associated to TextView to set the style for Survey description TextView in UI
         */
        BKACTIVITY_SURVEY_DESC_TV(3),
        /**
         * This is the id associated to TextView to set the style for Header TextView in UI
         */
        BKACTIVITY_HEADER_TV(2),

        /**
         * The two caption ids have no descriptions. Their values, 5 and 6, follow the numbering of
         * the entries above.
         */
        BKACTIVITY_RATING_LIKE_CAPTION_TV(5),
        BKACTIVITY_RATING_DISLIKE_CAPTION_TV(6),

        /**
         * This is the id associated to TextView to set the style for Thank you TextView in UI
         */
        BKACTIVITY_THANK_YOU_TV(7),
        /**
         * This is the id associated to TextView to set the style for Appstore Hint TextView in UI
         */
        BKActivityThankyouAppStoreHint(8);

        private final int resourceId;

        TextViewId(int resourceId) {
            this.resourceId = resourceId;
        }
    }

    enum ButtonId {
        /**
         * This is the id associated to Button to set the style for Next Question Button in UI
         */
        BKACTIVITY_SURVEY_NEXT_BUTTON(0),
        /**
         * This is the id associated to Button to set the style for Previous Next Question Button in UI
         */
        BKACTIVITY_SURVEY_PREVIOUS_BUTTON(1),
        /**
         * This is the id associated to Button to set the style for Continue Button in UI
         */
        BKACTIVITY_SURVEY_CONTINUE_BUTTON(2),
        /**
         * This is the id associated to Button to set the style for Submit Button in UI
         */
        BKACTIVITY_SUBMIT_BUTTON(3),
        /**
         * This is the id associated to ImageButton to set the style for Like Button in UI
         */
        BACTIVITY_RATING_LIKE_BUTTON(4),
        BACTIVITY_RATING_DISLIKE_BUTTON(5);

        private final int resourceId;

        ButtonId(int resourceId) {
            this.resourceId = resourceId;
        }
    }

    enum ImageViewId {
        /**
         * This is the id associated to ImageView to set the Icon
         */
        BKACTIVITY_LOGO(0),
        /**
         * This is the id associated to ImageView to set the style for Default Banner Ad image
         */
        BKACTIVITY_ADS_DEFAULT_IMAGE(1);

        private final int resourceId;

        ImageViewId(int resourceId) {
            this.resourceId = resourceId;
        }

    }

    enum BackgroundColorId {
        /**
         * This is the background color
         */
        BKACTIVITY_BG_COLOR(0);

        private final int resourceId;

        BackgroundColorId(int resourceId) {
            this.resourceId = resourceId;
        }
    }

    enum RatingId {
        BKACTIVITY_RATING(0);

        private final int resourceId;

        RatingId(int resourceId) {
            this.resourceId = resourceId;
        }
    }

    void setPreferencesForTextView(TextView textView, ActivityType activityType, TextViewId textViewId);

    void setPreferencesForButton(Button btnView, ActivityType activityTytpe, ButtonId buttonId);

    void setPreferencesForImageView(ImageView imgView, ActivityType activityTytpe, ImageViewId imageViewId);

    /**
     * UiColor is an out-parameter. The implementation writes the color into the given holder
     * rather than returning it.
     */
    void setPreferencesForUIColor(UiColor uiColor, ActivityType activityTytpe, BackgroundColorId backgroundId);

    void setRatingSelectorResource(RatingSelector imgCheckbox, ActivityType activityType, RatingId ratingId);

    /**
     * The selector is filled in place. Images left unset stay null.
     */
    void setCheckBoxRadioSelectorResource(CheckBoxSelector imgCheckbox, ActivityType activityTytpe, boolean singleSelect);

    /**
     * Mutable holder for setRatingSelectorResource. The fields are public as well as reachable
     * through the accessors.
     */
    class RatingSelector {
        public Bitmap likeImage;
        public Bitmap dislikeImage;

        public Bitmap getLikeImage() {
            return likeImage;
        }

        public void setLikeImage(Bitmap likeImage) {
            this.likeImage = likeImage;
        }

        public Bitmap getDislikeImage() {
            return dislikeImage;
        }

        public void setDislikeImage(Bitmap dislikeImage) {
            this.dislikeImage = dislikeImage;
        }
    }

    /**
     * Mutable holder for setCheckBoxRadioSelectorResource. Both bitmaps are null until the
     * implementation sets them.
     */
    class CheckBoxSelector {
        public Bitmap checkedImage;
        public Bitmap uncheckedImage;

        public Bitmap getCheckedImage() {
            return checkedImage;
        }

        public void setCheckedImage(Bitmap checkedImage) {
            this.checkedImage = checkedImage;
        }

        public Bitmap getUncheckedImage() {
            return uncheckedImage;
        }

        public void setUncheckedImage(Bitmap uncheckedImage) {
            this.uncheckedImage = uncheckedImage;
        }
    }

    /**
     * Mutable holder for setPreferencesForUIColor. The color stays 0 if the implementation never
     * sets it.
     */
    class UiColor {
        public int color;

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }
}

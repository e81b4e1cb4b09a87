/*
 * Collects the resource integers the SDK's own code uses into one holder, split by kind into view
 * ids, drawables, layouts, strings and a style. Every constant is a static final int copied from
 * the field of the same name under R in com.weltavio.canya, so callers can write
 * ResourceIds.Id.webView instead of naming R. Nothing is computed here. A constant whose R field
 * no longer exists stops the build until its line is changed or removed, and a new resource needs
 * its own line before code can reach it through this class.
 */
package com.quadavan;

import com.weltavio.canya.R;

/**
 * The resources of the SDK's own screens, notifications and web pages (res/values/*_sdk.xml, the
 * drawables and layouts they name). View ids of views built in code are declared in
 * res/values/ids_sdk.xml so that they never collide with the app's ids.
 */
public final class ResourceIds {

    /**
     * Private and the only constructor, so no instance can be made outside the class; everything
     * is reached through the static nested classes.
     */
    private ResourceIds() {
    }

    /**
     * View ids, the kind of value View.setId and findViewById take. Each constant's name equals
     * its R.id field's name, letter case included, so searching for either name finds both. The
     * list is sorted by name ignoring case, which is why lower-case names such as image, text and
     * webView sit between the upper-case groups; keeping that order makes a duplicate easy to
     * spot.
     */
    public static final class Id {
        public static final int app_icon_image = R.id.app_icon_image;
        /**
         * button1 to button4 each have three ids: the button, its _layout and its _text, twelve
         * constants in all. A fifth button would need all three lines.
         */
        public static final int button1 = R.id.button1;
        public static final int button1_layout = R.id.button1_layout;
        public static final int button1_text = R.id.button1_text;
        public static final int button2 = R.id.button2;
        public static final int button2_layout = R.id.button2_layout;
        public static final int button2_text = R.id.button2_text;
        public static final int button3 = R.id.button3;
        public static final int button3_layout = R.id.button3_layout;
        public static final int button3_text = R.id.button3_text;
        public static final int button4 = R.id.button4;
        public static final int button4_layout = R.id.button4_layout;
        public static final int button4_text = R.id.button4_text;
        /**
         * Upper-case ids share a prefix such as IAM, ID, INBOX, OPINION, RATING, SCREEN_TIP,
         * SURVEY or TUTORIAL, so ids with one prefix stay together in the sorted list.
         */
        public static final int FULL_SCREEN_IMAGE_ID = R.id.FULL_SCREEN_IMAGE_ID;
        public static final int IAM_ID_CLOSE_BUTTON = R.id.IAM_ID_CLOSE_BUTTON;
        public static final int IAM_ID_INNER_LAYOUT = R.id.IAM_ID_INNER_LAYOUT;
        public static final int IAM_ID_MAIN_LAYOUT = R.id.IAM_ID_MAIN_LAYOUT;
        public static final int ID_APP_LOGO_LAYOUT = R.id.ID_APP_LOGO_LAYOUT;
        public static final int ID_BOTTOM_LAYOUT = R.id.ID_BOTTOM_LAYOUT;
        public static final int ID_CLOSE_BUTTON = R.id.ID_CLOSE_BUTTON;
        public static final int ID_DESCRIPTION_LAYOUT = R.id.ID_DESCRIPTION_LAYOUT;
        public static final int ID_HEADER_LAYOUT = R.id.ID_HEADER_LAYOUT;
        public static final int ID_INNER_LAYOUT = R.id.ID_INNER_LAYOUT;
        public static final int image = R.id.image;
        public static final int INBOX_DIVIDER_ID = R.id.INBOX_DIVIDER_ID;
        public static final int INBOX_HEADER_ID = R.id.INBOX_HEADER_ID;
        public static final int INBOX_ID_TITLE = R.id.INBOX_ID_TITLE;
        public static final int INBOX_TV_CANCEL_ID = R.id.INBOX_TV_CANCEL_ID;
        /**
         * Read from its own R.id field, separate from INBOX_TV_CANCEL_ID; neither is derived from
         * the other.
         */
        public static final int INBOX_TV_CANCEL_ID2 = R.id.INBOX_TV_CANCEL_ID2;
        public static final int main_push_layout = R.id.main_push_layout;
        public static final int one_button_layout = R.id.one_button_layout;
        public static final int OPINION_ID_DESCRIPTION = R.id.OPINION_ID_DESCRIPTION;
        public static final int OPINION_LEGEND_VIEW = R.id.OPINION_LEGEND_VIEW;
        public static final int OPINION_LOGO_LAYOUT_ID = R.id.OPINION_LOGO_LAYOUT_ID;
        public static final int progressBar = R.id.progressBar;
        public static final int push_image = R.id.push_image;
        public static final int push_msg_text = R.id.push_msg_text;
        public static final int push_title_text = R.id.push_title_text;
        public static final int RATING_BAR = R.id.RATING_BAR;
        public static final int RATING_BUTTON_VIEW = R.id.RATING_BUTTON_VIEW;
        public static final int RATING_ID_HEADER_VIEW = R.id.RATING_ID_HEADER_VIEW;
        public static final int RATING_LABEL = R.id.RATING_LABEL;
        public static final int RATING_LOGO_LAYOUT_ID = R.id.RATING_LOGO_LAYOUT_ID;
        public static final int RATING_REDIRECTION_VIEW = R.id.RATING_REDIRECTION_VIEW;
        public static final int RATING_SLIDER = R.id.RATING_SLIDER;
        public static final int RATING_SLIDER_LABEL = R.id.RATING_SLIDER_LABEL;
        public static final int RATING_SUBMIT_BUTTON_VIEW = R.id.RATING_SUBMIT_BUTTON_VIEW;
        public static final int RATING_YES_NO_VIEW = R.id.RATING_YES_NO_VIEW;
        public static final int SCREEN_TIP_CLOSE_ID = R.id.SCREEN_TIP_CLOSE_ID;
        public static final int SCREEN_TIP_ID_LINEAR = R.id.SCREEN_TIP_ID_LINEAR;
        public static final int SCREEN_TIP_ID_LINEAR_OUTSIDE = R.id.SCREEN_TIP_ID_LINEAR_OUTSIDE;
        public static final int SCREEN_TIP_MAIN_LAYOUT_ID = R.id.SCREEN_TIP_MAIN_LAYOUT_ID;
        public static final int SCREEN_TIP_TEXT_VIEW_ID = R.id.SCREEN_TIP_TEXT_VIEW_ID;
        public static final int shareGridView = R.id.shareGridView;
        /**
         * Despite their names, the three SLIDER_ constants hold view ids from R.id, not slider
         * positions or values; use them to find or tag views, never as numbers in a range.
         */
        public static final int SLIDER_MAX_POSITION = R.id.SLIDER_MAX_POSITION;
        public static final int SLIDER_MIN_POSITION = R.id.SLIDER_MIN_POSITION;
        public static final int SLIDER_SELECTED_POSITION = R.id.SLIDER_SELECTED_POSITION;
        public static final int SURVEY_BUTTON_CONTINUE = R.id.SURVEY_BUTTON_CONTINUE;
        public static final int SURVEY_BUTTON_SUBMIT_FINAL = R.id.SURVEY_BUTTON_SUBMIT_FINAL;
        public static final int SURVEY_EDIT_VIEW = R.id.SURVEY_EDIT_VIEW;
        public static final int SURVEY_FREE_FORM_TEXT = R.id.SURVEY_FREE_FORM_TEXT;
        public static final int SURVEY_QUESTION_ID = R.id.SURVEY_QUESTION_ID;
        public static final int SURVEY_SUBMIT_BUTTON_NEXT = R.id.SURVEY_SUBMIT_BUTTON_NEXT;
        public static final int SURVEY_SUBMIT_BUTTON_PREVIOUS = R.id.SURVEY_SUBMIT_BUTTON_PREVIOUS;
        public static final int SURVEY_VIEW_ID_BOTTOM_BAR = R.id.SURVEY_VIEW_ID_BOTTOM_BAR;
        public static final int SURVEY_VIEW_ID_CENTER = R.id.SURVEY_VIEW_ID_CENTER;
        public static final int SURVEY_VIEW_ID_DIVIDER = R.id.SURVEY_VIEW_ID_DIVIDER;
        public static final int SURVEY_VIEW_ID_LOGO = R.id.SURVEY_VIEW_ID_LOGO;
        public static final int text = R.id.text;
        public static final int TUTORIAL_BOTTOM_BUTTON_LAYOUT_ID = R.id.TUTORIAL_BOTTOM_BUTTON_LAYOUT_ID;
        public static final int TUTORIAL_BOTTOM_LAYOUT_ID = R.id.TUTORIAL_BOTTOM_LAYOUT_ID;
        public static final int TUTORIAL_BOTTOM_SLIDE_LAYOUT_ID = R.id.TUTORIAL_BOTTOM_SLIDE_LAYOUT_ID;
        public static final int TUTORIAL_IMAGE_VIEW_ID = R.id.TUTORIAL_IMAGE_VIEW_ID;
        public static final int TUTORIAL_PAGER_LAYOUT_ID = R.id.TUTORIAL_PAGER_LAYOUT_ID;
        public static final int TUTORIAL_VIDEO_VIEW_ID = R.id.TUTORIAL_VIDEO_VIEW_ID;
        public static final int webNextIv = R.id.webNextIv;
        public static final int webPrevIv = R.id.webPrevIv;
        public static final int webReloadIv = R.id.webReloadIv;
        public static final int webView = R.id.webView;
    }

    /**
     * Drawable ids, the kind of value setImageResource and setBackgroundResource take. Several
     * come as a pair, one per state: check_, dot_, radio_ and star_ with selected and unselected,
     * and each smiley with _defult and _select. Code that flips a view between states picks from a
     * pair, so adding such a drawable means adding both lines.
     */
    public static final class DrawableIds {
        public static final int bad_smiley_defult = R.drawable.bad_smiley_defult;
        public static final int bad_smiley_select = R.drawable.bad_smiley_select;
        public static final int bk_banner_ad = R.drawable.bk_banner_ad;
        public static final int check_selected = R.drawable.check_selected;
        public static final int check_unselected = R.drawable.check_unselected;
        public static final int close_new = R.drawable.close_new;
        public static final int dot_selected = R.drawable.dot_selected;
        public static final int dot_unselected = R.drawable.dot_unselected;
        public static final int good_smiley_defult = R.drawable.good_smiley_defult;
        public static final int good_smiley_select = R.drawable.good_smiley_select;
        public static final int nuetral_smiley_defult = R.drawable.nuetral_smiley_defult;
        public static final int nuetral_smiley_select = R.drawable.nuetral_smiley_select;
        public static final int radio_selected = R.drawable.radio_selected;
        public static final int radio_unselected = R.drawable.radio_unselected;
        public static final int rating_dislike_selector = R.drawable.rating_dislike_selector;
        public static final int rating_like_selector = R.drawable.rating_like_selector;
        public static final int round_corner_bg = R.drawable.round_corner_bg;
        public static final int rounded_corners_blue = R.drawable.rounded_corners_blue;
        public static final int rounded_corners_edittext = R.drawable.rounded_corners_edittext;
        public static final int slider_control = R.drawable.slider_control;
        public static final int slider_progress = R.drawable.slider_progress;
        public static final int star_selected = R.drawable.star_selected;
        public static final int star_unselected = R.drawable.star_unselected;
        public static final int verybad_smiley_defult = R.drawable.verybad_smiley_defult;
        public static final int verybad_smiley_select = R.drawable.verybad_smiley_select;
        public static final int verygood_smiley_defult = R.drawable.verygood_smiley_defult;
        public static final int verygood_smiley_select = R.drawable.verygood_smiley_select;
        public static final int x = R.drawable.x;
    }

    /**
     * Layout ids, the kind of value LayoutInflater.inflate and setContentView take.
     * big_image_new_1 to big_image_new_4 are four separate layouts, each with its own R.layout
     * field, not one layout chosen by a number.
     */
    public static final class Layout2 {
        public static final int big_image_new_1 = R.layout.big_image_new_1;
        public static final int big_image_new_2 = R.layout.big_image_new_2;
        public static final int big_image_new_3 = R.layout.big_image_new_3;
        public static final int big_image_new_4 = R.layout.big_image_new_4;
        public static final int custom_web_view = R.layout.custom_web_view;
        public static final int listitem = R.layout.listitem;
        public static final int sharelist = R.layout.sharelist;
        public static final int push_banner_layout = R.layout.push_banner_layout;
    }

    /**
     * String ids: each value is a key for getString, not the text itself, and getString resolves
     * it for the current locale.
     */
    public static final class StringIds {
        public static final int rating_play_store_redirection_title = R.string.rating_play_store_redirection_title;
    }

    /**
     * Style ids, for instance a theme passed to setTheme; Theme_FulTransparent is the only one.
     */
    public static final class Style {
        public static final int Theme_FulTransparent = R.style.Theme_FulTransparent;
    }
}

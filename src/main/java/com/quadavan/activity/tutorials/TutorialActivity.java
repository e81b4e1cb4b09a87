package com.quadavan.activity.tutorials;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A tutorial campaign activity (not an Android activity): its pages and buttons, how it shows, and
 * the folder its files were unpacked to.
 */
public class TutorialActivity implements Serializable {

    String activityId = "";
    String campaignId = "";
    String baseDirectory = "";
    boolean dialog;
    boolean showCloseButton;
    int closeButtonPosition;
    int displayMode;
    List<TutorialPage> pages = new ArrayList<>();
    List<TutorialButton> buttons = new ArrayList<>();

    public String getActivityId() {
        return activityId;
    }

    /**
     * The id of the campaign the tutorial belongs to.
     */
    public String getActivityName() {
        return campaignId;
    }

    public String getBaseDirectory() {
        return baseDirectory;
    }

    /**
     * Shown as a dialog over the app rather than full screen.
     */
    public boolean isDialog() {
        return dialog;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public int getCloseButtonPosition() {
        return closeButtonPosition;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public List<TutorialPage> getPages() {
        return pages;
    }

    public List<TutorialButton> getButtons() {
        return buttons;
    }
}

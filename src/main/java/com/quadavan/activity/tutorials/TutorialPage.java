package com.quadavan.activity.tutorials;

import java.io.Serializable;

/**
 * One page of a tutorial: an image file from the tutorial's folder, or a video, with the deep link
 * the page leads to.
 */
public class TutorialPage implements Serializable {

    private int pageType;
    private String fileName = "";
    private String videoUrl = "";
    private String deepLink = "";

    public TutorialPage(int pageType, String fileName, String videoUrl, String deepLink) {
        this.pageType = pageType;
        this.fileName = fileName;
        this.videoUrl = videoUrl;
        this.deepLink = deepLink;
    }

    public int getPageType() {
        return pageType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }
}

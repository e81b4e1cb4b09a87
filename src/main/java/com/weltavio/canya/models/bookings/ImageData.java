package com.weltavio.canya.models.bookings;

/**
 * ImageData Class holding an image url and whether it refers to a file
 */
@SuppressWarnings("unused")
public class ImageData {
    private String url;
    /**
     * A boolean named isFile, so the getter is isFile() and the setter is setFile().
     */
    private boolean isFile;

    public String getUrl() {
        return url;
    }

    public boolean isFile() {
        return isFile;
    }

    public void setFile(boolean file) {
        isFile = file;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

package com.weltavio.canya.custom;

public interface MultipleImageUploaderInterface {

    /**
     * i is the caller's position (the file's index on the API batch path), or -1 for uploadImage.
     */
    public void onSingleImageUpload(String imageURL, int i);

    public void onImageUploadComplete();

    public void onSingleImageUploadFailed();
}

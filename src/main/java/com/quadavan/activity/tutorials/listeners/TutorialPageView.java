/*
 * A FrameLayout that holds one tutorial page, showing either a video or an image. Each loader
 * first removes whatever the view held, so the last call wins. The video loader builds a black
 * container with a loading label drawn over the video until the player is prepared. The image
 * loader tags an ImageView with the page index, so click handlers can tell which page was tapped.
 */
package com.quadavan.activity.tutorials.listeners;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadavan.ResourceIds;
import com.quadavan.activity.inappmessage.view.BitmapLoadTask;

/**
 * View that shows a single tutorial page as an image or a video
 */
public class TutorialPageView extends FrameLayout {
    /**
     * Starts at 1, and neither loader changes it; the pageIndex parameter of loadImage shadows it.
     */
    public int pageIndex = 1;

    /**
     * Constructor
     *
     * @param context context
     */
    public TutorialPageView(Context context) {
        super(context);
    }

    /**
     * loadVideo method to load the video view
     *
     * @param videoUrl video url
     */
    public void loadVideo(String videoUrl) {
        FrameLayout videoContainer = new FrameLayout(getContext());
        // This one params object is reused for the container, the video and the label, so the
        // CENTER_VERTICAL gravity set below applies to all three.
        FrameLayout.LayoutParams videoConParms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        videoConParms.gravity = Gravity.CENTER;
        videoContainer.setLayoutParams(videoConParms);
        videoContainer.setBackgroundColor(Color.BLACK);


        final PlayPauseVideoView videoView;
        videoView = new PlayPauseVideoView(getContext());
        videoConParms.gravity = Gravity.CENTER_VERTICAL;
        videoView.setLayoutParams(videoConParms);
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.setId(ResourceIds.Id.TUTORIAL_VIDEO_VIEW_ID);
        // View.setForegroundGravity exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            videoView.setForegroundGravity(Gravity.CENTER);
        }
        videoContainer.addView(videoView);

        TextView loadingView = new TextView(getContext());

        loadingView.setLayoutParams(videoConParms);
        loadingView.setText("Loading.....");
        loadingView.setTextColor(Color.WHITE);
        loadingView.setBackgroundColor(Color.LTGRAY);
        loadingView.setGravity(Gravity.CENTER);
        // The label is added after the video, so it is drawn on top until PreparedListener hides
        // it.
        videoContainer.addView(loadingView);
        // With a null or empty URL no prepared listener is set, so the label stays and playback is
        // not started from here.
        if (videoUrl != null && videoUrl.length() > 0) {
            videoView.requestFocus();
            videoView.setOnPreparedListener(new PreparedListener(this, loadingView, videoView));
        }
        // Removing the old children makes repeated calls replace the page content instead of
        // stacking it.
        removeAllViews();
        addView(videoContainer);
    }

    /**
     * loadImage method to load the image view
     *
     * @param imageUrl       image url
     * @param pageIndex      page index
     * @param onClickListner onClickListener
     */
    public void loadImage(String imageUrl, int pageIndex, OnClickListener onClickListner) {
        ImageView imageView = new ImageView(getContext());
        // The Integer tag is what both onClick handlers in TutorialPagerAdapter check before
        // acting.
        imageView.setTag(pageIndex);
        imageView.setOnClickListener(onClickListner);
        LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setId(ResourceIds.Id.TUTORIAL_IMAGE_VIEW_ID);

        BitmapLoadTask bitmapTask = new BitmapLoadTask("file://" + imageUrl, imageView);
        bitmapTask.execute();
        removeAllViews();
        addView(imageView);
    }
}

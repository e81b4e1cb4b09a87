/*
 * Shows a full-screen gallery of image URLs in a ViewPager, with a row of dot indicators
 * underneath. Each time a page is selected, Picasso loads a small, centre-cropped copy of that
 * image into a Target. A single background thread blurs the copy with ImageUtils.fullBlur and
 * posts the result back to the UI thread as the backdrop. The URL list, pager position and dots
 * all share one index. onDestroy clears the Target held in the backdrop's tag and shuts the
 * executor down.
 */
package com.weltavio.canya.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.weltavio.canya.R;
import com.weltavio.canya.adapters.PhotoViewerImagesAdapter;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.ImageUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhotoViewerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    ViewPager mPhotoViewerImagesViewPager;
    ImageView mCloseIv;
    PhotoViewerImagesAdapter mPhotoViewerImagesAdapter;
    RelativeLayout mPhotoViewerRootLayout;
    /**
     * Read from "workImageUrls"; it also feeds the adapter, so its size sets the page and dot
     * counts.
     */
    ArrayList<String> workImageUrls;
    private ExecutorService executor;
    private int heightPixels, widthPixels;// blur height and width

    private ImageView mPhotoViewerBlurBgIv;
    /**
     * The page shown first, taken from "SelectedBitmapPos" and defaulting to 0.
     */
    private int initialPagerPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar is dark when the flag is true and green when it is false.
        setContentView(R.layout.activity_photo_viewer);

        if (getIntent().getExtras() != null) {
            workImageUrls = getIntent().getStringArrayListExtra("workImageUrls");
            initialPagerPosition = getIntent().getIntExtra("SelectedBitmapPos", 0);
        }


        // The backdrop image is requested at one sixth of the screen size in each dimension. For
        // example, a 1080x1920 screen gives 180 wide by 320 high, which leaves less work for the
        // blur.
        heightPixels = getResources().getDisplayMetrics().heightPixels/6;
        widthPixels = getResources().getDisplayMetrics().widthPixels/6;
        // With a single thread, blur jobs run one at a time in the order the pages were selected.
        executor = Executors.newFixedThreadPool(1);

        initViews();
        initObjects();
    }

    private void initObjects() {

        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            }
        });
        mPhotoViewerImagesAdapter = new PhotoViewerImagesAdapter(this, workImageUrls, mPhotoViewerRootLayout);
        mPhotoViewerImagesViewPager.setAdapter(mPhotoViewerImagesAdapter);
        mPhotoViewerImagesViewPager.addOnPageChangeListener(this);
        // ViewPager fires onPageSelected only when the page actually changes, so for position 0
        // the first backdrop is loaded by calling it directly. Any other position is reached
        // through setCurrentItem below.
        if(initialPagerPosition==0)   onPageSelected(initialPagerPosition);
        mPhotoViewerImagesViewPager.setCurrentItem(initialPagerPosition);

        // In both paths onPageSelected runs before the dots exist. Its null check skips them, so
        // the initial dot is marked at the end of setUiPageViewController instead.
        setUiPageViewController();

    }

    private void initViews() {
        mPhotoViewerImagesViewPager = (ViewPager) findViewById(R.id.photo_viewer_images_viewpager);
        mCloseIv = (ImageView) findViewById(R.id.close_iv);
        mPhotoViewerRootLayout = (RelativeLayout) findViewById(R.id.photo_viewer_root_layout);
        mPhotoViewerBlurBgIv= (ImageView) findViewById(R.id.photo_viewer_blur_bg_iv);
    }


    @Override
    public void initCanyaActionBar() {

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void onPageSelected(int position) {
        CanYaLog.e("onBitmapLoaded==","onPageSelected="+position);
        // A fresh Target is made for each selection. Replacing the view tag drops the reference to
        // the previous one.
        Target target = new Target() {

            @Override
            public void onBitmapLoaded( final Bitmap bitmap, Picasso.LoadedFrom from) {
                CanYaLog.e("onBitmapLoaded==","onBitmapLoaded="+from.name());
                // Blurring runs off the UI thread, and only setImageBitmap is posted back through
                // runOnUiThread, because views must be changed on the main thread.
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap blurredImage = ImageUtils.fullBlur(PhotoViewerActivity.this, bitmap);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mPhotoViewerBlurBgIv.setImageBitmap(blurredImage);
                            }
                        });


                    }
                };
                // After onDestroy has shut the executor down, late loads are dropped rather than
                // submitted, since a shut-down executor rejects new tasks with an exception.
                if (!executor.isShutdown()) {

                    executor.execute(r);

                }

            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                CanYaLog.e("onBitmapLoaded==","onBitmapFailed=");
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                CanYaLog.e("onBitmapLoaded==","onPrepareLoad=");
                // The placeholder replaces the previous page's blur while the new image loads.
                mPhotoViewerBlurBgIv.setImageDrawable(placeHolderDrawable);
            }
        };


        // keep a strong reference to the target while the image loads
        mPhotoViewerBlurBgIv.setTag(target);

        // Errors and loading both show large_cam. onBitmapFailed only logs, so the placeholder set
        // in onPrepareLoad stays on screen.
        Picasso.with(this)
                .load(workImageUrls.get(position))
                .resize(widthPixels, heightPixels)
                .centerCrop()
                .error(R.drawable.large_cam)
                .placeholder(R.drawable.large_cam)
        .into(target);

        // Every dot is reset, then only the dot at the selected position is marked.
        if (dots != null) {

            for (int i = 0; i < dotsCount; i++)
                dots[i].setImageDrawable(ContextCompat.getDrawable(PhotoViewerActivity.this, R.drawable.nonselecteditem_dot));

            dots[position].setImageDrawable(ContextCompat.getDrawable(PhotoViewerActivity.this, R.drawable.selecteditem_dot));

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {


    }

    private int dotsCount;
    private ImageView[] dots;


    private void setUiPageViewController() {

        // One dot is created per adapter page, each with 4-pixel left and right margins.
        dotsCount = mPhotoViewerImagesAdapter.getCount();
        dots = new ImageView[dotsCount];

        LinearLayout dotsLinearLayout = (LinearLayout) findViewById(R.id.viewPagerCountDots);

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nonselecteditem_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 0, 4, 0);

            dotsLinearLayout.addView(dots[i], params);

        }

        // Marks the dot for the initial page, since onPageSelected ran earlier, before the dots
        // existed.
        dots[initialPagerPosition].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selecteditem_dot));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shutdown lets tasks already queued finish but stops new ones, which the isShutdown check
        // in onBitmapLoaded then skips.
        mPhotoViewerBlurBgIv.setTag(null);
        if (!executor.isShutdown()) {
            executor.shutdown();
        }
    }

}

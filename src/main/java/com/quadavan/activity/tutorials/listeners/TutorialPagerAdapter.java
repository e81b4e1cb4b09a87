/*
 * Feeds the ViewPager one fragment per tutorial page and keeps each fragment by position, so
 * getItem returns the same instance for a position. Each fragment gets the serialized tutorial and
 * its position as arguments, and builds a TutorialPageView that shows an image or a video. The
 * static maxPosition keeps the position of the last newly created fragment, which the button and
 * close listeners read for tracking. Tapping an image page may finish the host Activity when the
 * tutorial has no close button, uses display mode 0 and the SDK callback allows tap gestures. The
 * fragment also starts or pauses its video as its page becomes visible or hidden.
 */
package com.quadavan.activity.tutorials.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.quadavan.ResourceIds;
import com.quadavan.SdkState;
import com.quadavan.activity.tutorials.TutorialActivity;
import com.quadavan.activity.tutorials.TutorialPage;
import com.quadavan.activity.tutorials.TutorialTracker;
import com.quadavan.activitymanager.ActivityStore;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.utils.BkLogger;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Tutorial Adapter class
 */
public class TutorialPagerAdapter extends FragmentStatePagerAdapter implements View.OnClickListener {
    /**
     * getItem adds entries keyed by page position, and nothing here removes them.
     */
    private SparseArray<Fragment> fragments;

    private TutorialActivity tutorial;

    /**
     * The field is static, so all adapters share it and the listeners read it without an adapter
     * reference; the constructor does not reset it.
     */
    public static int maxPosition = 0;


    /**
     * Constructor
     *
     * @param fragmentManager fragment manager
     * @param tutorial        tutorial
     */

    public TutorialPagerAdapter(FragmentManager fragmentManager, TutorialActivity tutorial) {
        super(fragmentManager);
        this.tutorial = tutorial;
        BkLogger.logError("BKTutorialPagerAdapter", "BKTutorialPagerAdapter contrsuctor");
        fragments = new SparseArray<>();
    }


    /**
     * Follows getBaseContext() through wrapped contexts until it reaches an Activity, and returns
     * null when the chain ends first, as with an application context.
     */
    private Activity findActivity(Context context) {
        Context cont = context;
        while (cont instanceof ContextWrapper) {
            if (cont instanceof Activity) {
                return (Activity) cont;
            }
            cont = ((ContextWrapper) cont).getBaseContext();
        }
        return null;
    }

    @Override
    public int getCount() {
        // One page per entry, so getPages() must not return null.
        return tutorial.getPages().size();
    }

    @Override
    public Fragment getItem(int position) {
        // If positions 0, 1 and 2 are created and 0 is requested again, the cached fragment is
        // returned and maxPosition stays 2.
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("tutorial", tutorial);
            bundle.putInt("position", position);
            fragment = new TutorialPageFragment();
            fragment.setArguments(bundle);
            fragments.put(position, fragment);

            // This runs only when a fragment is created, so it holds the last position built, not
            // the one shown.
            maxPosition = position;
            BkLogger.logDebug("bk_test", "fragment position:" + position);
        }
        BkLogger.logError("BKTutorialPagerAdapter", "BKTutorialPagerAdapter getItem");
        return fragment;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        Log.v("BKTutorialPagerAdapter", "onClick: v.tag:" + tag);

        // Views without an Integer tag, as set by TutorialPageView.loadImage, are ignored.
        if (tag != null && tag instanceof Integer) {
            Integer pageIndex = (Integer) tag;
            Activity activity = findActivity(v.getContext());
            Log.v("BKTutorialPagerAdapter", "onClick: v.tag:" + activity);
            if (activity != null) {
                boolean shouldTapGesture = SdkState.getInstance().activityCallback.
                        quadavanShouldEnableTapGusture(ActivityType.ACTIVITY_TUTORIAL);
                // The Activity is finished only when all three conditions hold.
                if (!tutorial.isShowCloseButton() && (tutorial.getDisplayMode() == 0) && shouldTapGesture) {
                    activity.finish();
                }

            }
        }
    }

    /**
     * TutorialPageFragment inner class
     */
    public static final class TutorialPageFragment extends Fragment implements View.OnClickListener {
        /**
         * Read from the "position" argument in onCreateView.
         */
        int position;
        /**
         * This stays null when onCreateView gets no container.
         */
        TutorialPageView pageView = null;
        TutorialPage currentItem = null;
        TutorialActivity tutorial = null;
        List<TutorialPage> items = null;

        /**
         * Fragments are recreated through a public no-argument constructor, so all state comes
         * from the arguments bundle.
         */
        public TutorialPageFragment() {

        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            Log.v("BKTutorialPagerAdapter", "onClick: v.tag:" + tag);

            if (tag != null && tag instanceof Integer) {
                Integer pageIndex = (Integer) tag;
                Activity activity = getActivity();
                // Same conditions as the adapter's handler, but tracking and recording happen
                // whatever the tap-gesture flag says; only finishing depends on it.
                if (activity != null && !tutorial.isShowCloseButton() &&
                        tutorial.getDisplayMode() == 0) {
                    // pageIndex is this fragment's position, taken from the tag, and the tracking
                    // data is empty.
                    TutorialTracker.trackEvent(tutorial.getActivityId(), tutorial.getActivityName(),
                            pageIndex, maxPosition, items.size(), "");
                    ActivityStore activityStore = new ActivityStore(getContext());
                    activityStore.recordActivityShown(tutorial.getActivityId(), tutorial.getActivityName(), false);
                    boolean shouldTapGesture = SdkState.getInstance().activityCallback.
                            quadavanShouldEnableTapGusture(ActivityType.ACTIVITY_TUTORIAL);
                    if (shouldTapGesture) {
                        activity.finish();
                    }
                }
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // Without a container no page view is built, and the method returns null.
            if (container != null) {
                pageView = new TutorialPageView(container.getContext());
            }

            Bundle bundle = getArguments();
            // The arguments are the bundle set in getItem, holding the tutorial and the position.
            tutorial = (TutorialActivity) bundle.getSerializable("tutorial");
            position = bundle.getInt("position");

            if (tutorial != null) {
                items = tutorial.getPages();
            }

            if (items != null) {
                // get throws if the position is outside the page list.
                currentItem = items.get(position);
            }

            // Type 0 means an image and any other value means a video; a missing page defaults to
            // an image.
            int pageType = currentItem != null ? currentItem.getPageType() : 0;
            if (pageView != null) {
                if (pageType == 0) {
                    // A base directory "/data/tut" and file "p1.png" give "/data/tut/p1.png";
                    // loadImage then adds the file scheme.
                    String imageUrl = (tutorial != null ? tutorial.getBaseDirectory() : "") + File.separator
                            + (currentItem != null ? currentItem.getFileName() : "");
                    pageView.loadImage(imageUrl, position, this);
                } else {
                    // currentItem is not null here, because a non-zero type comes only from an
                    // existing page.
                    String videoUrl = currentItem.getVideoUrl();
                    pageView.loadVideo(videoUrl);
                }
            }
            return pageView;

        }

        @Override
        public void onDetach() {
            super.onDetach();

            // Uses reflection to set the support Fragment's private mChildFragmentManager field to
            // null after detach; if the field is missing or cannot be set, the exception is logged
            // and ignored.
            try {
                Field childFragmentManager =
                        Fragment.class.getDeclaredField("mChildFragmentManager");
                childFragmentManager.setAccessible(true);
                childFragmentManager.set(this, null);

            } catch (NoSuchFieldException e) {
                BkLogger.logException("bk_test", "Exception", e);

            } catch (IllegalAccessException e) {
                BkLogger.logException("bk_test", "Exception", e);
            }
        }


        @Override
        public void onPause() {
            super.onPause();
            // The video view is found by its fixed id; on image pages there is none and nothing is
            // logged.
            View videoView = pageView.findViewById(ResourceIds.Id.TUTORIAL_VIDEO_VIEW_ID);
            if (videoView != null) {
                BkLogger.logError("bk_test", "video page : onPause");
            }
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            // The hint can arrive before onCreateView, when pageView is still null; then nothing
            // happens.
            if (pageView != null) {
                View videoView = pageView.findViewById(ResourceIds.Id.TUTORIAL_VIDEO_VIEW_ID);
                if (videoView != null) {
                    // Visible pages play and hidden pages pause, through PlayPauseVideoView's
                    // overrides, so its listener is notified.
                    if (isVisibleToUser) {
                        ((VideoView) videoView).start();
                        BkLogger.logError("bk_test", "visible:" + position + "video playing");
                    } else {
                        ((VideoView) videoView).pause();
                        BkLogger.logError("bk_test", "visible:" + position + "video pause");
                    }
                }
            }

        }
    }
}

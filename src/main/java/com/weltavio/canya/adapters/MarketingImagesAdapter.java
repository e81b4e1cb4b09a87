/*
 * Supplies a PagerAdapter with five fixed drawables, one page each, by inflating
 * marketing_images_pager_view and setting the drawable as the image view's background.
 */
package com.weltavio.canya.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weltavio.canya.R;

public class MarketingImagesAdapter extends PagerAdapter {

    LayoutInflater mLayoutInflater;
    Context mContext;
    /**
     * Array order is page order, and getCount follows its length.
     */
    int[] mResources = {R.drawable.launch_1, R.drawable.launch_2,R.drawable.launch_3,R.drawable.launch_4,R.drawable.launch_5};
    public MarketingImagesAdapter(Context context) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast needs the layout's root to be a LinearLayout, since instantiateItem returns
        // that root as the page key.
        return view == ((LinearLayout) object);
    }

    @Override
    public int getCount() {
        return mResources.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.marketing_images_pager_view, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.marketing_image);
        imageView.setBackgroundResource(mResources[position]);

        // The adapter must add the page to the container itself; destroyItem removes the same
        // view.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}

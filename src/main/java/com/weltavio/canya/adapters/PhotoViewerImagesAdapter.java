/*
 * Shows a swipeable set of images, with one page for each URL in the list passed to the
 * constructor. Each page inflates a layout and asks CanyaUtils for the fullscreen variant of its
 * URL. Picasso then loads that image into the page's ImageView, resized to the box fixed in the
 * constructor. The list is kept as given, so its size at each getCount call sets the page count.
 */
package com.weltavio.canya.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.weltavio.canya.R;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.ImageUtils;

import java.util.ArrayList;

public class PhotoViewerImagesAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<String> workImageUrls;
    private final int width;
    private final int height;

    @SuppressWarnings("deprecation")
    public PhotoViewerImagesAdapter(Context context, ArrayList<String> images, RelativeLayout rlImages) {
        this.mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.workImageUrls = images;

        // Every page uses the same target box: the height is CanyaUtils.convertPxToDp applied to
        // 300 and the width is the device width. Each image is scaled to that box and
        // centre-cropped into it.
        int heightPix = (int) CanyaUtils.convertPxToDp(300);
		this.height = heightPix;

        this.width = CanyaUtils.getDeviceWidth(context);
    }

    @Override
    public int getCount() {
        return workImageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view itself as the key object, so an identity
        // comparison matches a page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = mLayoutInflater.inflate(R.layout.marketing_images_pager_view, container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.marketing_image);

        // This check guards get(position); with an empty list getCount is 0 and the pager requests
        // no pages.
        if (workImageUrls != null && workImageUrls.size() > 0) {
            String imgUrl = CanyaUtils.getImageUrlForType(workImageUrls.get(position), AppConstants.ImageResolutionKeys.IMAGE_TYPE_FULLSCREEN);
            CanYaLog.e("PhotoViewerImagesAdapter", "PhotoViewerImagesAdapter="+imgUrl);

            // The same drawable shows while the image loads and when the load fails.
            ImageUtils.getPicasso(mContext).load(imgUrl).resize(width, height).centerCrop().error(R.drawable.large_cam).placeholder(R.drawable.large_cam).into(imageView);
        }
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}

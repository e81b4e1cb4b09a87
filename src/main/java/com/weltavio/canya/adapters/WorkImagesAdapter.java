/*
 * Shows a fixed row of four image slots, where a null entry is an empty slot showing a camera
 * placeholder. Callers fill or clear slots with addAtPosition and removeAtPosition, and each call
 * redraws the list. Binding loads a filled slot from a local file or a URL as a rounded,
 * center-cropped square and shows its close icon. Taps on the image or on the close icon go to the
 * listener with a one-based slot number and a flag that tells the two apart.
 */
package com.weltavio.canya.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.OnWorkImageClickListener;
import com.weltavio.canya.custom.RoundedCornersTransformWithRadius;
import com.weltavio.canya.models.WorkImageData;
import com.weltavio.canya.models.bookings.ImageData;
import com.weltavio.canya.utils.AppConstants;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class WorkImagesAdapter extends RecyclerArrayAdapter<WorkImageData, WorkImagesAdapter.DirectJobCreationWorkImagesVH> {

    private OnWorkImageClickListener onWorkImageClickListener;
    private Context mContext;
    /**
     * Size of each image in pixels, taken from the work_img_size dimension and truncated to an
     * int. Both sides of the resized image use it.
     */
    private final int dimension;


    /**
     * One entry per slot, so its size is the item count, and null marks an empty slot.
     */
    ArrayList<ImageData> data = new ArrayList<>();



    public WorkImagesAdapter(Context context, OnWorkImageClickListener onWorkImageClickListener) {
        this.onWorkImageClickListener = onWorkImageClickListener;
        mContext = context;
        dimension = (int)mContext.getResources().getDimension(R.dimen.work_img_size);

        // Fills four null slots up front, so set() in addAtPosition and removeAtPosition works for
        // indexes 0 to 3.
        for(int i =0; i < 4; i++){
            data.add(i, null);

        }
    }

    /**
     * Replaces the slot in place rather than inserting, so the count stays at four. An index
     * outside 0-3 throws from ArrayList.set.
     */
    public void addAtPosition(int postion, ImageData imgdata){
        data.set(postion, imgdata);
        notifyDataSetChanged();
    }

    public void removeAtPosition(int position){
        data.set(position, null);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(DirectJobCreationWorkImagesVH holder, int i) {
        ImageData data1 = data.get(i);

        // The close icon starts hidden and is shown again only for filled slots, so a reused
        // holder never keeps it from an earlier bind.
        holder.mImageCloseIv.setVisibility(View.GONE);
        if(data1 !=null) {
            if (data1.isFile()) {
                Picasso.with(holder.mWorkImageIv.getContext())
                        .load(new File(data1.getUrl())).error(R.drawable.cam)
                        .placeholder(R.drawable.cam).transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0)).resize(dimension, dimension)
                        .centerCrop().into(holder.mWorkImageIv);
            } else {
                Picasso.with(holder.mWorkImageIv.getContext())
                        .load(data1.getUrl()).error(R.drawable.cam)
                        .placeholder(R.drawable.cam).transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0)).resize(dimension, dimension)
                        .centerCrop().into(holder.mWorkImageIv);
            }
            holder.mImageCloseIv.setVisibility(View.VISIBLE);
        }
        else{
            // Cancelling stops a load started by an earlier bind of this reused view from landing
            // after the camera placeholder is set.
            Picasso.with(holder.mWorkImageIv.getContext()).cancelRequest(holder.mWorkImageIv);
            holder.mWorkImageIv.setImageResource(R.drawable.cam);
        }
    }

    @Override
    public DirectJobCreationWorkImagesVH onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.canya_image_view, parent, false);
        DirectJobCreationWorkImagesVH directJobCreationImagesVH = new DirectJobCreationWorkImagesVH(view);
        return directJobCreationImagesVH;
    }


    /**
     * Listens for taps on both the image and its close icon, telling them apart by view id.
     */
    class DirectJobCreationWorkImagesVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mWorkImageIv;
        ImageView mImageCloseIv;
        View mItemView;


        public DirectJobCreationWorkImagesVH(View itemView) {
            super(itemView);
            mWorkImageIv = (ImageView) itemView.findViewById(R.id.canya_iv);
            mImageCloseIv = (ImageView) itemView.findViewById(R.id.canya_image_close_iv);
            mWorkImageIv.setOnClickListener(this);
            mImageCloseIv.setOnClickListener(this);
            mItemView = itemView;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.canya_iv:
                    // Slots are reported one-based, so the first slot arrives as 1, and the flag
                    // is false for an image tap and true for a close-icon tap.
                    onWorkImageClickListener.onImageClick(itemView, getAdapterPosition()+1, false);
                    break;
                case R.id.canya_image_close_iv:
                    onWorkImageClickListener.onImageClick(itemView, getAdapterPosition()+1, true);
                    break;
            }
        }
    }
}

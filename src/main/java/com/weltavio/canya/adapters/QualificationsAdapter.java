/*
 * Binds a list of Qualification objects to rows that show the qualification, the license and a
 * small image. The constructor stores the list as the base adapter's items, and each row reads its
 * entry by position at bind time.
 */
package com.weltavio.canya.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.models.Qualification;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * This adapter is meant for list of qualifications
 */
public class QualificationsAdapter extends RecyclerArrayAdapter<Qualification, QualificationsAdapter.qualificationVH> {

    Context mContext;
    /**
     * Keeps a reference to the caller's list, so changes to that list reach the rows once the
     * adapter is notified.
     */
    public QualificationsAdapter(Context context, ArrayList<Qualification> qualifications) {
        this.mContext = context;
        items = qualifications;
    }

    @Override
    public void onBindViewHolder(qualificationVH holder, int position) {
        holder.qualificationTv.setText(items.get(position).getQualification());
        holder.licenseTv.setText(items.get(position).getLicense());
        // The image is resized to 40 by 40 pixels, and the cam drawable shows while it loads and
        // if loading fails.
        Picasso.with(mContext).load(items.get(position).getQualificationImageUrl())
                .error(R.drawable.cam)
                .placeholder(R.drawable.cam).resize(40, 40)
                .into(holder.qualificationIv);
    }

    @Override
    public qualificationVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_qualification_list, parent, false);
        return new qualificationVH(rootView);
    }

    /**
     * Holds the three views, looked up once for each inflated row.
     */
    public class qualificationVH extends RecyclerView.ViewHolder {
        ImageView qualificationIv;
        TextView licenseTv;
        TextView qualificationTv;
        public qualificationVH(View itemView) {
            super(itemView);
            qualificationIv = (ImageView) itemView.findViewById(R.id.qualification_iv);
            licenseTv = (TextView)itemView.findViewById(R.id.license_tv);
            qualificationTv = (TextView)itemView.findViewById(R.id.qualification_tv);
        }
    }
}

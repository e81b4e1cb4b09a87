/*
 * Shows a read-only list of qualifications, one TextView per row holding the qualification name.
 * The list is replaced whole through setLicenseQualificationList, which also redraws. The adapter
 * keeps the caller's list by reference, so later changes by the caller show only on the next
 * notify.
 */
package com.weltavio.canya.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.models.Qualification;

import java.util.List;

public class PPBQualificationAdapter extends RecyclerView
        .Adapter<PPBQualificationAdapter.QualificationViewHolder> {

    private List<Qualification> mQualificationList;

    @Override
    public QualificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_qualification, parent, false);
        return new QualificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QualificationViewHolder holder, int position) {
        holder.mLicenseQualificationTv.setText(mQualificationList.get(position).getQualification());
    }

    @Override
    public int getItemCount() {
        // Reports an empty list until a list has been set, so no row reads a null list.
        return (mQualificationList != null) ? mQualificationList.size() : 0;
    }

    public class QualificationViewHolder extends RecyclerView.ViewHolder {
        TextView mLicenseQualificationTv;

        public QualificationViewHolder(View itemView) {
            super(itemView);
            mLicenseQualificationTv = (TextView) itemView.findViewById(R.id.license_qualification_tv);
        }
    }

    public void setLicenseQualificationList(List<Qualification> qualificationList) {
        mQualificationList = qualificationList;
        notifyDataSetChanged();
    }
}

/*
 * Shows services in a RecyclerView, each row with name, rate, rate type and an optional call-out
 * fee. The adapter keeps its own copy of the list, filled by setCategoryList. onCreateViewHolder
 * inflates a row and categoryVH looks up its views once. onBindViewHolder fills them and attaches
 * listeners. A tap sends the position and service id to onItemClick on the
 * IRemoveCategoryCallBack, and a long press calls removeCategory with false as the third argument.
 */
package com.weltavio.canya.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.models.Service;

import java.util.ArrayList;
import java.util.List;

public class ServiceCategoryViewAdapter extends RecyclerView.Adapter<ServiceCategoryViewAdapter.categoryVH> {
    private List<Service> mCategoryList;
    private Context mContext;
    IRemoveCategoryCallBack removeCategoryInterface;
    /**
     * Labels for the rate types. Index 0 is used for type 1, and index 1 for types 2 and 3.
     */
    private String[] rate_type_arr = new String[]{"per hour", "flat rate"};

    public ServiceCategoryViewAdapter(Context mContext, IRemoveCategoryCallBack removeCategoryInterface) {
        this.mContext = mContext;
        this.removeCategoryInterface = removeCategoryInterface;
        mCategoryList  = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // Same result as size() alone, with 0 for an empty or null list.
        return (mCategoryList != null && mCategoryList.size() > 0) ? mCategoryList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(categoryVH holder, final int position) {
        // These listeners capture the position passed to this bind, and they are set again on
        // every bind. A recycled holder therefore refers to the item it currently shows.
        holder.mRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the click listener below does not
                // also fire.
                removeCategoryInterface.removeCategory(position, mCategoryList.get(position).getServiceId(), false);
                return true;
            }
        });

        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCategoryInterface.onItemClick(position, mCategoryList.get(position).getServiceId());
            }
        });

        holder.mCategoryNameTv.setText(mCategoryList.get(position).getName().toString());

        // A call-out of null or 0 hides both its label and value. Both branches set visibility
        // explicitly, because a recycled holder may carry the hidden or shown state of an earlier
        // row.
        Integer call_out_value = mCategoryList.get(position).getCallOut();
        if(call_out_value == null || call_out_value == 0) {
            holder.mCallOutValueTv.setVisibility(View.GONE);
            holder.mCallOutLabelTv.setVisibility(View.GONE);
        }else {
            holder.mCallOutValueTv.setVisibility(View.VISIBLE);
            holder.mCallOutLabelTv.setVisibility(View.VISIBLE);
            holder.mCallOutValueTv.setText("$  "+mCategoryList.get(position).getCallOut().toString());
        }


        // Maps the numeric rate type to a label: 1 gives "per hour", 2 and 3 both give "flat
        // rate". Any other value leaves the text empty. For example, a service with rate type 3
        // and rate 50 shows "$  50" and "flat rate".
        String rateType = "";

        if(mCategoryList.get(position).getRateType().equals(1)) {
            rateType = rate_type_arr[0];
        }else if(mCategoryList.get(position).getRateType().equals(2)) {
            rateType = rate_type_arr[1];
        }else if(mCategoryList.get(position).getRateType().equals(3)) {
            rateType = rate_type_arr[1];
        }
        holder.mRateValueTv.setText("$  "+mCategoryList.get(position).getRate().toString());
        holder.mRateTypeValueTv.setText(rateType);
    }

    @Override
    public categoryVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View categoryView = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.view_service_categories_view, parent, false);

        categoryVH categoryViewHolder = new categoryVH(categoryView);
        return categoryViewHolder;
    }

    public void setCategoryList(List<Service> servicesResponseList) {
        // A null list keeps the existing rows but still triggers a full redraw.
        if(servicesResponseList != null) {
            this.mCategoryList.clear();
            this.mCategoryList.addAll(servicesResponseList);
        }

        notifyDataSetChanged();

    }

    /**
     * Looks up all row views once per inflated row, so binding only sets text, visibility and
     * listeners.
     */
    class categoryVH extends RecyclerView.ViewHolder {
        TextView mCategoryNameTv;
        TextView mCallOutValueTv;
        TextView mCallOutLabelTv;
        TextView mRateTv;
        TextView mRateValueTv;
        ImageView mContinueIcon;
        TextView mRateTypeValueTv;
        RelativeLayout mRoot;
        TextView mDeletetv;

        public categoryVH(View itemView) {
            super(itemView);

            mCategoryNameTv = itemView.findViewById(R.id.service_val_tv);
            mCallOutLabelTv =  itemView.findViewById(R.id.call_out_label_tv);
            mCallOutValueTv =  itemView.findViewById(R.id.call_out_val_tv);
            mRateValueTv =  itemView.findViewById(R.id.rate_val_tv);
            mContinueIcon =  itemView.findViewById(R.id.continue_arrow_iv);
            mRateTypeValueTv =  itemView.findViewById(R.id.rate_type_val_tv);
            mRateTv =  itemView.findViewById(R.id.rate_tv);
            mRoot=  itemView.findViewById(R.id.root_container);
            mDeletetv=  itemView.findViewById(R.id.delete_btn);

        }
    }


}

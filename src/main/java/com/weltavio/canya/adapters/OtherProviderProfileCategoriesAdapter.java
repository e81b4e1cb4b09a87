/*
 * Binds each Service in the base adapter's items list to a row showing its category name, an
 * optional call-out charge, its rate and the rate type's name. Rows are inflated in
 * onCreateViewHolder, and the view holder looks up their TextViews once, so onBindViewHolder only
 * sets text and visibility. The rate type id is turned into display text through a
 * MasterDataAPIHelper built from the constructor's context.
 */
package com.weltavio.canya.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.MasterDataAPIHelper;
import com.weltavio.canya.models.Service;

/**
 * Adapter class to populate the category details of service provider.
 */
public class OtherProviderProfileCategoriesAdapter extends RecyclerArrayAdapter<Service,
        OtherProviderProfileCategoriesAdapter.OtherProviderProfileCategoriesVH> {

    Context mContext;
    /**
     * Created once per adapter and reused by every bind to map rate type ids to display names.
     */
    MasterDataAPIHelper mMasterDataAPIHelper;

    public OtherProviderProfileCategoriesAdapter(Context context) {
        super();
        mContext = context;
        mMasterDataAPIHelper = new MasterDataAPIHelper(mContext);
    }

    /**
     * @param holder {@link OtherProviderProfileCategoriesVH}
     * @param position RecyclerView item position.
     */
    @Override
    public void onBindViewHolder(OtherProviderProfileCategoriesVH holder, int position) {

        //Setting up provider's category name.
        holder.mCategoryNameTv.setText(items.get(position).getName());

        //Checking if category has call out rate, if YES - set that value.
        //If NO - hide the callout views
        if (items.get(position).getCallOut().intValue() > 0) {
            // Reached only when intValue() is above 0. Because intValue() drops any fraction, a
            // charge whose whole part is 0 takes the else branch.
            holder.mCategoryCalloutLabelTv.setVisibility(View.VISIBLE);
            holder.mDollarSignTv.setVisibility(View.VISIBLE);
            holder.mCategoryCalloutValTv.setVisibility(View.VISIBLE);
            holder.mCategoryCalloutValTv.setText(items.get(position).getCallOut().toString());
        } else {
            // Hiding has to be explicit because a recycled holder may still show the call-out
            // views from an earlier row. GONE also removes the space they take.
            holder.mCategoryCalloutLabelTv.setVisibility(View.GONE);
            holder.mDollarSignTv.setVisibility(View.GONE);
            holder.mCategoryCalloutValTv.setVisibility(View.GONE);
        }

        // The rate is shown through toString(), with no currency formatting applied here.
        holder.mCategoryRateValTv.setText(items.get(position).getRate().toString());

        //get rate type name for the rate type id from Master Data.
        holder.mCategoryRateTypeTv.setText(
                mMasterDataAPIHelper.getRateTypeForId(items.get(position).getRateType().intValue()));
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches item views itself. The view
     * is wrapped in a new holder that caches its six TextViews.
     */
    @Override
    public OtherProviderProfileCategoriesVH onCreateViewHolder(ViewGroup parent, int
            viewType) {
        View contactView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_other_provider_profile_categories, parent, false);
        return new OtherProviderProfileCategoriesVH(contactView);
    }

    /**
     * Inner class to inflate and bind values to a RecyclerView item.
     */
    class OtherProviderProfileCategoriesVH extends RecyclerView.ViewHolder {

        /**
         * Each is found once per inflated view. The call-out label, dollar sign and value are
         * shown or hidden together by onBindViewHolder.
         */
        TextView mCategoryNameTv, mCategoryCalloutValTv, mCategoryRateValTv, mCategoryRateTypeTv,
                mCategoryCalloutLabelTv, mDollarSignTv;

        public OtherProviderProfileCategoriesVH(View itemView) {
            super(itemView);
            mCategoryNameTv = (TextView) itemView.findViewById(R.id
                    .list_item_other_provider_profile_category_name_tv);
            mCategoryCalloutValTv = (TextView) itemView.findViewById(R.id
                    .list_item_other_provider_profile_call_out_val_tv);
            mCategoryRateValTv = (TextView) itemView.findViewById(R.id
                    .list_item_other_provider_profile_rate_val_tv);
            mCategoryRateTypeTv = (TextView) itemView.findViewById(R.id
                    .list_item_other_provider_profile_rate_type_tv);
            mCategoryCalloutLabelTv = (TextView) itemView.findViewById(R.id
                    .list_item_other_provider_profile_call_out_tv);
            mDollarSignTv = (TextView) itemView.findViewById(R.id.call_out_dollar);
        }
    }
}

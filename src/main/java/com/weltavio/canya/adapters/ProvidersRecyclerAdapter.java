/*
 * Backs a provider list RecyclerView with one mutable list that mixes provider rows with marker
 * rows: a section header at index 0 and a footer marker that showLoadMore keeps as the last row.
 * getItemViewType tells these rows apart, and each type gets its own layout and holder.
 * addProviders replaces the rows without notifying, so callers follow it with showLoadMore or
 * another refresh. Search mode moves the current rows into a backup list and shows an empty list;
 * leaving it copies the backup back through addProviders. Taps on rows and footers go to the
 * CatAndProClickListeners given to the constructor.
 */
package com.weltavio.canya.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.ProfileActivity;
import com.weltavio.canya.custom.RoundedCornersTransformWithRadius;
import com.weltavio.canya.models.CategoryListProvider;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.CatAndProClickListeners;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ProvidersRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer type from the last showLoadMore call; the footer row's own footerType decides its
     * view, not this field.
     */
    private int footerType;
    private boolean endFooter;

    /**
     * Rows in display order: provider entries plus marker rows that getItemViewType tells apart.
     * getProvidersList and getProvidersFavList return this same list, so edits made through them
     * change the adapter's rows directly.
     */
    private List<CategoryListProvider> mProvidersMainList;
    /**
     * Holds the rows set aside by backupProviders while search mode is on; showOnlyProviders
     * copies them back and then empties it.
     */
    private List<CategoryListProvider> mProvidersListBackup = new ArrayList<>();

    private Context mContext;
    /**
     * Plural reviews format, loaded once; the singular format is read again at bind time.
     */
    private String mReviewsCountText;
    private String mReviewsCount;
    /**
     * True when the last showLoadMore call asked for a footer; addProviders resets it to false
     * through showLoadMore(false, 0).
     */
    private boolean loadMore;
    private boolean searchMode;
    private String categoryName;
    private CatAndProClickListeners onItemClickListener;
    private boolean mIsSearchApiResponse;
    private final Resources resources;
    /**
     * Rate type labels, indexed by a provider's rate type minus one.
     */
    private final String[] rateTypeArr;

    public ProvidersRecyclerAdapter(Context context, CatAndProClickListeners categoryAndProviderClickListener) {
        mProvidersMainList = new ArrayList<>();
        this.mContext = context;
        this.onItemClickListener = categoryAndProviderClickListener;
        mReviewsCountText = mContext.getResources().getString(R.string.reviews);

        resources = mContext.getResources();
        rateTypeArr = resources.getStringArray(R.array.rate_type);
        // The list is still empty at this point, so this call neither removes nor adds a header.
        setHeaders(false);
    }

    /**
     * Copies every row into the backup, replacing any earlier backup, and then shows an empty
     * list. Turning search mode on calls this.
     */
    private void backupProviders() {
        mProvidersListBackup.clear();
        mProvidersListBackup.addAll(mProvidersMainList);
        mProvidersMainList.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces all rows with the given providers after showLoadMore(false, 0) drops a trailing
     * footer and refreshes. That refresh happens before the replacement, so the new rows are not
     * announced and the caller must refresh the view afterwards. Null or empty input leaves the
     * list empty.
     */
    public void addProviders(List<CategoryListProvider> providers) {
        showLoadMore(false, 0);
        mIsSearchApiResponse = false;
        mProvidersMainList.clear();
        if (providers != null && providers.size() > 0) {
            mProvidersMainList.addAll(providers);
        }
    }

    /**
     * Empties the visible rows but leaves the backup alone, so leaving search mode can still
     * restore the earlier rows.
     */
    public void clearSearch(){
        mProvidersMainList.clear();
        notifyDataSetChanged();
    }

    /**
     * Sets the category name shown in the footer text.
     *
     * @param categoryName
     */
    public void getCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Returns the live row list, the same object as getProvidersList.
     */
    public List<CategoryListProvider> getProvidersFavList() {
        return mProvidersMainList;
    }

    @Override
    public int getItemCount() {
        return mProvidersMainList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        long startTime = System.currentTimeMillis();
        // Each view type inflates its own layout. Both provider types share
        // ProviderListViewHolder, so both row layouts must carry the same view ids.
        switch (viewType) {
            case VIEW_TYPES.Provider:
                View rootView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_provider_row_view, parent, false);
                return new ProviderListViewHolder(rootView);

            case VIEW_TYPES.PROVIDER_FAVOURITE:
                View rootView2 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_provider_fav_row_view, parent, false);
                return new ProviderListViewHolder(rootView2);

            case VIEW_TYPES.FOOTER_TYPE_1:
                View loadingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);

                return new LoadingViewHolder(loadingView);
            case VIEW_TYPES.FOOTER_TYPE_2:
                View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_category_provider_recycler_view, parent, false);
                return new Footer2Holder(footerView);
            case VIEW_TYPES.CATEGORY_HEADER:
                View categoryHeaderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_header_layout, parent, false);
                return new HeaderViewHolder(categoryHeaderView);

            case VIEW_TYPES.FOOTER_TYPE_3:
                View Footer3View = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_category_recycler_view, parent, false);
                return new Footer3(Footer3View);

        }
        // A view type outside VIEW_TYPES yields no holder.
        return null;
    }


    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever rows shift.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // An empty list answers Provider without indexing into it.
        if (mProvidersMainList == null || mProvidersMainList.size() <= 0) {
            return VIEW_TYPES.Provider;
        }

        // The favourite flag is tested before the marker checks, so any row with it set to 1 gets
        // the favourite layout.
        if (mProvidersMainList.get(position).getIsFavourited() == 1) {
            return VIEW_TYPES.PROVIDER_FAVOURITE;
        }
        CategoryListProvider provider = mProvidersMainList.get(position);

        // Footer markers map type 1 to the loading row, 2 to the share footer and 3 to the
        // add-something footer. Any other footer type falls back to a plain provider row.
        if (provider.isFooter()) {
            if (provider.getFooterType() == 1)
                return VIEW_TYPES.FOOTER_TYPE_1;
            else if (provider.getFooterType() == 2)
                return VIEW_TYPES.FOOTER_TYPE_2;
            else if (provider.getFooterType() == 3){
                return VIEW_TYPES.FOOTER_TYPE_3;
            }
            return VIEW_TYPES.Provider;
        }

        if (mProvidersMainList.get(position).isSectionHeader()) {
            return VIEW_TYPES.CATEGORY_HEADER;
        }

        return VIEW_TYPES.Provider;
    }

    /**
     * This method give removes
     * Footer  from adapter
     */
    private void removeFooters() {
        // Only the last row is checked, so a footer anywhere else stays. showLoadMore relies on
        // this to replace the single footer it keeps at the end.
        int size = mProvidersMainList.size();
        if (size > 0) {
            CategoryListProvider endFooter = mProvidersMainList.get(size - 1);
            if (endFooter != null && endFooter.isFooter()) {
                mProvidersMainList.remove(size - 1);
            }
        }

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Local copy of the rate type labels; both provider branches read this copy instead of the
        // field.
        String[] rateTypeArr = mContext.getResources().getStringArray(R.array.rate_type);

        //recyclerview for provider favourite
        if (holder.getItemViewType() == VIEW_TYPES.PROVIDER_FAVOURITE) {
            // Any exception while binding is caught and printed, so the row is left partly bound
            // instead of crashing the list.
            try {
                final CategoryListProvider providersItem = mProvidersMainList.get(position);
                final ProviderListViewHolder mprovidersListViewHolder = (ProviderListViewHolder) holder;
                mprovidersListViewHolder.mProviderNameTv.setText(providersItem.getUsername());

                    // A business name takes the place of the counts line. Without one, the
                    // referral and favourite counts are joined into one blue line.
                    if (!TextUtils.isEmpty(providersItem.getBusinessName())) {
                        mprovidersListViewHolder.mBusinessName.setVisibility(View.VISIBLE);
                        mprovidersListViewHolder.mFollowersCount.setVisibility(View.GONE);
                        mprovidersListViewHolder.mBusinessName.setText(providersItem.getBusinessName());
                    } else {
                        mprovidersListViewHolder.mBusinessName.setVisibility(View.GONE);
                        mprovidersListViewHolder.mFollowersCount.setVisibility(View.VISIBLE);
                        //Logic for handling Referrals Count
                        String Followers = providersItem.getFollowersCount() > 1 ? String.format(resources.getString(R.string.referrals_count), providersItem.getFollowersCount()) : String.format(resources.getString(R.string.referrals_count_single), providersItem.getFollowersCount());

                        //Logic for handling Favourites Count
                        String Favourites = providersItem.getFavouritesCount() > 1 ? String.format(resources.getString(R.string.favourites_count), providersItem.getFavouritesCount()) : String.format(resources.getString(R.string.favourites_count_single), providersItem.getFavouritesCount());

                        mprovidersListViewHolder.mFollowersCount.setText(Followers + Favourites);
                        mprovidersListViewHolder.mFollowersCount.setTextColor(resources.getColor(R.color.canya_blue));
                    }

                mprovidersListViewHolder.mRatingBar.setRating((float) providersItem.getOverallRating());
                // Reviews above 1 use the plural text with the number; 0 or 1 use the singular
                // text with the count passed as a string. mReviewsCount is only scratch space for
                // this row.
                if (providersItem.getReviewsCount() > 1) {
                    mReviewsCount = String.format(mReviewsCountText, providersItem.getReviewsCount());
                } else {
                    mReviewsCount = String.format(mContext.getResources().getString(R.string.review), "" + providersItem.getReviewsCount());
                }
                mprovidersListViewHolder.mReviews.setText(mReviewsCount);
                String formattedString = CanyaUtils.getFormattedValue(providersItem.getRate());
                // The formatted rate is shown with a dollar sign in front.
                mprovidersListViewHolder.mProviderRate.setText("$" + formattedString);
                // Rate types are 1-based: rate type 1 reads rateTypeArr[0]. A value outside the
                // array's range shows no rate type text.
                int providerRateType = providersItem.getRateType();
                mprovidersListViewHolder.mProviderRateTypeTv.setText(providerRateType >= 1 && providerRateType <= rateTypeArr.length
                        ? rateTypeArr[providerRateType - 1] : "");

                String apiDateFormat = providersItem.getAvailabilityDate();

                // With no availability date, the day text is left empty.
                mprovidersListViewHolder.mDayTv.setText("");
                // The UTC availability date is turned into local time and compared as a string
                // with today's date. A match shows Today; any other date is reformatted as dd MMM
                // yy.
                if (apiDateFormat != null) {
                    String availableDate = CanyaUtils.convertDateFromUTCToLocal(apiDateFormat);
                    if (availableDate.equals(CanyaUtils.getTodayDate())) {
                        mprovidersListViewHolder.mDayTv.setText("Today");
                    } else {
                        mprovidersListViewHolder.mDayTv.setText(CanyaUtils.dateFormatConversion(availableDate, "dd MMM yy"));
                    }
                }


                // A provider with an image URL gets the thumbnail, with rounded corners, resized
                // and cropped to the list image dimension, and the watermark shows until it loads.
                // Without a URL, the watermark itself is loaded.
                if (!TextUtils.isEmpty(providersItem.getProfileImageUrl())) {
                    Picasso.with(mContext)
                            .load(CanyaUtils.getImageUrlForType(providersItem.getProfileImageUrl(), AppConstants.ImageResolutionKeys.IMAGE_TYPE_THUMB))
                            .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                            .resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list)
                            .centerCrop()
                            .placeholder(R.drawable.list_watermark)
                            .into(mprovidersListViewHolder.mImage);
                } else {
                    Picasso.with(mContext)
                            .load(R.drawable.list_watermark)
                            .into(mprovidersListViewHolder.mImage);
                }

                // The listener captures the position bound here and looks the row up again on tap.
                // The call is skipped if the list has since been emptied.
                mprovidersListViewHolder.mProviderRlyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mProvidersMainList != null && mProvidersMainList.size() > 0) {
                            onItemClickListener.onItemClick(v, mProvidersMainList.get(position));
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        //Provider other
        else if (holder.getItemViewType() == VIEW_TYPES.Provider) {

            // Same binding as the favourite row, except that the name may carry a rank prefix.
            try {
                final CategoryListProvider providersItem = mProvidersMainList.get(position);
                final ProviderListViewHolder mprovidersListViewHolder = (ProviderListViewHolder) holder;
                // When a rank is present it is prefixed, so rank 3 shows as "3. " followed by the
                // username.
                if (providersItem.getRank() != null) {
                    mprovidersListViewHolder.mProviderNameTv.setText(providersItem.getRank() + ". " + providersItem.getUsername());
                } else {
                    mprovidersListViewHolder.mProviderNameTv.setText(providersItem.getUsername());
                }
                    if (!TextUtils.isEmpty(providersItem.getBusinessName())) {
                        mprovidersListViewHolder.mBusinessName.setVisibility(View.VISIBLE);
                        mprovidersListViewHolder.mFollowersCount.setVisibility(View.GONE);
                        mprovidersListViewHolder.mBusinessName.setText(providersItem.getBusinessName());
                    } else {
                        mprovidersListViewHolder.mBusinessName.setVisibility(View.GONE);
                        mprovidersListViewHolder.mFollowersCount.setVisibility(View.VISIBLE);
                        //Logic for handling Referrals Count
                        String Followers = providersItem.getFollowersCount() > 1 ? String.format(resources.getString(R.string.referrals_count), providersItem.getFollowersCount()) : String.format(resources.getString(R.string.referrals_count_single), providersItem.getFollowersCount());

                        //Logic for handling Favourites Count
                        String Favourites = providersItem.getFavouritesCount() > 1 ? String.format(resources.getString(R.string.favourites_count), providersItem.getFavouritesCount()) : String.format(resources.getString(R.string.favourites_count_single), providersItem.getFavouritesCount());

                        mprovidersListViewHolder.mFollowersCount.setText(Followers + Favourites);
                        mprovidersListViewHolder.mFollowersCount.setTextColor(resources.getColor(R.color.canya_blue));
                    }

                mprovidersListViewHolder.mRatingBar.setRating((float) providersItem.getOverallRating());
                if (providersItem.getReviewsCount() > 1) {
                    mReviewsCount = String.format(mReviewsCountText, providersItem.getReviewsCount());
                } else {
                    mReviewsCount = String.format(mContext.getResources().getString(R.string.review), "" + providersItem.getReviewsCount());
                }
                mprovidersListViewHolder.mReviews.setText(mReviewsCount);
                String formattedString = CanyaUtils.getFormattedValue(providersItem.getRate());
                mprovidersListViewHolder.mProviderRate.setText("$" + formattedString);
                // Same 1-based lookup as in the favourite branch: rate type 2 reads the second
                // label, and 0 or a value past the array's end shows nothing.
                int providerRateType = providersItem.getRateType();
                mprovidersListViewHolder.mProviderRateTypeTv.setText(providerRateType >= 1 && providerRateType <= rateTypeArr.length
                        ? rateTypeArr[providerRateType - 1] : "");

                String apiDateFormat = providersItem.getAvailabilityDate();

                // Cleared first because a recycled holder would otherwise keep the previous row's
                // day text when this row has no date.
                mprovidersListViewHolder.mDayTv.setText("");
                if (apiDateFormat != null) {
                    String availableDate = CanyaUtils.convertDateFromUTCToLocal(apiDateFormat);
                    if (availableDate.equals(CanyaUtils.getTodayDate())) {
                        mprovidersListViewHolder.mDayTv.setText("Today");
                    } else {
                        mprovidersListViewHolder.mDayTv.setText(CanyaUtils.dateFormatConversion(availableDate, "dd MMM yy"));
                    }
                }

                int sizeProviderImg = (int) CanyaUtils.convertPxToDp(75);

                if (!TextUtils.isEmpty(providersItem.getProfileImageUrl())) {
                    Picasso.with(mContext)
                            .load(CanyaUtils.getImageUrlForType(providersItem.getProfileImageUrl(), AppConstants.ImageResolutionKeys.IMAGE_TYPE_THUMB))
                            .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                            .resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list)
                            .centerCrop()
                            .placeholder(R.drawable.list_watermark)
                            .into(mprovidersListViewHolder.mImage);
                } else {
                    Picasso.with(mContext)
                            .load(R.drawable.list_watermark)
                            .into(mprovidersListViewHolder.mImage);
                }

                // Same tap handling as the favourite row: the captured position is read again on
                // tap, and an emptied list is guarded against.
                mprovidersListViewHolder.mProviderRlyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mProvidersMainList != null && mProvidersMainList.size() > 0) {
                            onItemClickListener.onItemClick(v, mProvidersMainList.get(position));
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Marker rows follow. The loading footer only needs its progress bar set spinning.
            if (holder.getItemViewType() == VIEW_TYPES.FOOTER_TYPE_1) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            } else if (holder.getItemViewType() == VIEW_TYPES.FOOTER_TYPE_2) {
                Footer2Holder holder2 = (Footer2Holder) holder;

                StringBuilder text = new StringBuilder();
                // The category name stored by getCategoryName fills the format argument in the
                // do_u_know_category text.
                text.append(mContext.getResources().getString(R.string.do_u_know_category));
                String categoryNameText = String.format(text.toString(), categoryName);
                holder2.mCategoryNameTv.setText(categoryNameText);

                // A tap on the share area calls the listener's one-argument onItemClick with only
                // the view.
                holder2.shareLinkLyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(v);
                    }
                });
            } else if (holder.getItemViewType() == VIEW_TYPES.FOOTER_TYPE_3){
                // The add-something footer binds nothing here; its click is wired once in the
                // Footer3 constructor.
                Footer3 footer3 = (Footer3) holder;
            }
        }
    }

    /**
     * This is Category Header
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private final TextView headerName;

        /**
         * The header text is blanked and given a white background when the holder is created, not
         * at bind time.
         */
        private HeaderViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            headerName = (TextView) itemView.findViewById(R.id.header_name_tv);
            headerName.setText("");
            headerName.setBackgroundColor(mContext.getResources().getColor(R.color.white));

        }

        /**
         * Hiding uses GONE, so a hidden header takes no space.
         */
        public void setVisibility(boolean visible) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Holds the views of both provider layouts; onBindViewHolder fills them for favourite and
     * plain rows alike.
     */
    public class ProviderListViewHolder extends RecyclerView.ViewHolder {
        private TextView mProviderNameTv;
        private TextView mFollowersCount;
        private TextView mBusinessName;
        private TextView mReviews;
        private RatingBar mRatingBar;
        private TextView mProviderRate;
        private TextView mProviderRateTypeTv;
        private ImageView mImage;
        private RelativeLayout mProviderRlyt;
        private TextView mDayTv;

        private ProviderListViewHolder(View itemView) {
            super(itemView);
            mImage = (ImageView) itemView.findViewById(R.id.provider_img);
            mProviderNameTv = (TextView) itemView.findViewById(R.id.provider_name_tv);
            mFollowersCount = (TextView) itemView.findViewById(R.id.provider_followers_count);
            mBusinessName = (TextView) itemView.findViewById(R.id.provider_business_name);
            mRatingBar = (RatingBar) itemView.findViewById(R.id.provider_rating);
            // Indicator mode keeps taps from changing the shown rating.
            mRatingBar.setIsIndicator(true);
            mReviews = (TextView) itemView.findViewById(R.id.provider_reviews);
            mProviderRate = (TextView) itemView.findViewById(R.id.provider_rate_tv);
            mProviderRateTypeTv = (TextView) itemView.findViewById(R.id.provider_rate_type_Tv);
            mProviderRlyt = (RelativeLayout) itemView.findViewById(R.id.providers_list_lyt);
            mDayTv = (TextView) itemView.findViewById(R.id.day_tv);
        }
    }

    /**
     * Views of the share footer; the category text and the share area's click are set in
     * onBindViewHolder.
     */
    private class Footer2Holder extends RecyclerView.ViewHolder {
        private RelativeLayout endFooterLay;
        private TextView mCategoryNameTv;
        private RelativeLayout shareLinkLyt;

        private Footer2Holder(View itemView) {
            super(itemView);
            endFooterLay = (RelativeLayout) itemView.findViewById(R.id.end_footer);

            shareLinkLyt = (RelativeLayout) itemView.findViewById(R.id.share_link_lyt);
            mCategoryNameTv = (TextView) itemView.findViewById(R.id.do_u_knw_tv);
        }
    }

    private class Footer3 extends RecyclerView.ViewHolder {
        private TextView mAddSomething;

        /**
         * The click is set once per holder because it acts the same for every such footer: it
         * opens ProfileActivity with is_add_something_clicked set to true.
         */
        private Footer3(View itemView) {
            super(itemView);
            mAddSomething = (TextView) itemView.findViewById(R.id.add_something_btn);
            mAddSomething.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent profile = new Intent(mContext, ProfileActivity.class);
                    profile.putExtra("is_add_something_clicked", true);
                    mContext.startActivity(profile);
                }
            });
        }
    }

    /**
     * The flag is stored first. Turning search on moves the rows into the backup and shows an
     * empty list; turning it off restores the backup.
     */
    public void setSearchMode(boolean isInSearchMode) {
        this.searchMode = isInSearchMode;
        if (isInSearchMode) {
            backupProviders();
        } else {
            showOnlyProviders();
        }
    }

    /**
     * An empty backup restores nothing, so the current rows stay. Otherwise the backup goes back
     * through addProviders, which also resets loadMore, and then the backup is emptied and the
     * whole list refreshed.
     */
    private void showOnlyProviders() {
        if(mProvidersListBackup.size()==0){
            return;
        }
        mProvidersMainList.clear();
        addProviders(mProvidersListBackup);
        mProvidersListBackup.clear();
        notifyDataSetChanged();
    }

    public boolean isInSearchMode() {
        return this.searchMode;
    }

    /**
     * This Method shows loading footer.
     *
     */
    public void showLoadMore(boolean isFooter, int footerType) {
        this.footerType = footerType;
        this.loadMore = isFooter;
        // The old footer is dropped first, so repeated calls never stack footers. For example,
        // with 10 providers, showLoadMore(true, 1) gives 11 rows ending in a loading row, calling
        // it again still gives 11, and showLoadMore(false, 0) brings it back to 10.
        removeFooters();
        int size = mProvidersMainList.size();
        // An empty list gets no footer, so a loading or share row never shows on its own.
        if (isFooter && size > 0) {
            CategoryListProvider category = new CategoryListProvider();
            category.setFooter(true);
            category.setFooterType(footerType);
            mProvidersMainList.add(mProvidersMainList.size(), category);
        }
        notifyDataSetChanged();
    }

    public List<CategoryListProvider> getProvidersList() {
        return mProvidersMainList;
    }

    public boolean isLoadMore() {
        return this.loadMore;
    }

    /**
     * Removes a header marker at index 0 if there is one and, when asked, inserts a fresh one
     * there. An empty list is left alone, and nothing is notified.
     */
    private void setHeaders(boolean includeHeader) {
        if (mProvidersMainList.size() > 0) {
            CategoryListProvider category = mProvidersMainList.get(0);
            if (category != null && category.isSectionHeader()) {
                mProvidersMainList.remove(0);
            }

            if (includeHeader) {
                CategoryListProvider searchFilterHeader = new CategoryListProvider();
                searchFilterHeader.setSectionHeader(true);
                mProvidersMainList.add(0, searchFilterHeader);
            }
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * View type codes. getItemViewType returns them and onCreateViewHolder switches on them, so
     * the values must differ from each other.
     */
    private class VIEW_TYPES {
        public static final int Provider = 1;
        public static final int PROVIDER_FAVOURITE = 2;
        private static final int FOOTER_TYPE_1 = 3;
        private static final int FOOTER_TYPE_2 = 4;
        private static final int CATEGORY_HEADER = 6;
        private static final int FOOTER_TYPE_3 = 5;

    }

}

/*
 * Backs a RecyclerView with one flat sequence: category items first, then provider items. An
 * adapter position below the category count reads mCategoryList directly, and any later position
 * reads mProvidersList at position minus that count. Section headers and load-more footers are not
 * separate structures; they are placeholder model objects flagged as header or footer and kept
 * inside those same lists, a header at index 0 and a footer at the tail, and getItemViewType reads
 * those flags to choose a layout. The add and refresh methods call showLoadMore(false, 0) to strip
 * a trailing footer, change the lists, then call setHeaders. setSearchMode parks both lists in
 * backup copies and later feeds them back through addData and addProviders.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.ProfileActivity;
import com.weltavio.canya.custom.RoundedCornersTransformWithRadius;
import com.weltavio.canya.models.CategoriesListService;
import com.weltavio.canya.models.CategoryListProvider;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.CatAndProClickListeners;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Lists categories and providers, with section headers for search results and load-more footers.
 * </p>
 */

public class CategoryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AppConstants {

    private final Resources resources;
    private Context mContext;
    /**
     * Live category items in display order, possibly with a header placeholder at index 0 and a
     * footer placeholder at the end.
     */
    private List<CategoriesListService> mCategoryList = new ArrayList<>();
    /**
     * Browsing categories saved while search mode is on; showOnlyCategories empties it after
     * restoring.
     */
    private List<CategoriesListService> mCategoryListBackup = new ArrayList<>();
    /**
     * Live provider items, shown after every category item, with the same header and footer
     * placeholder rules as the category list.
     */
    private List<CategoryListProvider> mProvidersList = new ArrayList<>();
    private List<CategoryListProvider> mProvidersListBackup = new ArrayList<>();
    private CatAndProClickListeners onItemClickListener;
    /**
     * Format string from R.string.reviews, loaded once and used for review counts above one.
     */
    private String mReviewsCountText;
    /**
     * Scratch text rebuilt on every provider bind; it holds no state between rows.
     */
    private String mReviewsCount;
    /**
     * Set true only by the two-list addData used for search results, and false by the other add
     * and refresh methods.
     */
    private boolean mIsSearchApiResponse;
    private boolean searchMode;
    /**
     * Mirrors the last enable flag passed to showLoadMore, which the add methods reset to false.
     */
    private boolean loadMore;
    private boolean endFooter;
    /**
     * Rate type labels from R.array.rate_type, indexed by rate type minus one, so rate type 1
     * reads element 0.
     */
    private final String[] rateTypeArr;
    /**
     * Name inserted into the FOOTER_TYPE_2 text; set through getCategoryName.
     */
    private String categoryName;
    /**
     * Footer type from the latest showLoadMore call, stored on the placeholder it adds.
     */
    private int footerType;

    /**
     * Caches resources and the rate type labels once so binding does not reload them per row.
     */
    public CategoryRecyclerAdapter(Context context, CatAndProClickListeners catAndProClickListeners) {
        mContext = context;
        onItemClickListener = catAndProClickListeners;
        mReviewsCountText = mContext.getResources().getString(R.string.reviews);
        resources = mContext.getResources();
        rateTypeArr = resources.getStringArray(R.array.rate_type);
        // Both lists are still empty at this point, so this call adds and removes nothing.
        setHeaders(false);
    }

    //backup and restore methods
    private void backupCategories() {
        // Copies whatever the live list holds, placeholders included, into the backup and then
        // empties the live list so search results start from nothing.
        mCategoryListBackup.clear();
        mCategoryListBackup.addAll(mCategoryList);
        mCategoryList.clear();
        notifyDataSetChanged();
    }

    private void backupProviders() {
        mProvidersListBackup.clear();
        mProvidersListBackup.addAll(mProvidersList);
        mProvidersList.clear();
        notifyDataSetChanged();
    }

    /**
     * Looks only at the last element of each list, so at most one footer per list is removed per
     * call. Both lists are checked because showLoadMore puts the footer into the providers list
     * when it has items and otherwise into the categories list.
     */
    private void removeFooters() {
        int mCategoryItemCount = mCategoryList.size();
        int mProviderItemCount = mProvidersList.size();
        if (mProviderItemCount > 0) {
            // A null last element is left in place rather than read for its footer flag.
            if (mProvidersList.get(mProviderItemCount - 1) != null) {
                CategoryListProvider categoryListProvider = mProvidersList.get(mProviderItemCount - 1);
                boolean isFooter = categoryListProvider.isFooter();
                if (isFooter) {
                    mProvidersList.remove(mProviderItemCount - 1);
                }
            }

        }
        if (mCategoryItemCount > 0) {
            if (mCategoryList.get(mCategoryItemCount - 1) != null) {
                CategoriesListService categoriesListService = mCategoryList.get(mCategoryItemCount - 1);
                boolean isFooter = categoriesListService.isFooter();
                if (isFooter) {
                    mCategoryList.remove(mCategoryItemCount - 1);
                }
            }

        }
    }

    private void showOnlyCategories() {
        // With an empty backup nothing happens, so the live list keeps its current contents.
        if (mCategoryListBackup.size() != 0) {
            // The live list is cleared before addData appends the backup, because addData appends
            // and does not replace. addData also runs setHeaders(false), which drops a header
            // placeholder copied into the backup.
            mCategoryList.clear();
            addData(mCategoryListBackup);
            mCategoryListBackup.clear();
            notifyDataSetChanged();
        }
    }

    private void showOnlyProviders() {
        if (mProvidersListBackup.size() != 0) {
            mProvidersList.clear();
            addProviders(mProvidersListBackup);
            mProvidersListBackup.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Loads the thumbnail variant of the URL, resized on both sides to
     * provider_img_size_on_category_list, center-cropped and rounded, with list_watermark shown
     * until it arrives; a null or empty URL loads only the watermark.
     */
    private void setProviderImage(final ImageView imageView, String imageUrl) {
        int dpValue = (int) CanyaUtils.convertPxToDp(40);
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(mContext).load(CanyaUtils.getImageUrlForType(imageUrl, AppConstants.ImageResolutionKeys.IMAGE_TYPE_THUMB))
                    .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                    .resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list).centerCrop()
                    .placeholder(R.drawable.list_watermark).into(imageView);
        } else {
            Picasso.with(mContext).load(R.drawable.list_watermark).into(imageView);
        }
    }

    /**
     * Fills the avatar slots of a category row. Example with five slots, providersCount 4 and two
     * URLs: all five are hidden, slots 0 to 3 become visible, slots 2 and 3 get the watermark
     * because no URL exists for them, slots 0 and 1 load the two URLs, and slot 4 stays gone.
     */
    private void displayProviderImages(CategoryListViewHolder holder, int providersCount, ArrayList<String> providerImageList) {
        try {
            for (int i = 0; i < holder.mProviderImages.length; i++) {
                // Holders are recycled, so every slot is hidden first; otherwise a reused row
                // would keep slots visible from the category it showed before.
                holder.mProviderImages[i].setVisibility(View.GONE);
            }
            if (providersCount != 0) {
                for (int i = 0; i < providersCount; i++) {
                    // Counts above the slot count are capped by this index check, so a category
                    // with 12 providers still shows only five slots.
                    if (i < holder.mProviderImages.length) {
                        holder.mProviderImages[i].setVisibility(View.VISIBLE);
                        if (i >= providerImageList.size()) {
                            setProviderImage(holder.mProviderImages[i], null);
                        }
                    }
                }
            }
            if (providerImageList.size() > 0) {
                for (int i = 0; i < providerImageList.size(); i++) {
                    if (i < holder.mProviderImages.length) {
                        setProviderImage(holder.mProviderImages[i], providerImageList.get(i));
                    }
                }
            }
        } catch (Exception e) {
            CanYaLog.v("CategoryRecyclerAdapter", "exception in displayProviderImages" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Leaves each non-empty list with at most one header at index 0. An existing header is removed
     * first, and a new one is inserted only when isSearch is true, so calling it twice never
     * stacks headers. An empty list gets no header, so a search with no providers shows no
     * Providers heading.
     */
    private void setHeaders(boolean isSearch) {
        if (mCategoryList.size() > 0) {  // will be false when there is no content or categories empty

            CategoriesListService categoriesListService = mCategoryList.get(0);
            // A null first element is left in place and never checked for the header flag.
            if (categoriesListService != null && categoriesListService.isSectionHeader()) {
                mCategoryList.remove(0);
            }
            if (isSearch) {
                CategoriesListService categoriesListService1 = new CategoriesListService();
                categoriesListService1.setSectionHeader(true);
                mCategoryList.add(0, categoriesListService1);     // adding Categories header
            }
        }
        if (mProvidersList.size() > 0) {
            CategoryListProvider categoryListProvider = mProvidersList.get(0);
            if (categoryListProvider != null && categoryListProvider.isSectionHeader()) {
                mProvidersList.remove(0);
            }
            if (isSearch) {
                CategoryListProvider categoryListProvider1 = new CategoryListProvider();
                categoryListProvider1.setSectionHeader(true);
                mProvidersList.add(0, categoryListProvider1);   // adding Providers header
            }
        }
    }

    /**
     * Inflates one layout per view type from getItemViewType. That method never returns Header or
     * Footer, so those two cases are not reached from this adapter's own types.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder mViewHolder = null;
        long currentTime = System.currentTimeMillis();
        switch (viewType) {
            case VIEW_TYPES.Header:
                break;
            case VIEW_TYPES.Category:
                View categoryView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_cateogry_list, parent, false);
                mViewHolder = new CategoryListViewHolder(categoryView);
                break;
            case VIEW_TYPES.Provider:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_provider_row_view, parent, false);
                mViewHolder = new ProviderListViewHolder(view);
                break;
            case VIEW_TYPES.Footer:
                break;
            // Both header types share one layout; onBindViewHolder sets the text that tells them
            // apart.
            case VIEW_TYPES.CATEGORY_HEADER:
            case VIEW_TYPES.PROVIDER_HEADER:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_header_layout, parent, false);
                mViewHolder = new HeaderViewHolder(headerView);
                break;
            case VIEW_TYPES.FOOTER_TYPE_1:
                View loadingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
                mViewHolder = new LoadingViewHolder(loadingView);
                break;
            case VIEW_TYPES.FOOTER_TYPE_2:
                View footer2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_category_provider_recycler_view, parent, false);
                mViewHolder = new Footer2Holder(footer2);
                break;
            case VIEW_TYPES.FOOTER_TYPE_3:
                View footer3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_category_recycler_view, parent, false);
                mViewHolder = new Footer3(footer3);
                break;
        }
        return mViewHolder;
    }

    /**
     * Binds by view type. Category rows index mCategoryList by position, provider rows index
     * mProvidersList by position minus the category count, and footers and headers only set their
     * fixed text and listeners.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == VIEW_TYPES.Category && mCategoryList.size() > 0) {
            // A category-typed position past the category list binds nothing. This happens for a
            // footer in the providers list that has an unknown type, which getItemViewType also
            // reports as Category.
            if (position < mCategoryList.size()) {
                final CategoryListViewHolder categoryHolder = (CategoryListViewHolder) holder;
                categoryHolder.mCategoryNameTv.setText(mCategoryList.get(position).getService());
                categoryHolder.mCategoryCountTv.setText("(" + mCategoryList.get(position).getProvidersCount() + ")");

                String minRate = CanyaUtils.getFormattedValue(mCategoryList.get(position).getMinRate());
                String maxRate = CanyaUtils.getFormattedValue(mCategoryList.get(position).getMaxRate());
                // A price is shown only for rate type 1, and any other type blanks both texts. The
                // formatted strings are compared, so min 20 and max 20 show "$20", while min 20
                // and max 35 show "$20 - $35".
                if (mCategoryList.get(position).getRateType() == 1) {
                    if (minRate.equalsIgnoreCase(maxRate)) {
                        categoryHolder.mRateValTv.setText("$" + minRate);
                    } else {
                        categoryHolder.mRateValTv.setText("$" + minRate + " - " + "$" + maxRate);
                    }
                    // The rate type is 1 in this branch, so this always reads element 0 of the
                    // labels.
                    categoryHolder.mRateTypeValTv.setText(rateTypeArr[mCategoryList.get(position).getRateType() - 1]);
                } else {
                    categoryHolder.mRateValTv.setText("");
                    categoryHolder.mRateTypeValTv.setText("");
                }

                // getProvidersCount sets how many slots appear, and only non-null image URLs are
                // collected. displayProviderImages reconciles the two when they differ.
                int providerCount = mCategoryList.get(position).getProvidersCount();
                ArrayList<String> providerImagesList = new ArrayList<>();
                if (mCategoryList.get(position).getProviders() != null
                        && mCategoryList.get(position).getProviders().size() != 0) {
                    for (int j = 0; j < mCategoryList.get(position).getProviders().size(); j++) {
                        if (mCategoryList.get(position).getProviders().get(j).getProfileImageUrl() != null) {
                            providerImagesList.add(mCategoryList.get(position).getProviders().get(j).getProfileImageUrl());
                        }
                    }
                }
                displayProviderImages(categoryHolder, providerCount, providerImagesList);
                // The listener captures the position from this bind and reads the live list at
                // that index when clicked, so it shows the item at that index at click time.
                categoryHolder.mCategoryLyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCategoryList != null && mCategoryList.size() > 0) {
                            onItemClickListener.onItemClick(v, mCategoryList.get(position));

                        }
                    }
                });
            }

        }
        // This is a separate if and not part of the category chain above; the else-if chain below
        // it handles footers and headers.
        if (holder.getItemViewType() == VIEW_TYPES.Provider) {
            // Any exception while binding is printed, and the fields not yet set keep the values
            // from the row this holder showed before.
            try {
                final CategoryListProvider categoryListProvider = mProvidersList.get(position - mCategoryList.size());
                ProviderListViewHolder providerHolder = (ProviderListViewHolder) holder;
                // A non-null rank is prefixed, so rank 3 with username "sam" shows "3. sam".
                if (categoryListProvider.getRank() != null) {
                    providerHolder.mProviderNameTv.setText(categoryListProvider.getRank() + ". " + categoryListProvider.getUsername());
                } else {
                    providerHolder.mProviderNameTv.setText(categoryListProvider.getUsername());
                }
                /**
                 * if business name is not empty then make business name visible else make followers count visible
                 */
                if (!TextUtils.isEmpty(categoryListProvider.getBusinessName())) {
                    providerHolder.mBusinessName.setVisibility(View.VISIBLE);
                    providerHolder.mFollowersCount.setVisibility(View.GONE);
                    providerHolder.mBusinessName.setText(categoryListProvider.getBusinessName());
                } else {
                    providerHolder.mBusinessName.setVisibility(View.GONE);
                    providerHolder.mFollowersCount.setVisibility(View.VISIBLE);
                    String mReferralsCount;
                    String favouritesCount;
                    // The plural string is used only for counts above one, so 0 and 1 both take
                    // the single form.
                    if (categoryListProvider.getFollowersCount() > 1) {
                        mReferralsCount = String.format(resources.getString(R.string.referrals_count),
                                categoryListProvider.getFollowersCount());
                    } else {
                        mReferralsCount = String.format(resources.getString(R.string.referrals_count_single),
                                categoryListProvider.getFollowersCount());
                    }
                    if (categoryListProvider.getFavouritesCount() > 1) {
                        favouritesCount = String.format(resources.getString(R.string.favourites_count),
                                categoryListProvider.getFavouritesCount());
                    } else {
                        favouritesCount = String.format(resources.getString(R.string.favourites_count_single),
                                categoryListProvider.getFavouritesCount());
                    }
                    // The two strings are joined with no separator, so any spacing comes from the
                    // string resources.
                    providerHolder.mFollowersCount.setText(mReferralsCount + favouritesCount);
                    providerHolder.mFollowersCount.setTextColor(resources.getColor(R.color.canya_blue));
                }
                providerHolder.mRatingBar.setRating((float) categoryListProvider.getOverallRating());
                // Counts above one use the cached plural format with the int; otherwise
                // R.string.review is formatted with the count turned into a String.
                if (categoryListProvider.getReviewsCount() > 1) {
                    mReviewsCount = String.format(mReviewsCountText, categoryListProvider.getReviewsCount());
                } else {
                    mReviewsCount = String.format(mContext.getResources().getString(R.string.review),
                            categoryListProvider.getReviewsCount() + "");
                }
                providerHolder.mReviews.setText(mReviewsCount);
                String userRate = CanyaUtils.getFormattedValue(categoryListProvider.getRate());
                providerHolder.mProviderRate.setText("$" + userRate);
                // Rate type 1 maps to rateTypeArr[0]. A value outside the array's range shows no
                // rate type text.
                int providerRateType = categoryListProvider.getRateType();
                providerHolder.mProviderRateTypeTv.setText(providerRateType >= 1 && providerRateType <= rateTypeArr.length
                        ? rateTypeArr[providerRateType - 1] : "");
                // With no availability date, the day text is left empty.
                providerHolder.mDayTv.setText("");
                // The UTC date is converted to local time and compared by plain string equality
                // with today's date from CanyaUtils. On a match the row shows "Today"; otherwise
                // the date is reformatted as "dd MMM yy".
                if (categoryListProvider.getAvailabilityDate() != null) {
                    String availableDate = categoryListProvider.getAvailabilityDate();
                    String localAvailableDate = CanyaUtils.convertDateFromUTCToLocal(availableDate);
                    String today = CanyaUtils.getTodayDate();
                    if (localAvailableDate.equals(today)) {
                        providerHolder.mDayTv.setText("Today");
                    } else {
                        providerHolder.mDayTv.setText(CanyaUtils.dateFormatConversion(localAvailableDate, "dd MMM yy"));

                    }
                }
                int dpValue = (int) CanyaUtils.convertPxToDp(75);
                // Same loading rules as setProviderImage, applied to the provider's own avatar.
                if (!TextUtils.isEmpty(categoryListProvider.getProfileImageUrl())) {
                    Picasso.with(mContext).load(CanyaUtils.getImageUrlForType(categoryListProvider.getProfileImageUrl(), AppConstants.ImageResolutionKeys.IMAGE_TYPE_THUMB))
                            .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                            .resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list).centerCrop()
                            .placeholder(R.drawable.list_watermark).into(providerHolder.mImage);
                } else {
                    Picasso.with(mContext).load(R.drawable.list_watermark).into(providerHolder.mImage);
                }

                // Reads the provider at the captured position minus the category count at click
                // time, so the click follows the current list layout.
                providerHolder.mProviderRlyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mProvidersList != null && mProvidersList.size() > 0) { // clicks only when the providers list is not empty
                            onItemClickListener.onItemClick(v, mProvidersList.get(position - mCategoryList.size()));

                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (holder.getItemViewType() == VIEW_TYPES.FOOTER_TYPE_1) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // The loading footer only needs its spinner set to indeterminate; it has no data.
            loadingViewHolder.progressBar.setIndeterminate(true);
        } else if (holder.getItemViewType() == VIEW_TYPES.FOOTER_TYPE_2) {
            Footer2Holder footer2Holder = (Footer2Holder) holder;
            // categoryName must be set through getCategoryName before this footer binds for the
            // name to appear in the text.
            String startText = String.format(mContext.getResources().getString(R.string.do_u_know_category), categoryName);
            String text = startText;
            footer2Holder.mCategoryNameTv.setText(text);
            footer2Holder.shareLinkLyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The single-argument onItemClick overload is used because this click has no
                    // model item.
                    onItemClickListener.onItemClick(v);
                }
            });
        } else if (holder.getItemViewType() == VIEW_TYPES.FOOTER_TYPE_3){
            // Footer3 has nothing to bind; its button listener is set once in the holder
            // constructor.
            Footer3 footer3Holder = (Footer3) holder;

        } else if (holder.getItemViewType() == VIEW_TYPES.CATEGORY_HEADER) {
            final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // Both header types share HeaderViewHolder, and only these literal titles differ.
            headerViewHolder.headerName.setText("Categories");
        } else if (holder.getItemViewType() == VIEW_TYPES.PROVIDER_HEADER) {
            final HeaderViewHolder headerViewHolder1 = (HeaderViewHolder) holder;
            headerViewHolder1.headerName.setText("Providers");
        }
    }

    /**
     * Example after a search with one category, two providers and a type 1 footer: the lists are
     * [header, c1] and [header, p1, p2, footer]. Positions 0 to 5 give CATEGORY_HEADER, Category,
     * PROVIDER_HEADER, Provider, Provider and FOOTER_TYPE_1.
     */
    @Override
    public int getItemViewType(int position) {

        int categoryCount = mCategoryList.size();
        int providerCount = mProvidersList.size();

        if (( categoryCount != 0) && (position < categoryCount)) {
            CategoriesListService service = mCategoryList.get(position);
            if(service.isFooter()){
                if(service.getFooterType() == 1){
                    return VIEW_TYPES.FOOTER_TYPE_1;
                } else if(service.getFooterType() == 2){
                    return VIEW_TYPES.FOOTER_TYPE_2;
                } else if(service.getFooterType() == 3){
                    return VIEW_TYPES.FOOTER_TYPE_3;
                }
                // A footer with a type other than 1, 2 or 3 is typed as a category row.
                return VIEW_TYPES.Category;
            }
            return mCategoryList.get(position).isSectionHeader() ? VIEW_TYPES.CATEGORY_HEADER : VIEW_TYPES.Category;
        } else if ((providerCount != 0) && (position >= categoryCount) && (position < (categoryCount + providerCount))) {
            CategoryListProvider provider = mProvidersList.get(position - categoryCount);
            if(provider.isFooter()){
                if(provider.getFooterType() == 1){
                    return VIEW_TYPES.FOOTER_TYPE_1;
                } else if(provider.getFooterType() == 2){
                    return VIEW_TYPES.FOOTER_TYPE_2;
                } else if(provider.getFooterType() == 3){
                    return VIEW_TYPES.FOOTER_TYPE_3;
                }
                // An unknown footer type in the providers list also maps to Category, and the
                // category bind skips it because its position is past the category list.
                return VIEW_TYPES.Category;
            }
            return mProvidersList.get(position - categoryCount).isSectionHeader() ? VIEW_TYPES.PROVIDER_HEADER : VIEW_TYPES.Provider;

        } else {
            // Positions beyond both lists fall back to Category.
            return VIEW_TYPES.Category;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id follows the slot and not the item that occupies it.
        return position;
    }

    @Override
    public int getItemCount() {
        // The count includes header and footer placeholders, since they are stored in the lists.
        return mCategoryList.size() + mProvidersList.size();
    }

    /**
     * Browse-mode update: the footer is stripped, providers are dropped, the categories are
     * appended to the current ones, and any header is removed. The only notify comes from
     * showLoadMore, which runs before the append.
     */
    public void addData(List<CategoriesListService> categoriesListService) {
        showLoadMore(false,0);
        mIsSearchApiResponse = false;
        mProvidersList.clear();
        if (categoriesListService != null && categoriesListService.size() > 0) {
            mCategoryList.addAll(categoriesListService);
        }
        setHeaders(false);

    }

    /**
     * Search update: both lists are appended to, a header is put in front of each non-empty list,
     * and the view is notified after all changes.
     */
    public void addData(List<CategoriesListService> categoriesListService, List<CategoryListProvider> providersList) {
        showLoadMore(false,0);
        mIsSearchApiResponse = true;
        if (categoriesListService != null && categoriesListService.size() > 0) {
            mCategoryList.addAll(categoriesListService);
        }
        if (providersList != null && providersList.size() > 0) {
            mProvidersList.addAll(providersList);
        }
        setHeaders(true);
        notifyDataSetChanged();

    }

    /**
     * Replaces categories only when the new list has items; a null or empty list keeps the old
     * categories. Providers are cleared in either case.
     */
    public void refreshData(List<CategoriesListService> categoriesListService) {
        showLoadMore(false,0);
        mIsSearchApiResponse = false;

        mProvidersList.clear();
        if (categoriesListService != null && categoriesListService.size() > 0) {
            mCategoryList.clear();
            mCategoryList.addAll(categoriesListService);
        }
        setHeaders(false);

    }

    /**
     * Replaces the providers and keeps the categories. As in addData, the notify inside
     * showLoadMore comes before the new items are added.
     */
    public void addProviders(List<CategoryListProvider> providersList) {
        showLoadMore(false,0);
        mIsSearchApiResponse = false;
        mProvidersList.clear();
        if (providersList != null && providersList.size() > 0) {
            mProvidersList.addAll(providersList);
        }
        setHeaders(false);

    }

    /**
     * Only the live lists are emptied; the backups stay so setSearchMode(false) can still restore
     * them.
     */
    public void clearSearch() {
        mCategoryList.clear();
        mProvidersList.clear();


        notifyDataSetChanged();
    }

    /**
     * Also drops the backups, so leaving search mode afterwards restores nothing.
     */
    public void clearAll() {
        mCategoryList.clear();
        mProvidersList.clear();
        mCategoryListBackup.clear();
        mProvidersListBackup.clear();
        notifyDataSetChanged();
    }

    /**
     * Entering search mode parks both live lists in the backups. Leaving restores each list whose
     * backup has items.
     */
    public void setSearchMode(boolean isSearchMode) {
        searchMode = isSearchMode;
        if (isSearchMode) {
            backupCategories();
            backupProviders();
        } else if (!isSearchMode) {
            // The order matters: addData clears the providers list, so categories must be restored
            // before providers, or the restored providers would be wiped.
            showOnlyCategories();
            showOnlyProviders();
        }
    }

    public boolean isInSearchMode() {
        return searchMode;
    }

    /**
     * Despite its name, it stores the name used by the FOOTER_TYPE_2 text.
     */
    public void getCategoryName(String name){
        categoryName = name;
    }

    /**
     * Values returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; RecyclerView reuses holders only within one value, so they must stay
     * distinct.
     */
    private class VIEW_TYPES {
        private static final int Header = 1;
        private static final int Category = 2;
        private static final int Footer = 3;
        public static final int Provider = 4;
        private static final int CATEGORY_HEADER = 5;
        private static final int PROVIDER_HEADER = 6;
        private static final int FOOTER_TYPE_1 = 7;
        private static final int FOOTER_TYPE_2 = 8;
        private static final int FOOTER_TYPE_3 = 9;
    }

    private class CategoryListViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageOne, mImageTwo, mImageThree, mImageFour, mImageFive;
        private ImageView[] mProviderImages;
        private TextView mCategoryNameTv, mCategoryCountTv, mRateValTv, mRateTypeValTv, mDayTv;
        private RelativeLayout mCategoryLyt;
        public TextView mAddSomething;
        public LinearLayout mCategoriesRLyt;
        private View mHorizontalBreakLine;
        private ProgressBar mProgressBar;

        public CategoryListViewHolder(final View itemView) {
            super(itemView);
            mCategoryNameTv = (TextView) itemView.findViewById(R.id.category_type_tv);
            mCategoryCountTv = (TextView) itemView.findViewById(R.id.category_type_number_tv);
            mRateValTv = (TextView) itemView.findViewById(R.id.rate_tv);
            mRateTypeValTv = (TextView) itemView.findViewById(R.id.rate_type_tv);
            mDayTv = (TextView) itemView.findViewById(R.id.day_tv);

            mCategoryLyt = (RelativeLayout) itemView.findViewById(R.id.category_list_lyt);
            mImageOne = (ImageView) itemView.findViewById(R.id.img_one);
            mImageTwo = (ImageView) itemView.findViewById(R.id.img_two);
            mImageThree = (ImageView) itemView.findViewById(R.id.img_three);
            mImageFour = (ImageView) itemView.findViewById(R.id.img_four);
            mImageFive = (ImageView) itemView.findViewById(R.id.img_five);
            // Slot order follows img_one to img_five, and displayProviderImages fills slots by
            // this index.
            mProviderImages = new ImageView[]{mImageOne, mImageTwo, mImageThree, mImageFour, mImageFive};
            mHorizontalBreakLine = itemView.findViewById(R.id.horizontalLineview);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);

        }
    }

    private class ProviderListViewHolder extends RecyclerView.ViewHolder {
        public TextView mProviderSectionTv;

        private RatingBar mRatingBar;
        private ImageView mImage;
        private TextView mProviderNameTv, mReviews, mFollowersCount, mBusinessName;
        private TextView mProviderRate, mProviderRateTypeTv, mDayTv;
        private RelativeLayout mProviderRlyt;
        private View mProviderSectionBreakLine;

        public ProviderListViewHolder(final View itemView) {
            super(itemView);
            this.mImage = (ImageView) itemView.findViewById(R.id.provider_img);
            this.mProviderNameTv = (TextView) itemView.findViewById(R.id.provider_name_tv);
            this.mFollowersCount = (TextView) itemView.findViewById(R.id.provider_followers_count);
            this.mBusinessName = (TextView) itemView.findViewById(R.id.provider_business_name);
            this.mRatingBar = (RatingBar) itemView.findViewById(R.id.provider_rating);
            // Makes the rating bar display-only, so touches cannot change the shown rating.
            this.mRatingBar.setIsIndicator(true);
            this.mReviews = (TextView) itemView.findViewById(R.id.provider_reviews);
            this.mProviderRate = (TextView) itemView.findViewById(R.id.provider_rate_tv);
            this.mProviderSectionBreakLine = itemView.findViewById(R.id.horizontal_line_vw);
            this.mProviderRateTypeTv = (TextView) itemView.findViewById(R.id.provider_rate_type_Tv);
            this.mProviderRlyt = (RelativeLayout) itemView.findViewById(R.id.providers_list_lyt);
            this.mDayTv = (TextView) itemView.findViewById(R.id.day_tv);

        }
    }

    private class Footer2Holder extends RecyclerView.ViewHolder {
        private RelativeLayout endFooterLay;

        private RelativeLayout shareLinkLyt;
        private TextView mCategoryNameTv;

        public Footer2Holder(View itemView) {
            super(itemView);
            endFooterLay = (RelativeLayout) itemView.findViewById(R.id.end_footer);
            shareLinkLyt = (RelativeLayout) itemView.findViewById(R.id.share_link_lyt);
            mCategoryNameTv = (TextView) itemView.findViewById(R.id.do_u_knw_tv);
        }
    }

    private class Footer3 extends RecyclerView.ViewHolder {
        private RelativeLayout endFooterLay;

        private TextView mAddSomething;

        public Footer3(View itemView) {
            super(itemView);
            mAddSomething = (TextView) itemView.findViewById(R.id.add_something_btn);
            // The listener is set once per holder because it needs no item data; it starts
            // ProfileActivity with is_add_something_clicked set to true, using the adapter's
            // context.
            mAddSomething.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent navigateTOAdd = new Intent(mContext,ProfileActivity.class);
                    navigateTOAdd.putExtra("is_add_something_clicked",true);
                    mContext.startActivity(navigateTOAdd);
                }
            });

        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView headerName;
        private View view;

        private HeaderViewHolder(View v) {
            super(v);
            this.view = v;
            this.headerName = (TextView) v.findViewById(R.id.header_name_tv);
        }

        /**
         * Toggles the whole header row between VISIBLE and GONE, so a hidden header takes no
         * space.
         */
        public void setVisibility(boolean visibility) {
            if (visibility) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Always strips existing footers first, so repeated calls leave at most one footer. With
     * enable false it only strips and notifies; this is how the add methods clear it. With enable
     * true it appends one footer placeholder of the given type. Example: ten categories, no
     * providers and type 1 put the footer at category index 10, and position 10 then reads as
     * FOOTER_TYPE_1.
     */
    public void showLoadMore(boolean enable,int footerType) {
        this.footerType = footerType;
        this.loadMore = enable;
        removeFooters();
        int providerCount = mProvidersList.size();
        // The provider count is taken after removeFooters, so a stripped footer does not count as
        // a provider.
        if (enable && providerCount > 0) {             // adding footer item
            CategoryListProvider categoryListProvider = new CategoryListProvider();
            categoryListProvider.setFooter(true);
            categoryListProvider.setFooterType(footerType);
            // Appending at size() puts the footer last, where removeFooters looks for it next
            // time.
            mProvidersList.add(mProvidersList.size(), categoryListProvider);
        } else if (enable) {
            CategoriesListService categoriesListService = new CategoriesListService();
            categoriesListService.setFooter(true);
            categoriesListService.setFooterType(footerType);
            mCategoryList.add(mCategoryList.size(), categoriesListService);
        }
        notifyDataSetChanged();
    }

    /**
     * Reports the flag from the last showLoadMore call, not whether a footer is present now.
     */
    public boolean isLoadMore() {
        return loadMore;
    }

    /**
     * Returns the live list itself, header and footer placeholders included, so changes made
     * through it alter the adapter's rows without a notify.
     */
    public List<CategoryListProvider> getProvidersList(){
        return mProvidersList;
    }

    /**
     * Returns the provider list size minus one, or zero for an empty list; five entries give 4.
     */
    public int getProviderItemCount() {
        int itemCount = 0;
        int providerCount = mProvidersList.size();
        if(providerCount > 0) {
            itemCount = itemCount + (providerCount - 1);
        }
        return itemCount;
    }

}

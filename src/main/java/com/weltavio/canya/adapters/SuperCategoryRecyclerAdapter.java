/*
 * Shows a list of service categories, each with its name, provider count, a rate range and up to
 * five provider thumbnails, plus an optional footer row at the end. Callers add pages with addData
 * and switch a footer on or off with showLoadMore. Both first drop a footer item sitting at the
 * end of the list. getItemViewType maps each entry to a view type from its footer flag and type or
 * its section-header flag. onCreateViewHolder inflates the matching layout and onBindViewHolder
 * fills it. Clicks on a category row or the type-2 footer's share row go to the listener given to
 * the constructor.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.ProfileActivity;
import com.weltavio.canya.custom.RoundedCornersTransformWithRadius;
import com.weltavio.canya.models.CategoriesListService;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.CatAndProClickListeners;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SuperCategoryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AppConstants {

    /**
     * Holds real category items and synthetic footer entries side by side. A footer entry is a
     * CategoriesListService with its footer flag set, so getItemCount counts it as a row.
     */
    private List<CategoriesListService> mCategoryList = new ArrayList<>();
    private Context mContext;
    private final Resources resources;
    /**
     * Labels from R.array.rate_type, read once in the constructor. onBindViewHolder indexes them
     * by rate type minus one.
     */
    private final String[] rateTypeArr;
    /**
     * loadMore keeps the show flag from the last showLoadMore call and is reported by isLoadMore.
     */
    private boolean loadMore, endFooter;
    private CatAndProClickListeners onItemClickListener;
    private String categoryName;


    /**
     * Keeps the last footer type passed to showLoadMore. The view type of a footer row is read
     * from the footer item itself, not from this field.
     */
    private int footerType;


    public SuperCategoryRecyclerAdapter(Context context, CatAndProClickListeners onItemClickListener) {
        mContext = context;
        this.onItemClickListener = onItemClickListener;
        resources = mContext.getResources();
        rateTypeArr = resources.getStringArray(R.array.rate_type);
    }

    /**
     * First hides all five slots, because a recycled holder may still show images from an earlier
     * row. It then shows one slot per provider, up to five, and gives the watermark to slots that
     * have no URL. Finally it loads the first five URLs. Example: providersCount 3 with two URLs
     * makes slots 0 to 2 visible, slot 2 gets the watermark, slots 0 and 1 load URLs, and slots 3
     * and 4 stay hidden. Exceptions are logged and swallowed, so one bad row does not stop
     * binding.
     */
    private void displayProviderImages(CategoryListViewHolder categoryListViewHolder, int providersCount, ArrayList<String> imageList) {
        try {
            for (int i = 0; i < categoryListViewHolder.mProviderImages.length; i++) {
                (categoryListViewHolder.mProviderImages[i]).setVisibility(View.GONE);
            }
            if (providersCount != 0) {
                for (int i2 = 0; i2 < providersCount; i2++) {
                    if (i2 < categoryListViewHolder.mProviderImages.length) {
                    (categoryListViewHolder.mProviderImages[i2]).setVisibility(View.VISIBLE);
                    // A provider past the end of the URL list has no image, so its slot gets the
                    // watermark placeholder.
                    if (i2 >= imageList.size()) {
                        setProviderImage(categoryListViewHolder.mProviderImages[i2], null);
                    }
                    }
                }
            }
            if (imageList.size() > 0) {
                for (int j = 0; j < imageList.size(); j++) {
                    if (j < categoryListViewHolder.mProviderImages.length) {
                        setProviderImage(categoryListViewHolder.mProviderImages[j], imageList.get(j));
                    }
                }
            }
        } catch (Exception e) {
            CanYaLog.v("CategoryRecyclerAdapter", "exception in displayProviderImages" + e.getMessage());
            e.printStackTrace();
        }
    }

    public int getItemCount() {
        return this.mCategoryList.size();
    }

    /**
     * Ids equal positions, so an item's id changes whenever items are inserted or removed before
     * it.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * An empty list or an out-of-range position falls back to the category type. A footer with a
     * type other than 1, 2 or 3 is also drawn as a category row.
     */
    public int getItemViewType(int position) {
        int size = this.mCategoryList.size();
        if (size == 0 || position >= size) {
            return VIEW_TYPES.Category;
        }
        CategoriesListService item = this.mCategoryList.get(position);
        if (item.isFooter()) {
            if (item.getFooterType() == 1) {
                return VIEW_TYPES.FOOTER_TYPE_1;
            }
            if (item.getFooterType() == 2) {
                return VIEW_TYPES.FOOTER_TYPE_2;
            }
            return item.getFooterType() == 3 ? VIEW_TYPES.FOOTER_TYPE_3 : VIEW_TYPES.Category;
        } else if (this.mCategoryList.get(position).isSectionHeader()) {
            return VIEW_TYPES.CATEGORY_HEADER;
        } else {
            return VIEW_TYPES.Category;
        }
    }

    public boolean isLoadMore() {
        return this.loadMore;
    }

    /**
     * Dispatches on the holder's view type. The holder was built by onCreateViewHolder for that
     * type, so each cast matches the layout that was inflated.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder v, final int position) {
        if (v.getItemViewType() == VIEW_TYPES.Category) {
            // Guards against a position that a footer removal or clearAll has made stale.
            if (this.mCategoryList.size() > 0 && position < this.mCategoryList.size()) {
                CategoryListViewHolder categoryListViewHolder = (CategoryListViewHolder) v;
                categoryListViewHolder.mCategoryNameTv.setText(this.mCategoryList.get(position).getService());
                // Shows the provider count in parentheses, for example "(12)".
                categoryListViewHolder.mCategoryCountTv.setText("(" + this.mCategoryList.get(position).getProvidersCount() + ")");
                String minRate = CanyaUtils.getFormattedValue(this.mCategoryList.get(position).getMinRate());
                String maxRate = CanyaUtils.getFormattedValue(this.mCategoryList.get(position).getMaxRate());

                // Rate text is shown only for rate type 1. The check runs on the formatted
                // strings, so a min and max that format the same show one value. Example: min 20
                // and max 20 gives "$20", while 20 and 35 gives "$20 - $35".
                if (this.mCategoryList.get(position).getRateType() == 1) {
                    if (minRate.equalsIgnoreCase(maxRate)) {
                        categoryListViewHolder.mRateValTv.setText("$" + minRate);
                    }else {
                        categoryListViewHolder.mRateValTv.setText("$" + minRate + " - $" + maxRate);
                    }
                    // Here the rate type is always 1, so this reads rateTypeArr[0].
                    categoryListViewHolder.mRateTypeValTv.setText(rateTypeArr[this.mCategoryList.get(position).getRateType() - 1]);

                } else {
                    // Both fields are cleared because holders are recycled. Without this, a row
                    // with another rate type would keep the rate text of the row bound before it.
                    categoryListViewHolder.mRateValTv.setText("");
                    categoryListViewHolder.mRateTypeValTv.setText("");
                }
                int providersCount = this.mCategoryList.get(position).getProvidersCount();
                ArrayList<String> arrayList = new ArrayList();
                // Only non-null profile URLs are collected. A provider with no URL is skipped, so
                // a later provider's image moves up into that slot.
                if (this.mCategoryList.get(position).getProviders() != null && this.mCategoryList.get(position).getProviders().size() != 0) {
                    for (int i = 0; i < this.mCategoryList.get(position).getProviders().size(); i++) {
                        if (this.mCategoryList.get(position).getProviders().get(i).getProfileImageUrl() != null) {
                            arrayList.add(this.mCategoryList.get(position).getProviders().get(i).getProfileImageUrl());
                        }
                    }
                }
                displayProviderImages(categoryListViewHolder, providersCount, arrayList);
                // The listener is set again on every bind. It captures this bind's position, so a
                // tap reports the item that was at that index when the row was bound.
                categoryListViewHolder.mCategoryLyt.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (SuperCategoryRecyclerAdapter.this.mCategoryList == null || SuperCategoryRecyclerAdapter.this.mCategoryList.size() <= 0) {
                            return;
                        }
                        SuperCategoryRecyclerAdapter.this.onItemClickListener.onItemClick(v, SuperCategoryRecyclerAdapter.this.mCategoryList.get(position));
                    }
                });
            }
        } else if (v.getItemViewType() == VIEW_TYPES.FOOTER_TYPE_1) {
            ((LoadingViewHolder) v).progressBar.setIndeterminate(true);
        } else if (v.getItemViewType() == VIEW_TYPES.FOOTER_TYPE_2) {
            Footer2Holder holder = (Footer2Holder) v;
            // Puts categoryName into the do_u_know_category format string.
            String footerText = String.format(mContext.getResources().getString(R.string.do_u_know_category), this.categoryName);
            holder.mCategoryNameTv.setText(footerText);
            holder.shareLinkLyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the listener's one-argument onItemClick, which passes only the tapped
                    // view and no item.
                    onItemClickListener.onItemClick(v);
                }
            });
        }else if(v.getItemViewType() == VIEW_TYPES.FOOTER_TYPE_3){
            Footer3 holder = (Footer3) v;
        }else if(v.getItemViewType() == VIEW_TYPES.CATEGORY_HEADER){
            HeaderViewHolder holder = (HeaderViewHolder) v;
            holder.headerName.setText("Categories");
        } else if(v.getItemViewType() == VIEW_TYPES.PROVIDER_HEADER){
            HeaderViewHolder holder = (HeaderViewHolder) v;
            holder.headerName.setText("Providers");
        }
    }

    /**
     * Both header types share one layout. Any view type not listed leaves the holder null.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder viewHolder = null;
        View v;
        switch (type) {
            case VIEW_TYPES.Category:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_cateogry_list, parent, false);
                viewHolder = new CategoryListViewHolder(v);
                break;
            case VIEW_TYPES.FOOTER_TYPE_1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
                viewHolder = new LoadingViewHolder(v);
                break;

            case VIEW_TYPES.FOOTER_TYPE_2:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_category_provider_recycler_view, parent, false);
                viewHolder = new Footer2Holder(v);
                break;
            case VIEW_TYPES.FOOTER_TYPE_3:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_category_recycler_view, parent, false);
                viewHolder = new Footer3(v);
                break;
            case VIEW_TYPES.CATEGORY_HEADER:
            case VIEW_TYPES.PROVIDER_HEADER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_header_layout, parent, false);
                viewHolder = new HeaderViewHolder(v);
                break;
        }
        return viewHolder;
    }

    /**
     * A non-empty URL loads its thumb-resolution variant, rounded, resized to the provider image
     * dimension and center-cropped, with the watermark shown while it loads. An empty or null URL
     * loads the watermark itself.
     */
    private void setProviderImage(ImageView imageView, String imageUrl) {
        int errorIconSize = (int) CanyaUtils.convertPxToDp(40);
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(mContext)
                    .load(CanyaUtils.getImageUrlForType(imageUrl, AppConstants.ImageResolutionKeys.IMAGE_TYPE_THUMB))
                    .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                    .resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list)
                    .centerCrop()
                    .placeholder(R.drawable.list_watermark)
                    .into(imageView);
        } else {
            Picasso.with(mContext)
                    .load(R.drawable.list_watermark)
                    .into(imageView);
        }
    }

    /**
     * Drops a trailing footer first, so new items follow the last real item rather than a spinner.
     * A null or empty page only removes the footer and refreshes.
     */
    public void addData(List<CategoriesListService> categoryList) {
        showLoadMore(false, 0);
        if (categoryList != null && categoryList.size() > 0) {
            this.mCategoryList.addAll(categoryList);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the list, footer entries included. A later showLoadMore(true, ...) starts the list
     * with just the footer.
     */
    public void clearAll() {
        this.mCategoryList.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces any trailing footer with a new footer of the given type when show is true; with
     * show false it only removes it. Inserting at index size appends, so the footer is always the
     * last row.
     */
    public void showLoadMore(boolean show, int footerType) {
        this.footerType = footerType;
        this.loadMore = show;
        removeFooters();
        if (show) {
            CategoriesListService categoriesListService = new CategoriesListService();
            categoriesListService.setFooter(true);
            categoriesListService.setFooterType(footerType);
            this.mCategoryList.add(this.mCategoryList.size(), categoriesListService);
        }
        notifyDataSetChanged();
    }

    /**
     * Checks only the last element. A footer anywhere else in the list stays, so at most one
     * footer, the trailing one, is removed per call.
     */
    private void removeFooters() {
        CategoriesListService categoriesListService;
        int size = this.mCategoryList.size();
        if (size > 0 && (categoriesListService = this.mCategoryList.get(size - 1)) != null) {
            if (categoriesListService.isFooter()) {
                this.mCategoryList.remove(categoriesListService);
            }
        }
    }

    /**
     * Used for both the category and provider headers. setVisibility hides or shows the whole row,
     * not just the text.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final TextView headerName;
        private View view;

        private HeaderViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            headerName = (TextView) itemView.findViewById(R.id.header_name_tv);

        }

        public void setVisibility(boolean status){
            view.setVisibility(status ? View.VISIBLE : View.GONE);
        }


    }

    /**
     * Its button starts ProfileActivity from the adapter's context with the boolean extra
     * is_add_something_clicked set to true. This click never reaches the adapter's listener.
     */
    private class Footer3 extends RecyclerView.ViewHolder {
        private RelativeLayout endFooterLay;
        private TextView mAddSomething;

        private Footer3(View itemView) {
            super(itemView);
            mAddSomething = (TextView)itemView.findViewById(R.id.add_something_btn);
            mAddSomething.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SuperCategoryRecyclerAdapter.this.mContext, ProfileActivity.class);
                    intent.putExtra("is_add_something_clicked", true);
                    SuperCategoryRecyclerAdapter.this.mContext.startActivity(intent);

                }
            });
        }
    }

    /**
     * Footer whose text is set from categoryName during binding and whose share row forwards
     * clicks to the adapter's listener.
     */
    private class Footer2Holder extends RecyclerView.ViewHolder {
        private TextView mCategoryNameTv;
        private RelativeLayout shareLinkLyt;
        private RelativeLayout endFooterLay;

        private Footer2Holder(View view) {
            super(view);
            endFooterLay = (RelativeLayout) view.findViewById(R.id.end_footer);
            shareLinkLyt = (RelativeLayout) view.findViewById(R.id.share_link_lyt);
            mCategoryNameTv = (TextView) view.findViewById(R.id.do_u_knw_tv);
        }
    }

    /**
     * Footer holding a progress bar, which onBindViewHolder sets to indeterminate.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        private LoadingViewHolder(View itemView) {
            super(itemView);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Row for one category. Its five image views are grouped in mProviderImages.
     */
    private class CategoryListViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mCategoriesRLyt;
        public TextView mAddSomething;
        private TextView mCategoryCountTv;
        private TextView mCategoryNameTv;
        private RelativeLayout mCategoryLyt;
        private ProgressBar mProgressBar;
        private TextView mDayTv;
        private TextView mRateTypeValTv;
        private TextView mRateValTv;
        private ImageView mImageOne, mImageTwo, mImageThree, mImageFour, mImageFive;
        private ImageView mProviderImages[];
        private View mHorizontalBreakLine;

        private CategoryListViewHolder(View itemView) {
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
            // Array order sets slot order, and its length of five caps how many provider
            // thumbnails displayProviderImages can show.
            mProviderImages = new ImageView[]{mImageOne, mImageTwo, mImageThree, mImageFour, mImageFive};
            mHorizontalBreakLine = itemView.findViewById(R.id.horizontalLineview);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * View type codes for this adapter. They must be distinct, since onCreateViewHolder switches
     * on them to pick a layout.
     */
    private class VIEW_TYPES {
        private static final int CATEGORY_HEADER = 5;
        private static final int Category = 2;
        public static final int Provider = 4;
        private static final int Footer = 3;
        private static final int FOOTER_TYPE_1 = 7;
        private static final int FOOTER_TYPE_2 = 8;
        private static final int FOOTER_TYPE_3 = 9;
        private static final int Header = 1;
        private static final int PROVIDER_HEADER = 6;

    }
}

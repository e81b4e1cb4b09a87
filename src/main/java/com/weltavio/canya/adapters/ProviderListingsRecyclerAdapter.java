/*
 * Lists a provider's own listings in a RecyclerView, grouped under section headers for listed,
 * snoozed and drafted entries. addData flattens the response into one list, putting an empty
 * ProfileBuilderData before each non-empty group as a header row and recording that row's position
 * in headerIndexes. getItemViewType reads headerIndexes to choose type 1 for headers and 0 for
 * listings, and onCreateViewHolder inflates the matching holder. onBindViewHolder then fills the
 * holder from the flattened list, and listing rows report clicks through the
 * CatAndProClickListeners given to the constructor.
 */
package com.weltavio.canya.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.MasterDataAPIHelper;
import com.weltavio.canya.custom.RoundedCornersTransformWithRadius;
import com.weltavio.canya.models.CategoriesListService;
import com.weltavio.canya.models.ProfileBuilderData;
import com.weltavio.canya.models.ProviderListingsContactDetailsResponse;
import com.weltavio.canya.models.ProviderListingsDataResponse;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.CatAndProClickListeners;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProviderListingsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AppConstants {

    private Context mContext;
    /**
     * Rows in display order, with header placeholders and listing items together. Positions here
     * match adapter positions and the keys of headerIndexes.
     */
    private List<ProfileBuilderData> mProviderListing;

    // Maps an integer position to a string
    private HashMap headerIndexes;
    /**
     * Called from the click listener set on each listing row's root layout.
     */
    private CatAndProClickListeners onItemClickListener;

    public ProviderListingsRecyclerAdapter(Context context, CatAndProClickListeners clickListener) {
        headerIndexes = new HashMap<>();
        mProviderListing = new ArrayList<>();
        this.mContext = context;
        this.onItemClickListener = clickListener;
    }

    /**
     * Loads the thumbnail variant of the URL with rounded corners, centre-cropped to the dimension
     * resource size. An empty or null path shows the watermark drawable instead.
     */
    private void setProviderImage(ImageView imageView, String imgUrlPath) {
        int px = (int) CanyaUtils.convertPxToDp(40);

        if (!TextUtils.isEmpty(imgUrlPath)) {
            String imgUrl = CanyaUtils.getImageUrlForType(imgUrlPath, AppConstants.ImageResolutionKeys.IMAGE_TYPE_THUMB);
            Picasso.with(mContext)
                    .load(imgUrl)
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
     * Rebuilds the list and headerIndexes from scratch, so each call replaces earlier content, and
     * a null response leaves the adapter empty. Groups go in the fixed order listed, snoozed,
     * drafted, and an empty or null group gets no header. For example, 2 listed, no snoozed and 1
     * drafted give rows [header, item, item, header, item], with headerIndexes {0: listed, 3:
     * drafted} and a count of 5.
     */
    public void addData(ProviderListingsDataResponse providerlistingsDataResponse) {
        mProviderListing.clear();
        headerIndexes.clear();

        if (providerlistingsDataResponse != null) {

            List<ProfileBuilderData> providerList = providerlistingsDataResponse.getProviderList();
            if (providerList != null && providerList.size() > 0) {
                // The key is the current list size, which is the position the header row is about
                // to take.
                headerIndexes.put(mProviderListing.size(), mContext.getString(R.string.listed));
                ProfileBuilderData profileBuilderData = new ProfileBuilderData();
                // Header rows carry the localized group title in listingType, and onBindViewHolder
                // shows it as the header text.
                profileBuilderData.setListingType(mContext.getString(R.string.listed));
                mProviderListing.add(profileBuilderData);

                for (ProfileBuilderData data : providerList) {
                    // Items get the fixed keys "list", "snoozed" or "drafted", which
                    // onBindViewHolder compares to choose the status layout or button. The
                    // received objects are changed in place.
                    data.setListingType("list");
                    mProviderListing.add(data);
                }
            }

            List<ProfileBuilderData> providerSnoozeList = providerlistingsDataResponse.getProviderSnoozeList();
            if (providerSnoozeList != null && providerSnoozeList.size() > 0) {
                headerIndexes.put(mProviderListing.size(), mContext.getString(R.string.snoozed));
                ProfileBuilderData profileBuilderData = new ProfileBuilderData();
                profileBuilderData.setListingType(mContext.getString(R.string.snoozed));
                mProviderListing.add(profileBuilderData);

                for (ProfileBuilderData data : providerSnoozeList) {
                    data.setListingType("snoozed");
                    mProviderListing.add(data);
                }
            }

            List<ProfileBuilderData> draftedList = providerlistingsDataResponse.getDrafted();
            if (draftedList != null && draftedList.size() > 0) {
                headerIndexes.put(mProviderListing.size(), mContext.getString(R.string.drafted));
                ProfileBuilderData profileBuilderData = new ProfileBuilderData();
                profileBuilderData.setListingType(mContext.getString(R.string.drafted));
                mProviderListing.add(profileBuilderData);

                for (ProfileBuilderData data : draftedList) {
                    data.setListingType("drafted");
                    mProviderListing.add(data);
                }
            }
        }
        // A single full refresh after the rebuild; no per-item change notifications are sent.
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mProviderListing.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so after the next addData an id refers to whatever row then sits at
        // that position.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A position missing from headerIndexes gives null, which TextUtils.isEmpty treats as
        // empty, so the row is a listing (0). A stored title makes the row a header (1).
        return (TextUtils.isEmpty((String) headerIndexes.get(position))) ? 0 : 1;
    }

    /**
     * Returns the adapter's own list, so changes made by callers alter what is shown and need a
     * notify call to appear.
     */
    public List<ProfileBuilderData> getProviderListing(){
        return mProviderListing;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // For header rows this is a placeholder whose only set field is listingType.
        ProfileBuilderData categoryData = mProviderListing.get(position);
        if (viewHolder.getItemViewType() == 1) {

            final HeaderViewHolder headerHolder = (HeaderViewHolder) viewHolder;
            // Header rows hide their divider line.
            headerHolder.headerName.setText(categoryData.getListingType());
            headerHolder.horizontalLine.setVisibility(View.GONE);
        } else if (viewHolder.getItemViewType() == 0) {
            // Any exception while binding a listing row is printed, and the rest of the bind is
            // skipped, leaving the row partly filled.
            try {
                final ProviderListViewHolder providerHolder = (ProviderListViewHolder) viewHolder;
                String profileImgUrl = categoryData.getDisplayImageUrl();
                setProviderImage(providerHolder.providerListingProfileIv, profileImgUrl);

                String providerName = categoryData.getDisplayName();
                // An empty name or service name is hidden with INVISIBLE, which keeps its space so
                // the rest of the row does not shift.
                if (TextUtils.isEmpty(providerName)) {
                    providerHolder.providerName.setVisibility(View.INVISIBLE);
                } else {
                    providerHolder.providerName.setVisibility(View.VISIBLE);
                    providerHolder.providerName.setText(providerName);
                }

                String serviceName = categoryData.getServiceName();
                if (TextUtils.isEmpty(serviceName)) {
                    providerHolder.providerListServiceNameTv.setVisibility(View.INVISIBLE);
                } else {
                    providerHolder.providerListServiceNameTv.setVisibility(View.VISIBLE);
                    providerHolder.providerListServiceNameTv.setText(serviceName);
                }

                //Rate Type
                MasterDataAPIHelper masterDataAPIHelper=new MasterDataAPIHelper(mContext);
                String rateTypeValue=null;
                // A failed lookup leaves rateTypeValue null, which shows as empty text. A found
                // value is shown in lower case.
                try {
                    rateTypeValue=masterDataAPIHelper.getRateTypeForId(categoryData.getRateType());
                } catch (Exception e) {
                }
                providerHolder.providerListingRateTypeTv.setText(rateTypeValue != null ? rateTypeValue.toLowerCase() : "");
                providerHolder.providerListingRateTv.setText(mContext.getString(R.string.pl_rate, categoryData.getRate()));
                String rating = categoryData.getRating();
                // A missing or non-numeric rating shows zero stars; for example, "4.5" gives 4.5
                // stars and "n/a" gives 0.
                if (null != rating) {
                    try {
                        providerHolder.providerListingRb.setRating(Float.parseFloat(rating));
                    } catch (NumberFormatException e) {
                        providerHolder.providerListingRb.setRating(0);
                    }
                }else {
                	providerHolder.providerListingRb.setRating(0);
                }
                //Reviews
                Integer mLikes, mReviews;
                // Null counts become 0 before a string is chosen. The four resources differ by
                // whether each count is above 1: 1 review and 5 likes select reviews_likes_1, 5
                // and 1 select reviews_likes_2, and 0 and 0 select reviews_likes_3.
                mReviews = categoryData.getReviews() != null ? categoryData.getReviews() : 0;
                mLikes = categoryData.getLikes() != null ? categoryData.getLikes() : 0;

                if (mReviews > 1 && mLikes > 1) {
                    providerHolder.providerListingReviews.setText(mContext.getString(R.string.reviews_likes, mReviews, mLikes));
                } else if (mReviews <= 1 && mLikes > 1) {
                    providerHolder.providerListingReviews.setText(mContext.getString(R.string.reviews_likes_1, mReviews, mLikes));
                } else if (mReviews > 1 && mLikes <= 1) {
                    providerHolder.providerListingReviews.setText(mContext.getString(R.string.reviews_likes_2, mReviews, mLikes));
                } else {
                    providerHolder.providerListingReviews.setText(mContext.getString(R.string.reviews_likes_3, mReviews, mLikes));
                }

                // More than 1 view uses pl_total_views; any other count uses pl_total_view, with
                // null shown as 0.
                if (categoryData.getViews() != null && categoryData.getViews() > 1) {
                    providerHolder.providerListingTotalViewsTv.setText(mContext.getString(R.string.pl_total_views, categoryData.getViews()));
                } else {
                    providerHolder.providerListingTotalViewsTv.setText(mContext.getString(R.string.pl_total_view, categoryData.getViews() != null ? categoryData.getViews() : 0));
                }

                ProviderListingsContactDetailsResponse providerListingsContactDetailsResponse = categoryData.getContactDetails();
                if (providerListingsContactDetailsResponse != null) {
                    // Joins the non-empty address1, address2 and city with ", " and appends the
                    // state with no separator. For example, only address1 "A" and city "B" give
                    // "A, B, ", which trims to "A, B," and is cut to "A, B" below. When a state is
                    // present, the text already ends with it.
                    StringBuffer addressBuffer = new StringBuffer();
                    String mAddress1 = providerListingsContactDetailsResponse.getAddress1();
                    String mAddress2 = providerListingsContactDetailsResponse.getAddress2();
                    String mCity = providerListingsContactDetailsResponse.getCity();
                    String mState = providerListingsContactDetailsResponse.getState();

                    if (!TextUtils.isEmpty(mAddress1)) {
                        addressBuffer.append(mAddress1 + ", ");
                    }

                    if (!TextUtils.isEmpty(mAddress2)) {
                        addressBuffer.append(mAddress2 + ", ");
                    }

                    if (!TextUtils.isEmpty(mCity)) {
                        addressBuffer.append(mCity + ", ");
                    }
                    if (!TextUtils.isEmpty(mState)) {
                        addressBuffer.append(mState);
                    }
                    String addressString = addressBuffer.toString().trim();
                    // If every part is empty, the string is empty and charAt(-1) throws; the catch
                    // keeps the empty string.
                    try {
                        // Drop the trailing comma left after trimming when no state follows
                        if (addressString.charAt(addressString.length() - 1) == ", ".charAt(0)) {
                            addressString = addressString.substring(0, addressString.length() - 1);
                        }
                    } catch (Exception e) {
                    }

                    providerHolder.providerListingAddress.setText(addressString);
                } else {
                    providerHolder.providerListingAddress.setText("");
                }


                // Only listing rows reach this point, so listingType holds a key set in addData.
                // Any key other than list or snoozed gets the complete button.
                if (categoryData.getListingType().equalsIgnoreCase("list")) {
                    providerHolder.providerListStatusLayout.setVisibility(View.VISIBLE);
                    providerHolder.providerListButton.setVisibility(View.GONE);
                } else if (categoryData.getListingType().equalsIgnoreCase("snoozed")) {
                    providerHolder.providerListStatusLayout.setVisibility(View.GONE);
                    providerHolder.providerListButton.setVisibility(View.VISIBLE);
                    providerHolder.providerListButton.setText(mContext.getString(R.string.relist));
                } else {
                    providerHolder.providerListStatusLayout.setVisibility(View.GONE);
                    providerHolder.providerListButton.setVisibility(View.VISIBLE);
                    providerHolder.providerListButton.setText(mContext.getString(R.string.complete));
                }

                // The bound item is stored as the root view's tag, so the view passed to the
                // listener carries it.
                providerHolder.listingRootLayout.setTag(categoryData);
                providerHolder.listingRootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CategoriesListService categoriesListService = new CategoriesListService();
                        // The listener receives the clicked root view and a newly created
                        // CategoriesListService.
                        onItemClickListener.onItemClick(view, categoriesListService);
                    }
                });

                // Only the last row of the whole list hides its bottom divider.
                if(position==mProviderListing.size()-1){
                    providerHolder.horizontalBreakLine.setVisibility(View.INVISIBLE);
                }else {
                    providerHolder.horizontalBreakLine.setVisibility(View.VISIBLE);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder recyclerViewHolder=null;
        // viewType is one of the two values from getItemViewType: 0 for listings and 1 for
        // headers.
        switch (viewType) {
            case 0:
                View categoryListItemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.provider_listing_item, viewGroup, false);
                recyclerViewHolder = new ProviderListViewHolder(categoryListItemView);
                break;
            case 1:
                View header = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_header_layout, viewGroup, false);
                recyclerViewHolder = new HeaderViewHolder(header);
                break;
        }
        return recyclerViewHolder;
    }

    /**
     * Holds the title and divider views of one group header row.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView headerName;
        private View view;
        private View horizontalLine;
        private HeaderViewHolder(View view) {
            super(view);
            this.view = view;
            headerName = (TextView) view.findViewById(R.id.header_name_tv);
            horizontalLine = view.findViewById(R.id.horizontal_line_vw);
        }

        /**
         * Shows or hides the whole header view; GONE removes it from the layout instead of leaving
         * a gap.
         */
        public void setVisibility(boolean visible){
            view.setVisibility((visible)?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Caches the views of one listing row, looked up once when the holder is created so that
     * binding does not repeat findViewById.
     */
    private class ProviderListViewHolder extends RecyclerView.ViewHolder {

        private ImageView providerListingProfileIv;
        private TextView providerName;
        private TextView providerListServiceNameTv;
        private TextView providerListingRateTv;
        private TextView providerListingRateTypeTv;
        private RatingBar providerListingRb;
        private TextView providerListingReviews;
        private TextView providerListingTotalViewsTv;
        private LinearLayout providerListStatusLayout;
        private TextView providerListButton;
        private TextView providerListingAddress;
        private RelativeLayout listingRootLayout;
        private View horizontalBreakLine;

        private ProviderListViewHolder(View view) {
            super(view);
            listingRootLayout = (RelativeLayout) view.findViewById(R.id.listing_root_layout);
            providerListingProfileIv = (ImageView) view.findViewById(R.id.provider_listing_profile_img);
            providerName = (TextView) view.findViewById(R.id.provider_name_tv);
            providerListServiceNameTv = (TextView) view.findViewById(R.id.provider_listing_service_name_tv);
            providerListingRateTv = (TextView) view.findViewById(R.id.provider_listing_rate_tv);
            providerListingRateTypeTv = (TextView) view.findViewById(R.id.provider_listing_rate_type_tv);

            providerListingRb = (RatingBar) view.findViewById(R.id.provider_listing_rating);
            providerListingReviews = (TextView) view.findViewById(R.id.provider_listing_reviews);
            providerListingTotalViewsTv = (TextView) view.findViewById(R.id.provider_listing_total_views_tv);
            providerListStatusLayout = (LinearLayout) view.findViewById(R.id.provider_list_status_layout);
            providerListButton = (TextView) view.findViewById(R.id.provider_list_button);
            providerListingAddress = (TextView) view.findViewById(R.id.provider_listing_address);

            horizontalBreakLine = view.findViewById(R.id.horizontalBreakLine);
        }

    }
}

/*
 * Shows reviews from two lists in one RecyclerView: client reviews first, then provider reviews,
 * with the item count being their sum. getItemViewType picks the row kind from the position, and
 * onCreateViewHolder inflates the shared row layout into the matching holder. onBindViewHolder
 * fills that holder, shifting provider positions back by the client count. Each row shows a
 * reformatted date and loads the reviewer image with Picasso, falling back to a watermark
 * drawable; the two setters replace a list and refresh every row.
 */
package com.weltavio.canya.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.RoundedCornersTransformWithRadius;
import com.weltavio.canya.models.badgesReviews.ClientReviews;
import com.weltavio.canya.models.badgesReviews.ProviderReviews;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReviewsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements AppConstants {
    private Context mContext;
    private SimpleDateFormat dateFormat;
    private List<ClientReviews> mClientReviewsList;
    private List<ProviderReviews> mProviderReviewsList;

    public ReviewsRecyclerAdapter(Context context) {
        // The pattern gives a two-digit day, a short month name and a two-digit year, with month
        // names from the default locale.
        this.dateFormat = new SimpleDateFormat("dd MMM yy");
        this.mContext = context;
        mClientReviewsList = new ArrayList<>();
        mProviderReviewsList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mClientReviewsList.size() + mProviderReviewsList.size();
    }

    /**
     * With 3 client and 2 provider reviews, positions 0 to 2 are client rows and 3 to 4 are
     * provider rows; any other position gets the base view type.
     */
    @Override
    public int getItemViewType(int position) {
        int clientReviewsSize = mClientReviewsList.size();
        int providerReviewsSize = mProviderReviewsList.size();
        if (clientReviewsSize != 0 && position < clientReviewsSize) {
            return VIEW_TYPES.CLIENT_REVIEWS;
        } else if (providerReviewsSize != 0 && position >= clientReviewsSize && position < clientReviewsSize + providerReviewsSize) {
            return VIEW_TYPES.PROVIDER_REVIEWS;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {

        if (viewholder instanceof ClientReviewsViewHolder) {
            ClientReviewsViewHolder holder = (ClientReviewsViewHolder) viewholder;

            // A value of 0 marks a review that is not anonymous, so name, rating, message, date
            // and the reviewer's own image are shown. Any other value hides the name and rating
            // and shows only the watermark image.
            if (mClientReviewsList.get(i).getIsAnonymousReview() == 0) {
                // Visibility is set in both branches because holders are recycled and may come
                // from a row where these views were hidden.
                holder.mClientNameTv.setVisibility(View.VISIBLE);
                holder.mClientRatingBar.setVisibility(View.VISIBLE);
                // Client reviews show the provider's username and image, while provider reviews
                // show the client's.
                holder.mClientNameTv.setText(mClientReviewsList.get(i).getProviderUsername());
                holder.mClientReviewsTv.setText(mClientReviewsList.get(i).getReviewMessage());
                holder.mClientRatingBar.setRating(mClientReviewsList.get(i).getOverallRating());
                // The created-date string is parsed by CanyaUtils and then reformatted with this
                // adapter's dateFormat.
                Date date = CanyaUtils.convertStringToDate(mClientReviewsList.get(i).getCreatedDate());
                String formattedDateString = dateFormat.format(date);
                holder.mReviewsTimeTv.setText(formattedDateString);
                String clientImgUrl = mClientReviewsList.get(i).getProviderProfileImageUrl();
                if (!TextUtils.isEmpty(clientImgUrl)) {
                    // Requests the thumbnail variant of the image URL, cropped to the list image
                    // size with rounded corners; the watermark stands in while loading and on
                    // error.
                    Picasso.with(mContext).load(CanyaUtils.getImageUrlForType(clientImgUrl, AppConstants.ImageResolutionKeys.IMAGE_TYPE_THUMB))
                            .placeholder(R.drawable.list_watermark)
                            .error(R.drawable.list_watermark)
                            .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                            .resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list)
                            .centerCrop()
                            .into(holder.mClientIv);
                } else {
                    // With no image URL, the watermark is still loaded through Picasso at the same
                    // size, replacing any image a recycled holder showed.
                    Picasso.with(mContext).load(R.drawable.list_watermark)
                            .resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list)
                            .into(holder.mClientIv);
                }
            } else {
                holder.mClientReviewsTv.setText(mClientReviewsList.get(i).getReviewMessage());
                Date date = CanyaUtils.convertStringToDate(mClientReviewsList.get(i).getCreatedDate());
                String formattedDateString = dateFormat.format(date);
                holder.mReviewsTimeTv.setText(formattedDateString);
                holder.mClientNameTv.setVisibility(View.GONE);
                holder.mClientRatingBar.setVisibility(View.GONE);
                Picasso.with(mContext).load(R.drawable.list_watermark)
                        .resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list)
                        .into(holder.mClientIv);
            }
        }
        // Not an else branch, but the holder classes are distinct, so at most one of the two
        // blocks runs.
        if (viewholder instanceof ProviderReviewsViewHolder) {
            ProviderReviewsViewHolder holder = (ProviderReviewsViewHolder) viewholder;
            // provider reviews are listed after the client reviews
            i = i - mClientReviewsList.size();

            // Same anonymity rule as client rows. The non-anonymous branch also shows the hired
            // service prefixed by the hired_as_txt string and trims the message; the anonymous
            // branch does not trim.
            if (mProviderReviewsList.get(i).getIsAnonymousReview() == 0) {
                holder.mProviderNameTv.setVisibility(View.VISIBLE);
                holder.mProviderRatingBar.setVisibility(View.VISIBLE);
                holder.mProviderNameTv.setText(mProviderReviewsList.get(i).getClientUsername());
                holder.mProviderReviewsTv.setText(mProviderReviewsList.get(i).getReviewMessage().trim());
                holder.mProviderRatingBar.setRating(mProviderReviewsList.get(i).getOverallRating());
                Date date = CanyaUtils.convertStringToDate(mProviderReviewsList.get(i).getCreatedDate());
                String formattedDateString = dateFormat.format(date);
                holder.mProviderReviewsTimeTv.setText(formattedDateString);
                holder.mProviderServiceNameTv.setVisibility(View.VISIBLE);
                holder.mProviderServiceNameTv.setText(mContext.getString(R.string.hired_as_txt) + " " + mProviderReviewsList.get(i).getServiceName());
                String providerImgUrl = mProviderReviewsList.get(i).getClientProfileImageUrl();
                if (!TextUtils.isEmpty(providerImgUrl)) {
                    Picasso.with(mContext).load(CanyaUtils.getImageUrlForType(providerImgUrl, AppConstants.ImageResolutionKeys.IMAGE_TYPE_THUMB))
                            .placeholder(R.drawable.list_watermark)
                            .error(R.drawable.list_watermark)
                            .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                            .resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list)
                            .centerCrop()
                            .into(holder.mProviderIv);
                } else {
                    Picasso.with(mContext).load(R.drawable.list_watermark)
                            .resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list)
                            .into(holder.mProviderIv);
                }
            } else {
                holder.mProviderReviewsTv.setText(mProviderReviewsList.get(i).getReviewMessage());
                Date date = CanyaUtils.convertStringToDate(mProviderReviewsList.get(i).getCreatedDate());
                String formattedDateString = dateFormat.format(date);
                holder.mProviderReviewsTimeTv.setText(formattedDateString);
                holder.mProviderNameTv.setVisibility(View.GONE);
                holder.mProviderRatingBar.setVisibility(View.GONE);
                // The service name is hidden here so a recycled holder does not keep another
                // review's service name.
                holder.mProviderServiceNameTv.setVisibility(View.GONE);
                Picasso.with(mContext).load(R.drawable.list_watermark)
                        .resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list)
                        .into(holder.mProviderIv);
            }
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder = null;
        // Both kinds use the same layout and differ only in holder class; the provider holder also
        // looks up service_name_tv.
        if (i == VIEW_TYPES.CLIENT_REVIEWS) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_provider_reviews, viewGroup, false);
            viewHolder = new ClientReviewsViewHolder(v);

        } else if (i == VIEW_TYPES.PROVIDER_REVIEWS) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_provider_reviews, viewGroup, false);
            viewHolder = new ProviderReviewsViewHolder(v);
        }

        return viewHolder;
    }

    /**
     * Both values differ from 0, the base view type that getItemViewType returns for positions
     * outside both lists.
     */
    private class VIEW_TYPES {
        public static final int CLIENT_REVIEWS = 1;
        public static final int PROVIDER_REVIEWS = 2;
    }

    private class ClientReviewsViewHolder extends RecyclerView.ViewHolder {
        private TextView mClientNameTv;
        private TextView mReviewsTimeTv;
        private TextView mClientReviewsTv;
        private ImageView mClientIv;
        private RatingBar mClientRatingBar;

        public ClientReviewsViewHolder(View view) {
            super(view);
            // Client holders use the provider-named views of the shared layout.
            mClientIv = view.findViewById(R.id.provider_img);
            mClientNameTv = view.findViewById(R.id.provider_name_tv);
            mClientReviewsTv = view.findViewById(R.id.reviews_txt);
            mClientRatingBar = view.findViewById(R.id.provider_rating);
            mReviewsTimeTv = view.findViewById(R.id.rating_date_tv);
        }

    }

    private class ProviderReviewsViewHolder extends RecyclerView.ViewHolder {
        private ImageView mProviderIv;
        private TextView mProviderNameTv;
        private TextView mProviderReviewsTv;
        private RatingBar mProviderRatingBar;
        private TextView mProviderReviewsTimeTv, mProviderServiceNameTv;

        public ProviderReviewsViewHolder(View view) {
            super(view);
            mProviderIv = view.findViewById(R.id.provider_img);
            mProviderNameTv = view.findViewById(R.id.provider_name_tv);
            mProviderReviewsTv = view.findViewById(R.id.reviews_txt);
            mProviderRatingBar = view.findViewById(R.id.provider_rating);
            mProviderReviewsTimeTv = view.findViewById(R.id.rating_date_tv);
            mProviderServiceNameTv = view.findViewById(R.id.service_name_tv);
        }
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the items are copied into this
     * adapter's own list, so later changes to the caller's list do not show until it is set again.
     */
    public void setClientReviewsList(List<ClientReviews> clientReviewsList) {
        if (clientReviewsList != null) {
            mClientReviewsList.clear();
            mClientReviewsList.addAll(clientReviewsList);
            notifyDataSetChanged();
        }
    }

    /**
     * If the client list is empty, provider rows start at position 0.
     */
    public void setProviderReviewsList(List<ProviderReviews> providerReviewsList) {
        if (providerReviewsList != null) {
            mProviderReviewsList.clear();
            mProviderReviewsList.addAll(providerReviewsList);
            notifyDataSetChanged();
        }
    }
}

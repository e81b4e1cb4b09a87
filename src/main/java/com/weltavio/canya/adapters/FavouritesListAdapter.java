/*
 * Binds a list of Favourite records to RecyclerView rows that show a provider's name, profile
 * image, star rating, review count and comma-joined services. The adapter owns its list: addAll
 * replaces it wholesale and removeItem drops one row. Row taps and delete-button taps both go to
 * the one OnFavouriteClickListener given to the constructor. A row tap passes the favourite and
 * its position, a delete passes null and the position, so the listener has to tell the two apart
 * and can then call removeItem with that position.
 */
package com.weltavio.canya.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.RoundedCornersTransformWithRadius;
import com.weltavio.canya.fragments.FavouritesFragment;
import com.weltavio.canya.models.favourites.Favourite;
import com.weltavio.canya.utils.AppConstants;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FavouritesListAdapter extends RecyclerView.Adapter {

    /**
     * Used only for the Picasso loads in onBindViewHolder; inflation takes the parent's context
     * instead.
     */
    Context mContext;
    /**
     * Starts empty and is never reassigned, so it is never null; getItemCount, getItem and both
     * click handlers read it by position.
     */
    ArrayList<Favourite> items;
    /**
     * Must be non-null, since both click handlers call it without a check.
     */
    FavouritesFragment.OnFavouriteClickListener onFavouriteClickListener;

    public FavouritesListAdapter(Context mContext, FavouritesFragment.OnFavouriteClickListener onFavouriteClickListener) {
        this.mContext = mContext;
        items = new ArrayList<>();
        this.onFavouriteClickListener = onFavouriteClickListener;
    }

    /**
     * Replaces rather than appends: it clears, then copies every element of the argument, so later
     * changes to the caller's list don't appear until the next call. notifyDataSetChanged rebinds
     * every visible row, and a null argument throws from ArrayList.addAll.
     */
    public void addAll(ArrayList<Favourite> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public Favourite getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final FavouritesVH holder = (FavouritesVH) viewHolder;
        // The count is concatenated as text, e.g. 3 shows "3 Reviews".
        holder.mReviewsCountTv.setText(items.get(position).getReviews_count() + " Reviews");
        String servicesList = "";
        ArrayList<String> services = items.get(position).getServicesList();
        if (services != null && services.size()>0) {
            // Each service is followed by ", ", e.g. [Plumbing, Tiling] builds "Plumbing, Tiling,
            // ".
            for (int i = 0; i < services.size(); i++) {
                servicesList+=services.get(i)+", ";
            }
        }
        // Drop the trailing comma of the joined list
        String trimmedServices = servicesList.trim();
        // For "Plumbing, Tiling, ", trim leaves "Plumbing, Tiling," and substring cuts the last
        // character, giving "Plumbing, Tiling". A null or empty list leaves "", and the isEmpty
        // check keeps substring from being called with an end of -1.
        holder.mServicesListTv.setText(trimmedServices.isEmpty() ? "" : trimmedServices.substring(0,trimmedServices.length()-1));
        holder.mProviderNameTv.setText(items.get(position).getProvider_username());
        String rating = items.get(position).getOverall_rating();
        // A null rating shows zero stars; any other value must parse as a float.
        holder.mProviderRatingBar.setRating(Float.parseFloat(rating == null ? "0.0" : rating));
        String url = items.get(position).getProvider_profile_image_url();
        // Only a non-empty URL is fetched, cropped to the list image size with rounded corners and
        // the watermark shown while loading and on error.
        if ((url != null) && (url.length() > 0)) {
            Picasso.with(mContext)
                    .load(url)
                    .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                    .error(R.drawable.list_watermark)
                    .resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list)
                    .centerCrop()
                    .placeholder(R.drawable.list_watermark)
                    .into(holder.mProviderIv);
        } else {
            // Loading the watermark through Picasso, rather than setting it directly, also
            // replaces any earlier request still pending on this recycled ImageView.
            Picasso.with(mContext)
                    .load(R.drawable.list_watermark)
                    .resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list)
                    .into(holder.mProviderIv);
        }
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the row's current position in the adapter.
                int current = holder.getAdapterPosition();
                // The position is read at click time, not captured from onBindViewHolder, because
                // removeItem shifts later rows without rebinding them. NO_POSITION means the
                // holder no longer maps to an adapter row, so the tap is dropped.
                if (current == RecyclerView.NO_POSITION) return;
                onFavouriteClickListener.onFavouriteClick(items.get(current), current);
            }
        });
        // A null favourite signals a delete request for this position
        holder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same live lookup as the row tap, so a second delete after an earlier removal
                // still targets the right row.
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) return;
                onFavouriteClickListener.onFavouriteClick(null, current);
            }
        });
    }

    @Override
    public FavouritesVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_favourites_swipeable, parent, false);
        return new FavouritesVH(view);
    }

    /**
     * Removes one row and signals only that change; later rows shift down by one, which the click
     * handlers pick up through getAdapterPosition. A position outside the list throws
     * IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Looks up the row's views once when the row is inflated, so binding never searches the view
     * tree.
     */
    public class FavouritesVH extends RecyclerView.ViewHolder {
        ImageView mProviderIv;
        TextView mProviderNameTv;
        TextView mServicesListTv;
        RatingBar mProviderRatingBar;
        TextView mReviewsCountTv;
        TextView mDeleteBtn;
        RelativeLayout root;


        public FavouritesVH(View itemView) {
            super(itemView);
            mProviderIv = (ImageView) itemView.findViewById(R.id.provider_iv);
            mProviderNameTv = (TextView) itemView.findViewById(R.id.provider_name_tv);
            mServicesListTv = (TextView) itemView.findViewById(R.id.service_list_tv);
            mProviderRatingBar = (RatingBar) itemView.findViewById(R.id.provider_rating);
            mReviewsCountTv = (TextView) itemView.findViewById(R.id.reviews_count_tv);
            mDeleteBtn = (TextView) itemView.findViewById(R.id.delete_btn);
            // The row container that takes the whole-row tap.
            root = (RelativeLayout) itemView.findViewById(R.id.list_item_favourite_root);
        }
    }

}

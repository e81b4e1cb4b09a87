/*
 * Lists job materials on top of RecyclerArrayAdapter, whose items list this class reads, with an
 * optional rounded photo, a name and a price on each row. Taps on a photo go to the
 * MaterialImageClickListener with the image URL and the position the row was bound at.
 */
package com.weltavio.canya.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.RoundedCornersTransformWithRadius;
import com.weltavio.canya.fragments.JobCompletionFragment;
import com.weltavio.canya.models.work.Material;
import com.weltavio.canya.utils.AppConstants;
import com.squareup.picasso.Picasso;

public class MaterialsListAdapter extends RecyclerArrayAdapter<Material, MaterialsListAdapter.MaterialVH>{

    /**
     * Used only for the Picasso loads.
     */
    private Context mContext;

    /**
     * Called only for a non-empty URL and without a null check, so it must be non-null.
     */
    private JobCompletionFragment.MaterialImageClickListener imageClickListener;

    public MaterialsListAdapter(Context context, JobCompletionFragment.MaterialImageClickListener imageClickListener) {
        mContext = context;
        this.imageClickListener = imageClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(MaterialsListAdapter.MaterialVH holder, int position) {
        final Material material = items.get(position);
        // A null entry skips all binding, so the row keeps whatever it showed before.
        if (material != null) {
            String imageUrl=material.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                holder.materialIv.setVisibility(View.VISIBLE);
                int r = AppConstants.ROUNDED_CORNERS_RADIUS;
                Picasso.with(mContext)
                        .load(material.getImageUrl())
                        .transform(new RoundedCornersTransformWithRadius(r, 0))
                        .resizeDimen(R.dimen.qualification_img_size, R.dimen.qualification_img_size)
                        .centerCrop()
                        .placeholder(R.drawable.cam)
                        .error(R.drawable.cam)
                        .into(holder.materialIv);

            } else {
                // INVISIBLE, unlike GONE, keeps the image's space in the layout.
                holder.materialIv.setVisibility(View.INVISIBLE);
            }

            // A null name leaves the text from the previous bind in place.
            if(material.getItemName()!=null){
                holder.itemNameTv.setText(material.getItemName());
            }
            // Concatenating with "" turns the price into text whatever its numeric type and avoids
            // the setText(int) overload that takes a resource id.
            holder.itemPriceTv.setText(material.getItemPrice()+"");

            holder.materialIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is checked again at tap time, and the position passed is the one
                    // captured when the row was bound.
                    if (!TextUtils.isEmpty(material.getImageUrl())) {
                        imageClickListener.onImageClick(material.getImageUrl(), position);
                    }
                }
            });
        }

    }

    @Override
    public MaterialVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_material, parent, false);
        return new MaterialVH(itemView);
    }

    /**
     * Looks up the row's image, name and price views once when the row is inflated.
     */
    public class MaterialVH extends RecyclerView.ViewHolder {
        ImageView materialIv;
        TextView itemPriceTv, itemNameTv;

        public MaterialVH(View itemView) {
            super(itemView);
            materialIv = (ImageView) itemView.findViewById(R.id.material_iv);
            itemPriceTv=(TextView)itemView.findViewById(R.id.item_price_tv);
            itemNameTv = (TextView)itemView.findViewById(R.id.item_name_tv);
        }
    }
}

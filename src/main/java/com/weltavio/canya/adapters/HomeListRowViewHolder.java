/*
 * Binds one service row of the home list: service name, provider count, rate text and up to five
 * provider thumbnails. setBinder must be called before setData, because it also collects the five
 * image views and loads the rate_type string array that setData indexes. The whole row passes taps
 * to the shared CatAndProClickListeners, with the CategoriesListService stored in the view tag.
 */
package com.weltavio.canya.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.RoundedCornersTransformWithRadius;
import com.weltavio.canya.databinding.HomeListRowBinding;
import com.weltavio.canya.models.CategoriesListService;
import com.weltavio.canya.models.ListRowType;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.CatAndProClickListeners;
import com.weltavio.canya.utils.IViewHolderData;
import com.squareup.picasso.Picasso;

public class HomeListRowViewHolder extends RecyclerView.ViewHolder implements IViewHolderData {

	/**
	 * Five fixed slots in display order, filled from the providers list by index.
	 */
	private ImageView[] mProviderImages;
	private HomeListRowBinding binding;
	private String[] rateTypeArr;

    public HomeListRowViewHolder(View itemView) {
        super(itemView);
    }

	private void init() {
		mProviderImages = new ImageView[]{binding.imgOne, binding.imgTwo, binding.imgThree, binding.imgFour, binding.imgFive};
		rateTypeArr = binding.getRoot().getResources().getStringArray(R.array.rate_type);
	}

	public void setBinder(HomeListRowBinding view) {
		binding = view;
		init();
	}

	@Override
	public void setData(ListRowType itemData, final CatAndProClickListeners catAndProClickListeners) {
		CategoriesListService categoriesListService = (CategoriesListService) itemData;
		binding.getRoot().setTag(categoriesListService);
		binding.getRoot().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (catAndProClickListeners != null) {
					catAndProClickListeners.onItemClick(view);
				}

			}
		});

		// getProviders must be non-null. Slots past the provider count are hidden with GONE, so 3
		// providers show imgOne to imgThree, and providers after the fifth are not shown. Every
		// slot is set on each bind, so a recycled row keeps no earlier image or visibility.
		int providersCount = categoriesListService.getProviders().size();
		for (int i = 0; i < mProviderImages.length; i++) {
			if (i < providersCount) {
				String urlString = categoriesListService.getProviders().get(i).getProfileImageUrl();
				mProviderImages[i].setVisibility(View.VISIBLE);
				// An empty or null URL loads the watermark directly; otherwise the thumbnail
				// variant of the URL is requested.
				if (TextUtils.isEmpty(urlString)) {
					Picasso.with(binding.getRoot().getContext())
							.load(R.drawable.list_watermark)
							.into(mProviderImages[i]);
				} else {
					Picasso.with(binding.getRoot().getContext())
							.load(CanyaUtils.getImageUrlForType(urlString, AppConstants.ImageResolutionKeys.IMAGE_TYPE_THUMB))
							.error(R.drawable.list_watermark)
							.placeholder(R.drawable.list_watermark)
							.transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
							.resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list)
							.centerCrop()
							.into(mProviderImages[i]);
				}
			} else {
				mProviderImages[i].setVisibility(View.GONE);
			}
		}

		binding.categoryTypeTv.setText(categoriesListService.getService());//service
		binding.categoryTypeNumberTv.setText("(" + categoriesListService.getProvidersCount() + ")");
		String minRate=CanyaUtils.getFormattedValue(categoriesListService.getMinRate());
		String maxRate=CanyaUtils.getFormattedValue(categoriesListService.getMaxRate());

		// Only rate type 1 shows a price: a single "$value" when both formatted rates match,
		// otherwise a range, e.g. "20" and "35" give "$20 - $35". Other types blank both views so
		// a recycled row doesn't keep an old price.
		if(categoriesListService.getRateType()==1) {

			if (minRate.equalsIgnoreCase(maxRate))
				binding.rateTv.setText("$" + minRate);
			else
				binding.rateTv.setText("$" + minRate + " - " + "$" + maxRate);
			// Inside this branch the index is always 0.
			binding.rateTypeTv.setText(rateTypeArr[categoriesListService.getRateType() - 1]);
		}else{
			binding.rateTv.setText("");
			binding.rateTypeTv.setText("");
		}
	}

}

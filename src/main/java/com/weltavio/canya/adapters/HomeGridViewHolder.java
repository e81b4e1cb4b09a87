/*
 * Binds one SuperCategory tile in the home grid: its name, a click listener and two Picasso loads
 * of the same image URL. One load goes into categoryImage, the other into backgroundBlurImg
 * through RoundedCornersAndPartBlur, which is also given the name view. setBinder must run before
 * setData, because every path reads binding. Loading waits for ViewRenderObserver's pre-draw
 * callback, so both loads can be resized to categoryImage's laid-out size.
 */
package com.weltavio.canya.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.weltavio.canya.custom.RoundedCornersAndPartBlur;
import com.weltavio.canya.custom.RoundedCornersTransformWithRadius;
import com.weltavio.canya.custom.ViewRenderObserver;
import com.weltavio.canya.databinding.HomeGridRowBinding;
import com.weltavio.canya.models.ListRowType;
import com.weltavio.canya.models.work.SuperCategory;
import com.weltavio.canya.utils.CatAndProClickListeners;
import com.weltavio.canya.utils.IViewHolderData;
import com.squareup.picasso.Picasso;

public class HomeGridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, IViewHolderData {

	/**
	 * Null until setBinder is called.
	 */
	private HomeGridRowBinding binding;
	/**
	 * The category currently shown; null means an empty tile or nothing bound yet, and setImage
	 * then loads nothing.
	 */
	private SuperCategory superCategory;

	private ViewRenderObserver.ViewRenderObserverCallback viewRenderObserverCallback = new ViewRenderObserver.ViewRenderObserverCallback() {
		@Override
		public void onPreDraw() {
			setImage();
		}
	};

	/**
	 * Registers the pre-draw callback on categoryImage for each newly bound category.
	 */
	private final ViewRenderObserver viewRenderObserver = new ViewRenderObserver();



	public HomeGridViewHolder(View itemView) {
		super(itemView);
	}

	/**
	 * Both requests resize to categoryImage's current width and height, so this only gives
	 * sensible sizes once the view has been laid out.
	 */
	private void setImage() {

		if (superCategory == null) {
			return;
		}

		Log.e("setImage" , "setImage=" + superCategory.getImageUrl() + "\n" + binding.categoryImage.getWidth() + "=" + binding.categoryImage.getHeight());


		Picasso.with(binding.getRoot().getContext())
				.load(superCategory.getImageUrl())
				.resize(binding.categoryImage.getWidth(), binding.categoryImage.getHeight())
				.transform(new RoundedCornersTransformWithRadius(0,0))
				.into(binding.categoryImage);

		Picasso.with(binding.getRoot().getContext())
				.load(superCategory.getImageUrl())
				.resize(binding.categoryImage.getWidth(), binding.categoryImage.getHeight())
				.transform(new RoundedCornersAndPartBlur(binding.getRoot().getContext(), binding.categoryName,0, 0))
				.into(binding.backgroundBlurImg);

	}


	@Override
	public void onClick(View view) {
		// Clicks are handled by the listener set in setData.
	}

	public void setBinder(HomeGridRowBinding view) {
		binding = view;
	}

	@Override
	public void setData(ListRowType itemData, final CatAndProClickListeners catAndProClickListeners) {
		final SuperCategory newSuperCategory = (SuperCategory) itemData;
		// An entry with a null id is drawn as an empty tile. Pending requests, images, text, tag
		// and listener are all cleared so a recycled holder doesn't keep showing the previous
		// tile.
		if (newSuperCategory.getSuperCategoryId() == null) {
			// Nothing to show
			superCategory = null;
			Picasso.with(binding.getRoot().getContext()).cancelRequest(binding.categoryImage);
			Picasso.with(binding.getRoot().getContext()).cancelRequest(binding.backgroundBlurImg);
			binding.categoryImage.setImageDrawable(null);
			binding.backgroundBlurImg.setImageDrawable(null);
			binding.categoryName.setText(null);
			binding.getRoot().setTag(null);
			binding.getRoot().setOnClickListener(null);
			return;
		}

		// When the image URL matches the category already shown, nothing is rebound: name, tag and
		// listener stay as they are and neither image reloads.
		if ((superCategory == null) || (!superCategory.getImageUrl().equals(newSuperCategory.getImageUrl()))) {
			superCategory = newSuperCategory;
			// Images are loaded once the view has been measured
			viewRenderObserver.setOnObserverCallback(binding.categoryImage, viewRenderObserverCallback);

			binding.categoryName.setText(superCategory.getName());
			// onItemClick receives only the view, whose tag now holds this category.
			binding.getRoot().setTag(newSuperCategory);
			binding.getRoot().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (catAndProClickListeners != null) {
						catAndProClickListeners.onItemClick(view);
					}
				}
			});
		}
	}

}

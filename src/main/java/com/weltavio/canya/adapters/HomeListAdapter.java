/*
 * Drives the home screen RecyclerView with one mixed list of ListRowType entries, where each
 * entry's getRowType picks the holder: 0 a service row, 1 a section header, 2 a super-category
 * grid tile. The first call to setListData builds grid tiles, a "Popular" header with the popular
 * services and an "All Services" header. Every call then appends services, so later calls only add
 * service rows. A GridLayoutManager must already be attached, because the first fill casts the
 * layout manager and installs a span lookup. Each holder is bound through IViewHolderData and
 * handed the shared click listener.
 */
package com.weltavio.canya.adapters;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.weltavio.canya.R;
import com.weltavio.canya.databinding.CategoryHeaderBinding;
import com.weltavio.canya.databinding.HomeGridRowBinding;
import com.weltavio.canya.databinding.HomeListRowBinding;
import com.weltavio.canya.models.HomeHeader;
import com.weltavio.canya.models.ListRowType;
import com.weltavio.canya.models.work.SuperCategory;
import com.weltavio.canya.utils.CatAndProClickListeners;
import com.weltavio.canya.utils.IViewHolderData;

import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Passed to every holder on bind; may be null, and the holders check before calling it.
	 */
	private CatAndProClickListeners catAndProClickListeners;
	/**
	 * Set on attach and read by setListData, so setListData must not run before the adapter is
	 * attached.
	 */
	private RecyclerView mRecyclerView;
	/**
	 * Only stored and returned here; nothing in this adapter reads it.
	 */
	private boolean loading;
	private ArrayList<ListRowType> categoryLists = new ArrayList<ListRowType>();
	/**
	 * Counts only entries from the services argument across calls, not tiles, headers or popular
	 * services; clear resets it.
	 */
	int servicesCount;

	public HomeListAdapter() {

	}

	/**
	 * After this, the next setListData finds the list empty and rebuilds the tiles and headers.
	 */
	public void clear() {
		if (categoryLists == null) return;

		categoryLists.clear();
        servicesCount = 0;

		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return (categoryLists == null) ? 0 : categoryLists.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The type comes from the entry itself, so it must be one of the values 0, 1 or 2 that
		// onCreateViewHolder handles.
		return categoryLists.get(position).getRowType();
	}

	public int getServicesCount() {
		return servicesCount;
	}

	public boolean isLoading() {
		return loading;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		mRecyclerView = recyclerView;
	}

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((IViewHolderData) holder).setData(categoryLists.get(position), catAndProClickListeners);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
        case 0:
            HomeListRowBinding homeListRowBinding = (HomeListRowBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.home_list_row, parent, false);
            // Each holder gets its binding right after creation, before any bind reads it.
            HomeListRowViewHolder rowHolder = (HomeListRowViewHolder) new RowViewHolder().getHolder(homeListRowBinding.getRoot());
            viewHolder = rowHolder;
            rowHolder.setBinder(homeListRowBinding);
            break;
        case 1:
            CategoryHeaderBinding binding2 = (CategoryHeaderBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.category_header, parent, false);
            HomeListHeaderViewHolder headerHolder = (HomeListHeaderViewHolder) new HeaderViewHolder().getHolder(binding2.getRoot());
            viewHolder = headerHolder;
            headerHolder.setBinder(binding2);
            break;
        case 2:
            HomeGridRowBinding binding3 = (HomeGridRowBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.home_grid_row, parent, false);
            HomeGridViewHolder gridHolder = (HomeGridViewHolder) new GridViewHolder().getHolder(binding3.getRoot());
            viewHolder = gridHolder;
            gridHolder.setBinder(binding3);
            break;
        }
        return viewHolder;
    }
	public void setListData(final List<? extends ListRowType> superCategories, List<? extends ListRowType> popularServices, final List<? extends ListRowType> services) {
		if (categoryLists.size() == 0) {
            // First time
            if (superCategories != null) {

                categoryLists.addAll(superCategories);
                // Pad to an even count so the two-column grid stays aligned
                if (superCategories.size() % 2 != 0) {
                    // E.g. 5 super categories get a sixth, blank SuperCategory, so the last grid
                    // row has a second column.
                    SuperCategory superCategory = new SuperCategory();
                    categoryLists.add(superCategory);
                }

            }
			// Taken after padding and before any header is added. With 6 tiles, positions 0 to 5
			// span 1 column each and position 6 onward spans 2.
			final int superCatSize = categoryLists.size();
            HomeHeader homeHeader = new HomeHeader();
            homeHeader.setName("Popular");
            categoryLists.add(homeHeader);
			// popularServices must be non-null on the first call, or addAll throws.
			categoryLists.addAll(popularServices);


			homeHeader = new HomeHeader();
			homeHeader.setName("All Services");
			categoryLists.add(homeHeader);
			// Super categories take one column each, everything else spans the full row
			((GridLayoutManager) mRecyclerView.getLayoutManager()).setSpanSizeLookup( new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					return position < superCatSize ? 1 : 2;
				}
			});
		}

		// Appended on every call, including the first, where they follow the "All Services"
		// header; a null list throws.
		categoryLists.addAll(services);

		notifyDataSetChanged();
		servicesCount += services.size();
	}


	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public void setOnItemClick(CatAndProClickListeners catAndProClickListeners) {
		this.catAndProClickListeners = catAndProClickListeners;
	}



}

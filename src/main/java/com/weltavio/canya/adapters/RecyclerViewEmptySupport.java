/*
 * Extends RecyclerView to swap the list for an empty view when a search field has text but the
 * adapter has no items, and to show the list in every other case. An observer that setAdapter
 * registers on the adapter recomputes this on each data-set change. It acts only after both
 * setEmptyView and setSeachView have been called.
 */
package com.weltavio.canya.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class RecyclerViewEmptySupport extends RecyclerView {
    private View emptyView;
    private EditText searchView;

    /**
     * Only onChanged is overridden, so notifyDataSetChanged updates visibility while finer-grained
     * item notifications do not.
     */
    private AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            Adapter adapter = getAdapter();
            if (adapter != null && emptyView != null && searchView != null) {
                if (adapter.getItemCount() == 0 && searchView.getEditableText().toString().length() > 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    RecyclerViewEmptySupport.this.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    RecyclerViewEmptySupport.this.setVisibility(View.VISIBLE);
                }
            }

        }
    };

    public RecyclerViewEmptySupport(Context context) {
        super(context);
    }

    public RecyclerViewEmptySupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewEmptySupport(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        // Detaching from the previous adapter keeps its later changes from toggling this view.
        if (oldAdapter != null && oldAdapter != adapter) {
            try {
                oldAdapter.unregisterAdapterDataObserver(emptyObserver);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        super.setAdapter(adapter);
        // Registering an observer that is already registered, as when the same adapter is set
        // again, throws IllegalStateException; it is caught so the adapter still takes effect.
        try {
            if (adapter != null) {
                adapter.registerAdapterDataObserver(emptyObserver);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // Syncs visibility for the new adapter right away instead of waiting for its first change.
        emptyObserver.onChanged();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setSeachView(EditText searchView) {
        this.searchView = searchView;
    }
}

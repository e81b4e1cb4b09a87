/*
 * Keeps an ordered list of Material rows for a RecyclerView and shows it in one of two ways,
 * chosen once by the constructor flag: editable name and price fields, or read-only labels. In
 * edit mode each holder's two EditTexts carry the adapter position as a tag. Text watchers read
 * that tag, write the edit straight into the matching Material, and then pass the whole list to
 * the DataChangeListener. The add methods and addAll change the shared list and call
 * notifyDataSetChanged so the rows rebind.
 */
package com.weltavio.canya.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.CustomArrayList;
import com.weltavio.canya.fragments.QuoteBuilder.QuoteBuilderEstimatedCostFragment;
import com.weltavio.canya.fragments.work.ExtraChargesFragment;
import com.weltavio.canya.models.work.Material;

import java.util.Collection;

public class QuoteBuilderExtraMaterialAdapter extends RecyclerArrayAdapter<Material, QuoteBuilderExtraMaterialAdapter.ExtrachargesVH> {
    private Context mContext;
    private ExtraChargesFragment.ExtraChargesItemClickListener mItemClickListener;

    public boolean isDataSaved;
    private boolean isEditList;
    /**
     * Backing list shared by the adapter methods, the watchers and getItemList; getItemList
     * returns this same object, so callers see later edits.
     */
    private CustomArrayList materials;
    private View currentFocusView;
    private QuoteBuilderEstimatedCostFragment.DataChangeListener onDataChangeListener;

    @Override
    public void add(int position,Material model) {
        materials.add(position,model);
        notifyDataSetChanged();
    }

    @Override
    public void add(Material model) {
        materials.add(model);
        notifyDataSetChanged();
    }

    @Override
    public void addAll(Collection<? extends Material> values) {
        materials.clear();
        materials.addAll((values));
        notifyDataSetChanged();
    }

    public QuoteBuilderExtraMaterialAdapter(Context context, boolean isNotReview, QuoteBuilderEstimatedCostFragment.DataChangeListener onDataChangeListener) {
        this.isDataSaved = false;
        this.mContext = context;
        // Fixed for the adapter's life. Inflation, holder field lookup and binding all branch on
        // it, so in each mode the other mode's holder fields stay null.
        this.isEditList = isNotReview;
        materials = new CustomArrayList();
        this.onDataChangeListener = onDataChangeListener;
    }

    @Override
    public int getItemCount() {
        return materials != null && materials.size() > 0 ? materials.size() : 0;
    }

    public CustomArrayList getItemList() {
        return materials;
    }

    @Override
    public void onBindViewHolder(final ExtrachargesVH holder, int position) {
        if (isEditList) {

            // The tag is set before setText because setText fires the watchers attached in the
            // holder, and they read this tag; otherwise a recycled holder would write into the row
            // it showed before.
            holder.mItemEt.setTag(R.id.item_name_et, position);
            holder.mItemEt.setText(materials.get(position).getItemName());
            holder.mPriceEt.setTag(R.id.item_price_et, position);
            Integer itemPrice = materials.get(position).getItemPrice();
            // A null price shows as an empty field, and the price watcher then leaves the null
            // price as it is.
            holder.mPriceEt.setText(itemPrice != null ? itemPrice.toString() : "");


            holder.mItemEt.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (view.getId()) {
                        case R.id.item_iv:
                            holder.mItemEt.setText("");
                            break;
                    }
                    return false;
                }
            });
        } else {

            // A row shows its labels only when it has a non-empty name and a non-null price; a
            // price of 0 still shows as "0".
            if (!TextUtils.isEmpty(materials.get(position).getItemName()) && materials.get(position).getItemPrice() != null) {
                holder.mItemNameTv.setVisibility(View.VISIBLE);
                holder.mItemPriceTv.setVisibility(View.VISIBLE);
                holder.dollarSign.setVisibility(View.VISIBLE);
                holder.mItemNameTv.setText(holder.mItemNameTv.getContext().getResources().getString(R.string.estimate_item_label, materials.get(position).getItemName()));
                holder.mItemPriceTv.setText(materials.get(position).getItemPrice() + "");
            } else {
                holder.mItemNameTv.setVisibility(View.GONE);
                holder.mItemPriceTv.setVisibility(View.GONE);
                holder.dollarSign.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public QuoteBuilderExtraMaterialAdapter.ExtrachargesVH onCreateViewHolder(ViewGroup parent, int viewType) {

        ExtrachargesVH vh = null;

        if (isEditList) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_extra_charges_edit, parent, false);
            vh = new ExtrachargesVH(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_extra_charges_view, parent, false);
            vh = new ExtrachargesVH(v);
        }

        return vh;
    }

    public class ExtrachargesVH  extends RecyclerView.ViewHolder {
        EditText mItemEt;
        EditText mPriceEt;
        TextView mItemNameTv, dollarSign;
        TextView mItemPriceTv;


        public ExtrachargesVH(View view) {
            super(view);
            if (isEditList) {
                mItemEt = view.findViewById(R.id.item_name_et);
                mPriceEt = view.findViewById(R.id.item_price_et);

                // Watchers are added once per holder, not on each bind, so each holder has one
                // name watcher and one price watcher however often it is recycled.
                mItemEt.addTextChangedListener(new ItemNameTextWatcher(mItemEt));
                mPriceEt.addTextChangedListener(new ItemPriceTextWatcher(mPriceEt));

            } else {

                mItemNameTv = view.findViewById(R.id.item_name_tv);
                dollarSign = view.findViewById(R.id.dollar_sign);
                mItemPriceTv = view.findViewById(R.id.item_price_tv);
            }
        }
    }

    /**
     * Calls the listener when the name is non-empty and the price is above 0, when the name is
     * empty, or when the price is 0 or below. For example, name "Paint" with a null price makes no
     * call.
     */
    private void notifyDataChange(Material model) {
        if(!TextUtils.isEmpty(model.getItemName()) && model.getItemPrice()!=null && model.getItemPrice()>0){
            onDataChangeListener.onDataChange(getItemList());
        }
        else if(TextUtils.isEmpty(model.getItemName()) || (model.getItemPrice()!=null && model.getItemPrice()<=0)){
            onDataChangeListener.onDataChange(getItemList());
        }
    }

    private class ItemPriceTextWatcher implements TextWatcher {

        private int pos;
        private EditText view;
        private Material material;

        private ItemPriceTextWatcher(View view) {
            this.view = (EditText) view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void afterTextChanged(Editable s) {
            // The position comes from the tag written in onBindViewHolder, so the edit goes to the
            // row this field currently shows.
            pos = (int) view.getTag(R.id.item_price_et);
            material = materials.get(pos);
            String mS = s.toString();
            switch (view.getId()) {
                case R.id.item_price_et:
                    if(!TextUtils.isEmpty(mS)){
                        int intValue;
                        try {
                            // Text that is not a valid int, such as a number too long for an int,
                            // leaves the stored price unchanged and reports nothing.
                            intValue = Integer.parseInt(mS);
                        } catch (NumberFormatException e) {
                            break;
                        }
                        // Negative input such as "-5" parses but is not stored.
                        if(intValue >= 0) {
                            material.itemPrice = intValue;
                            notifyDataChange(material);
                        }
                    }
                    else if(material.itemPrice != null) {
                        material.itemPrice = 0;
                        notifyDataChange(material);
                    }
                    break;
            }

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    private class ItemNameTextWatcher implements TextWatcher {

        private int pos;
        private EditText view;
        private Material material;

        private ItemNameTextWatcher(View view) {
            this.view = (EditText) view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void afterTextChanged(Editable s) {
            pos = (int) view.getTag(R.id.item_name_et);
            material = materials.get(pos);
            String mS = s.toString();
            switch (view.getId()) {
                case R.id.item_name_et:
                    // Any non-empty text, even spaces only, is stored as the name, and clearing
                    // the field stores an empty string; both paths report through
                    // notifyDataChange.
                    if(!TextUtils.isEmpty(mS)){
                        material.itemName = mS;
                        notifyDataChange(material);
                    }
                    else {
                        material.itemName = "";
                        notifyDataChange(material);
                    }
                    break;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}

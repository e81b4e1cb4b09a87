/*
 * Edits a list of extra-charge materials, each row having a picture, a name field, a price field
 * and a remove button. The rows are the items list inherited from RecyclerArrayAdapter. Edits are
 * written straight back into those Material objects by one focus listener that every name and
 * price field shares. Each field carries its row index as a tag so the listener can find the row:
 * gaining focus empties the stored value and redraws, and losing focus saves the typed text. Image
 * and remove taps go to the ExtraChargesFragment listener with a row position.
 */
package com.weltavio.canya.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.RoundedCornersTransform;
import com.weltavio.canya.fragments.work.ExtraChargesFragment;
import com.weltavio.canya.models.work.Material;
import com.weltavio.canya.utils.CanYaLog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * ExtraChargesAdapter is the sub adapter class to the ExtraChargesFragment
 *
 */

public class ExtraChargesAdapter extends RecyclerArrayAdapter<Material,ExtraChargesAdapter.ExtrachargesVH> {

    private Context mContext;

    public boolean isDataSaved = false;

    private ExtraChargesFragment.ExtraChargesItemClickListener mItemClickListener;
    /**
     * The last field whose focus changed, whether it gained or lost focus. removeEditTextFocus
     * clears focus from it.
     */
    private View currentFocusView;

    public ExtraChargesAdapter(ExtraChargesFragment.ExtraChargesItemClickListener itemClickListener,
                               Context context) {
        mItemClickListener = itemClickListener;
        mContext = context;

    }

    /**
     * Returns the adapter's items list itself, so changes the caller makes act on the adapter's
     * rows.
     */
    public ArrayList<Material> getItemList() {
        return items;
    }

    @Override
    public void onBindViewHolder(final ExtrachargesVH holder, final int position) {
        // Pictures are chosen in this order: a local image file, then a non-empty image URL, then
        // the camera drawable. All are sized to qualification_img_size, and the first two are
        // rounded.
        if(items.get(position) != null) {
            File file = items.get(position).getImageFile();
            if (file != null) {
                Picasso.with(mContext).load(file).transform(new RoundedCornersTransform())
                        .resizeDimen(R.dimen.qualification_img_size, R.dimen.qualification_img_size).placeholder(R.drawable.cam)
                        .error(R.drawable.cam).into(holder.mMaterialIv);
            } else if (!TextUtils.isEmpty(items.get(position).getImageUrl())) {
                Picasso.with(mContext).load(items.get(position).getImageUrl()).transform(new RoundedCornersTransform())
                        .resizeDimen(R.dimen.qualification_img_size, R.dimen.qualification_img_size).placeholder(R.drawable.cam)
                        .error(R.drawable.cam).into(holder.mMaterialIv);
            } else {
                Picasso.with(mContext).load(R.drawable.cam).resizeDimen(R.dimen.qualification_img_size, R.dimen.qualification_img_size)
                        .placeholder(R.drawable.cam).error(R.drawable.cam).into(holder.mMaterialIv);
            }
        }

        // This listener is set again on every bind and reports the position that bind was given.
        holder.mRemoveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onRemoveClick(position);
            }
        });

        // The tags let the shared focus listener map a field back to its row.
        holder.mItemEt.setTag(position);
        holder.mItemEt.setText(items.get(position).getItemName());
        holder.mPriceEt.setTag(position);
        Integer price = items.get(position).getItemPrice();
        // A null price shows as an empty field.
        holder.mPriceEt.setText(price != null ? price.toString() : "");


        // Returns false so the touch still reaches the field's normal handling.
        holder.mItemEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int id = v.getId();
                switch (id) {
                    case R.id.item_iv:
                        holder.mItemEt.setText("");
                        removeEditTextFocus();
                        break;
                }
                return false;
            }
        });

    }

    @Override
    public ExtrachargesVH onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item_extra_charges, parent, false);

        return new ExtrachargesVH(view);
    }

    /**
     * Shared by both fields of every holder, so the row comes from the view's tag and not from a
     * holder.
     */
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            currentFocusView = v;
            Integer integer;
            Integer position = (Integer) v.getTag();
            // Tags at or past the end of items, such as a row removed after its field was bound,
            // are ignored.
            if (position < items.size()) {
                CanYaLog.e("onFocusChangeListener=", v + "===" + hasFocus);
                if (!hasFocus) {

                    switch (v.getId()) {
                        case R.id.item_name_et:
                            Editable editable = ((EditText) v).getEditableText();
                            items.get(position).setItemName(editable.toString());
                            break;
                        case R.id.item_price_et:
                            Editable editablePrice = ((EditText) v).getEditableText();
                            String price = editablePrice.toString();
                            if (price != null) {
                                // Empty text is stored as null. Text that does not parse as an
                                // int leaves the price unset.
                                try {
                                    // Example: "42" stores 42, while "4.5" throws and the break
                                    // skips setItemPrice.
                                    integer = !TextUtils.isEmpty(price) ? Integer.parseInt(price) : null;
                                } catch (NumberFormatException e) {
                                    break;
                                }
                                items.get(position).setItemPrice(integer);
                            }
                            break;
                    }
                    // code to execute when EditText loses focus
                } else {
                    // the focused field is cleared for new input
                    switch (v.getId()) {
                        case R.id.item_name_et:
                            items.get(position).setItemName("");
                            break;
                        case R.id.item_price_et:
                            Editable editablePrice = ((EditText) v).getEditableText();
                            String price = editablePrice.toString();
                            if (price != null) {
                                items.get(position).setItemPrice(null);
                            }
                            break;
                    }
                    // Redraws every row so that the emptied value shows in the field, because
                    // onBindViewHolder sets the text from the model again.
                    notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Does nothing if no field has changed focus yet.
     */
    public void removeEditTextFocus() {
        if(currentFocusView != null) {
            currentFocusView.clearFocus();
        }
    }

    public class ExtrachargesVH extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView mMaterialIv;

        TextView mRemoveTv;

        EditText mItemEt;

        EditText mPriceEt;

        /**
         * Listeners are attached once per holder here, unlike the remove listener, which
         * onBindViewHolder sets on each bind.
         */
        public ExtrachargesVH(View itemView) {
            super(itemView);
            mItemEt = (EditText) itemView.findViewById(R.id.item_name_et);
            mPriceEt = (EditText) itemView.findViewById(R.id.item_price_et);
            mMaterialIv = (ImageView) itemView.findViewById(R.id.item_iv);
            mRemoveTv = (TextView) itemView.findViewById(R.id.remove_tv);
            mItemEt.setOnFocusChangeListener(onFocusChangeListener);
            mPriceEt.setOnFocusChangeListener(onFocusChangeListener);
            mMaterialIv.setOnClickListener(this);
        }

        /**
         * getAdapterPosition is read at tap time, so the position sent is the row's current one.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.item_iv:
                    mItemClickListener.onImageClick(mMaterialIv, getAdapterPosition());
                    break;

            }
        }
    }

    /**
     * Sets the public isDataSaved flag to true. Nothing in this class sets it back to false.
     */
    public void setDataSaved() {
        isDataSaved = true;
    }
}

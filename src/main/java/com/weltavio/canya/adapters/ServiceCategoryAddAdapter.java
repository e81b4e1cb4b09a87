/*
 * Shows a list of services as removable rows, each with the service name and a remove control. The
 * adapter keeps its own list: setCategoryList copies the given services into it and redraws.
 * getView inflates or reuses a row, stores a ViewHolder in the row's tag, and fills it from the
 * list. Tapping the remove control reports the row's position and service id to the
 * IRemoveCategoryCallBack given at construction.
 */
package com.weltavio.canya.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.models.Service;

import java.util.ArrayList;
import java.util.List;

public class ServiceCategoryAddAdapter extends BaseAdapter{
    /**
     * Created empty in the constructor and never reassigned, so it is never null; the null check
     * in getCount only guards against that changing.
     */
    private List<Service> mCategoryList;
    private Context mContext;
    IRemoveCategoryCallBack removeCategoryInterface;

    public ServiceCategoryAddAdapter(Context mContext, IRemoveCategoryCallBack removeCategoryInterface) {
        this.mContext = mContext;
        this.removeCategoryInterface = removeCategoryInterface;
        mCategoryList  = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mCategoryList != null ? mCategoryList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Position must be in range, or List.get throws IndexOutOfBoundsException.
        return mCategoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id names a different service after the list is replaced.
        return position;
    }

    public class ViewHolder {
        TextView mCategoryNameTv;
        TextView mRemoveCategoryIv;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A new row gets its ViewHolder stored as the tag, so the reuse branch can cast getTag()
        // back without a second lookup.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_add_service_categories, parent, false);
            holder.mCategoryNameTv = convertView.findViewById(R.id.service_categories_et);
            holder.mRemoveCategoryIv = convertView.findViewById(R.id.remove_category_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Rebound on every call so a recycled row removes its current item
        holder.mRemoveCategoryIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes true as the third argument; the view-only adapter passes false for its
                // long-press removal.
                removeCategoryInterface.removeCategory(position, mCategoryList.get(position).getServiceId(), true);

            }
        });

        holder.mCategoryNameTv.setText(mCategoryList.get(position).getName().toString());

        return convertView;
    }

    public void setCategoryList(List<Service> servicesResponseList) {
        // A null list leaves the current rows in place, but the view is still told to redraw.
        if(servicesResponseList != null) {
            this.mCategoryList.clear();
            this.mCategoryList.addAll(servicesResponseList);
        }

        notifyDataSetChanged();

    }

}

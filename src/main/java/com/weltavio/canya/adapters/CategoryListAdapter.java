/*
 * Lists service categories by name, coloring a name blue when its category is already added or
 * selected for a drafted listing, and black otherwise. setCategoryList replaces the adapter's own
 * copy of the data and refreshes the list. getView reuses rows through a ViewHolder stored as the
 * row's tag.
 */
package com.weltavio.canya.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.models.ServiceCategoryList;
import com.weltavio.canya.utils.CanYaLog;

import java.util.ArrayList;
import java.util.List;

public class CategoryListAdapter extends BaseAdapter
{
    private Context mContext;
    private Resources resource;
    private List<ServiceCategoryList> mCategoryList;

    public CategoryListAdapter(Context context)
    {
        mContext = context;
        resource = context.getResources();
        mCategoryList = new ArrayList<>();
    }

    @Override
    public int getCount()
    {
        return mCategoryList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mCategoryList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        // A new row gets its holder stored as its tag, and a reused row returns that holder, so
        // findViewById runs only once per row.
        if (convertView == null)
        {
            ViewGroup parentView = parent;
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_service_category, parentView, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        ServiceCategoryList listItem = mCategoryList.get(position);
        holder.mCategoryNameTv.setText(listItem.getName().toString());
        // Black is set on every bind because a reused row may still be blue from another category.
        holder.mCategoryNameTv.setTextColor(resource.getColor(R.color.canya_black));
        if (listItem.isAlreadyAdded())
        {
            holder.mCategoryNameTv.setTextColor(resource.getColor(R.color.canya_blue));
        }

        // Either flag on its own turns the name blue.
        if (listItem.isSelectedForDraftedListing())
        {
            CanYaLog.e("position", " " + position);
            holder.mCategoryNameTv.setTextColor(resource.getColor(R.color.canya_blue));
        }

        return convertView;
    }

    public void setCategoryList(List<ServiceCategoryList> dataList)
    {
        // Clearing before adding means a null list empties the adapter, and notifyDataSetChanged
        // runs in both cases.
        mCategoryList.clear();
        if (dataList != null)
        {
            mCategoryList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public class ViewHolder
    {
        private TextView mCategoryNameTv;

        ViewHolder(View view)
        {
            mCategoryNameTv = (TextView) view.findViewById(R.id.category_name_tv);
        }

    }

}

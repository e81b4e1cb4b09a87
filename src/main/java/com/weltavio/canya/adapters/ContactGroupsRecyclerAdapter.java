/*
 * Shows contact group names in a RecyclerView list and passes a tapped group back through a
 * callback. setContactList supplies the rows and redraws the whole list. onCreateViewHolder
 * inflates one row layout per holder, and onBindViewHolder puts the group name in it. Each
 * holder's click listener reads the name and id from the same list at the holder's current adapter
 * position, so the list must still hold that row when the tap arrives.
 */
package com.weltavio.canya.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.ContactGroupsListActivity;

import java.util.ArrayList;

/**
 * ContactGroupsRecyclerAdapter is the sub adapter class to the ContactGroupsListActivity
 *
 */

public class ContactGroupsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * Rows to show. After setContactList this is the list object the caller passed, so changes the
     * caller makes to it appear after the next notify.
     */
    private ArrayList<ContactGroupsListActivity.Item> mContactDetails;

    private ContactGroupsListActivity.GetContactGroupNameCallback mContactGroupNameCallback;

    /**
     * Starts with an empty list, so getItemCount returns 0 until setContactList is called.
     */
    public ContactGroupsRecyclerAdapter(Context context, ContactGroupsListActivity.GetContactGroupNameCallback getContactGroupNameCallback) {
        mContext = context;
        mContactDetails = new ArrayList<>();
        mContactGroupNameCallback = getContactGroupNameCallback;
    }

    @Override
    public int getItemCount() {
        return mContactDetails.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((ContactListViewHolder) holder).mContactGroupNameTv.setText(mContactDetails.get(position).name);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_contact_groups_list,
                parent, false);
        return new ContactListViewHolder(view);
    }

    public void setContactList(ArrayList<ContactGroupsListActivity.Item> itemList) {
        if (itemList != null) {
            // This clears the list object passed in the previous call, because that is what
            // mContactDetails holds, unless the same list object is passed again.
            if (mContactDetails != itemList) {
                mContactDetails.clear();
            }
            mContactDetails = itemList;
        }
        // Runs even when itemList is null, which redraws the current rows unchanged.
        notifyDataSetChanged();
    }

    private class ContactListViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mRootView;

        private TextView mContactGroupNameTv;

        public ContactListViewHolder(View itemView) {
            super(itemView);
            mRootView = (RelativeLayout) itemView.findViewById(R.id.rootview);
            mContactGroupNameTv = (TextView) itemView.findViewById(R.id.group_name_tv);

            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, so the name and id come from the
                    // row's current place in mContactDetails, not from the position it was first
                    // bound at.
                    mContactGroupNameCallback.getContactGroups(mContactDetails.get(getAdapterPosition()).name,
                            mContactDetails.get(getAdapterPosition()).id);
                }
            });
        }
    }
}

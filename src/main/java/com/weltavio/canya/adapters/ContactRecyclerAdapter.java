/*
 * Lists contacts with a radio button on each row, filters them by name, and reports the chosen
 * address to a callback. setContactList must run before filter. It stores the rows, stores the
 * share type that picks email (0) or phone number (any other value), and keeps a full copy in
 * arraylist that filter rebuilds from. Tapping a radio button records lastCheckedPosition, fills
 * emailsList with that one contact's email or number, and hands the list to the callback.
 * getSelectedList sends the same list again. isSelectAllSelected only changes how the buttons are
 * drawn.
 */
package com.weltavio.canya.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.ContactListActivity;
import com.weltavio.canya.models.work.ContactListDetails;
import com.weltavio.canya.utils.CanYaLog;

import java.util.ArrayList;
import java.util.Locale;

/**
 * ContactRecyclerAdapter is the sub adapter class to the ContactListActivity
 *
 */

public class ContactRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private ArrayList<ContactListDetails> mContactDetails;

    /**
     * Row index of the tapped radio button in mContactDetails, where -1 means none. setContactList
     * resets it, and filter maps it onto the filtered list.
     */
    private int lastCheckedPosition = -1;

    /**
     * Row taps fill this list and it is handed to the callback. Each tap replaces its contents
     * with the tapped contact.
     */
    private ArrayList<String> emailsList;

    private ContactListActivity.OpenMailActivityCallback onContactSelectedCallback;

    private boolean isSelectAllSelected;

    /**
     * Full unfiltered copy taken in setContactList. filter always rebuilds mContactDetails from
     * it.
     */
    private ArrayList<ContactListDetails> arraylist;

    /**
     * Set by setContactList. 0 selects contactEmail and any other value selects contactNumber,
     * both for the second text line and for what a tap puts in emailsList.
     */
    private int mShareType;

    public ContactRecyclerAdapter(Context context, ContactListActivity.OpenMailActivityCallback openMailActivityCallback) {
        mContext = context;
        mContactDetails = new ArrayList<>();
        emailsList = new ArrayList<>();
        onContactSelectedCallback = openMailActivityCallback;
    }

    // Filters the shown contacts by name
    public void filter(String charText) {
        // Matching ignores case in the default locale, so the text "AN" becomes "an" and keeps a
        // contact named "Dana".
        charText = charText.toLowerCase(Locale.getDefault());
        // The checked contact is held as an object, not an index, so its selection can follow it
        // to its new index after filtering.
        ContactListDetails checked = lastCheckedPosition >= 0 && lastCheckedPosition < mContactDetails.size()
                ? mContactDetails.get(lastCheckedPosition) : null;
        // This clears and refills the list object the caller gave to setContactList, because
        // mContactDetails is that object.
        mContactDetails.clear();
        if (charText.length() == 0) {
            mContactDetails.addAll(arraylist);
        } else {
            for (ContactListDetails wp : arraylist) {
                if (wp.contactName.toLowerCase(Locale.getDefault()).contains(charText)) {
                    mContactDetails.add(wp);
                }
            }
        }
        // indexOf uses equals and gives -1 when the checked contact was filtered out, so no row is
        // drawn checked. Example: a contact checked at index 4 that ends up third after filtering
        // gives lastCheckedPosition 2.
        lastCheckedPosition = checked == null ? -1 : mContactDetails.indexOf(checked);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mContactDetails.size();
    }

    /**
     * Hands the current emailsList to the callback without changing it. The list is empty until a
     * tap, and after that it holds only the last tapped contact's entry.
     */
    public void getSelectedList() {
        onContactSelectedCallback.getSelectedContacts(emailsList);

    }

    /**
     * Only sets the drawing flag and redraws. lastCheckedPosition and emailsList stay as they
     * were.
     */
    public void isSelectAllSelected(boolean selectAllSelected) {

        if (selectAllSelected) {
            isSelectAllSelected = true;
        } else {
            isSelectAllSelected = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ((ContactListViewHolder) holder).mContactNameTv.setText(mContactDetails.get(position).contactName);

        // The second text line shows the email when mShareType is 0 and the phone number
        // otherwise.
        if (mShareType == 0) {
            ((ContactListViewHolder) holder).mContactEmailTv.setText(mContactDetails.get(position).contactEmail);

        } else {
            ((ContactListViewHolder) holder).mContactEmailTv.setText(mContactDetails.get(position).contactNumber);

        }

        ((ContactListViewHolder) holder).mContactListRb.setChecked(false);

        // Holders are reused, so the checked state is set on every bind. With select-all on, every
        // row shows checked whatever lastCheckedPosition is.
        if (isSelectAllSelected) {
            ((ContactListViewHolder) holder).mContactListRb.setChecked(true);
        } else {
            ((ContactListViewHolder) holder).mContactListRb.setChecked(position == lastCheckedPosition);
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_contact_list,
                parent, false);
        return new ContactListViewHolder(view);
    }

    /**
     * A null itemList leaves the rows, selection, share type and arraylist untouched, but the list
     * is still redrawn.
     */
    public void setContactList(ArrayList<ContactListDetails> itemList, int share_type) {
        if (itemList != null) {
            if (mContactDetails != itemList) {
                mContactDetails.clear();
            }
            mContactDetails = itemList;
            lastCheckedPosition = -1;
            mShareType = share_type;
            // The copy lets filter clear mContactDetails and still restore every contact later.
            this.arraylist = new ArrayList<>();
            this.arraylist.addAll(mContactDetails);
        }

        notifyDataSetChanged();
    }

    private class ContactListViewHolder extends RecyclerView.ViewHolder {

        private RadioButton mContactListRb;
        private TextView mContactNameTv;
        private TextView mContactEmailTv;

        public ContactListViewHolder(View itemView) {
            super(itemView);
            mContactListRb = (RadioButton) itemView.findViewById(R.id.contact_radio_btn);
            mContactNameTv = (TextView) itemView.findViewById(R.id.contact_name_tv);
            mContactEmailTv = (TextView) itemView.findViewById(R.id.contact_email_tv);

            mContactListRb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored so that onBindViewHolder draws this row checked on later binds.
                    lastCheckedPosition = getAdapterPosition();
                    CanYaLog.v("ContactRecycler::",
                            "pos:::" + lastCheckedPosition + mContactDetails.get(getAdapterPosition()).contactName);

                    emailsList.clear();
                    if (mShareType == 0) {
                        // Each tap replaces the list, so only the tapped contact is in it.
                        emailsList.add(mContactDetails.get(getAdapterPosition()).contactEmail);
                    } else {
                        emailsList.add(mContactDetails.get(getAdapterPosition()).contactNumber);
                    }

                    // The same emailsList object is passed on every tap, so a receiver that keeps
                    // it sees its contents replaced by the next tap.
                    onContactSelectedCallback.getSelectedContacts(emailsList);
                }
            });
        }
    }
}

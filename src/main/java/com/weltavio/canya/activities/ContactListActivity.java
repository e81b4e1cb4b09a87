/*
 * Lets the user pick contacts from the device address book and send them to an email app or a
 * messaging app. onCreate reads the share type, then builds the action bar, views and adapter.
 * initObjects queries email or phone rows, and LoadContact turns that cursor into
 * mContactListDetails off the main thread before giving it to ContactRecyclerAdapter. The adapter
 * reports picks through openMailActivityCallback, which fills mSelectedContactEmailsList, and the
 * Done handler sends that list out. A group chosen in ContactGroupsListActivity replaces the list
 * through two-step ContactsContract queries, and the result of the SMS launch is logged as a
 * refer-friend event.
 */
package com.weltavio.canya.activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltavio.canya.R;
import com.weltavio.canya.adapters.ContactRecyclerAdapter;
import com.weltavio.canya.bk.BKCustomEvents;
import com.weltavio.canya.bk.BKData;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.models.work.ContactListDetails;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import java.util.ArrayList;

public class ContactListActivity extends BaseActivity implements View.OnClickListener {

    private CanyaActionbar mCanyaActionbar;
    private TextView mSearchHintTv;
    private RecyclerView mContactListRecyclerView;
    private TextView mDoneTv, mCancelTv;
    private ContactRecyclerAdapter mContactRecyclerAdapter;
    /**
     * Full list behind the adapter. LoadContact fills it, and getGroupContactEmails replaces it in
     * mail mode. Select all copies the contactEmail of every entry from here.
     */
    private ArrayList<ContactListDetails> mContactListDetails;
    private SearchView mSearchView;
    /**
     * Addresses or numbers sent on Done. Only openMailActivityCallback writes it, so it stays null
     * until the adapter calls back.
     */
    private ArrayList<String> mSelectedContactEmailsList;
    Cursor email, phones;
    /**
     * Share mode from the SHARE_TYPE extra, compared with AppConstants.GetShareTypeKeys MAIL and
     * MESSAGE. It picks the cursor URI, whether Select all is offered and what Done does.
     */
    private int shareType;
    /**
     * Set by the Select all / Deselect all toggle. While true, the callback ignores the adapter's
     * list and takes every entry of mContactListDetails.
     */
    private boolean isAllSelected;

    //callback delivering the contacts selected in the adapter
    public interface OpenMailActivityCallback {
        public void getSelectedContacts(ArrayList<String> selectedList);
    }

    OpenMailActivityCallback openMailActivityCallback = new OpenMailActivityCallback() {
        @Override
        public void getSelectedContacts(ArrayList<String> selectedList) {
            // Example: with three loaded contacts and Select all on, the result is their three
            // contactEmail values in list order, whatever list the adapter passed in.
            if (isAllSelected) {
                mSelectedContactEmailsList = new ArrayList<String>();
                for (int i = 0; i < mContactListDetails.size(); i++) {
                    mSelectedContactEmailsList.add(mContactListDetails.get(i).contactEmail);
                }
            } else
                mSelectedContactEmailsList = selectedList;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        mCanyaActionbar = getCanyaActionBar();
        // shareType stays 0 (MAIL) when the extra is missing. It is read before the action bar
        // and the cursor are set up, because both branch on it.
        if (getIntent().getExtras() != null) {
            if (getIntent().hasExtra("SHARE_TYPE")) {
                shareType = getIntent().getIntExtra("SHARE_TYPE", 0);
            }
        }
        initCanyaActionBar();
        initViews();
        // initObjects must run after initViews because it attaches the adapter to the RecyclerView
        // found there.
        initObjects();
    }

    private void initViews() {
        mContactListRecyclerView = (RecyclerView) findViewById(R.id.contacts_recyclerView);
        mDoneTv = (TextView) findViewById(R.id.done_tv);
        mCancelTv = (TextView) findViewById(R.id.cancel_txt_tv);
        mSearchView = (SearchView) findViewById(R.id.searchView);
        // initListener needs the view fields assigned just above, so it runs last here.
        initListener();
    }

    private void initListener() {
        mDoneTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
        mCancelTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });
        mSearchView.setQueryHint("Search...");

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Each text change re-filters the adapter. The adapter exists by then because
                // initObjects runs straight after initViews.
                mContactRecyclerAdapter.filter(newText);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the default SearchView handling, since
                // filtering already happens on every change.
                return false;
            }
        });
    }

    private void initObjects() {
        mContactRecyclerAdapter = new ContactRecyclerAdapter(this, openMailActivityCallback);
        mContactListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mContactListRecyclerView.setAdapter(mContactRecyclerAdapter);
        // Both queries sort by display_name, so rows of one contact come together, which the
        // repeat check in LoadContact relies on.
        if (shareType == AppConstants.GetShareTypeKeys.MAIL) {
            phones = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, null, null, "display_name ASC");
        } else {
            phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, "display_name ASC");
        }
        // A null or empty cursor skips loading, so only the toast is shown. The cursor is closed
        // here because LoadContact, which would close it, does not run.
        if (phones != null && phones.getCount() != 0) {
            new LoadContact().execute();
        } else {
            if (phones != null) {
                phones.close();
            }
            Toast.makeText(ContactListActivity.this, "No contacts in your contact list.", Toast.LENGTH_LONG).show();
        }
    }

    /*
    * Initialises the canya action bar visibility and listener
    */
    @Override
    public void initCanyaActionBar() {
        mCanyaActionbar.setLeftText(getString(R.string.groups));
        mCanyaActionbar.setScreenTitle(getString(R.string.canya_contacts));
        mCanyaActionbar.setDrawableForLeftText(R.drawable.date_arrow_left);
        // Select all is offered only in mail mode, so isAllSelected stays false when sending
        // messages.
        if (shareType == AppConstants.GetShareTypeKeys.MAIL) {
            mCanyaActionbar.setRightText(getString(R.string.select_all));
            mCanyaActionbar.setOnRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's own label holds the toggle state. "Select all" (any case)
                    // switches to all-selected and relabels it "Deselect all". Any other label
                    // switches back.
                    if (mCanyaActionbar.getRightText().equalsIgnoreCase(getString(R.string.select_all))) {
                        isAllSelected = true;
                        mCanyaActionbar.setRightText(getString(R.string.deselect_all));
                        mContactRecyclerAdapter.isSelectAllSelected(true);
                    } else {
                        isAllSelected = false;
                        mCanyaActionbar.setRightText(getString(R.string.select_all));
                        mContactRecyclerAdapter.isSelectAllSelected(false);
                    }
                }
            });
        }

        mCanyaActionbar.setShareScreenBackground();
        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the group picker, and the chosen group comes back through
                // onActivityResult.
                Intent mIntent = new Intent(ContactListActivity.this, ContactGroupsListActivity.class);
                // CONTACT_GROUPS is the request code that onActivityResult checks for a chosen group.
                startActivityForResult(mIntent, AppConstants.RequestCodes.CONTACT_GROUPS);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 502 is the request code used when the SMS app is launched from onClick. Its result code
        // is recorded as a Success or Fail refer-friend event with channel "Message".
        if (requestCode == 502) {
            if (resultCode == RESULT_OK) {
                setReferFriendBkEvent("Success", "Message");
            } else {
                setReferFriendBkEvent("Fail", "Message");
            }
        }
        if (resultCode == RESULT_OK && requestCode == AppConstants.RequestCodes.CONTACT_GROUPS) {
            data.getStringExtra("GROUP_NAME");
            String groupId = data.getStringExtra("GROUP_ID");
            // An empty group id leaves the list as it is. A chosen group replaces the whole list,
            // with numbers for shareType MESSAGE and emails otherwise.
            if (!TextUtils.isEmpty(groupId)) {
                 if (shareType == AppConstants.GetShareTypeKeys.MESSAGE) {
                     // In message mode the group's numbers go only to the adapter, so
                     // mContactListDetails still holds the earlier full list.
                     mContactRecyclerAdapter.setContactList(getGroupContactNumbers(groupId), shareType);
                } else {
                       mContactListDetails = getGroupContactEmails(groupId);
                       mContactRecyclerAdapter.setContactList(mContactListDetails, shareType);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_txt_tv:
                finish();
                break;
            case R.id.done_tv:
                // Mail mode sends ACTION_SEND as text/plain, with the selected addresses in
                // EXTRA_EMAIL, the app name as subject and the referral text as body.
                if (shareType == AppConstants.GetShareTypeKeys.MAIL) {
                    //code to get details of selected/de-select contacts
                    mContactRecyclerAdapter.getSelectedList();
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("text/plain");
                    // The list is turned into a String array because EXTRA_EMAIL takes a String[].
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, mSelectedContactEmailsList.toArray(new String[mSelectedContactEmailsList.size()]));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.refer_frnd_email_text));
                    startActivity(emailIntent);
                } else {
                    //message
                    StringBuilder s = new StringBuilder("");
                    // Message mode joins the numbers with ", ". For example, ["0411","0422"] gives
                    // "0411, 0422", and a null selection gives an empty string.
                    if (mSelectedContactEmailsList != null) {
                        for (int i = 0; i < mSelectedContactEmailsList.size(); i++) {
                            s.append(mSelectedContactEmailsList.get(i));
                            if (i != mSelectedContactEmailsList.size() - 1) {
                                s.append(", ");
                            }
                        }
                    }
                    // call message application with pre-added mobile no.
                    try {
                        // The joined string goes into both the smsto: URI and the "address" extra.
                        // The body is the share text with the stored referralCode, default "",
                        // filled in.
                        Uri sms_uri = Uri.parse("smsto:" + s.toString());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String referralCode = SharedPreferenceUtils.readString(ContactListActivity.this, "referralCode", "");
                        intent.putExtra("address", s.toString());
                        intent.setData(sms_uri);
                        intent.putExtra("sms_body", String.format(getResources().getString(R.string.share_canya_sms_message), referralCode));
                        intent.setType("vnd.android-dir/mms-sms");
                        // Started for result with 502 so onActivityResult can log the outcome.
                        startActivityForResult(intent, 502);
                    } catch (Exception e) {
                        //no messaging app could handle the intent, so tell the user
                        shortToast(getString(R.string.message_app_not_working));
                    }
                }
                break;
        }
    }

    /**
     * Builds a refer-friend analytics record from stored preferences, each defaulting to "", adds
     * the given status and channel, and sends it through BKCustomEvents.
     */
    private void setReferFriendBkEvent(String success, String message) {
        BKData bkData = new BKData();
        bkData.referralCode = SharedPreferenceUtils.readString(ContactListActivity.this, "referralCode", "");
        bkData.referralId = SharedPreferenceUtils.getUserId(ContactListActivity.this);
        bkData.referralName = SharedPreferenceUtils.readString(ContactListActivity.this, "userName", "");
        bkData.inviteScreen = "MenuPane";
        bkData.referThrough = message;
        bkData.status = success;
        bkData.city = SharedPreferenceUtils.readString(ContactListActivity.this, "city", "");
        bkData.state = SharedPreferenceUtils.readString(ContactListActivity.this, "state", "");
        bkData.country = SharedPreferenceUtils.readString(ContactListActivity.this, "country", "");
        bkData.providerCity = SharedPreferenceUtils.readString(ContactListActivity.this, "providerCity", "");
        bkData.providerState = SharedPreferenceUtils.readString(ContactListActivity.this, "providerState", "");
        bkData.providerCountry = SharedPreferenceUtils.readString(ContactListActivity.this, "country", "");
        BKCustomEvents.bkEventReferFriend(bkData);
    }


    /**
     * Reads every row of phones on a background thread into a new mContactListDetails, then hands
     * the list to the adapter on the UI thread.
     */
    class LoadContact extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... p1) {
            // A new list is made on each run, so the adapter gets a fresh list rather than one
            // with rows added to the old.
            mContactListDetails = new ArrayList<>();
            if (phones != null) {
                Log.e("count", "" + phones.getCount());
                String oldNumber = "";
                while (phones.moveToNext()) {
                    String contactId = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    // Phone.NUMBER and Email.DATA both name the data1 column, so in mail mode the
                    // value read here is the email address. The same value is stored as both
                    // contactNumber and contactEmail.
                    String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    ContactListDetails itemDTO = new ContactListDetails();
                    // Skips a row whose value equals the last kept value. For example,
                    // after "0412 345 678", another "0412 345 678" row is dropped. Because rows
                    // are sorted by name, this removes repeats within one contact.
                    if (!oldNumber.equals(number.trim())) {
                        oldNumber = number.trim();
                        itemDTO.contactName = name;
                        itemDTO.contactNumber = number;
                        itemDTO.contactEmail = number;
                        mContactListDetails.add(itemDTO);
                    }
                }
            } else {
                Log.e("Cursor close 1", "----------------");
            }
            // The cursor is closed once read, so each query serves a single load.
            phones.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread after doInBackground finishes, so the adapter receives the
            // complete list.
            mContactRecyclerAdapter.setContactList(mContactListDetails, shareType);
        }
    }

    /**
     * To fetch all the emails from the given groups.
     */
    private ArrayList<ContactListDetails> getGroupContactEmails(String groupIds) {
        // First finds contacts that belong to the given groups, then each member's non-empty email
        // addresses, and makes one entry per address.
        ArrayList<ContactListDetails> mContactList = new ArrayList<>();
        try {
            // groupIds is placed inside an SQL IN list, so it can hold one id or a comma-separated
            // list. Only group-membership Data rows match, and for those rows DATA1 is the group
            // row id.
            String where = ContactsContract.Data.DATA1 + " IN (" + groupIds + ") AND " + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE + "'";
            String[] projection = new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME};
            Uri CONTENT_URI = ContactsContract.Data.CONTENT_URI;
            //takes all contact ids(contacts) from the selected group

            Cursor mContactIdsCursor = getContentResolver().query(CONTENT_URI, projection, where, null, null);
            while (mContactIdsCursor.moveToNext()) {
                ContactListDetails contactListDetails = new ContactListDetails();
                contactListDetails.contactId = mContactIdsCursor.getString(mContactIdsCursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
                String[] contactEmailsProjection
                        = new String[] {ContactsContract.CommonDataKinds.Email._ID,
                        ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Email.PHOTO_ID,
                        ContactsContract.CommonDataKinds.Email.DATA,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID};

                // NOT LIKE '' drops rows whose address is empty. The contact id limits the rows to
                // the current member.
                String contactEmailSelection =
                        ContactsContract.CommonDataKinds.Email.DATA +
                                " NOT LIKE ''"
                                +
                                " AND " +
                                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + contactListDetails.contactId;
                //names without '@' come first, then by name, then by address
                String sortOrder =
                        "CASE WHEN "
                                + ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME
                                + " NOT LIKE '%@%' THEN 1 ELSE 2 END, "
                                + ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME + ", "
                                + ContactsContract.CommonDataKinds.Email.DATA + " COLLATE NOCASE";
                Uri EMAIL_CONTENT_URI = ContactsContract.CommonDataKinds.Email.CONTENT_URI;

                //Cursor that will contain all email addresses of this contact
                Cursor emailCursor = getContentResolver().query(EMAIL_CONTENT_URI, contactEmailsProjection, contactEmailSelection, null, sortOrder);
                while (emailCursor.moveToNext()) {
                    ContactListDetails emailDetails = new ContactListDetails();
                    emailDetails.contactId = contactListDetails.contactId;
                    // The name comes from the membership row, not from the email row.
                    emailDetails.contactName = mContactIdsCursor.getString(mContactIdsCursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                    // Index 3 is Email.DATA in contactEmailsProjection, which is the address
                    // itself.
                    emailDetails.contactEmail = emailCursor.getString(3);
                    mContactList.add(emailDetails);
                }
                emailCursor.close();
            }
            mContactIdsCursor.close();
        } catch (Exception e) {
            CanYaLog.v("ContactList:::", "Exception::::" + e.getMessage());
        }
        return mContactList;
    }


    /**
     * To fetch all the numbers from the given groups.
     */
    private ArrayList<ContactListDetails> getGroupContactNumbers(String groupIds) {
        // Uses the same two-step lookup as getGroupContactEmails, but for phone numbers. Each
        // number of each member becomes an entry with contactNumber set and contactEmail left
        // unset.
        ArrayList<ContactListDetails> mContactList = new ArrayList<>();
        try {
            String where = ContactsContract.Data.DATA1 + " IN (" + groupIds + ") AND " + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE + "'";
            // This the projection for first query.
            String[] projection = new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME};
            //Content uri for first query.
            Uri CONTENT_URI = ContactsContract.Data.CONTENT_URI;
            //Cursor that will give contacts ids for selected groups.
            Cursor mContactIdsCursor = getContentResolver().query(CONTENT_URI, projection, where, null, null);
            //iterate through the ids one by one.
            while (mContactIdsCursor.moveToNext()) {
                //get id of the contact in an string variable.
                ContactListDetails contactListDetails = new ContactListDetails();
                contactListDetails.contactId = mContactIdsCursor.getString(mContactIdsCursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));

                // Content uri for number using contacts id we fetched in the first query.
                Uri mNumberContentUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                //Projection for getting numbers.
                String[] mNumberProjection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.TYPE
                };
                //where clause to get all the numbers of this contact.
                String where2 = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactListDetails.contactId;

                Cursor numberCursor = getContentResolver().query(mNumberContentUri, mNumberProjection, where2, null, null);
                while (numberCursor.moveToNext()) {
                    ContactListDetails numberDetails = new ContactListDetails();
                    numberDetails.contactId = contactListDetails.contactId;
                    numberDetails.contactName = mContactIdsCursor.getString(mContactIdsCursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                    numberDetails.contactNumber = numberCursor.getString(numberCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    mContactList.add(numberDetails);
                }
                numberCursor.close();
            }
            mContactIdsCursor.close();
        } catch (Exception e) {
            // As in getGroupContactEmails, a failure is only logged and the partial list is
            // returned.
            CanYaLog.v("ContactList:::", "Exception::::" + e.getMessage());
        }
        return mContactList;
    }
}

/*
 * Lets the user pick a contact group from the device. onCreate sets up the action bar, list and
 * adapter, then loads groups with fetchGroups from the contacts provider. Groups sharing a title
 * are merged into one entry whose id joins their ids with commas, and the list is sorted by title.
 * When the adapter reports a choice through GetContactGroupNameCallback, the name and id go back
 * to the caller as GROUP_NAME and GROUP_ID with RESULT_OK, and the activity finishes.
 */
package com.weltavio.canya.activities;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.weltavio.canya.R;
import com.weltavio.canya.adapters.ContactGroupsRecyclerAdapter;
import com.weltavio.canya.custom.CanyaActionbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ContactGroupsListActivity extends BaseActivity {


    private RecyclerView mContactGroupsRecyclerView;
    private ContactGroupsRecyclerAdapter mContactRecyclerAdapter;
    private CanyaActionbar mCanyaActionbar;

    /**
     * Method for fetching groups from the phone contacts
     *
     * @return ArrayList<Item>
     */
    private ArrayList<Item> fetchGroups() {
        ArrayList<Item> result = new ArrayList<Item>();
        // Tracks titles already added, so a repeated title merges into its existing item instead
        // of adding a row.
        ArrayList<String> groupTitles = new ArrayList<String>();
        ContentResolver cr = getContentResolver();
        Cursor groupCursor = cr.query(ContactsContract.Groups.CONTENT_URI, new String[]{ContactsContract.Groups._ID, ContactsContract.Groups.TITLE}, null, null, null);
        while (groupCursor.moveToNext()) {
            Item item = new Item();
            // The id is read before the duplicate check so that a duplicate's id can be appended
            // to the first item.
            item.id = groupCursor.getString(groupCursor.getColumnIndex(ContactsContract.Groups._ID));
            String name = groupCursor.getString(groupCursor.getColumnIndex(ContactsContract.Groups.TITLE));
            if (groupTitles.contains(name)) {
                for (Item existingItem : result) {
                    if (existingItem.name.equals(name)) {
                        // For example, groups 3 and 7 both titled "Family" yield one item with id
                        // "3,7".
                        existingItem.id = existingItem.id + "," + item.id;
                        break;
                    }
                }
            } else {
                groupTitles.add(name);
                item.name = name;
                result.add(item);
            }
        }
        groupCursor.close();
        // String.compareTo is case-sensitive, so upper-case titles sort before lower-case ones:
        // "Zoo" comes before "apple".
        Collections.sort(result, new Comparator<Item>() {
            @Override
            public int compare(Item lhs, Item rhs) {
                return lhs.name.compareTo(rhs.name);
            }
        });
        return result;
    }

    GetContactGroupNameCallback getContactGroupsCallback = new GetContactGroupNameCallback() {
        @Override
        public void getContactGroups(String groupName, String groupId) {
            Intent contactGroupData = new Intent();
            contactGroupData.putExtra("GROUP_NAME", groupName);
            contactGroupData.putExtra("GROUP_ID", groupId);
            // The group id passed here may be a comma-joined list produced by fetchGroups.
            setResult(RESULT_OK, contactGroupData);
            finish();
        }
    };

    @Override
    public void onBackPressed() {
        // Back sets no result, so the caller receives RESULT_CANCELED with no group extras.
        super.onBackPressed();
        finish();
    }

    /**
     * Method to initialize the objects
     * here we are initializing
     * ContactRecyclerAdapter to be used along with the RecyclerView
     * And LinearLayoutManager to be the default manager to be used along with our RecyclerView
     * <p/>
     * Then we have to get the list of contact groups from the device and load them into the list.
     */
    private void initObjects() {
        mContactRecyclerAdapter = new ContactGroupsRecyclerAdapter(ContactGroupsListActivity.this, getContactGroupsCallback);

        mContactGroupsRecyclerView.setLayoutManager(new LinearLayoutManager(ContactGroupsListActivity.this));
        mContactGroupsRecyclerView.setAdapter(mContactRecyclerAdapter);

        // Groups are read from the provider on the calling thread before the list is filled.
        mContactRecyclerAdapter.setContactList(fetchGroups());
    }

    /**
     * Initialisation of views
     */
    private void initViews() {
        mContactGroupsRecyclerView = (RecyclerView) findViewById(R.id.contact_groups_recyclerView);
    }

    /**
     * Initialise CanyaActionbar
     *
     */
    @Override
    public void initCanyaActionBar() {

        mCanyaActionbar.setLeftText(getString(R.string.back));
        mCanyaActionbar.setScreenTitle(getString(R.string.canya_contacts));
        mCanyaActionbar.setDrawableForLeftText(R.drawable.date_arrow_left);
        mCanyaActionbar.setShareScreenBackground();
        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Implemented by this activity and invoked by the adapter when a group row is chosen.
     */
    public interface GetContactGroupNameCallback {
        void getContactGroups(String groupName, String id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_groups_list);
        mCanyaActionbar = getCanyaActionBar();
        initCanyaActionBar();
        initViews();
        initObjects();
    }

    /**
     * fetchGroups fills only id and name; the phone fields are not set here.
     */
    public class Item {
        public String id;
        public String name;
        public String phNo;
        public String phDisplayName;
        public String phType;
    }

}

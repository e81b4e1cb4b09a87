/*
 * Serves contacts to the app from an in-memory SQLite database, with a data table of typed rows
 * and a groups table. Tests call install to register the provider under the contacts authority,
 * then call add to put contacts in. The app's queries go to query, which picks the table from the
 * URI and limits Email and Phone URIs to their MIME type. Writes through the provider throw.
 */
package com.weltavio.canya.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * The host's part for contacts: the device's contacts provider (authority com.android.contacts),
 * in memory, answering the queries apps make on its data rows (e-mails, phones, group memberships)
 * and groups, with the selection and sort order they pass.
 */
public final class ContactsOnDevice extends ContentProvider {
    /**
     * Set in onCreate, which setupContentProvider runs, so install must come before add or query.
     */
    private SQLiteDatabase db;

    /** Installs the provider, as the device has it, and returns it to add contacts. */
    public static ContactsOnDevice install() {
        return Robolectric.setupContentProvider(ContactsOnDevice.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // A null path keeps the database in memory, so each installed provider starts empty.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT,"
                + " mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, photo_id INTEGER)");
        db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY, title TEXT)");
        return true;
    }

    /** A contact with an e-mail address and a mobile number, member of the group {@code group} (null: none). */
    public long add(String name, String email, String mobile, String group) {
        // Ids are counted, not taken from SQLite. With contacts 1 and 2 present, the distinct
        // count is 2, so the next id is 3. Nothing deletes rows, so ids run without gaps.
        long id = db.compileStatement("SELECT COUNT(DISTINCT contact_id) + 1 FROM data").simpleQueryForLong();
        // The data2 values 1 and 2 are the contract's type codes for a home e-mail and a mobile
        // phone.
        row(id, name, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, email, "1");
        row(id, name, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, mobile, "2");
        if (group != null) {
            Cursor g = db.rawQuery("SELECT _id FROM groups WHERE title = ?", new String[]{group});
            long groupId;
            // A group title seen before reuses its row, so two contacts in the same group share
            // one group id.
            if (g.moveToFirst()) {
                groupId = g.getLong(0);
            } else {
                ContentValues v = new ContentValues();
                v.put("title", group);
                groupId = db.insert("groups", null, v);
            }
            g.close();
            // The membership row's data1 holds the group's row id as text, in the column the
            // contract uses for GROUP_ROW_ID.
            row(id, name, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(groupId), null);
        }
        return id;
    }

    private void row(long contactId, String name, String mimetype, String data1, String data2) {
        ContentValues v = new ContentValues();
        v.put("contact_id", contactId);
        v.put("display_name", name);
        v.put("mimetype", mimetype);
        v.put("data1", data1);
        v.put("data2", data2);
        db.insert("data", null, v);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String table = "data";
        String kind = null;
        if (uri.equals(ContactsContract.Groups.CONTENT_URI)) {
            table = "groups";
        } else if (uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI)) {
            kind = ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE;
        } else if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
            kind = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
        } else if (!uri.equals(ContactsContract.Data.CONTENT_URI)) {
            throw new IllegalArgumentException("no such contacts table: " + uri);
        }
        String where = selection;
        if (kind != null) {
            where = "mimetype = ?" + (selection == null ? "" : " AND (" + selection + ")");
            String[] all = new String[1 + (args == null ? 0 : args.length)];
            all[0] = kind;
            if (args != null) {
                System.arraycopy(args, 0, all, 1, args.length);
            }
            args = all;
        }
        return db.query(table, projection, where, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the app only reads contacts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new UnsupportedOperationException("the app only reads contacts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException("the app only reads contacts");
    }
}

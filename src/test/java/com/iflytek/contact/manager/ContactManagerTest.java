package com.iflytek.contact.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactManagerTest {

    /**
     * The phone's address book: two contacts, and one SIM entry.
     */
    public static class AddressBook extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * Tells the two authorities apart. "icc" gets the SIM table with its own columns. Any
         * other authority gets rows in the caller's projection, so that projection must have
         * exactly two columns, or addRow throws.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if ("icc".equals(uri.getAuthority())) {
                MatrixCursor sim = new MatrixCursor(new String[] {"_id", "name", "number"});
                sim.addRow(new Object[] {"1", "李四", "138-0000-0001"});
                return sim;
            }
            MatrixCursor contacts = new MatrixCursor(projection);
            contacts.addRow(new Object[] {"张三", "11"});
            contacts.addRow(new Object[] {"王五", "12"});
            return contacts;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void readsTheNamesOfPhoneAndSimContacts() {
        // One provider class serves both authorities; query decides by authority which rows to
        // return.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(AddressBook.class, "icc");
        ContactManager manager = new ContactManager(RuntimeEnvironment.getApplication());

        String[] names = manager.queryAllContactsName(false);

        // phone contacts come first, then SIM ones, each in the order the provider returns them.
        assertArrayEquals(new String[] {"张三", "王五", "李四"}, names);
    }

    @Test
    public void remembersTheContactsBeingImportedApartForEachList() {
        ContactManager manager = new ContactManager(RuntimeEnvironment.getApplication());

        manager.saveCurrentImportContacts(Arrays.asList("张三", "王五"), false);

        assertEquals(Arrays.asList("张三", "王五"), manager.getLastImportContacts(false));
        // a list saved under false is not seen under true: the two flags keep separate lists.
        assertTrue(manager.getLastImportContacts(true).isEmpty());
    }
}

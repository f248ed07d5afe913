/*
 * Stores the current list of recommended apps in one table, one row per item, and maps rows to and
 * from RecommendItem objects. insert replaces the whole list inside a transaction and carries over
 * the images already stored for the same package and version, while query reads every row back.
 * The single-item update methods find a row by id and rewrite either all of its columns or only
 * the bitmap or showed column. The list forms wrap those calls in one transaction. Every public
 * method holds the shared lock, which the base class helpers take again, since Java monitors are
 * reentrant.
 */
package com.iflytek.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.iflytek.business.operation.entity.RecommendItem;
import com.iflytek.cache.entity.AppData;

import java.util.ArrayList;
import java.util.List;

public class AppCache extends CacheTable<AppData>
{

    private static final String APP_TABLE = "app_table";
    private static final String ID = "id";
    private static final String APP_TITLE = "title";
    private static final String APP_SUMMARY = "summary";
    private static final String APP_LINK_URL = "linkurl";
    private static final String APP_LOGO_URL = "logourl";
    private static final String APP_BITMAP = "bitmap";
    private static final String APP_SHOWED = "showed";
    private static final String APP_POSFIXED = "posfixed";
    private static final String APP_PKGNAME = "pkgname";
    private static final String APP_VERSION = "version";

    public AppCache(Object lock)
    {
        super(lock);
    }

    /**
     * Precondition: the table has received its database through setCacheDb, because database is
     * used directly once the list is non-empty.
     */
    public void insert(ArrayList<RecommendItem> list)
    {
        synchronized (lock)
        {
            if (list == null || list.isEmpty())
            {
                return;
            }

            // The old rows are read before deleteAll so that their bitmaps can be reused, and the
            // delete and the inserts then commit together.
            database.beginTransaction();

            ArrayList<RecommendItem> arraylist = query();
            deleteAll(APP_TABLE);
            String pkgName;
            String version;
            for (RecommendItem item : list)
            {
                AppData data = new AppData();
                // data holds this same item object, so a bitmap copied onto item below is already
                // part of data when insertData runs.
                data.setItem(item);

                // keep the bitmap of a stored item with the same package and version
                if (arraylist != null && !arraylist.isEmpty())
                {
                    pkgName = item.getPkgName();
                    version = item.getVersion();
                    // Items missing either key never inherit a bitmap. Example: a stored item with
                    // pkg a and version 1.0 passes its bitmap to a new item with pkg a and version
                    // 1.0, while a new item with version 1.1 keeps its own.
                    if (pkgName != null && version != null)
                    {
                        String pkgName2;
                        String version2;
                        for (RecommendItem item2 : arraylist)
                        {
                            pkgName2 = item2.getPkgName();
                            version2 = item2.getVersion();
                            if (pkgName2 != null && version2 != null && pkgName2.equals(pkgName)
                                    && version2.equals(version))
                            {
                                item.setBitmap(item2.getBitmap());
                                // The first stored match wins.
                                break;
                            }
                        }
                    }
                }

                // The id is not among the values, so each row gets a new id from AUTOINCREMENT,
                // which does not reuse the ids of the rows just deleted.
                insertData(data, APP_TABLE);
            }

            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }

    /**
     * Returns null rather than an empty list when the table has no rows or the database is not
     * open, because queryList does.
     */
    public ArrayList<RecommendItem> query()
    {
        ArrayList<RecommendItem> arraylist = null;
        synchronized (lock)
        {
            List<AppData> list2 = queryList(null, null, null, APP_TABLE);
            if (list2 != null)
            {
                arraylist = new ArrayList<RecommendItem>();
                for (AppData data : list2)
                {
                    arraylist.add(data.getItem());
                }
            }
        }

        return arraylist;
    }

    public void update(RecommendItem item)
    {
        synchronized (lock)
        {
            // The where clause is built from the item's id, so only the row with that id is read
            // and changed.
            String where = ID + "=" + item.getId();
            List<AppData> list = queryList(where, null, null, APP_TABLE);
            if (list != null && !list.isEmpty())
            {
                AppData oldData = list.get(0);
                // Every column is rewritten from the new item. If no row has that id, nothing is
                // written and no row is added.
                oldData.setItem(item);
                updateData(oldData, where, null, APP_TABLE);
            }
        }
    }

    public void updateBitmap(RecommendItem item)
    {
        synchronized (lock)
        {
            String where = ID + "=" + item.getId();
            List<AppData> list = queryList(where, null, null, APP_TABLE);
            if (list != null && !list.isEmpty())
            {
                AppData oldData = list.get(0);
                // Only the bitmap column is written here, so title, showed and the other columns
                // stay as stored.
                oldData.setItem(item);

                ContentValues values = null;
                if (oldData != null)
                {
                    values = new ContentValues();
                    values.put(APP_BITMAP, oldData.getItem().getBitmapBytes());
                }
                updateRaw(where, APP_TABLE, values);
            }
        }
    }

    public void updateShowed(RecommendItem item)
    {
        synchronized (lock)
        {
            String where = ID + "=" + item.getId();
            List<AppData> list = queryList(where, null, null, APP_TABLE);
            if (list != null && !list.isEmpty())
            {
                AppData oldData = list.get(0);
                oldData.setItem(item);

                ContentValues values = null;
                if (oldData != null)
                {
                    values = new ContentValues();
                    // ContentValues stores the boolean as 1 or 0, and fromCursor turns only 1 back
                    // into true.
                    values.put(APP_SHOWED, oldData.getItem().isShowed());
                }
                updateRaw(where, APP_TABLE, values);
            }
        }
    }

    public void update(ArrayList<RecommendItem> list)
    {
        synchronized (lock)
        {
            if (list == null || list.isEmpty())
            {
                return;
            }

            // Each update(item) call joins this transaction, so all the rows are written in one
            // commit.
            database.beginTransaction();

            for (RecommendItem item : list)
            {
                update(item);
            }

            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }

    public void updateBitmap(ArrayList<RecommendItem> list)
    {
        synchronized (lock)
        {
            if (list == null || list.isEmpty())
            {
                return;
            }

            database.beginTransaction();

            for (RecommendItem item : list)
            {
                updateBitmap(item);
            }

            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }

    public void updateShowed(ArrayList<RecommendItem> list)
    {
        synchronized (lock)
        {
            if (list == null || list.isEmpty())
            {
                return;
            }

            database.beginTransaction();

            for (RecommendItem item : list)
            {
                updateShowed(item);
            }

            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }

    @Override
    protected final ContentValues toContentValues(AppData data, String table)
    {
        // Returns null for null data, which makes insertData and updateData write nothing, but the
        // item inside non-null data must itself be non-null. The id column is left out so that the
        // database assigns it.
        ContentValues values = null;
        if (data != null)
        {
            values = new ContentValues();
            RecommendItem item = data.getItem();
            values.put(APP_TITLE, item.getTitle());
            values.put(APP_SUMMARY, item.getSummary());
            values.put(APP_LINK_URL, item.getLinkUrl());
            values.put(APP_LOGO_URL, item.getLogoUrl());
            values.put(APP_BITMAP, item.getBitmapBytes());
            values.put(APP_SHOWED, item.isShowed());
            values.put(APP_POSFIXED, item.isPosFixed());
            values.put(APP_PKGNAME, item.getPkgName());
            values.put(APP_VERSION, item.getVersion());
        }

        return values;
    }

    @Override
    protected final AppData fromCursor(Cursor cursor, String table)
    {
        AppData data = null;
        if (cursor != null)
        {
            data = new AppData();
            RecommendItem item = new RecommendItem();
            item.setId(cursor.getInt(cursor.getColumnIndexOrThrow(ID)));
            item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(APP_TITLE)));
            item.setSummary(cursor.getString(cursor.getColumnIndexOrThrow(APP_SUMMARY)));
            item.setLinkUrl(cursor.getString(cursor.getColumnIndexOrThrow(APP_LINK_URL)));
            item.setLogoUrl(cursor.getString(cursor.getColumnIndexOrThrow(APP_LOGO_URL)));
            item.setBitmaoBytes(cursor.getBlob(cursor.getColumnIndexOrThrow(APP_BITMAP)));
            // Only a stored value of 1 reads as true; any other value, such as 0, reads as false.
            item.setShowed(cursor.getInt(cursor.getColumnIndexOrThrow(APP_SHOWED)) == 1);
            item.setPosFixed(cursor.getInt(cursor.getColumnIndexOrThrow(APP_POSFIXED)) == 1);
            item.setPkgName(cursor.getString(cursor.getColumnIndexOrThrow(APP_PKGNAME)));
            item.setVersion(cursor.getString(cursor.getColumnIndexOrThrow(APP_VERSION)));
            data.setItem(item);
        }

        return data;
    }

    @Override
    protected final String getCreateSql()
    {
        // IF NOT EXISTS lets onCreateTable run again on an existing file without an error.
        return "CREATE TABLE IF NOT EXISTS " + APP_TABLE + " ( " 
                + ID + " INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT, " 
                + APP_TITLE + " TEXT, " 
                + APP_SUMMARY + " TEXT, " 
                + APP_LINK_URL + " TEXT, " 
                + APP_LOGO_URL + " TEXT, " 
                + APP_PKGNAME + " TEXT, " 
                + APP_VERSION + " TEXT, " 
                + APP_SHOWED + " BOOLEAN, " 
                + APP_POSFIXED + " BOOLEAN, " 
                + APP_BITMAP + " BLOB" 
                + " )";
    }

    @Override
    protected final String getDropSql()
    {
        return null;
    }

}

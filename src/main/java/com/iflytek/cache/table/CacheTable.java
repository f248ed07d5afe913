/*
 * Base for each cache table: a subclass supplies its create and drop SQL and the mapping between
 * entity and row, and this class runs the queries, inserts, updates, deletes and counts. The
 * helper calls onCreateTable on a new database and setCacheDb on every open, which stores the
 * handle all the helpers use. Each helper holds the lock given at construction, which CacheManager
 * shares across its tables. Each one returns null or -1 when the database is missing or closed.
 */
package com.iflytek.cache.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.iflytek.cache.entity.CacheData;

import java.util.ArrayList;
import java.util.List;

public abstract class CacheTable<T extends CacheData>
{

    /**
     * Set only after the create statement succeeds, and never reset.
     */
    protected boolean tableCreated;

    protected Object lock;
    protected SQLiteDatabase database;

    public CacheTable(Object lock)
    {
        this.lock = lock;
        tableCreated = false;
    }

    /**
     * Does nothing by default, so an upgrade leaves existing tables unchanged unless a subclass
     * overrides it.
     */
    public void onUpdateTable(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

    public void onCreateTable(SQLiteDatabase db)
    {
        if (db != null && db.isOpen())
        {
            try
            {
                // A failed statement is swallowed and leaves tableCreated false, so the next
                // setCacheDb tries again.
                db.execSQL(getCreateSql());
                tableCreated = true;
            }
            catch (SQLiteException e)
            {

            }
        }
    }

    public void setCacheDb(SQLiteDatabase db)
    {
        database = db;

        // Covers files that already existed, where onCreate did not run for this object.
        if (!tableCreated)
        {
            onCreateTable(db);
        }

        // When no lock was given, the database object itself serves as the monitor.
        if (lock == null)
        {
            lock = db;
        }
    }

    public void dropTable()
    {
        if (database != null && database.isOpen())
        {
            try
            {
                database.execSQL(getDropSql());
            }
            catch (SQLiteException e)
            {

            }
        }
    }

    public int getTableSize(String table)
    {
        return count(null, table);
    }

    protected final int deleteAll(String table)
    {
        // A null where clause deletes every row, and the result is the number of rows removed.
        return delete(null, null, table);
    }

    protected final List<T> queryList(String where, String[] selectionArgs, String orderBy, String table)
    {
        List<T> result = null;
        // Example: a query that matches no rows, or a closed database, returns null rather than an
        // empty list, so callers check for both.
        synchronized (lock)
        {
            if (database != null && database.isOpen())
            {
                Cursor c = database.query(table, null, where, selectionArgs, null, null, orderBy);
                try
                {
                    if (c != null && c.moveToFirst())
                    {
                        result = new ArrayList<T>();
                        do
                        {
                            T value = fromCursor(c, table);
                            // Rows that fromCursor maps to null are skipped, so the list can be
                            // shorter than the cursor.
                            if (value != null)
                            {
                                result.add(value);
                            }
                        } while (c.moveToNext());
                    }
                }
                finally
                {
                    if (c != null)
                    {
                        c.close();
                    }
                }
            }
        }

        return result;
    }

    protected final T queryFirst(String where, String[] selectionArgs, String orderBy, String table)
    {
        T result = null;
        synchronized (lock)
        {
            if (database != null && database.isOpen())
            {
                Cursor c = database.query(table, null, where, selectionArgs, null, null, orderBy);
                try
                {
                    if (c != null && c.moveToFirst())
                    {
                        do
                        {
                            T item = fromCursor(c, table);
                            if (item != null)
                            {
                                result = item;
                                // Stops at the first row that maps to a non-null entity.
                                break;
                            }
                        } while (c.moveToNext());
                    }
                }
                finally
                {
                    if (c != null)
                    {
                        c.close();
                    }
                }
            }
        }

        return result;
    }

    protected final int updateData(T data, String where, String[] whereArgs, String table)
    {
        int result = -1;
        synchronized (lock)
        {
            if (database != null && database.isOpen())
            {
                // A null ContentValues from the subclass skips the write and returns -1, as a
                // closed database does.
                ContentValues values = toContentValues(data, table);
                if (values != null)
                {
                    result = database.update(table, values, where, whereArgs);
                }
            }
        }

        return result;
    }

    protected final int updateRaw(String where, String table, ContentValues values)
    {
        int result = -1;
        synchronized (lock)
        {
            if (database != null && database.isOpen() && values != null)
            {
                result = database.update(table, values, where, null);
            }
        }

        return result;
    }

    protected final long insertData(T data, String table)
    {
        long result = -1;
        synchronized (lock)
        {
            if (database != null && database.isOpen())
            {
                ContentValues values = toContentValues(data, table);
                if (values != null)
                {
                    // Returns the new row id, or -1 for a missing or closed database, null values
                    // or a failed insert.
                    result = database.insert(table, null, values);
                }
            }
        }

        return result;
    }

    protected final int delete(String where, String[] whereArgs, String table)
    {
        int result = -1;
        synchronized (lock)
        {
            if (database != null && database.isOpen())
            {
                result = database.delete(table, where, whereArgs);
            }
        }

        return result;
    }

    protected final int count(String where, String table)
    {
        int result = -1;
        synchronized (lock)
        {
            if (database != null && database.isOpen())
            {
                // An open database starts the count at 0, so -1 means the database is missing or
                // closed. All matching rows are fetched just to count them.
                result = 0;
                Cursor c = database.query(table, null, where, null, null, null, null);
                if (c != null)
                {
                    result = c.getCount();
                    c.close();
                    c = null;
                }
            }
        }

        return result;
    }

    protected final boolean isOpen()
    {
        return database != null && database.isOpen();
    }

    protected abstract ContentValues toContentValues(T entity, String table);

    protected abstract T fromCursor(Cursor cursor, String table);

    protected abstract String getCreateSql();

    protected abstract String getDropSql();

}

package com.iflytek.util.system;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.util.log.Logging;

import java.util.ArrayList;

/**
 * 以表为单位存取同一种对象的数据库；每张表有自增主键 id，对象与行的转换由子类完成
 */
public abstract class CommonDatabase<T>
{
    
    private static final String TAG = "CommonDatabase";
    
    protected Context mContext;
    
    /**
     * Null until open succeeds and again after close; every table method below uses it with no
     * null check, so callers open first.
     */
    protected SQLiteDatabase mDatabase;
    
    private String mDbName;
    
    public CommonDatabase(Context context, String dbName)
    {
        mContext = context;
        mDbName = dbName;
    }
    
    /**
     * 打开数据库，已打开时直接返回
     */
    protected synchronized boolean open(Context context)
    {
        if (mDatabase != null && mDatabase.isOpen())
        {
            return true;
        }
        try
        {
            mDatabase = context.openOrCreateDatabase(mDbName, Context.MODE_PRIVATE, null);
        }
        catch (SQLException e)
        {
            Logging.e(TAG, "open " + mDbName + " failed", e);
            // On failure the instance is left without a connection, so open returns false.
            mDatabase = null;
        }
        return mDatabase != null;
    }
    
    /**
     * 关闭数据库，之后的操作前需要重新 open
     */
    public synchronized void close()
    {
        if (mDatabase != null)
        {
            mDatabase.close();
            mDatabase = null;
        }
    }
    
    /**
     * SQL errors are logged and reported as false, not thrown.
     */
    protected boolean createTable(String sql)
    {
        try
        {
            mDatabase.execSQL(sql);
            return true;
        }
        catch (SQLException e)
        {
            Logging.e(TAG, "create table failed", e);
            return false;
        }
    }
    
    /**
     * Returning null makes insert return -1 without touching the table.
     */
    protected abstract ContentValues obtainContentValues(T item);
    
    /**
     * Returning null skips that row; the other rows are still returned.
     */
    protected abstract T obtainDBObject(Cursor cursor);
    
    /**
     * Never returns null. On an SQL error it returns the rows read before the error, possibly
     * none.
     */
    private ArrayList<T> query(String table, String selection, String[] selectionArgs, String orderBy, String limit)
    {
        ArrayList<T> list = new ArrayList<T>();
        Cursor cursor = null;
        try
        {
            cursor = mDatabase.query(table, null, selection, selectionArgs, null, null, orderBy, limit);
            while (cursor.moveToNext())
            {
                T item = obtainDBObject(cursor);
                if (item != null)
                {
                    list.add(item);
                }
            }
        }
        catch (SQLException e)
        {
            Logging.e(TAG, "query " + table + " failed", e);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return list;
    }
    
    /**
     * 按 orderBy 排序后的前 count 条
     */
    protected ArrayList<T> queryLatestByCnt(String table, int count, String orderBy)
    {
        return query(table, null, null, orderBy, String.valueOf(count));
    }
    
    /**
     * 按 orderBy 排序后从 start 开始的 step 条
     */
    protected ArrayList<T> queryLatestByIndex(String table, int start, int step, String orderBy)
    {
        // SQLite reads "start,step" as offset, then count. Start 20 and step 10 give the 21st to
        // 30th rows.
        return query(table, null, null, orderBy, start + "," + step);
    }
    
    protected ArrayList<T> queryAll(String table, String selection, String[] selectionArgs)
    {
        return query(table, selection, selectionArgs, null, null);
    }
    
    protected T queryById(long id, String table)
    {
        // Needs a column named id. Returns the first match, or null when there is none.
        ArrayList<T> list = query(table, "id=?", new String[] { String.valueOf(id) }, null, null);
        return list.isEmpty() ? null : list.get(0);
    }
    
    protected boolean isExisted(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy)
    {
        Cursor cursor = null;
        try
        {
            cursor = mDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
            return cursor.getCount() > 0;
        }
        catch (SQLException e)
        {
            // A failed query counts as no match.
            return false;
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }
    
    /**
     * @return 新行的 id，失败时为 -1
     */
    protected long insert(T item, String table)
    {
        ContentValues values = obtainContentValues(item);
        if (values == null)
        {
            return -1;
        }
        // SQLiteDatabase.insert also returns -1 when the insert fails.
        return mDatabase.insert(table, null, values);
    }
    
    protected int delete(long id, String table)
    {
        return mDatabase.delete(table, "id=?", new String[] { String.valueOf(id) });
    }
    
    public int deleteAll(String table)
    {
        // A null where clause deletes every row and returns how many were deleted.
        return mDatabase.delete(table, null, null);
    }
    
    protected int getTableSize(String table)
    {
        Cursor cursor = null;
        try
        {
            // The table name goes into the SQL text unquoted, so it must be a plain identifier.
            // Unlike the queries above, SQL errors are not caught here.
            cursor = mDatabase.rawQuery("SELECT COUNT(*) FROM " + table, null);
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }
}

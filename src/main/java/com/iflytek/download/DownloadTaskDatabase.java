package com.iflytek.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * 下载任务的存储，按加入的先后排列
 */
public class DownloadTaskDatabase extends SQLiteOpenHelper
{
    private static final String DB_NAME = "download_task.db";
    
    private static final String TABLE = "task";
    
    public DownloadTaskDatabase(Context context)
    {
        // This is schema version 1. Raising the number runs onUpgrade, which drops every stored
        // task.
        super(context, DB_NAME, null, 1);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Booleans are stored as INTEGER 0 or 1. AUTOINCREMENT keeps ids rising and never reused,
        // and the id ASC ordering relies on that to mean insertion order.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, title TEXT,"
            + " specified_path TEXT, file_path TEXT, mime_type TEXT, etag TEXT, total_bytes INTEGER,"
            + " current_bytes INTEGER, status INTEGER, error_code INTEGER, type INTEGER, visibility INTEGER,"
            + " foreground INTEGER, replace_file INTEGER, wifi_only INTEGER, is_file_path INTEGER)");
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // An upgrade discards all tasks and their progress instead of migrating them.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }
    
    /**
     * Column names here must match onCreate and fromCursor. id is left out, so insert assigns it
     * and update never changes it.
     */
    private static ContentValues toValues(DownloadInfo info)
    {
        ContentValues values = new ContentValues();
        values.put("url", info.mUrl);
        values.put("title", info.mTitle);
        values.put("specified_path", info.mSpecifiedPath);
        values.put("file_path", info.mFilePath);
        values.put("mime_type", info.mMimeType);
        values.put("etag", info.mETag);
        values.put("total_bytes", info.mTotalBytes);
        values.put("current_bytes", info.mCurrentBytes);
        values.put("status", info.mStatus);
        values.put("error_code", info.mErrorCode);
        values.put("type", info.mType);
        values.put("visibility", info.mVisibility ? 1 : 0);
        values.put("foreground", info.mForeground ? 1 : 0);
        values.put("replace_file", info.mReplace ? 1 : 0);
        values.put("wifi_only", info.mWifiOnly ? 1 : 0);
        values.put("is_file_path", info.mIsFilePath ? 1 : 0);
        return values;
    }
    
    private static DownloadInfo fromCursor(Cursor c)
    {
        DownloadInfo info = new DownloadInfo();
        info.mId = c.getLong(c.getColumnIndexOrThrow("id"));
        info.mUrl = c.getString(c.getColumnIndexOrThrow("url"));
        info.mTitle = c.getString(c.getColumnIndexOrThrow("title"));
        info.mSpecifiedPath = c.getString(c.getColumnIndexOrThrow("specified_path"));
        info.mFilePath = c.getString(c.getColumnIndexOrThrow("file_path"));
        info.mMimeType = c.getString(c.getColumnIndexOrThrow("mime_type"));
        info.mETag = c.getString(c.getColumnIndexOrThrow("etag"));
        info.mTotalBytes = c.getLong(c.getColumnIndexOrThrow("total_bytes"));
        info.mCurrentBytes = c.getLong(c.getColumnIndexOrThrow("current_bytes"));
        info.mStatus = c.getInt(c.getColumnIndexOrThrow("status"));
        info.mErrorCode = c.getInt(c.getColumnIndexOrThrow("error_code"));
        info.mType = c.getInt(c.getColumnIndexOrThrow("type"));
        // Only a stored value of exactly 1 reads as true; any other value is false.
        info.mVisibility = c.getInt(c.getColumnIndexOrThrow("visibility")) == 1;
        info.mForeground = c.getInt(c.getColumnIndexOrThrow("foreground")) == 1;
        info.mReplace = c.getInt(c.getColumnIndexOrThrow("replace_file")) == 1;
        info.mWifiOnly = c.getInt(c.getColumnIndexOrThrow("wifi_only")) == 1;
        info.mIsFilePath = c.getInt(c.getColumnIndexOrThrow("is_file_path")) == 1;
        return info;
    }
    
    /**
     * 加入任务并记下它的编号
     * 
     * @return 编号，失败时为 -1
     */
    public synchronized long insert(DownloadInfo info)
    {
        // SQLiteDatabase.insert returns -1 on failure, and that -1 is also written into info.mId.
        info.mId = getWritableDatabase().insert(TABLE, null, toValues(info));
        return info.mId;
    }
    
    public synchronized void update(DownloadInfo info)
    {
        getWritableDatabase().update(TABLE, toValues(info), "id=?", new String[] {String.valueOf(info.mId)});
    }
    
    public synchronized void delete(long id)
    {
        getWritableDatabase().delete(TABLE, "id=?", new String[] {String.valueOf(id)});
    }
    
    private synchronized ArrayList<DownloadInfo> query(String selection, String[] args)
    {
        ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
        // Sorting by id returns tasks in the order they were added.
        Cursor c = getReadableDatabase().query(TABLE, null, selection, args, null, null, "id ASC");
        try
        {
            while (c.moveToNext())
            {
                list.add(fromCursor(c));
            }
        }
        finally
        {
            // The cursor is closed even if fromCursor throws on a missing column.
            c.close();
        }
        return list;
    }
    
    public DownloadInfo queryById(long id)
    {
        ArrayList<DownloadInfo> list = query("id=?", new String[] {String.valueOf(id)});
        // Returns null when no row has this id.
        return list.isEmpty() ? null : list.get(0);
    }
    
    /**
     * 同一地址最新加入的任务
     */
    public DownloadInfo queryByUrl(String url)
    {
        // A null url returns null without running a query.
        if (url == null)
        {
            return null;
        }
        ArrayList<DownloadInfo> list = query("url=?", new String[] {url});
        // The last element has the highest id, so it is the task most recently added for this url.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }
    
    public ArrayList<DownloadInfo> queryByType(int type)
    {
        return query("type=?", new String[] {String.valueOf(type)});
    }
    
    public ArrayList<DownloadInfo> queryAll()
    {
        return query(null, null);
    }
}

/*
 * Keeps email strings with a use count and a last-update time, and answers prefix lookups ranked
 * by those two values. updateEmailData is the counting path: it looks for an exact match, then
 * either inserts a new row with a count of 1 or rewrites the old row with the count raised by one.
 * Every write stamps the current time, so the most recent use sets update_time.
 */
package com.iflytek.cache.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.cache.entity.EmailData;

import java.util.ArrayList;
import java.util.List;

public class EmailCache extends CacheTable<EmailData>
{

    private static final String EMAIL_TABLE = "email_table";
    private static final String ID = "id";
    private static final String EMAIL_UPDATE_TIME = "update_time";
    private static final String EMAIL_DATA_CONTENT = "data_content";
    private static final String EMAIL_COUNT = "count";

    public EmailCache(Object lock)
    {
        super(lock);
    }

    public int getCount()
    {
        return getTableSize(EMAIL_TABLE);
    }

    @Override
    public void onUpdateTable(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

    /**
     * Holds the lock around the whole transaction; each insert takes it again.
     */
    public void insert(ArrayList<EmailData> emailList)
    {
        // An empty or null list returns before the lock is taken, so no transaction is started.
        if (emailList == null || emailList.isEmpty())
        {
            return;
        }

        synchronized (lock)
        {
            database.beginTransaction();
            for (EmailData emailData : emailList)
            {
                insertData(emailData, EMAIL_TABLE);
            }

            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }

    public EmailData queryEmailByLike(String content)
    {
        EmailData result = null;
        String where = EMAIL_DATA_CONTENT + " like ? ";
        String[] whereArgs = new String[]
        { content + "%" };
        // The highest count wins, and among equal counts the latest update_time; only that first
        // row is returned.
        String orderby = EMAIL_COUNT + " DESC, " + EMAIL_UPDATE_TIME + " DESC";

        List<EmailData> list = queryList(where, whereArgs, orderby, EMAIL_TABLE);
        if (list != null && !list.isEmpty())
        {
            result = list.get(0);
        }

        return result;
    }

    public EmailData queryEmail(String content)
    {
        EmailData result = null;
        String where = EMAIL_DATA_CONTENT + " = ? ";
        String[] whereArgs = new String[]
        { content };

        // Exact match; if there are duplicates, the first row the database returns is used.
        List<EmailData> list = queryList(where, whereArgs, null, EMAIL_TABLE);
        if (list != null && !list.isEmpty())
        {
            result = list.get(0);
        }

        return result;
    }

    public void updateEmailData(String content)
    {
        EmailData oldData = queryEmail(content);
        if (oldData == null)
        {
            EmailData newData = new EmailData(content, 1);
            insertData(newData, EMAIL_TABLE);
        }
        else
        {
            // Example: a stored count of 3 becomes 4, and the whole row, including update_time, is
            // rewritten by its id.
            oldData.setCount(oldData.getCount() + 1);
            String where = ID + "=" + oldData.getId();
            updateData(oldData, where, null, EMAIL_TABLE);
        }
    }

    @Override
    protected final ContentValues toContentValues(EmailData data, String table)
    {
        ContentValues values = null;
        if (data != null)
        {
            values = new ContentValues();
            // The time written is always the current time, not data's own time field, which is
            // only filled when reading.
            values.put(EMAIL_UPDATE_TIME, System.currentTimeMillis());
            values.put(EMAIL_DATA_CONTENT, data.getContent());
            values.put(EMAIL_COUNT, data.getCount());
        }

        return values;
    }

    @Override
    protected final EmailData fromCursor(Cursor cursor, String table)
    {
        EmailData data = null;
        if (cursor != null)
        {
            data = new EmailData();
            // The id is read back so that updateEmailData can target the row by it.
            data.setId(cursor.getLong(cursor.getColumnIndexOrThrow(ID)));
            data.setContent(cursor.getString(cursor.getColumnIndexOrThrow(EMAIL_DATA_CONTENT)));
            data.setCount(cursor.getInt(cursor.getColumnIndexOrThrow(EMAIL_COUNT)));
            data.setTime(cursor.getLong(cursor.getColumnIndexOrThrow(EMAIL_UPDATE_TIME)));
        }

        return data;
    }

    @Override
    protected final String getCreateSql()
    {
        return "CREATE TABLE IF NOT EXISTS " + EMAIL_TABLE + " ( " + ID
                + " INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT, " + EMAIL_UPDATE_TIME + " LONG, "
                + EMAIL_DATA_CONTENT + " TEXT, " + EMAIL_COUNT + " INTEGER" + ")";
    }

    @Override
    protected final String getDropSql()
    {
        return "DROP TABLE IF EXISTS " + EMAIL_TABLE;
    }

}

package com.iflytek.logcollection.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.logcollection.entity.LogDatabaseContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志的本地存储：每条日志一行（类型、创建时间、日志文本）
 */
public class LogDatabase extends SQLiteOpenHelper {

	private static final String DB_NAME = "iflylog.db";

	private static final String TABLE = "log";

	private static LogDatabase instance;

	private LogDatabase(Context context) {
		super(context, DB_NAME, null, 1);
	}

	public static synchronized LogDatabase newInstance(Context context) {
		if (instance == null) {
			instance = new LogDatabase(context);
		}
		return instance;
	}

	public static synchronized LogDatabase getInstance() {
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, createtime INTEGER, value TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/**
	 * @return 新行的 id，失败时为 -1
	 */
	public synchronized long insert(int type, long createTime, String value) {
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("createtime", createTime);
		values.put("value", value);
		return getWritableDatabase().insert(TABLE, null, values);
	}

	public synchronized boolean update(long id, String value) {
		ContentValues values = new ContentValues();
		values.put("value", value);
		return getWritableDatabase().update(TABLE, values, "id=?", new String[] { String.valueOf(id) }) > 0;
	}

	/**
	 * 按创建先后排列的日志，count 小于 0 时不限条数
	 */
	public synchronized List<LogDatabaseContent> query(int type, int count) {
		List<LogDatabaseContent> list = new ArrayList<LogDatabaseContent>();
		Cursor cursor = getReadableDatabase().query(TABLE, null, "type=?", new String[] { String.valueOf(type) },
				null, null, "createtime ASC, id ASC", count < 0 ? null : String.valueOf(count));
		try {
			while (cursor.moveToNext()) {
				list.add(new LogDatabaseContent(cursor.getLong(cursor.getColumnIndexOrThrow("id")),
						cursor.getLong(cursor.getColumnIndexOrThrow("createtime")),
						cursor.getString(cursor.getColumnIndexOrThrow("value"))));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public synchronized void delete(long id) {
		getWritableDatabase().delete(TABLE, "id=?", new String[] { String.valueOf(id) });
	}

	/**
	 * 删除最早的 count 条
	 */
	public synchronized void deleteLatest(int type, int count) {
		for (LogDatabaseContent content : query(type, count)) {
			delete(content.getId());
		}
	}

	public synchronized void clear() {
		getWritableDatabase().delete(TABLE, null, null);
	}
}

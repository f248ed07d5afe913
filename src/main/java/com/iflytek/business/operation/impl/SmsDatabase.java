/*
 * Stores SMS template items in a SQLite database, one table per type name, named SmsRecommend
 * followed by that name. Each public method that takes a type name first calls ensureTable, which
 * opens the database and creates the table if needed. When that fails, the method returns null,
 * -1, false or 0, or simply returns in the void case. Row mapping in both directions is supplied
 * to CommonDatabase through obtainContentValues and obtainDBObject. insert removes the oldest row
 * first when a table already holds 1000 or more.
 */
package com.iflytek.business.operation.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.iflytek.business.operation.entity.SmsItem;
import com.iflytek.util.system.CommonDatabase;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 短信模板数据库
 */
public class SmsDatabase extends CommonDatabase<SmsItem> {
	/**
	 * Created lazily by the first getInstance; later calls return the same object whatever Context
	 * they pass.
	 */
	private static SmsDatabase instance = null;
	/**
	 * Memoizes the CREATE TABLE text per type name; the statement is still passed to createTable
	 * on every call, and IF NOT EXISTS makes repeats no-ops.
	 */
	private TreeMap<String, String> tableSqlCache = new TreeMap<String, String>();

	/**
	 * 获取对象实例
	 */
	public static SmsDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new SmsDatabase(context);
		}
		return instance;
	}

	/**
	 * 构造函数
	 */
	private SmsDatabase(Context context) {
		super(context, "sms.db");
	}

	/**
	 * 确保表存在
	 */
	private boolean ensureTable(String typename) {
		boolean bRet = open(mContext);
		if (!bRet) {
			return false;
		}
		if (!tableSqlCache.containsKey(typename)) {
			String tableName = "SmsRecommend" + typename;
			StringBuffer sql = new StringBuffer(" CREATE TABLE IF NOT EXISTS ");
			sql.append(tableName);
			sql.append(" ( ");
			sql.append("id");
			sql.append(" INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT ");
			sql.append(" , ");
			sql.append("create_time");
			sql.append(" TEXT ");
			sql.append(" , ");
			sql.append("title");
			sql.append(" TEXT ");
			sql.append(" , ");
			sql.append("content");
			sql.append(" TEXT ");
			sql.append(" , ");
			sql.append("class_id");
			sql.append(" INTEGER ");
			sql.append(" , ");
			sql.append("catergory_id");
			sql.append(" LONG ");
			sql.append(" , ");
			sql.append("valid_period");
			sql.append(" LONG ");
			sql.append(" ) ");
			tableSqlCache.put(typename, sql.toString());
		}
		bRet = createTable(tableSqlCache.get(typename));
		return bRet;
	}

	/**
	 * 按时间逆序获取cnt条记录
	 */
	public synchronized ArrayList<SmsItem> queryLatestByCnt(String typename,
			int cnt) {
		boolean bRet = ensureTable(typename);
		if (!bRet) {
			return null;
		}
		// The base-class query receives create_time ASC as its ordering clause.
		return queryLatestByCnt("SmsRecommend" + typename, cnt, "create_time"
				+ " ASC");
	}

	/**
	 * 按时间逆序从start开始获取step条记录
	 */
	public synchronized ArrayList<SmsItem> queryLatestByIndex(String typename,
			int start, int step) {
		boolean bRet = ensureTable(typename);
		if (!bRet) {
			return null;
		}
		return queryLatestByIndex("SmsRecommend" + typename, start, step,
				"create_time" + " ASC");
	}

	/**
	 * 查询某id的记录
	 */
	public synchronized SmsItem query(long id, String typename) {
		boolean bRet = ensureTable(typename);
		if (!bRet) {
			return null;
		}
		return queryById(id, "SmsRecommend" + typename);
	}

	public synchronized ArrayList<SmsItem> queryByValidPeriod(String typename,
			long time) {
		boolean bRet = ensureTable(typename);
		if (!bRet) {
			return null;
		}
		// Selects rows whose valid_period is below time, i.e. those that expired before it.
		return queryAll("SmsRecommend" + typename, "valid_period < " + time,
				null);
	}

	public synchronized void deleteInvalidPeriod(String typename, long time) {
		boolean bRet = ensureTable(typename);
		if (!bRet) {
			return;
		}
		// Calling another synchronized method here works because Java monitors are reentrant.
		ArrayList<SmsItem> list = queryByValidPeriod(typename, time);
		if (list == null || list.isEmpty()) {
			return;
		}
		// All deletes share one transaction; setTransactionSuccessful before endTransaction
		// commits them together.
		mDatabase.beginTransaction();
		String tablename = "SmsRecommend" + typename;
		long rowId;
		for (SmsItem item : list) {
			rowId = item.getId();
			delete(rowId, tablename);
		}
		mDatabase.setTransactionSuccessful();
		mDatabase.endTransaction();
	}

	public synchronized boolean isExisted(String typename, long time) {
		boolean bRet = ensureTable(typename);
		if (!bRet) {
			return false;
		}
		// Asks the base class whether any row matches valid_period < time.
		return isExisted("SmsRecommend" + typename, null, "valid_period < "
				+ time, null, null, null, null);
	}

	// 每个分类最多保存1000条
	private static final int MAX_INSTALL_APP = 1000;

	/**
	 * 插入一条记录
	 */
	public synchronized long insert(String typename, SmsItem item) {
		boolean bRet = ensureTable(typename);
		if (!bRet) {
			return -1;
		}
		String tablename = "SmsRecommend" + typename;
		// All rows are fetched oldest first, so the first row is the oldest by create_time.
		Cursor cursor = mDatabase.query(tablename, null, null, null, null,
				null, "create_time ASC");

		if (cursor != null) {
			int count = cursor.getCount();
			// At the cap one row is removed before inserting, e.g. 1000 rows become 999 and then
			// 1000 again.
			if (count >= MAX_INSTALL_APP) {
				cursor.moveToFirst();
				SmsItem delItem = obtainDBObject(cursor);
				delete(typename, delItem.getId());
			}
			cursor.close();
		}
		return insert(item, tablename);
	}

	/**
	 * 删除某id的记录
	 */
	public synchronized int delete(String typename, long rowId) {
		boolean bRet = ensureTable(typename);
		if (!bRet) {
			return -1;
		}
		return delete(rowId, "SmsRecommend" + typename);
	}

	/**
	 * 删除所有记录
	 */
	@Override
	public synchronized int deleteAll(String typename) {
		boolean bRet = ensureTable(typename);
		if (!bRet) {
			return -1;
		}
		// Clears only this type's table by passing the prefixed name to the base class.
		return super.deleteAll("SmsRecommend" + typename);
	}

	/**
	 * 获取当前数据库中的条目数量
	 */
	public synchronized int getCount(String typename) {
		boolean bRet = ensureTable(typename);
		if (!bRet) {
			return 0;
		}
		return getTableSize("SmsRecommend" + typename);
	}

	/**
	 * 填充ContentValues
	 */
	@Override
	protected ContentValues obtainContentValues(SmsItem item) {
		ContentValues values = null;
		if (item != null) {
			values = new ContentValues();
			// create_time is stamped at insert time, not taken from the item; id is left out so
			// SQLite assigns it.
			values.put("create_time", System.currentTimeMillis());
			values.put("title", item.getTitle());
			values.put("content", item.getContent());
			values.put("class_id", item.getClassId());
			values.put("catergory_id", item.getCatergoryId());
			values.put("valid_period", item.getValidPeriod());
		}
		return values;
	}

	/**
	 * 从Cursor中获取短信模板对象
	 */
	@Override
	protected SmsItem obtainDBObject(Cursor cursor) {
		SmsItem item = null;
		if (cursor != null) {
			// getColumnIndexOrThrow throws IllegalArgumentException if a column is missing;
			// create_time is passed as the last constructor argument.
			item = new SmsItem(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
					cursor.getString(cursor.getColumnIndexOrThrow("title")),
					cursor.getString(cursor.getColumnIndexOrThrow("content")),
					cursor.getInt(cursor.getColumnIndexOrThrow("class_id")),
					cursor.getInt(cursor.getColumnIndexOrThrow("catergory_id")),
					cursor.getLong(cursor.getColumnIndexOrThrow("valid_period")),
					cursor.getLong(cursor.getColumnIndexOrThrow("create_time")));
		}
		return item;
	}
}

/*
 * Stores network theme class records, each a class id with its server update time, in
 * theme_class_table. Callers either replace the whole table with insert(list) or merge with
 * updateAndInsert, which reads each class through query(netId) and rewrites it only when the
 * incoming time is newer. Every public method holds lock. The nested calls from updateAndInsert
 * re-enter the same monitor, which Java allows on one thread.
 */
package com.iflytek.cache.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;

import com.iflytek.business.operation.entity.NetworkClassSkinItem;
import com.iflytek.cache.entity.CacheData;
import com.iflytek.cache.entity.ThemeClassData;

import java.util.ArrayList;
import java.util.List;

public class ThemeClassCache extends CacheTable{

	/**
	 * @param list
	 */
	public ThemeClassCache(Object list) {
		super(list);
	}	
	
	/**
	 * update_time is set to the current time on every write instead of being taken from the data.
	 * fromCursor reads back only classid and uptime, so loaded objects have no id or update_time
	 * filled.
	 */
	@Override
	protected final ContentValues toContentValues(CacheData data, String table) {
		ContentValues values = null;
		ThemeClassData themeClassData = (ThemeClassData)data;
		if(null != themeClassData){
			values = new ContentValues();
			values.put("update_time", System.currentTimeMillis());
			values.put("classid", themeClassData.getNetId());
			values.put("uptime", themeClassData.getUpTime());
		}
		return values;
	}

	@Override
	protected final CacheData fromCursor(Cursor cursor, String table) {
		
		ThemeClassData themeClassData = null;
		if(null != cursor) {
			themeClassData = new ThemeClassData();
			themeClassData.setNetId(cursor.getLong(cursor
					.getColumnIndexOrThrow("classid")));
			themeClassData.setUpTime(cursor.getLong(cursor
					.getColumnIndexOrThrow("uptime")));
		}
		
		return themeClassData;
	}
	
	@Override
	protected final String getCreateSql() {
		StringBuilder themeClassCreate = new StringBuilder();
		themeClassCreate.append("CREATE TABLE IF NOT EXISTS theme_class_table");
		themeClassCreate.append(" ( ");
		themeClassCreate.append("id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT, ");
		themeClassCreate.append("classid INTEGER, ");
		themeClassCreate.append("update_time INTEGER, ");
		themeClassCreate.append("uptime INTEGER");
		themeClassCreate.append(" )");

		return themeClassCreate.toString();
	}

	@Override
	protected final String getDropSql() {
		return null;
	}
	
	/**
	 * 插入数据，接收到数据后，删除原来的数据，重新插入。
	 * 
	 * @param items
	 */
	public void insert(ArrayList<NetworkClassSkinItem> items) {
		// Null or empty input returns before the delete, so existing rows stay. Otherwise the
		// delete and all inserts share one transaction, so the table is replaced as a whole.
		synchronized(this.lock) {
			if(null == items || items.isEmpty()) {
				return;
			}

			this.database.beginTransaction();
			super.delete(null, null, "theme_class_table");
			for (NetworkClassSkinItem item : items) {
				ThemeClassData themeClassData = new ThemeClassData();
				themeClassData.setNetId(item.getNetId());
				themeClassData.setUpTime(item.getUpTime());
				super.insertData(themeClassData, "theme_class_table");
			}
			this.database.setTransactionSuccessful();
			this.database.endTransaction();
		}
	}
	/**
	 * 插入一条数据
	 * 
	 * @param item
	 */
	public void insert(NetworkClassSkinItem item) {
		synchronized(this.lock) {
			if (null != item) {
				ThemeClassData themeClassData = new ThemeClassData();
				themeClassData.setNetId(item.getNetId());
				themeClassData.setUpTime(item.getUpTime());
				super.insertData(themeClassData, "theme_class_table");
			}
		}
	}
	
	/**
	 * 查询所有的主题分类
	 * 
	 * @return
	 */
	public List<ThemeClassData> query() {
		// The unchecked cast relies on fromCursor building a ThemeClassData for every row.
		synchronized(lock) {
			List<?> list = queryList((String) null, null, null, "theme_class_table");
			return (List<ThemeClassData>) list;
		}
	}
	
	/**
	 * 查询某个主题类
	 */
	public ThemeClassData query(final long netId) {
		synchronized(lock) {
			ThemeClassData themeClassData = null;
			List<ThemeClassData> list = queryList(
				"classid = ? ", 
				new String[] {String.valueOf(netId)},
				null,
				"theme_class_table");
			// When several rows share a classid the first one returned wins; null when none match.
			if (null != list && list.size() > 0) {
				themeClassData = list.get(0);
			}
			return themeClassData;
		}
	}
	
	/**
	 * 更新一条主题分类的更新时间。
	 * 
	 * @param item
	 * @return
	 */
	public int update(NetworkClassSkinItem item) {
		synchronized(lock) {
			ThemeClassData themeClassData = new ThemeClassData();
			themeClassData.setNetId(item.getNetId());
			themeClassData.setUpTime(item.getUpTime());
			return updateData(themeClassData, "classid=" + item.getNetId(), null, "theme_class_table");
		}
	}
	
	/**
	 * 更新或插入已有主题分类的更新时间，返回已有的网上主题类别数据表。
	 * 
	 * @param items
	 * @return
	 */
	public SparseArray<ThemeClassData> updateAndInsert(ArrayList<NetworkClassSkinItem> items) {
		synchronized(lock) {
			SparseArray<ThemeClassData> cDatas = null;
			if (null == items || items.isEmpty()) {
				return cDatas;
			}
			
			database.beginTransaction();
			cDatas = new SparseArray<ThemeClassData>();
			
			for (NetworkClassSkinItem item : items) {
				ThemeClassData c = query(item.getNetId());
				
				if (null != c) {
					// Example: an incoming uptime of 200 against a stored 100 updates the row,
					// while an equal or older time leaves it untouched.
					if (item.getUpTime() > c.getUpTime()) {
						// 有历史记录，并更新时间有变化时，更新数据
						this.update(item);
					}
				} else {
					// 没有历史记录的情况，直接插入
					this.insert(item);
				}
				// The map holds each record as it was before this call, or null for a class just
				// inserted, keyed by the net id narrowed to int.
				cDatas.put((int) item.getNetId(), c);
			}
			database.setTransactionSuccessful();
			database.endTransaction();		
			
			return cDatas;
		}
	}
}

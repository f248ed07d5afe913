/*
 * Keeps two SQLite tables of punctuation input: recently_symbol_table gets one row per input, and
 * all_symbol_table one row per distinct symbol with a use count, score and cursor offset.
 * inputSymbol passes each input to a SymbolCacheTask on a background thread, and that task writes
 * both tables. The getters read the tables back through queryList, and fromCursor picks the row
 * type by table name. Table creation, upgrade and drop use explicit SQL here, while getCreateSql
 * and getDropSql return null.
 */
package com.iflytek.cache.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.iflytek.cache.entity.CacheData;
import com.iflytek.cache.entity.SymbolData;
import com.iflytek.thread.WorkThreadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <ul>
 * <li>Description：标点缓存操作类</li>
 * </ul>
 * 
 */
public class SymbolCache extends CacheTable<CacheData> {
	
	/**
	 * Static, so setRecord switches recording for every instance at once; only inputSymbol checks
	 * it, and reads keep working when it is off.
	 */
	private static boolean recordEnabled = true;
	
	/**
	 * 设置是否记录输入记录。
	 * 
	 * @param enabled
	 */
	public static void setRecord(boolean enabled) {
		recordEnabled = enabled;
	}
	
	/**
	 * @param list
	 */
	public SymbolCache(Object list) {
		super(list);
	}
	@Override
	protected final String getCreateSql() {
		return null;
	}
	/**
	 * Creates both tables if they are missing and does nothing when db is null or closed; a
	 * SQLiteException is swallowed, so a failure on the second statement still leaves the first
	 * table created.
	 */
	@Override
	public void onCreateTable(SQLiteDatabase db) {
		if(null == db || !db.isOpen()) {
			return;
		}
		
		try{
			String sql = null;
			sql = "CREATE TABLE IF NOT EXISTS recently_symbol_table"
				+ " ( "
				+ "id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT, "
				+ "update_time LONG, "
				+ "data_content TEXT)";
			db.execSQL(sql);
			
			sql = "CREATE TABLE IF NOT EXISTS all_symbol_table"
				+ " ( "
				+ "id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT, "
				+ "update_time LONG, "
				+ "data_content TEXT, "
				+ "count INTEGER, "
				+ "score INTEGER, "
				+ "offset INTEGER)";
			db.execSQL(sql);
			
		} catch(SQLiteException e) {
		}
	}
	
	/**
	 * 数据库升级
	 * 
	 * @param db
	 * @param oldVersion
	 * @param newVersion
	 */
	@Override
	public void onUpdateTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpdateTable(db, oldVersion, newVersion);
		if(null == db || !db.isOpen())
			return;
		
		// Only a direct 1 to 2 upgrade is handled here; every other version pair gets just the
		// base class step. The upgrade adds the offset column with default 0, then sets paired
		// punctuation rows to -1.
		if(oldVersion == 1 && newVersion == 2) {
			// 新增偏移值列
			String sql = "ALTER TABLE all_symbol_table"
					+ " ADD COLUMN offset INTEGER DEFAULT 0";
			db.execSQL(sql);
			
			// 成对标点的偏移值重置为-1
			final String[] removeDJ = {
					"（）","“”","‘’","《》","｛｝","【】",
					"［］","〖〗","『』","「」","\"\"","()",
					"<>","{}","[]"};
			final int count = removeDJ.length;
			if(count > 0) {
				// Builds one "data_content = ?" term per array element joined by OR, so the bind
				// arguments line up with removeDJ; three elements would give "data_content = ? OR
				// data_content = ? OR data_content = ?".
				StringBuffer whereClause = new StringBuffer();
				for(int i = 0; i < count; i++) {
					if(i > 0) {
						whereClause.append(" OR ");
					}
					whereClause.append("data_content");
					whereClause.append(" = ?");
				}
				ContentValues values = new ContentValues();
				values.put("offset", -1);
				db.update("all_symbol_table", 
						values, 
						whereClause.toString(), removeDJ);
			}
		}		
	}

	@Override
	protected final String getDropSql() {
		return null;
	}

	/**
	 * 舍弃表格，慎用！！！
	 */
	@Override
	public void dropTable() {
		// Needs an open database; both drops share one try, so an error on the first skips the
		// second.
		if(isOpen()) {
			try{
				String sql = null;
				sql = "DROP TABLE IF EXISTS recently_symbol_table";
				database.execSQL(sql);
				
				sql = "DROP TABLE IF EXISTS all_symbol_table";
				database.execSQL(sql);
				
			} catch(SQLiteException e) {
			}
		}
	}
	
	/**
	 * 记录标点到缓存
	 * 
	 * @param content	标点文本
	 * @param cursorOffset 光标偏移量
	 */
	public void inputSymbol(String content, int cursorOffset) {
		// When recording is off the input is dropped before any background work is queued.
		if(!recordEnabled) {
			return;
		}
		
		WorkThreadManager.executeTaskInBackground(new SymbolCacheTask(this, 
				content, cursorOffset));
	}
	
	public void calculateProbability() {
	}
	
	/**
	 * Returns contents newest first, or null rather than an empty list when no rows come back.
	 */
	public List<String> getRecentlyUsedSymbols() {
		List<String> symbols = null;
		List<CacheData> list = queryList(null, null, 
				"update_time DESC", 
				"recently_symbol_table");
		if(null != list && !list.isEmpty()) {
			symbols = new ArrayList<String>();
			for(CacheData record : list) {
				symbols.add(record.getContent());
			}
		}
		return symbols;
	}
	
	/**
	 * Sorted by use count, with ties going to the most recent time; the cast to SymbolData holds
	 * because fromCursor builds SymbolData for every table except recently_symbol_table. Returns
	 * null when empty.
	 */
	public List<SymbolData> getAllUsedSymbols() {
		List<SymbolData> symbols = null;
		List<CacheData> list = queryList(null, null, 
				"count DESC, " 
					+ "update_time DESC", 
				"all_symbol_table");
		if(null != list && !list.isEmpty()) {
			symbols = new ArrayList<SymbolData>();
			for(CacheData record : list) {
				symbols.add((SymbolData)record);
			}
		}
		return symbols;
	}


	@Override
	protected final ContentValues toContentValues(CacheData data, String table) {
		if(null == data)
			return null;
		
		ContentValues values = new ContentValues();
		values.put("update_time", data.getTime());
		values.put("data_content", data.getContent());
		// Only SymbolData carries count, score and offset, so plain CacheData rows for the recent
		// table write just time and content.
		if(data instanceof SymbolData) {
			values.put("count", ((SymbolData)data).getInputCount());
			values.put("score", ((SymbolData)data).getScore());
			values.put("offset", ((SymbolData)data).getOffset());
		}
		return values;
	}

	@Override
	protected final CacheData fromCursor(Cursor cursor, String table) {
		CacheData data = null;
		long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
		long time = cursor.getLong(cursor.getColumnIndexOrThrow("update_time"));
		String content = cursor.getString(cursor.getColumnIndexOrThrow("data_content"));
		// The table name decides the row type, because the recent table has no count, score or
		// offset columns and getColumnIndexOrThrow would throw on them.
		if("recently_symbol_table".equals(table)) {
			CacheData item = new CacheData();
			item.setContent(content);
			item.setId(id);
			item.setTime(time);
			data = item;
		} else {
			SymbolData item = new SymbolData();
			item.setContent(content);
			item.setId(id);
			item.setTime(time);
			item.setInputCount(cursor.getInt(cursor.getColumnIndexOrThrow("count")));
			item.setScore(cursor.getInt(cursor.getColumnIndexOrThrow("score")));
			item.setOffset(cursor.getInt(cursor.getColumnIndexOrThrow("offset")));
			data = item;
		}
		return data;
	}
	
}

/*
 * Background job for one punctuation input: it appends a row to recently_symbol_table, trims that
 * table to about the 200 newest rows, then either raises the symbol's count in all_symbol_table or
 * inserts it with count 1. Only the trim step runs under the cache lock.
 */
package com.iflytek.cache.table;

import android.database.Cursor;

import com.iflytek.cache.entity.CacheData;
import com.iflytek.cache.entity.SymbolData;
import com.iflytek.thread.WorkTask;

import java.util.List;

/**
 * 标点-异步任务
 */
final class SymbolCacheTask extends WorkTask {
	final SymbolCache cache;
	final String content;
	final int offset;
	
	SymbolCacheTask(SymbolCache c, String content, int offset) {
		this.cache = c;
		this.content = content;
		this.offset = offset;
	}
	
	@Override
	protected final void execute() {
		// 最近使用的标点缓存，按照时间顺序排列（大的在前），超过 200 条时删除较早的记录
		
		CacheData recentlyRecord = new CacheData();
		recentlyRecord.setTime(System.currentTimeMillis());
		recentlyRecord.setContent(content);
		cache.insertData(recentlyRecord, "recently_symbol_table");
		
		Cursor cursor = null;
		
		synchronized(cache.lock) {
			if(cache.isOpen()) {
				// 删除比第 200 位之后那条记录更早的记录
				try {
					cursor = cache.database.query("recently_symbol_table",
							null, null, null, null, null, 
							"update_time DESC");
					if(cursor != null) {
						if(cursor.getCount() > 200) {
							// Position 200 is the 201st newest row; rows strictly older than it
							// are deleted, so 205 rows leave 201, or more when several rows share
							// its time.
							if (cursor.moveToPosition(200)) {
								CacheData record = cache.fromCursor(cursor, 
										"recently_symbol_table");
								cache.database.delete("recently_symbol_table", 
										"update_time"
												+"<"+ record.getTime(), 
										null);
							}
						}
					}
				} finally {
					if(cursor != null) {
						cursor.close();
					}
				}
			}
		}
		
		// 更新数据
		List<CacheData> sList = cache.queryList("data_content = ? ", 
				new String[] {content}, 
				null, 
				"all_symbol_table");
		
		// The offset argument is stored only on first insert; an existing row is matched by its
		// id, keeps its stored offset, and only its count goes up by one.
		if(null != sList && !sList.isEmpty()) {
			// 若存在，则更新使用此标点的次数
			SymbolData data = (SymbolData) sList.get(0);
			data.setInputCount(data.getInputCount() + 1);
			cache.updateData(data, "id=" + data.getId(), null, 
					"all_symbol_table");
		} else {
			// 不存在，则插入
			SymbolData all = new SymbolData();
			all.setContent(content);
			all.setTime(System.currentTimeMillis());
			all.setInputCount(1);
			all.setOffset(offset);
			cache.insertData(all, "all_symbol_table");
		}
		
	}
}

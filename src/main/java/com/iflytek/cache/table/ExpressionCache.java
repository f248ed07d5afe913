/*
 * Stores and reads expression packages in two SQLite tables. One table holds a package's base
 * record, keyed by resid. The other holds its individual items, which carry the same resid plus a
 * dir and a land flag. Every write goes through toContentValues and every read through fromCursor,
 * and both use the table name to decide which entity type to build. Writes and most reads hold the
 * inherited lock, and both tables get an update_time column so queries can return rows in
 * insertion order.
 */
package com.iflytek.cache.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.iflytek.cache.entity.CacheData;
import com.iflytek.cache.entity.ExpressionCacheData;
import com.iflytek.cache.entity.ExpressionInfoCacheData;

import java.util.List;

/**
 * @ClassName: ExpressionCache
 * @Description: 表情缓存表
 *
 */
public class ExpressionCache extends CacheTable<CacheData> {

    /**
     * Both tables use this column; toContentValues fills it with the current time in milliseconds
     * on every insert.
     */
    private static final String COL_TIME = "update_time";//更新时间

    private static final String EXPRESSION_INFO_TABLE = "expression_info_table"; //表情基本数据表
    private static final String COL_PLATFORM = "platform";//os
    private static final String COL_DESCRIPTION = "description";//表描述
    private static final String COL_OTHER_NAME = "othername";//表别名
    private static final String COL_DIR = "dir";//表目录
    private static final String COL_PREVIEW = "preview";//预览url
    private static final String COL_NAME = "name";//资源名称
    private static final String COL_AUTHOR = "author";//资源作者名称
    private static final String COL_RESOURCE_ID = "resid";//资源id
    private static final String COL_SUPPORT = "support";//支持的组件相关的名称
    private static final String COL_SUPPORT_VERSION = "supportversionmin";//支持该表的最低版本
    private static final String COL_TYPE = "type";//类型，针对特殊表情使用
    private static final String COL_SIZE = "size";//表压缩包大小
    private static final String COL_VERSION = "version";//表版本号
    private static final String COL_LAND = "land";//是否是横版
    private static final String COL_BASEDIR = "basedir";//表情相关目录，基础目录，横竖独立
    private static final String COL_RESOLUTION = "resolution";//分辨率


    private static final String EXPRESSION_DATA_TABLE = "expression_data_table";//表情详细项
    private static final String COL_TITLE = "title";//表情名称
    private static final String COL_MAPPING = "mapping";//动图帧信息
    /**
     * This is the same column name as COL_RESOURCE_ID, so one resid value links an info row to its
     * detail rows.
     */
    private static final String COL_RES_ID = "resid";//主表对应id
    private static final String COL_IMAGE_PATH = "imagepath";//动图路径
    private static final String COL_TAG = "tag";//表情的emoji表示
    /**
     * Stored as INTEGER and read back with getLong, as is COL_IMAGE_SIZE below.
     */
    private static final String COL_START_INDEX = "imagestartindex";
    private static final String COL_IMAGE_SIZE = "imagesize";

    public ExpressionCache(Object o) {
        super(o);
    }

    /**
     * Null input is ignored. Otherwise the base insertData gets the info table name, and
     * toContentValues then casts the entity to ExpressionInfoCacheData.
     */
    public void insertInfo(CacheData info) {
        synchronized (lock) {
            if (null != info) {
                insertData(info, EXPRESSION_INFO_TABLE);
            }
        }
    }

    /**
     * @param infoList
     * @Title: insertInfo
     * @Description: 向基本表中添加数据
     */
    public void insertInfo(List<CacheData> infoList) {
        // Java monitors are reentrant, so the per-item insertInfo can take the same lock again
        // inside this block without blocking.
        synchronized (lock) {
            if (null != infoList && infoList.size() != 0) {
                // Wrapping the loop in one transaction makes all items commit together at
                // endTransaction, instead of one commit per row. An empty or null list skips the
                // transaction entirely.
                database.beginTransaction();
                for (CacheData info : infoList) {
                    insertInfo(info);
                }
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        }
    }

    /**
     * @param data
     * @Title: insertData
     * @Description: 向详细项中添加数据
     */
    public void insertData(CacheData data) {
        synchronized (lock) {
            if (null != data) {
                // Routes to the detail table, so toContentValues casts the entity to
                // ExpressionCacheData.
                insertData(data, EXPRESSION_DATA_TABLE);
            }
        }
    }

    /**
     * @param dataList
     * @Title: insertData
     * @Description: 向详细项中添加数据
     */
    public void insertData(List<CacheData> dataList) {
        synchronized (lock) {
            if (null != dataList && dataList.size() != 0) {
                // Same batching as the info-list insert: one transaction around all per-item
                // inserts, and nothing happens for a null or empty list.
                database.beginTransaction();
                for (CacheData data : dataList) {
                    insertData(data);
                }
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        }
    }

    /**
     * @return
     * @Title: deleteInfo
     * @Description: 删除某一个表情数据
     */
    public int deleteInfo(String resId) {
        // Returns 0 for a null id; otherwise it returns whatever the base delete reports. Only the
        // info table is touched, so detail rows sharing this resid stay until deleteData is
        // called.
        int result = 0;
        if (null != resId) {
            result = delete(
                    COL_RESOURCE_ID + " = ?",
                    new String[]{resId},
                    EXPRESSION_INFO_TABLE);
        }
        return result;
    }

    public int deleteInfo(ExpressionInfoCacheData info) {
        int result = 0;
        if (null != info) {
            // Deletes by resid alone, so every info row with that id goes, whatever its land or
            // support values.
            result = deleteInfo(info.getResId());
        }
        return result;
    }

    /**
     * @param resId
     * @return
     * @Title: deleteData
     * @Description: 删除某一个表情数据的详细数据
     */
    public int deleteData(String resId) {
        int result = 0;
        synchronized (lock) {
            if (null != resId) {
                // Removes every detail row for the resid across all dirs and both orientations.
                result = delete(
                        COL_RES_ID + " = ?",
                        new String[]{resId},
                        EXPRESSION_DATA_TABLE);
            }
        }
        return result;
    }

    public int deleteData(ExpressionCacheData data) {
        int result = 0;
        synchronized (lock) {
            if (null != data) {
                result = deleteData(data.getResId());
            }
        }
        return result;
    }

    /**
     * @return
     * @Title: queryInfo
     * @Description: 查询所有的表情数据
     */
    public List<CacheData> queryInfo() {
        List<CacheData> data = null;
        // No selection, arguments or order are passed, so every info row comes back in whatever
        // order SQLite yields.
        data = queryList(null,
                null,
                null,
                EXPRESSION_INFO_TABLE);
        return data;
    }

    /**
     * @param resId
     * @return
     * @Title: queryInfo
     * @Description: 查询某个表情数据
     */
    public List<CacheData> queryInfo(String resId) {
        List<CacheData> data = null;
        // Unlike the other lookups, a null resId is not filtered here; it is passed straight
        // through as the bind argument.
        data = queryList(COL_RESOURCE_ID + " = ? ",
                new String[]{resId},
                null,
                EXPRESSION_INFO_TABLE);
        return data;
    }

    public List<CacheData> queryInfo(String dir, int version, boolean isLand) {
        List<CacheData> data = null;
        // Selects packages whose minimum supported version is at most version, whose land flag
        // matches, and whose support is either dir or NULL; when dir is null, only NULL-support
        // rows qualify and only three arguments are bound. The integer column's affinity makes the
        // string arguments compare numerically. Example: version 5, isLand true, dir "x" binds
        // ["5","5","1","x"]; a row with supportversionmin 3, land 1 and support NULL matches,
        // while one with supportversionmin 6 does not. Results are ordered by update_time, oldest
        // first.
        data = queryList("( " + COL_SUPPORT_VERSION + " < ? OR " + COL_SUPPORT_VERSION + " = ? )" + " AND " + COL_LAND + " = ?" + " AND " + (null == dir ? COL_SUPPORT + " IS NULL" : "( " + COL_SUPPORT + " = ? OR " + COL_SUPPORT + " IS NULL" + " )"),
                null == dir ? new String[]{String.valueOf(version), String.valueOf(version), String.valueOf(isLand ? 1 : 0)}
                        : new String[]{String.valueOf(version), String.valueOf(version), String.valueOf(isLand ? 1 : 0), dir},
                COL_TIME + " ASC",
                EXPRESSION_INFO_TABLE);
        return data;
    }

    public List<CacheData> queryInfo(ExpressionInfoCacheData data) {
        List<CacheData> result = null;
        if (null!= data) {
            // The record's support value is used as dir and its supportVersionMin as the version
            // limit, so rows match when their minimum is at most this record's minimum. Returns
            // null for null input.
            result = queryInfo(data.getSupport(), data.getSupportVersionMin(), data.isLand());
        }
        return result;
    }


    /**
     * @return
     * @Title: queryData
     * @Description: 查询详细信息的数据
     */
    public List<CacheData> queryData() {
        List<CacheData> data = null;
        synchronized (lock) {
            // Reads every detail row without filtering or ordering.
            data = queryList(null,
                    null,
                    null,
                    EXPRESSION_DATA_TABLE);
        }
        return data;
    }

    /**
     * @param resId
     * @return
     * @Title: queryData
     * @Description: 查询某一详细的数据
     */
    public List<CacheData> queryData(String resId, String resPath, boolean isLand) {
        List<CacheData> datas = null;
        synchronized (lock) {
            // Returns null, not an empty list, when resId or resPath is null.
            if (null != resId && null != resPath) {
                // Matches resPath against the dir column, so each resid, dir and orientation
                // combination picks out one set of items, returned oldest first.
                datas = queryList(COL_RES_ID + " = ? AND " + COL_DIR + " = ? " + " AND " + COL_LAND + " = ? ",
                        new String[]{resId, resPath, String.valueOf(isLand ? 1 : 0)},
                        COL_TIME + " ASC",
                        EXPRESSION_DATA_TABLE);
            }
        }

        return datas;
    }

    public List<CacheData> queryData(ExpressionCacheData data) {
        List<CacheData> result = null;
        synchronized (lock) {
            if (null != data) {
                // Uses the item's own resid, dir and land flag, which returns its siblings from
                // the same package directory and orientation.
                result = queryData(data.getResId(), data.getDir(), data.isLand());
            }
        }
        return result;
    }
    /**
     * @return
     * @Title: getSize
     * @Description: 查询总共的数据数量
     */
    public int getSize() {
        // Counts only the info table, so the result is the number of stored packages, not items.
        return getTableSize(EXPRESSION_INFO_TABLE);
    }

    @Override
    public void onCreateTable(SQLiteDatabase db) {
        // Does nothing for a null or closed database. IF NOT EXISTS makes repeated calls harmless
        // once the tables exist.
        if (null != db && db.isOpen()) {
            try {
                StringBuffer sb = new StringBuffer();
                //create expression-info database table sentence
                sb.append("CREATE TABLE IF NOT EXISTS " +
                        EXPRESSION_INFO_TABLE +
                        " ( id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT, ");
                sb.append(COL_PLATFORM + " TEXT, ");
                sb.append(COL_VERSION + " FLOAT, ");
                sb.append(COL_NAME + " TEXT, ");
                sb.append(COL_AUTHOR + " TEXT, ");
                sb.append(COL_PREVIEW + " TEXT, ");
                sb.append(COL_RESOURCE_ID + " TEXT, ");
                sb.append(COL_DESCRIPTION + " TEXT, ");
                sb.append(COL_OTHER_NAME + " TEXT, ");
                sb.append(COL_DIR + " TEXT, ");
                sb.append(COL_SUPPORT + " TEXT, ");
                sb.append(COL_SUPPORT_VERSION + " INTEGER, ");
                sb.append(COL_TYPE + " INTEGER, ");
                sb.append(COL_SIZE + " TEXT, ");
                sb.append(COL_LAND + " INTEGER, ");
                sb.append(COL_BASEDIR + " TEXT, ");
                sb.append(COL_RESOLUTION + " TEXT, ");
                sb.append(COL_TIME + " INTEGER");
                sb.append(" )");
                db.execSQL(sb.toString());
                // Clears the buffer so it can be reused for the second CREATE statement.
                sb.delete(0, sb.length());

                //create expressiondata table sentence
                sb.append("CREATE TABLE IF NOT EXISTS " +
                        EXPRESSION_DATA_TABLE +
                        " ( id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT, ");
                sb.append(COL_DIR + " TEXT, ");
                sb.append(COL_TITLE + " TEXT, ");
                sb.append(COL_MAPPING + " TEXT, ");
                sb.append(COL_IMAGE_PATH + " TEXT, ");
                sb.append(COL_TAG + " TEXT, ");
                sb.append(COL_RES_ID + " TEXT, ");
                sb.append(COL_START_INDEX + " INTEGER, ");
                sb.append(COL_IMAGE_SIZE + " INTEGER, ");
                sb.append(COL_LAND + " INTEGER, ");
                sb.append(COL_TIME + " INTEGER");
                sb.append(" )");
                db.execSQL(sb.toString());
                sb.delete(0, sb.length());
                // Set only after both statements succeed. If either throws SQLiteException, the
                // exception is swallowed and the flag keeps its previous value.
                tableCreated = true;
            } catch (SQLiteException e) {

            }
        }
    }

    @Override
    public void dropTable() {
        // Drops both tables in order inside one try. If the first drop throws, the second is not
        // attempted and the exception is swallowed.
        if (isOpen()) {
            try {
                database.execSQL("DROP TABLE IF EXISTS " + EXPRESSION_INFO_TABLE);
                database.execSQL("DROP TABLE IF EXISTS " + EXPRESSION_DATA_TABLE);
            } catch (SQLiteException e) {

            }
        }
    }

    /**
     * 不使用，表在onCreateTable()方法中创建
     *
     * @return
     */
    @Override
    protected final String getCreateSql() {
        return null;
    }

    /**
     * 不使用，不能删除其中一个表,需要在dropTable()方法中删除
     *
     * @return
     */
    @Override
    protected final String getDropSql() {
        return null;
    }


    @Override
    protected final ContentValues toContentValues(CacheData data, String table) {
        // Returns null for null data, so nothing is built for it.
        ContentValues cv = null;
        if (null != data) {
            cv = new ContentValues();
            cv.put(COL_TIME, System.currentTimeMillis());
            // Any table name other than the info table falls into the detail branch. A mismatched
            // entity type raises ClassCastException at the cast.
            if (EXPRESSION_INFO_TABLE.equals(table)) {
                ExpressionInfoCacheData infoData = (ExpressionInfoCacheData) data;
                cv.put(COL_PLATFORM, infoData.getPlatForm());
                cv.put(COL_NAME, infoData.getName());
                cv.put(COL_AUTHOR, infoData.getAuthor());
                cv.put(COL_PREVIEW, infoData.getPreview());
                cv.put(COL_RESOURCE_ID, infoData.getResId());
                cv.put(COL_DESCRIPTION, infoData.getDescription());
                cv.put(COL_OTHER_NAME, infoData.getOtherName());
                cv.put(COL_DIR, infoData.getDir());
                cv.put(COL_SUPPORT, infoData.getSupport());
                cv.put(COL_SUPPORT_VERSION, infoData.getSupportVersionMin());
                cv.put(COL_TYPE, infoData.getType());
                cv.put(COL_SIZE, infoData.getSize());
                cv.put(COL_VERSION, infoData.getVersion());
                // Booleans are stored as 1 or 0; fromCursor treats only 1 as true.
                cv.put(COL_LAND, infoData.isLand() ? 1 : 0);
                cv.put(COL_BASEDIR, infoData.getBaseDir());
                cv.put(COL_RESOLUTION, infoData.getResolution());
            } else {
                ExpressionCacheData cacheData = (ExpressionCacheData) data;
                cv.put(COL_DIR, cacheData.getDir());
                cv.put(COL_IMAGE_PATH, cacheData.getmImagePath());
                cv.put(COL_IMAGE_SIZE, cacheData.getImageSize());
                cv.put(COL_START_INDEX, cacheData.getImageStartIndex());
                cv.put(COL_MAPPING, cacheData.getmMapping());
                cv.put(COL_TITLE, cacheData.getTitle());
                cv.put(COL_TAG, cacheData.getTag());
                cv.put(COL_RES_ID, cacheData.getResId());
                cv.put(COL_LAND, cacheData.isLand() ? 1 : 0);
            }
        }
        return cv;
    }


    @Override
    protected final CacheData fromCursor(Cursor c, String table) {
        // Reads the cursor's current row without moving it. update_time and id are not copied back
        // into the entity.
        CacheData data = null;
        if (null != c) {
            if (EXPRESSION_INFO_TABLE.equals(table)) {
                ExpressionInfoCacheData infoData = new ExpressionInfoCacheData();
                // getColumnIndexOrThrow throws IllegalArgumentException if the query omitted a
                // column, so callers must select every column read here.
                infoData.setAuthor(c.getString(c.getColumnIndexOrThrow(COL_AUTHOR)));
                infoData.setDescription(c.getString(c.getColumnIndexOrThrow(COL_DESCRIPTION)));
                infoData.setDir(c.getString(c.getColumnIndexOrThrow(COL_DIR)));
                infoData.setName(c.getString(c.getColumnIndexOrThrow(COL_NAME)));
                infoData.setOtherName(c.getString(c.getColumnIndexOrThrow(COL_OTHER_NAME)));
                infoData.setPlatForm(c.getString(c.getColumnIndexOrThrow(COL_PLATFORM)));
                infoData.setPreview(c.getString(c.getColumnIndexOrThrow(COL_PREVIEW)));
                infoData.setResId(c.getString(c.getColumnIndexOrThrow(COL_RESOURCE_ID)));
                infoData.setSize(c.getString(c.getColumnIndexOrThrow(COL_SIZE)));
                infoData.setSupport(c.getString(c.getColumnIndexOrThrow(COL_SUPPORT)));
                infoData.setSupportVersionMin(c.getInt(c.getColumnIndexOrThrow(COL_SUPPORT_VERSION)));
                infoData.setType(c.getInt(c.getColumnIndexOrThrow(COL_TYPE)));
                infoData.setVersion(c.getFloat(c.getColumnIndexOrThrow(COL_VERSION)));
                // Any stored value other than 1, including NULL read as 0, yields false.
                infoData.setIsLand(1 == c.getInt(c.getColumnIndexOrThrow(COL_LAND)));
                infoData.setBaseDir(c.getString(c.getColumnIndexOrThrow(COL_BASEDIR)));
                infoData.setResolution(c.getString(c.getColumnIndexOrThrow(COL_RESOLUTION)));
                data = infoData;

            } else {
                ExpressionCacheData cacheData = new ExpressionCacheData();
                cacheData.setDir(c.getString(c.getColumnIndexOrThrow(COL_DIR)));
                cacheData.setImagePath(c.getString(c.getColumnIndexOrThrow(COL_IMAGE_PATH)));
                cacheData.setImageSize(c.getLong(c.getColumnIndexOrThrow(COL_IMAGE_SIZE)));
                cacheData.setImageStartIndex(c.getLong(c.getColumnIndexOrThrow(COL_START_INDEX)));
                cacheData.setMapping(c.getString(c.getColumnIndexOrThrow(COL_MAPPING)));
                cacheData.setTitle(c.getString(c.getColumnIndexOrThrow(COL_TITLE)));
                cacheData.setTag(c.getString(c.getColumnIndexOrThrow(COL_TAG)));
                // COL_RESOURCE_ID has the same value as COL_RES_ID, so this reads the detail
                // table's resid column.
                cacheData.setResId(c.getString(c.getColumnIndexOrThrow(COL_RESOURCE_ID)));
                cacheData.setLand(1 == c.getInt(c.getColumnIndexOrThrow(COL_LAND)));
                data = cacheData;
            }
        }
        return data;
    }
}

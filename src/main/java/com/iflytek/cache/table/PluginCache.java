/*
 * Stores plugin records in a SQLite table named plugin_table, mapping PluginData objects to rows
 * and back through CacheTable's insertData, updateData, queryList, queryFirst and delete helpers.
 * The superclass gets the schema from getCreateSql and getDropSql, and calls toContentValues and
 * fromCursor when it writes and reads rows. Lookups, updates and deletes match rows on the
 * plugin_id column, not on the numeric id. Before saving an enabled plugin, insertPlugin and
 * enablePlugin write state 1 to the newest enabled row of the same type that has a different
 * plugin id.
 */
package com.iflytek.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.iflytek.cache.entity.CacheData;
import com.iflytek.cache.entity.PluginData;

import java.util.List;

/**
 * 插件数据的缓存表, 封装了插件表所需要的操作方法
 *
 */
public class PluginCache extends CacheTable {
    /**
     * These column names must match those used in getCreateSql, toContentValues and fromCursor;
     * the primary key column "id" is named only inline.
     */
    private static final String PLUGIN_TABLE = "plugin_table";
    private static final String COL_TIME = "update_time";
    private static final String COL_CONTENT = "data_content";
    private static final String COL_PLUGIN_ID = "plugin_id";
    private static final String COL_PLUGIN_PATH = "plugin_path";
    private static final String COL_PLUGIN_VERSION = "plugin_version";
    private static final String COL_MIN_APP_VERSION = "plugin_min_app";
    private static final String COL_PLUGIN_TYPE = "plugin_type";
    private static final String COL_PLUGIN_ENABLED = "plugin_enable";
    private static final String COL_PLUGIN_SUPPORT_LAUNCHER = "plugin_launcher";

    /**
     * 构造
     *
     * @param o
     */
    public PluginCache(Object o) {
        super(o);
    }

    @Override
    protected final String getCreateSql() {
        // IF NOT EXISTS lets this statement run again on an existing database without failing or
        // touching stored rows.
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ")
                .append(PLUGIN_TABLE)
                .append(" ( id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT, ")
                .append(COL_TIME + " LONG, ")
                .append(COL_CONTENT + " TEXT, ")
                .append(COL_PLUGIN_ID + " TEXT, ")
                .append(COL_PLUGIN_PATH + " TEXT, ")
                .append(COL_PLUGIN_VERSION + " INTEGER, ")
                .append(COL_MIN_APP_VERSION + " INTEGER, ")
                .append(COL_PLUGIN_TYPE + " INTEGER, ")
                .append(COL_PLUGIN_ENABLED + " INTEGER, ")
                .append(COL_PLUGIN_SUPPORT_LAUNCHER + " INTEGER")
                .append(")");
        return sb.toString();
    }

    @Override
    protected final String getDropSql() {
        StringBuffer sb = new StringBuffer();
        sb.append("DROP TABLE IF EXISTS ").append(PLUGIN_TABLE);
        return sb.toString();
    }

    @Override
    protected final ContentValues toContentValues(CacheData data, String table) {
        // A null argument returns null before any values are built, and an argument that is not a
        // PluginData throws ClassCastException here.
        PluginData pluginData = (PluginData) data;
        ContentValues cv = null;
        if (null == pluginData) {
            return cv;
        }

        // The id column is never put, so SQLite assigns it on insert and updates leave it as it
        // was.
        cv = new ContentValues();
        cv.put(COL_TIME, pluginData.getTime());
        cv.put(COL_CONTENT, pluginData.getContent());
        cv.put(COL_PLUGIN_ID, pluginData.getPluginId());
        cv.put(COL_PLUGIN_PATH, pluginData.getPath());
        cv.put(COL_PLUGIN_TYPE, pluginData.getPluginType());
        cv.put(COL_PLUGIN_VERSION, pluginData.getVersion());
        cv.put(COL_MIN_APP_VERSION, pluginData.getMinAppVersion());
        cv.put(COL_PLUGIN_ENABLED, pluginData.getEnableState());
        cv.put(COL_PLUGIN_SUPPORT_LAUNCHER, pluginData.isSupportLauncher());
        return cv;
    }

    @Override
    protected final CacheData fromCursor(Cursor c, String table) {
        PluginData pluginData = null;
        // Reads only the row the cursor currently points at, so the caller must have moved it onto
        // a valid row; a null cursor gives null, and a missing column makes getColumnIndexOrThrow
        // throw IllegalArgumentException.
        if (null != c) {
            pluginData = new PluginData();
            pluginData.setContent(c.getString(c.getColumnIndexOrThrow(COL_CONTENT)));
            pluginData.setId(c.getLong(c.getColumnIndexOrThrow("id")));
            pluginData.setTime(c.getLong(c.getColumnIndexOrThrow(COL_TIME)));
            pluginData.setPluginId(c.getString(c.getColumnIndexOrThrow(COL_PLUGIN_ID)));
            pluginData.setPath(c.getString(c.getColumnIndexOrThrow(COL_PLUGIN_PATH)));
            pluginData.setPluginType(c.getInt(c.getColumnIndexOrThrow(COL_PLUGIN_TYPE)));
            pluginData.setVersion(c.getInt(c.getColumnIndexOrThrow(COL_PLUGIN_VERSION)));
            pluginData.setMinAppVersion(c.getInt(c.getColumnIndexOrThrow(COL_MIN_APP_VERSION)));
            pluginData.setEnableState(c.getInt(c.getColumnIndexOrThrow(COL_PLUGIN_ENABLED)));
            pluginData.setSupportLauncher(c.getInt(c.getColumnIndexOrThrow(COL_PLUGIN_SUPPORT_LAUNCHER)));
        }
        return pluginData;
    }

    public int getPluginSize() {
        return getTableSize(PLUGIN_TABLE);
    }

    /**
     * Returns every row, most recently updated first.
     */
    public List<PluginData> getAllInstallPlugin() {
        return queryList(null, null,
                COL_TIME + " DESC", PLUGIN_TABLE);
    }

    public List<PluginData> getPluginWithType(int type) {
        return queryList(COL_PLUGIN_TYPE + " = ? ", new String[]{String.valueOf(type)},
                COL_TIME + " DESC", PLUGIN_TABLE);
    }

    public List<PluginData> getAllEnablePlugin() {
        return queryList(COL_PLUGIN_ENABLED + " = ? ", new String[]{String.valueOf(PluginData.PLUGIN_ENABLE)},
                COL_TIME + " DESC", PLUGIN_TABLE);
    }

    /**
     * Several enabled rows of one type can exist, so sorting by update_time DESC makes queryFirst
     * return the most recently updated one.
     */
    public PluginData getEnablePlugin(int type) {
        return (PluginData) queryFirst(COL_PLUGIN_TYPE + " = ?  AND " +
                        COL_PLUGIN_ENABLED + " = ? ",
                new String[]{String.valueOf(type), String.valueOf(PluginData.PLUGIN_ENABLE)},
                COL_TIME + " DESC", PLUGIN_TABLE);
    }

    /**
     * No ordering is given, so if several rows share this plugin id, whichever the query yields
     * first is returned.
     */
    public PluginData getPluginWithId(String pluginId) {
        return (PluginData) queryFirst(COL_PLUGIN_ID + " = ? ",
                new String[]{pluginId}, null, PLUGIN_TABLE);
    }

    /**
     * Inserts or updates by plugin id; a null argument does nothing. Example: saving enabled
     * plugin "b" of type 2 while "a" is the newest enabled type 2 plugin first writes state 1 to
     * "a", then inserts "b" if no row has id "b", otherwise updates that row.
     */
    public void insertPlugin(PluginData pluginData) {
        if (null != pluginData) {
            if (pluginData.isEnable()) {
                PluginData enablePlugin = getEnablePlugin(pluginData.getPluginType());
                if (null != enablePlugin &&
                        !pluginData.getPluginId().equalsIgnoreCase(enablePlugin.getPluginId())) {
                    enablePlugin.setEnableState(1);
                    updatePlugin(enablePlugin);
                }
            }
            // Checking for an existing row keeps a repeated save from creating a second row with
            // the same plugin id.
            if (null == getPluginWithId(pluginData.getPluginId())) {
                insertData(pluginData, PLUGIN_TABLE);
            } else {
                updatePlugin(pluginData);
            }
        }
    }

    /**
     * Removes every row whose plugin_id equals the given id.
     */
    public void deletePlugin(String pluginId) {
        delete(COL_PLUGIN_ID + " = ?",
                new String[]{pluginId},
                PLUGIN_TABLE);
    }

    /**
     * Overwrites all mapped columns of every row with this plugin id and returns updateData's
     * result; the argument must not be null.
     */
    public int updatePlugin(PluginData pluginData) {
        return updateData(pluginData, COL_PLUGIN_ID + " = ? ",
                new String[]{pluginData.getPluginId()}, PLUGIN_TABLE);
    }

    //启用
    public void enablePlugin(PluginData pluginData) {
        pluginData.setEnableState(pluginData.getEnableState());
        String pluginId = pluginData.getPluginId();
        // Runs the same step as insertPlugin on the newest enabled plugin of this type, but never
        // inserts, so a plugin with no stored row is left unsaved.
        PluginData enablePlugin = getEnablePlugin(pluginData.getPluginType());
        if (null != enablePlugin &&
                !pluginId.equalsIgnoreCase(enablePlugin.getPluginId())) {
            enablePlugin.setEnableState(1);
            updatePlugin(enablePlugin);
        }
        updateData(pluginData, COL_PLUGIN_ID + " = ? ",
                new String[]{pluginId}, PLUGIN_TABLE);
    }

    public void disablePlugin(PluginData pluginData) {
        // Writes state 1, the same value the other methods give a displaced plugin, together with
        // every other field of the object.
        pluginData.setEnableState(1);
        updateData(pluginData, COL_PLUGIN_ID + " = ? ",
                new String[]{pluginData.getPluginId()}, PLUGIN_TABLE);
    }

}

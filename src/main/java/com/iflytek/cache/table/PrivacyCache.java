/*
 * Stores typed text entries in a SQLite table, encrypting each entry's text with DES under an
 * 8-byte key derived from the MD5 of that row's own update time. toContentValues encrypts on the
 * way into the table and fromCursor decrypts on the way out, so a row's time and content columns
 * must stay paired for decryption to work. setCacheContent either overwrites all rows of a type or
 * appends and then prunes old rows. getBlobByType skips decryption and returns the derived key
 * placed in front of the raw ciphertext.
 */
package com.iflytek.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.iflytek.cache.entity.CacheData;
import com.iflytek.util.security.DESEncrypter;
import com.iflytek.util.security.MD5Helper;

import java.util.ArrayList;
import java.util.List;

/**
 * 敏感数据隐私保护的缓存表
 *
 * @ClassName: PrivacyCache
 */

public class PrivacyCache extends CacheTable<CacheData> {
    private static final String CACHE_TABLE = "cache_table";
    private static final String COL_DATATYPE = "data_type";
    private static final String COL_TIME = "update_time";
    private static final String COL_CONTENT = "data_content";

    /**
     * 构造方法
     *
     * @param o
     */
    public PrivacyCache(Object o) {
        super(o);
    }

    @Override
    protected final String getCreateSql() {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ")
                .append(CACHE_TABLE)
                .append(" ( id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT, ")
                .append(COL_DATATYPE + " INTEGER, ")
                .append(COL_TIME + " INTEGER, ")
                .append(COL_CONTENT + " BOLB")
                .append(")");
        return sb.toString();
    }

    @Override
    protected final String getDropSql() {
        StringBuffer sb = new StringBuffer();
        sb.append("DROP TABLE IF EXISTS ").append(CACHE_TABLE);
        return sb.toString();
    }

    /**
     * 获取指定类型的缓存内容（解密后的明文）
     *
     * @param type
     * @return
     */
    public List<String> getCacheContent(final int type) {
        // Returns null rather than an empty list when no row matches; an entry whose decryption
        // failed shows up as a null string in the list.
        List<CacheData> datas = queryList(COL_DATATYPE +
                        "=" + type, null,
                null, CACHE_TABLE);
        List<String> result = null;
        if (null != datas && !datas.isEmpty()) {
            result = new ArrayList<String>();
            for (CacheData data : datas) {
                result.add(data.getContent());
            }
        }

        return result;
    }

    /**
     * 获取指定类型的第一条缓存内容，返回密钥与密文拼接后的字节（未解密），方便以byte[]格式存储
     *
     * @param type
     * @return
     */
    public byte[] getCacheContentWithCiphetrext(final int type) {
        // The result is the 8 key bytes followed by the ciphertext, so a caller splits it at
        // offset 8; null when nothing is found.
        return getBlobByType(type);
    }

    public void clearCacheContent(int type) {
        delete(COL_DATATYPE + "=" + type,
                null,
                CACHE_TABLE);
    }

    public void clearAllContent() {
        deleteAll(CACHE_TABLE);
    }

    public void setCacheContent(final int type, String content, boolean oneTime) {
        CacheData data = new CacheData();
        data.setContent(content);
        data.setType(type);
        // One-time mode overwrites every existing row of this type and inserts only when the
        // update reports no affected rows, so repeated calls do not add rows once one exists.
        if (oneTime) {
            int ret = updateData(data, COL_DATATYPE + "=" + data.getType(), null, CACHE_TABLE);

            if (ret <= 0) {
                long id = super.insertData(data, CACHE_TABLE);
                if (id >= 0) {
                    data.setId(id);
                }
            }
        } else {
            long id = super.insertData(data, CACHE_TABLE);
            if (id >= 0) {
                data.setId(id);
            }

            // 超过2000条时删除三天前的数据
            if (getCountByType(type) > 2000) {
                deleteTimeBeforeByType(type, data.getTime() - (1000 * 60 * 60 * 24 * 3L));
            }
        }

    }

    public int getCountByType(int type) {
        return count(COL_DATATYPE + "=" + type, CACHE_TABLE);

    }

    private byte[] getBlobByType(final int type) {
        byte[] ret = null;

        // Works under the inherited lock and returns null without querying when the database is
        // not open.
        synchronized (lock) {
            if (isOpen()) {

                String where = COL_DATATYPE + "=" + type;

                Cursor c = database.query(CACHE_TABLE, null, where, null, null, null, null);

                // Only the first matching row is read, and the query specifies no ordering.
                if (c != null && c.moveToFirst()) {

                    if (c != null) {
                        long time = c.getLong(c.getColumnIndexOrThrow(COL_TIME));
                        byte[] content = c.getBlob(c.getColumnIndexOrThrow(COL_CONTENT));

                        if (null != content) {
                            // The key is not stored; it is recomputed from the stored time with
                            // the same derivation used when the row was encrypted.
                            byte[] key = deriveCipherKey(time);

                            //组合密钥字与密文，返回
                            ret = new byte[key.length + content.length];
                            System.arraycopy(key, 0, ret, 0, key.length);
                            System.arraycopy(content, 0, ret, key.length, content.length);
                        }
                    }

                    // The cursor is closed on both branches, including when it has no rows.
                    c.close();
                } else {

                    if (c != null) {
                        c.close();
                    }
                }
            }
        }

        return ret;
    }

    private static byte[] deriveCipherKey(long time) {
        String timeStr = String.valueOf(time);
        byte[] md5 = MD5Helper.md5Encode(timeStr).getBytes();

        // The key is always 8 bytes: the first 8 bytes of the MD5 string in the default charset,
        // with any remaining slots left zero if that string is shorter.
        byte[] key = new byte[8];
        System.arraycopy(md5, 0, key, 0, md5.length <= 8 ? md5.length : 8);

        return key;
    }

    public int deleteTimeBeforeByType(int type, long time) {
        int ret = delete(COL_DATATYPE + "=" + type + " and " + COL_TIME + "<" + time, null, CACHE_TABLE);
        return ret;

    }

    @Override
    protected final ContentValues toContentValues(CacheData data, String table) {
        ContentValues cv = null;

        if (null != data) {
            cv = new ContentValues();
            cv.put(COL_DATATYPE, data.getType());
            // This time value is also the source of the encryption key, so changing the time
            // column later without re-encrypting the content would leave the row undecryptable.
            cv.put(COL_TIME, data.getTime());

            byte content[] = null;

            String text = data.getContent();

            if (null != text) {
                byte[] key = deriveCipherKey(data.getTime());
                content = DESEncrypter.desEncrypt(text.getBytes(), key);
            }

            cv.put(COL_CONTENT, content);

        }

        return cv;
    }

    @Override
    protected final CacheData fromCursor(Cursor c, String table) {
        CacheData data = null;
        if (null != c) {
            long id = c.getLong(c.getColumnIndexOrThrow("id"));
            int type = c.getInt(c.getColumnIndexOrThrow(COL_DATATYPE));
            long time = c.getLong(c.getColumnIndexOrThrow(COL_TIME));
            byte content[] = c.getBlob(c.getColumnIndexOrThrow(COL_CONTENT));

            String str = null;
            if (null != content) {
                byte[] key = deriveCipherKey(time);
                // If decryption returns null, the content is left null while id, time and type are
                // still filled in.
                byte[] decrypt = DESEncrypter.desDecrypt(content, key);
                if (null != decrypt) {
                    str = new String(decrypt);
                }
            }

            data = new CacheData();
            data.setId(id);
            data.setTime(time);
            data.setType(type);
            data.setContent(str);
        }
        return data;
    }


}

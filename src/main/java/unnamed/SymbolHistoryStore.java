/*
 * Keeps the list of frequently used symbols and stores it on disk. The constructor copies the file
 * name, path, mode and name root from the given skin list. When symbol_common.ini exists, it loads
 * the items from the file's first line as CSV; otherwise it takes the skin list's items and marks
 * the data dirty. update moves a symbol to the front and keeps at most 40 entries. reset writes
 * the joined item names back to the file, but only when the data is dirty.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 符号表常用符号的加载与保存。
 */
public final class SymbolHistoryStore implements DataListener {
    /**
     * Upper bound on stored entries, applied after each insert in update.
     */
    private int maxEntries = 40;
    /**
     * 上下文
     */
    private Context context;

    /**
     * 常用符号列表
     */
    private SkinItemList settings;

    /**
     * 常用符号变化
     */
    private boolean dirty;

    /**
     * 构造器
     * 
     * @param context 上下文
     * @param setting 皮肤配置信息
     */
    public SymbolHistoryStore(Context context, SkinItemList setting) {
        // Holds the application context rather than the caller's context.
        this.context = context.getApplicationContext();

        settings = new SkinItemList();

        // copy基本信息
        settings.setFileName(setting.getFileName());
        settings.setPath(setting.getPath());
        settings.setMode(setting.getMode());
        settings.setNameRoot(setting.getNameRoot());

        // 判断文件是否存在
        File f = this.context.getFileStreamPath("symbol_common.ini");
        // The existence check decides between loading saved data and falling back to the defaults.
        if (f.exists()) {
            // 加载常用符号
            InputStreamReader is = null;
            FileInputStream fis = null;
            BufferedReader br = null;
            try {
                try {
                    fis = this.context.openFileInput("symbol_common.ini");
                    is = new InputStreamReader(fis, "utf-8");
                    br = new BufferedReader(is, 1024);
                    settings.setItemsFromCsv(br.readLine());
                } finally {
                    // Closing the outermost reader also closes the streams it wraps, so only one
                    // close is needed.
                    if (br != null) {
                        br.close();
                    } else if (is != null) {
                        is.close();
                    } else if (fis != null) {
                        fis.close();
                    }
                }
            } catch (FileNotFoundException e) {
                // 文件不存在，忽略
            } catch (UnsupportedEncodingException e) {
                // 读取失败，删除文件，当做第一次启动
                f.delete();
            } catch (IOException e) {
                // 读取失败，删除文件，当做第一次启动
                f.delete();
            }

            // Dirty is false even when reading failed and the file was deleted, so nothing is
            // written back until update marks a change.
            dirty = false;
        } else {
            // 新项目，使用缺省配置
            settings.setItems(setting.getItems());
            // Marked dirty so the next reset writes the default list to disk.
            dirty = true;
        }
    }

    @Override
    public SkinItemList getSource() {
        return settings;
    }

    @Override
    public void update(final String name, final int skinId) {
        List<SkinFileItem> list = settings.getItems();
        if (list != null) {
            // 先删除以前的
            for (int i = 0; i < list.size(); i++) {
                // Only the first entry with the same baseName is removed. Entries with a null
                // baseName are never matched.
                if (list.get(i).baseName != null && list.get(i).baseName.equals(name)) {
                    list.remove(i);
                    break;
                }
            }
        } else {
            // With no list yet, a new one is started and then holds just this entry.
            list = new ArrayList<SkinFileItem>();
        }

        // 插到第一个
        int id = skinId;
        // The newest use goes to index 0, so the list is ordered from most to least recent.
        list.add(0, new SkinFileItem(name, id));

        // 最多只有maxEntries个
        int size = list.size();
        if (size > maxEntries) {
            // Drops everything past the cap. For example, 41 entries with a cap of 40 lose the
            // last one.
            list.subList(maxEntries, size).clear();
        }

        settings.setItems(list);
        dirty = true;
    }

    @Override
    public void reset() {
        // Nothing is written while the data is unchanged since the last load or save.
        if (dirty) {
            FileOutputStream fos = null;
            OutputStreamWriter osw = null;

            try {
                // MODE_PRIVATE replaces the file's content. All names go on one line, matching the
                // single readLine in the constructor.
                fos = context.openFileOutput("symbol_common.ini", Context.MODE_PRIVATE);
                osw = new OutputStreamWriter(fos, "utf-8");
                osw.append(settings.getJoinedItemNames());
                // Dirty is reset only when openFileOutput, the writer setup and append did not
                // throw, so a failed save is tried again on the next reset.
                dirty = false;
            } catch (FileNotFoundException e) {
                // 忽略
            } catch (UnsupportedEncodingException e) {
                // 忽略
            } catch (IOException e) {
                // 忽略
            } finally {
                try {
                    // Closing the writer also closes the file stream it wraps.
                    if (osw != null) {
                        osw.close();
                    } else if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    // 忽略
                }
            }
        }
    }
}

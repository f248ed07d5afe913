/*
 * Loads an INI-style manifest and indexes the sections it lists, so callers can look up a version
 * and a name by ID. The constructor reads the file through IniFile2, takes the named section and
 * passes it to parseSkinSet. That section's SKIN_SET value is a comma-separated list of other
 * section names. Each listed section that exists is stored whole, keyed by its own ID value.
 * getVersion and getName then read VERSION and NAME from that stored section, falling back to 0
 * and null when the manifest, the ID or the section is missing.
 */
package unnamed;

import android.content.Context;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class ManifestReader {
    /**
     * Maps each section's ID value to that section's full key/value map; stays null until a
     * SKIN_SET key is found.
     */
    private TreeMap skinEntries;
    /**
     * Kept after construction because parseSkinSet resolves each listed section name through it.
     */
    private IniFile2 reader;

    /**
     * 解析 SKIN_SET 中列出的各节点，以节点的 ID 为键存入 skinEntries
     *
     * @param map 清单文件中指定节点的数据map
     */
    private void parseSkinSet(TreeMap map) {
        if (map == null) {
            return;
        }
        Set<Map.Entry> entrySet = (Set<Map.Entry>) map.entrySet();
        // 遍历Key 和Value
        for (Map.Entry entry : entrySet) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            // The match ignores case, so keys such as "skin_set" also count; each match rebuilds
            // skinEntries, so only the last matching key's list survives.
            if (key.equalsIgnoreCase("SKIN_SET")) {
                // 以逗号为分隔符的节点名
                String skinSet = value;
                // Backslash-style escaping lets a section name contain a comma, e.g. "a,b" yields
                // sections a and b.
                String[] skinSetList = SkinUtils.splitEscaped(skinSet, ',');
                if (skinSetList == null) {
                    continue;
                }

                skinEntries = new TreeMap();
                for (String section : skinSetList) {
                    TreeMap subMap = reader.getSection(section);
                    // Names with no matching section are skipped silently rather than stored as
                    // null.
                    if (subMap == null) {
                        continue;
                    }

                    // A later section with the same ID overwrites the earlier one.
                    skinEntries.put(subMap.get("ID"), subMap);
                }
            }
        }
    }

    /**
     * 获取版本值
     *
     * @param id 皮肤或布局的 ID
     * @return Key=VERSION 的值，即版本号；没有时为 0
     */
    public float getVersion(String id) {
        float version = 0.0F;
        TreeMap entry;
        // The assignment inside the condition runs only when skinEntries exists, so an unparsed
        // manifest falls through to 0.
        if (this.skinEntries != null && (entry = (TreeMap) this.skinEntries.get(id)) != null) {
            version = SkinUtils.parseFloat((String) entry.get("VERSION"));
        }
        return version;
    }

    /**
     * 获取Name 的值
     *
     * @param id 皮肤或布局的 ID
     * @return 返回Key=NAME 的值
     */
    public String getName(String id) {
        String name = null;
        TreeMap entry;
        // As with getVersion, a missing manifest list or unknown ID leaves the result null.
        if (this.skinEntries != null && (entry = (TreeMap) this.skinEntries.get(id)) != null) {
            name = (String) entry.get("NAME");
        }
        return name;
    }

    /**
     * @param context
     * @param sourceIni 清单文件路径
     * @param section   清单节点名
     */
    public ManifestReader(Context context, String sourceIni, String section) {
        // 以Ini格式读取本地资源
        reader = new IniFile2(context, sourceIni, true);
        // Must follow the assignment of reader, since parseSkinSet looks each listed section up
        // through it.
        parseSkinSet(reader.getSection(section));
    }
}

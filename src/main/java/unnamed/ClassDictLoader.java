/*
 * Loads, unloads and discovers classified dictionaries through the engine's KeystokeInput. After
 * each successful load or unload it saves the ids of the loaded dictionaries to settings.
 * Discovery scans two sources: dictionaries bundled with the skin in assets, and .bin files in the
 * dictionary directory. Both feed a caller-owned TreeMap keyed by dictionary id, which keeps only
 * the highest version of each id.
 */
package unnamed;

import android.content.Context;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.io.File;
import java.util.Collection;
import java.util.TreeMap;

public final class ClassDictLoader {
    // Returns the loaded dictionary's state, or 31 without input, 20 at 60 loaded
    // dictionaries and 17 when the engine returns no info
    public static int loadClassDict(ClassDictInfo dictInfo, KeystokeInput keystokeInput) {
        int result;
        if (keystokeInput != null) {
            Collection<ClassDictInfo> loaded = keystokeInput.getLoadedClassDictList();
            // A null list counts as none loaded. At 60 or more the engine is not asked at all.
            if (loaded == null || loaded.size() < 60) {
                ClassDictInfo info = keystokeInput.loadClassDict(
                        dictInfo.getDictPath(), dictInfo.isInAssets());
                if (info != null) {
                    // An info that comes back not loaded leaves dictInfo unchanged, and only its
                    // state is returned.
                    if (info.isLoaded()) {
                        dictInfo.setState(info.getState());
                        // The list is read again after the load, so the saved ids include the new
                        // dictionary.
                        saveLoadedDictIds(keystokeInput.getLoadedClassDictList());
                    }
                    result = info.getState();
                } else {
                    result = 17;
                }
            } else {
                result = 20;
            }
        } else {
            result = 31;
        }
        return result;
    }

    public static void collectSkinDicts(Context context, KeystokeInput keystokeInput, TreeMap dicts) {
        // Entries are names inside the skin's "dict" folder, so "dict/" is prefixed and the info
        // is requested as an asset (true). keystokeInput must be non-null here.
        String[] files = SkinUtils.listSkinFiles(context, "dict", null, 1);
        if (files != null) {
            String prefix = "dict" + File.separator;
            int len = files.length;
            for (int i = 0; i < len; i++) {
                putIfNewer(keystokeInput.getClassDictInfo(prefix + files[i], true), dicts);
            }
        }
    }

    // Stores the ids of the loaded dictionaries joined by '|'
    public static void saveLoadedDictIds(Collection dicts) {
        if (dicts != null) {
            StringBuffer sb = new StringBuffer();
            for (Object obj : dicts) {
                sb.append(((ClassDictInfo) obj).getDictId());
                sb.append("|");
            }
            // Drops the trailing separator: ids "a" and "b" build "a|b|" and become "a|b". An
            // empty collection stores an empty string, while a null one stores null.
            int len = sb.length();
            if (len > 0) {
                sb.delete(len - 1, len);
            }
            String ids = sb.toString();
            PreferenceHelper.settingsStore.putValue("classdict_ids_setting", ids, true);
        } else {
            PreferenceHelper.settingsStore.putValue("classdict_ids_setting", null, true);
        }
    }

    private static boolean putIfNewer(ClassDictInfo dictInfo, TreeMap dicts) {
        // Null or invalid infos are skipped. An entry with the same id is replaced only by a
        // strictly higher version: version 3 keeps its place against another 3 but yields to 4.
        // Returns whether the map changed.
        if (dictInfo != null && !dictInfo.isInvalidDict()) {
            String id = dictInfo.getDictId();
            ClassDictInfo existing = (ClassDictInfo) dicts.get(id);
            if (existing == null || existing.getDictVersion() < dictInfo.getDictVersion()) {
                dicts.put(id, dictInfo);
                return true;
            }
        }
        return false;
    }

    public static void collectBinDicts(Context context, KeystokeInput keystokeInput, TreeMap dicts) {
        String[] files = SkinUtils.listSkinFiles(context, "dicts", ".bin", 4);
        if (files != null) {
            // .bin files are addressed as DictPaths.DICT_DIR plus the file name and are opened
            // outside assets (false). keystokeInput must be non-null.
            String dir = DictPaths.DICT_DIR;
            int len = files.length;
            for (int i = 0; i < len; i++) {
                putIfNewer(keystokeInput.getClassDictInfo(dir + files[i], false), dicts);
            }
        }
    }

    public static void unloadClassDict(ClassDictInfo dictInfo, KeystokeInput keystokeInput) {
        if (keystokeInput != null) {
            // State 2 and the saved ids change only when the engine reports that the unload
            // succeeded. With no input, this does nothing.
            if (keystokeInput.unloadClassDict(dictInfo.getDictId())) {
                dictInfo.setState(2);
                saveLoadedDictIds(keystokeInput.getLoadedClassDictList());
            }
        }
    }
}

/*
 * Holds static TreeMaps of parsed INI files shared by the whole process; the skin loader fills
 * defaultCache and overrideCache, and readers query them through lookupIni.
 */
package unnamed;

import java.util.TreeMap;

public final class IniCache {
    static TreeMap tempCache;
    public static TreeMap defaultCache;
    public static TreeMap primaryCache;
    public static TreeMap overrideCache;
    public static TreeMap secondaryCache;

    /**
     * With priority set, cacheSecond is consulted first and cachePrimary only when it has no
     * entry; without priority only cachePrimary is read. A null map is skipped, so both null gives
     * null.
     */
    public static IniFile2 lookupIni(String key, boolean priority, TreeMap cachePrimary, TreeMap cacheSecond) {
        IniFile2 localIniFile = null;
        if ((priority) && (cacheSecond != null))
            localIniFile = (IniFile2) cacheSecond.get(key);
        if ((localIniFile == null) && (cachePrimary != null))
            localIniFile = (IniFile2) cachePrimary.get(key);
        return localIniFile;
    }

    /**
     * priority true removes from overrideCache only, false from defaultCache only.
     */
    public static void removeCached(String aKey, boolean priority) {
        if ((priority) && (overrideCache != null)) {
            overrideCache.remove(aKey);
        } else if ((!priority) && (defaultCache != null)) {
            defaultCache.remove(aKey);
        }
    }
}

/*
 * Supplies the concrete file list, folder names and cache storage for the generic skin loading in
 * SkinResourceLoader. Loaded files go into the static IniCache maps, portrait ones into
 * defaultCache and landscape ones into overrideCache, so every loader instance shares them.
 */
package unnamed;

import android.content.Context;

import java.util.TreeMap;

public class DefaultSkinLoader
        extends SkinResourceLoader {
    /**
     * Names read from each folder; a file that fails to parse or comes out empty is skipped by the
     * loader and not stored.
     */
    private static String[] skinFileNames = {
            "animation.ini",
            "area.ini",
            "balloon.ini",
            "cand.ini",
            "composing.ini",
            "config.ini",
            "dimens.ini",
            "image.ini",
            "key.ini",
            "keyboard.ini",
            "layout.ini",
            "menu.ini",
            "style.ini"
    };

    public DefaultSkinLoader(Context context) {
        super(context);
    }

    @Override
    protected final IniFile2 loadFile(String fileName) {
        // Reads only defaultCache, since priority is false; the landscape pass uses this to get
        // the portrait copy it merges over.
        return IniCache.lookupIni(fileName, false, IniCache.defaultCache, IniCache.overrideCache);
    }

    @Override
    protected final void storeFile(String fileName, boolean isLand, IniFile2 iniFile) {
        // A null file is ignored; each map is created on first store, and a later store under the
        // same name replaces the earlier file.
        if (iniFile != null) {
            if (isLand) {
                if (IniCache.overrideCache == null) IniCache.overrideCache = new TreeMap();
                IniCache.overrideCache.put(fileName, iniFile);
            } else {
                if (IniCache.defaultCache == null) IniCache.defaultCache = new TreeMap();
                IniCache.defaultCache.put(fileName, iniFile);
            }
        }
    }

    @Override
    protected final String[] getFileNames() {
        return skinFileNames;
    }

    @Override
    protected final String getFolderName() {
        return "layout";
    }

    @Override
    protected final String getLandFolderName() {
        return "layout-land";
    }

    /**
     * Drops the config, both cached file maps and every flag bit, so the next load reads all files
     * again.
     */
    public final void reset() {
        config = null;
        if (IniCache.overrideCache != null) IniCache.overrideCache.clear();
        if (IniCache.defaultCache != null) IniCache.defaultCache.clear();
        flagsA = 0;
        flagsB = 0;
        flagsC = 0;
        flagsD = 0;
        flagsE = 0;
        flagsF = 0;
    }
}

/*
 * Skin resource loader for the "layout" folder, with "layout-land" as its land folder, over the
 * files image.ini and menu.ini. Files handed to storeFile are kept in a map sorted by name.
 * loadFile and getFile both look names up through IniCache.lookupIni with that map.
 */
package unnamed;

import android.content.Context;

import java.util.TreeMap;

// 布局资源加载器
public final class LayoutResourceLoader extends SkinResourceLoader
{

    public LayoutResourceLoader(Context context) {
        super(context);
    }

    @Override
    protected final String[] getFileNames()
    {
        return fileNames;
    }

    @Override
    protected final IniFile2 loadFile(String s)
    {
        return IniCache.lookupIni(s, false, cache, null);
    }

    @Override
    protected final void storeFile(String s, boolean flag, IniFile2 inifile2)
    {
        if(inifile2 != null)
        {
            // The map is created on the first non-null file, so lookups made before that pass a
            // null cache. Storing the same name twice replaces the earlier file.
            if(cache == null)
                cache = new TreeMap();
            cache.put(s, inifile2);
        }
    }

    @Override
    protected final String getFolderName()
    {
        return "layout";
    }

    @Override
    protected final String getPrimaryDir()
    {
        return null;
    }

    @Override
    protected final String getFallbackDir()
    {
        return null;
    }

    @Override
    protected final String getLandFolderName()
    {
        return "layout-land";
    }

    public final IniFile2 getFile(String s)
    {
        return IniCache.lookupIni(s, false, cache, null);
    }

    /**
     * Drops the cache, the config and the load flags, so the next load starts over.
     */
    public final void reset()
    {
        config = null;
        if(cache != null)
        {
            cache.clear();
            cache = null;
        }
        flagsA = 0;
        flagsB = 0;
        flagsC = 0;
        flagsD = 0;
        flagsE = 0;
        flagsF = 0;
    }

    private static String fileNames[] = {
        "image.ini", "menu.ini"
    };
    private TreeMap cache;

}

/*
 * Skin resource loader for the style, image, animation, subject and menu INI files under layout
 * and layout-land. Loaded files live in IniCache's two static maps: landscape entries in
 * secondaryCache and portrait entries in primaryCache, each created on first store. removeConfig
 * drops one file and masks the inherited flag fields. clearAll empties both caches and zeroes all
 * six flags.
 */
package unnamed;

import android.content.Context;

import java.util.TreeMap;

public final class StyleConfigLoader extends SkinResourceLoader
{
	private static final String FOLDER_NAME = "layout";
	private static final String LAND_FOLDER_NAME = "layout-land";
	/**
	 * 皮肤文件数组列表
	 */
	private static String[] STYLEFILE_ARRAY = new String[]
	{"style.ini", "image.ini", "animation.ini", "subject.ini",
			"menu.ini"};

	public StyleConfigLoader(Context ctx)
	{
		super(ctx);
	}

	@Override
	protected final IniFile2 loadFile(String file)
	{
		return IniCache.lookupIni(file, false, IniCache.primaryCache,
				IniCache.secondaryCache);
	}

	/**
	 * A landscape removal keeps only bit 1 of each flag, and a portrait removal keeps only bit 2.
	 * For example, a flagsA of 3 becomes 1 after a landscape removal and 2 after a portrait
	 * removal.
	 */
	public final void removeConfig(String iniPath, boolean isLand)
	{
		if (isLand && IniCache.secondaryCache != null)
			IniCache.secondaryCache.remove(iniPath);
		else if (!isLand && IniCache.primaryCache != null)
			IniCache.primaryCache.remove(iniPath);
		if (isLand)
		{
			flagsA &= 1;
			flagsB &= 1;
			flagsC &= 1;
			flagsD &= 1;
			flagsE &= 1;
			flagsF &= 1;
		}
		else
		{
			flagsA &= 2;
			flagsB &= 2;
			flagsC &= 2;
			flagsD &= 2;
			flagsE &= 2;
			flagsF &= 2;
		}
	}

	@Override
	protected final void storeFile(String iniPath, boolean isLand,
	        IniFile2 element)
	{
		// A null element stores nothing and leaves any earlier entry for that path in place.
		if (element != null)
			if (isLand)
			{
				if (IniCache.secondaryCache == null)
					IniCache.secondaryCache = new TreeMap();
				IniCache.secondaryCache.put(iniPath, element);
			}
			else
			{
				if (IniCache.primaryCache == null)
					IniCache.primaryCache = new TreeMap();
				IniCache.primaryCache.put(iniPath, element);
			}
	}

	@Override
	protected final String[] getFileNames()
	{
		return STYLEFILE_ARRAY;
	}

	@Override
	protected final String getFolderName()
	{
		return FOLDER_NAME;
	}

	@Override
	protected final String getLandFolderName()
	{
		return LAND_FOLDER_NAME;
	}

	public final void clearAll()
	{
		super.clearFileConfig();
		if (IniCache.secondaryCache != null)
			IniCache.secondaryCache.clear();
		if (IniCache.primaryCache != null)
			IniCache.primaryCache.clear();
		flagsA = 0;
		flagsB = 0;
		flagsC = 0;
		flagsD = 0;
		flagsE = 0;
		flagsF = 0;
	}
}

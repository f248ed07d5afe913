/*
 * Collects the keyboard layouts available for the current theme on a pool thread and reports each
 * one to the listener as a SettingLayoutData with result code 1. execute starts a LayoutScanTask,
 * which runs onFinish, onError, scanThemeLayouts, onStart, onCancel and scanUniversalLayouts in
 * that order, skipping the remaining steps once cancelled is set, and then reports progress 1. The
 * sources are the installed default layout ini, the current theme's package, the asset layout
 * packages, .il files in the user layout directory and the inner theme recorded in settings. Most
 * found layouts pass through addLayoutData, which sets running when one matches the stored
 * layout_id.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.setting.skin.manager.data.SettingLayoutData;
import com.iflytek.thread.WorkThreadManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

/**
 * 排版数据扫描器
 */
public final class LayoutSkinScanner extends SkinLoadTask
{

	public LayoutSkinScanner(final Context context, final SkinResultCallback callback)
	{
		super(context, callback);
	}//end 构造函数

	@Override
	protected final void execute()
	{
		// Clears any earlier cancellation. A new task starts only when none exists or the previous
		// one is done, so calls made during a scan don't queue a second one.
		cancelled = false;
		if (workTask == null || workTask.isDone())
		{
			workTask = new LayoutScanTask(this);
			WorkThreadManager.executeTaskInPool(workTask);
		}//end if
	}//end execute

	@Override
	protected final void onStart()
	{
		// SkinManager2's shared instance is created on demand before its default layout path is
		// read.
		if (SkinManager2.instance == null)
		{
			SkinManager2.instance = new SkinManager2();
		}//end if
		String defaultLayoutPath = SkinManager2.instance.defaultLayoutPath;
		String defaultLayName = defaultLayoutPath.substring(defaultLayoutPath.lastIndexOf(File.separator) + 1);
		// The default layout is scanned first, and the loop below skips it by comparing full asset
		// paths.
		scanLayoutDir(defaultLayoutPath);

		String excludes = "skin" + File.separator + "layout";
		String assetPath = excludes + File.separator + "package";
		// A failure while listing assets ends this step silently, and layouts already reported
		// stay reported.
		try
		{
			AssetManager assetMgr = context.getAssets();
			// Each entry under skin/layout/package is scanned either as a .il file or as a layout
			// directory; cancellation stops the loop between entries.
			String layFiles[] = assetMgr.list(assetPath);
			for (int i = 0; i < layFiles.length; i++)
			{
				if (this.cancelled)
				{
					break;
				}//end if
				String fScriptName = layFiles[i];
				String execPath = assetPath + File.separator + fScriptName;
				if (!execPath.equals(defaultLayoutPath))
				{
					scanLayoutDir(execPath);
				}//end if
			}//end for
		}//end try
		catch (IOException e)
		{
		}//end catch
	}//end onStart

	@Override
	protected final void onFinish()
	{
	}//end onFinish

	@Override
	protected final void onError()
	{
		// Acts only while running is false. It then loads the fallback layout ini from the app's
		// files directory.
		if (!this.running)
		{
			//排版没有加载成功，需要扫描缺省排版
			String basePath;
			String shortIniPath;
			// A NO_REPLACE theme reads skin/theme/theme.ini and any other reads
			// skin/layout/layout_info.ini, both under the files directory.
			if (this.themeData.getLayoutSupport() == ThemeInfo.LayoutSupport.NO_REPLACE)
			{
				//完全不支持排版切换
				basePath = "skin" + File.separator + "theme";
				shortIniPath = basePath + File.separator + "theme.ini";
			}//end if
			else
			{
				basePath = "skin" + File.separator + "layout";
				shortIniPath = basePath + File.separator + "layout_info.ini";
			}//end else
			String installedIniPath = context.getFilesDir().getAbsolutePath() + File.separator + shortIniPath;
			IniFile2 iniFile = new IniFile2(null, installedIniPath, false);
			ThemeInfo2 themeInfo = ThemeInfo2.load(iniFile);
			// Only category 0 entries count as layouts, the same check addLayoutData makes.
			if (themeInfo != null && themeInfo.getCategory() == 0)
			{
				themeInfo.setBaseDir(basePath);
				SettingLayoutData layoutData = new SettingLayoutData(themeInfo, shortIniPath, 0, SkinFlags.getFlagCustom());
				// For UNIVERSAL_REPALCE themes the fallback layout is not pre-selected.
				if (this.themeData.getLayoutSupport() != ThemeInfo.LayoutSupport.UNIVERSAL_REPALCE)
				{
					layoutData.setSelected(true);
				}//end if

				StringBuffer extraTag = new StringBuffer();
				// The tag has the form <filesDir>/<baseDir>/<matchedDir>/res/.
				extraTag.append(context.getFilesDir().getAbsolutePath()).append(File.separator).append(themeInfo.getBaseDir()).append(File.separator).append(themeInfo.getMatchedDir()).append(File.separator).append("res").append(File.separator);
				layoutData.setExtraTag(extraTag.toString());

				String selectedLayout = (String) SettingsStore.instance.getValue("layout_id");
				String layoutName = layoutData.getResId();
				// The layout is reported when no layout_id is stored or when the stored id matches
				// ignoring case. Setting running keeps a later onError call from adding it again.
				if (selectedLayout == null || selectedLayout.equalsIgnoreCase(layoutName))
				{
					this.running = true;
					if (this.listener != null && !this.cancelled)
					{
						this.listener.onSkinResult(1, layoutData);
					}//end if
				}//end if
			}//end if
		}//end if
	}//end onError

	@Override
	protected final void onCancel()
	{
		//扫描用户目录的排版
		String basePath = SkinPaths2.SKIN_DIR + "layout";
		File file = new File(basePath);
		String layFiles[] = file.list();
		if (layFiles == null)
		{
		}//end if
		else
		{
			for (int i = 0; i < layFiles.length; i++)
			{
				if (this.cancelled)
				{
					break;
				}//end if
				String fScriptName = layFiles[i];
				if (fScriptName.endsWith(".il"))
				{
					String execPath = basePath + File.separator + fScriptName;
					ThemeInfo2 themeInfo = (ThemeInfo2) SkinUtils.loadSkinInfoFromFile(context, execPath, true);
					// User layouts are reported with type 4 and getFlagLayout (bits 0 and 4) and
					// are not pre-selected.
					addLayoutData(themeInfo, execPath, 4, false, SkinFlags.getFlagLayout());
				}//end if
			}//end for
		}//end else
	}//end onCancel

	/**
	 * 扫描目录
	 */
	private void scanLayoutDir(String execPath)
	{
		ThemeInfo2 themeInfo2 = null;
		// A .il path is a single asset file. Any other path is an asset directory whose
		// layout_info.ini is parsed, and an IOException leaves themeInfo2 null so addLayoutData
		// skips it.
		if (execPath.endsWith(".il"))
		{
			themeInfo2 = (ThemeInfo2) SkinUtils.loadSkinInfoFromAssets(context, execPath);
		}//end if
		else
		{
			try
			{
				AssetManager assetMgr = context.getAssets();
				InputStream in = assetMgr.open(execPath + File.separator + "layout_info.ini");
				IniFile2 iniFile = new IniFile2(in);
				themeInfo2 = ThemeInfo2.load(iniFile);
			}//end try
			catch (IOException ex)
			{
			}//end catch
		}//end else
		// Asset layouts use type 1 and getAppliedFlag (bits 0 and 5).
		addLayoutData(themeInfo2, execPath, 1, false, SkinFlags.getAppliedFlag());
	}//end scanLayoutDir

	/**
	 * 添加排版数据
	 */
	private void addLayoutData(ThemeInfo2 themeInfo2, String execPath, int resType, boolean resIsDefault, int flags)
	{
		// Null info, or a category other than 0, is ignored.
		if (themeInfo2 != null && themeInfo2.getCategory() == 0)
		{
			themeInfo2.setBaseDir(execPath);
			// shortPath keeps the leading separator; for skin/layout/package/abc.il it is /abc.il.
			int shortDirOffset = execPath.lastIndexOf(File.separator);
			String shortPath = execPath.substring(shortDirOffset);
			SettingLayoutData layoutData = new SettingLayoutData(themeInfo2, shortPath, resType, flags);
			layoutData.setSelected(resIsDefault);
			// For a pre-selected layout, the name and resource id are replaced from theme info
			// loaded from its directory path: from assets when bit 5 is set, from a file
			// otherwise. The name falls back to the theme's name when the theme has no id.
			if (layoutData.isSelected())
			{
				final String dirPath = layoutData.getDirPath();
				ThemeData themeInfo = null;
				if (SkinFlags.isBitSet20(layoutData.getFlags()))
				{
					themeInfo = SkinUtils.loadSkinInfoFromAssets(this.context, dirPath);
				}//end if
				else
				{
					themeInfo = SkinUtils.loadSkinInfoFromFile(this.context, dirPath, false);
				}//end else
				if (themeInfo != null)
				{
					String resId = themeInfo.getId();
					layoutData.setLayoutName(resId != null ? resId : themeInfo.getName());
					layoutData.setResId(themeInfo.getId());
				}//end if
			}//end if

			String selectedLayout = (String) SettingsStore.instance.getValue("layout_id");
			String layoutName = layoutData.getResId();
			// An exact, case-sensitive match with the stored layout_id sets running.
			if (selectedLayout != null && selectedLayout.equals(layoutName))
			{
				this.running = true;
			}//end if

			StringBuffer extraTag = new StringBuffer();
			// Package files (.it, .il, .is) use their own path as the tag; any other path gets
			// <baseDir>/layout/<name>/<matchedDir>/res/.
			if (execPath.endsWith(".it") || execPath.endsWith(".il") || execPath.endsWith(".is"))
			{
				extraTag.append(execPath);
			}//end if
			else
			{
				extraTag.append(themeInfo2.getBaseDir()).append(File.separator).append("layout").append(File.separator).append(themeInfo2.getName()).append(File.separator).append(themeInfo2.getMatchedDir())
						.append(File.separator).append("res").append(File.separator);
			}//end else
			layoutData.setExtraTag(extraTag.toString());

			// Nothing is reported once cancelled, even though the entry was built.
			if (this.listener != null && !this.cancelled)
			{
				this.listener.onSkinResult(1, layoutData);
			}//end if
		}//end if
	}//end addLayoutData

	/**
	 * 扫描皮肤
	 */
	private void scanTheme(String technologyId, String layoutName, int flags)
	{
		// Bit 5 means the theme lives in the assets package. Otherwise bit 10 selects SKIN_DIR
		// plus /skinConvert/it/, and without it SKIN_DIR plus theme.
		if (SkinFlags.isBitSet20(flags))
		{
			scanThemePackage(technologyId, layoutName);
		}//end if
		else
		{
			String basePath = SkinPaths2.SKIN_DIR + (SkinFlags.isBitSet400(flags) ? "/skinConvert/it/" : "theme");
			scanSkinDir(basePath, technologyId, layoutName);
		}//end else
	}//end scanTheme

	/**
	 * 在assets主题包中扫描排版
	 */
	private void scanThemePackage(String technologyId, String layoutName)
	{
		String basePath = "skin" + File.separator + "theme";
		String execPath = basePath + File.separator + "package";
		try
		{
			AssetManager assetMgr = this.context.getAssets();
			String layFiles[] = assetMgr.list(execPath);
			if (layFiles == null)
			{
				return;
			}//E	if
			for (int i = 0; i < layFiles.length; i++)
			{
				if (this.cancelled)
				{
					break;
				}//end if
				String fScriptName = layFiles[i];
				String fileScriptPath = execPath + File.separator + fScriptName;
				// Stops at the first package whose id matches technologyId ignoring case, and
				// scans its layouts as an asset package.
				final ThemeData themeInfo = SkinUtils.loadSkinInfoFromAssets(this.context, fileScriptPath);
				if (themeInfo != null && themeInfo.getId() != null && themeInfo.getId().equalsIgnoreCase(technologyId))
				{
					scanPackageDir(fileScriptPath, layoutName, true);
					return;
				}//end if
			}//end for
		}//end try
		catch (IOException ex)
		{
		}//end catch
	}//end scanThemePackage

	/**
	 * 在家目录中扫描排版
	 */
	private void scanSkinDir(String basePath, String technologyId, String layoutName)
	{
		boolean packageParsed = false;

		// A file named <technologyId>.it is tried directly. Otherwise each entry of the directory
		// is opened and compared by id, and when none matches, the assets package is searched
		// instead.
		String pkgPath = basePath + File.separator + technologyId + ".it";
		if (new File(pkgPath).exists())
		{
			scanPackageDir(pkgPath, layoutName, false);
		}//end if
		else
		{
			File baseFile = new File(basePath);
			String layFiles[] = baseFile.list();
			if (layFiles != null)
			{
				for (int i = 0; i < layFiles.length; i++)
				{
					// Cancellation returns at once and skips the assets fallback.
					if (this.cancelled)
					{
						return;
					}//end if
					String fScriptName = layFiles[i];
					String fileScriptPath = basePath + File.separator + fScriptName;
					final ThemeData themeInfo = SkinUtils.loadSkinInfoFromFile(this.context, fileScriptPath, false);
					if (themeInfo != null && themeInfo.getId() != null && themeInfo.getId().equalsIgnoreCase(technologyId))
					{
						scanPackageDir(fileScriptPath, layoutName, false);
						packageParsed = true;
						break;
					}//end if
				}//end for
			}//end if
			if (!packageParsed)
			{
				scanThemePackage(technologyId, layoutName);
			}//end if
		}//end else
	}//end scanSkinDir

	/**
	 * 扫描已安装的主题
	 */
	final void scanInstalledTheme(String layoutName)
	{
		String basePath = SkinPaths2.SKIN_DIR;
		File baseFile = new File(basePath);
		String layFiles[] = baseFile.list();
		if (layFiles != null)
		{
			for (int i = 0; i < layFiles.length; i++)
			{
				if (this.cancelled)
				{
					break;
				}//end if
				String fScriptName = layFiles[i];
				String fileScriptPath = basePath + File.separator + fScriptName;
				// Only .is files are checked. The first whose name matches layoutName ignoring
				// case is added as pre-selected with type 4, and the search ends.
				if (fileScriptPath.endsWith(".is"))
				{
					ThemeInfo2 themeInfo2 = (ThemeInfo2) SkinUtils.loadThemeInfoFromFile(this.context, fileScriptPath);
					if (themeInfo2 != null && themeInfo2.getName().equalsIgnoreCase(layoutName))
					{
						addLayoutData(themeInfo2, fileScriptPath, 4, true, SkinFlags.getFlagLayout());
						return;
					}//end if
				}//end if
			}//end for
		}//end if
	}//end scanInstalledTheme

	/**
	 * 在it包中扫描
	 */
	private void scanPackageDir(String execPath, String layoutName, boolean isAsset)
	{
		List infoList = SkinUtils.readLayoutInfoList(this.context, execPath, isAsset);
		// Installed packages report type 4 with getFlagLayout; asset packages report type 1 with
		// getAppliedFlag.
		int orgFlag = SkinFlags.getFlagLayout();
		int dspLoc = 4;
		if (isAsset)
		{
			orgFlag = SkinFlags.getAppliedFlag();
			dspLoc = 1;
		}//end if
		for (final Iterator iter = infoList.iterator(); iter.hasNext();)
		{
			final ThemeInfo2 element = (ThemeInfo2) iter.next();
			// A null layoutName adds every layout in the package as pre-selected. Otherwise only
			// the first layout whose id matches ignoring case is added.
			if (layoutName == null)
			{
				addLayoutData(element, execPath, dspLoc, true, orgFlag);
			}//end if
			else if (layoutName.equalsIgnoreCase(element.getId()))
			{
				addLayoutData(element, execPath, dspLoc, true, orgFlag);
				return;
			}//end else if
		}//end for
	}//end scanPackageDir

	/**
	 * 按当前主题的排版支持方式扫描
	 */
	static void scanThemeLayouts(final LayoutSkinScanner scanner)
	{
		final ThemeInfo.LayoutSupport layoutSupport = scanner.themeData.getLayoutSupport();
		// INTERNAL_REPLACE scans the layouts bundled in the current theme's own package, and
		// NO_REPLACE looks for an installed .is theme named by layout_id. Other modes do nothing
		// here.
		if (layoutSupport == ThemeInfo.LayoutSupport.INTERNAL_REPLACE)
		{
			//内部覆盖的主题
			final int flags = scanner.themeData.getFlags();//标识符
			scanner.scanTheme(scanner.themeData.getResId(), null, flags);
		}//end if
		else if (layoutSupport == ThemeInfo.LayoutSupport.NO_REPLACE)
		{
			//完全不支持排版切换
			String selectedLayout = (String) SettingsStore.instance.getValue("layout_id");
			scanner.scanInstalledTheme(selectedLayout);
		}//end else if
	}//end scanThemeLayouts

	/**
	 * 通用覆盖主题时扫描使用中的内置主题排版
	 */
	static void scanUniversalLayouts(final LayoutSkinScanner scanner)
	{
		//通用覆盖主题
		if (scanner.themeData.getLayoutSupport() == ThemeInfo.LayoutSupport.UNIVERSAL_REPALCE)
		{
			// The setting is a comma list split with escapes: technology id, an optional layout
			// name and an optional source index. For example "abc,def,2" scans layout def of theme
			// abc with getFlagReplace (bits 0 and 10), so scanTheme looks under skinConvert/it.
			String scanStatus = (String) SettingsStore.instance.getValue("used_inner_theme_info");
			if (scanStatus != null)
			{
				final int defaultSkin = SkinFlags.getFlagLayout();//默认标识符
				String[] scanStatusArray = SkinUtils.splitEscaped(scanStatus, ',');
				if (scanStatusArray != null)
				{
					String technologyId = scanStatusArray[0];
					String layoutName = scanStatusArray.length > 1 ? scanStatusArray[1] : null;
					int flags = defaultSkin;
					if (scanStatusArray.length > 2)
					{
						// Index 1 keeps getFlagLayout, 2 selects getFlagReplace, and any other
						// number keeps the default. A non-numeric third field throws
						// NumberFormatException.
						int index = Integer.valueOf(scanStatusArray[2]);
						switch (index)
						{
							case 1:
								flags = defaultSkin;
								break;
							case 2:
								flags = SkinFlags.getFlagReplace();
								break;
						}//end switch
					}//end if
					// Without a layout name, the first field is matched against the names of
					// installed .is themes instead.
					if (layoutName == null)
					{
						scanner.scanInstalledTheme(technologyId);
					}//end if
					else
					{
						scanner.scanTheme(technologyId, layoutName, flags);
					}//end else
				}//end if
			}//E	if
		}//end if
	}//end scanUniversalLayouts

}//end LayoutSkinScanner

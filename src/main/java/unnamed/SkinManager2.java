/*
 * Installs, loads and serves keyboard skins, each built from a theme package and a layout package
 * kept in the "theme" and "layout" subfolders of a "skin" directory. The install methods
 * (enableTheme, enableLayout, installTheme, installLayout) unzip packages from assets or files
 * into those folders and append a PACKAGE_PATH header to their info ini. handleLoadSkin runs under
 * themeLock, reads what is installed back into the caches (falling back to asset defaults), then
 * notifies waiters. The getters hold themeLock or layoutLock, queue SkinTask work through
 * obtainTask when data is not ready, and wait on that same lock. The queue methods pass requests
 * to worker tasks keyed by a type number.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.newui.entity.data.BalloonData;
import com.iflytek.inputmethod.newui.entity.data.LayoutData;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfo.LayoutSupport;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.DebugLog;
import com.iflytek.util.FileUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Implements SkinDataProvider; the static instance field is the object clearCache synchronizes on.
 */
public final class SkinManager2 implements SkinDataProvider
{
  /**
   * Zero-length array used only as a monitor: waitForLoad, getLayoutCache and getPanelSource wait
   * on it, and handleLoadSkin notifies it after a full load.
   */
  byte[] themeLock = new byte[0];        // 主题信息同步锁
  /**
   * Monitor guarding layoutCache reads and handleReleaseLayout; the per-part getters wait on it
   * until the part they asked for is flagged as loaded.
   */
  byte[] layoutLock = new byte[0];       // 界面布局同步锁
  public Context context;                // 上下文对象
  public ThemeInfo currentTheme;         // 皮肤皮肤信息（含有完整路径）
  /**
   * One SkinTask per type number, created lazily and reused by obtainTask.
   */
  private SparseArray requestTasks;
  public String defaultLayoutPath;       // 默认界面布局包的路径
  public String customThemePath;         // assets中的默认主题包路径
  public String currentThemeId;          // 当前主题id（皮肤，布局共有）
  /**
   * enableLayout stores the 4-bit style from applyStyle here and, while it is above zero, forces
   * it into later applyStyle values; enableTheme resets it to 0.
   */
  public int layoutStyle;                // > 0 所有皮肤的布局样式 = 0, 每个皮肤自己的布局样式
  public StyleConfigLoader themeCache;   // 主题风格数据缓存
  SkinDataManager layoutCache;           // 界面布局数据缓存
  SymbolDataProvider panelCache;         // 键盘层数据缓存
  /**
   * Set by loadTheme only when theme.ini opened instead of theme_info.ini; handleLoadSkin then
   * skips the separate layout load, and needsCompatLayout reads it.
   */
  public boolean legacyFormat;   // 是否旧格式
  private ThemeInfo2 currentLayout;  // 皮肤布局信息（含有完整路径）
  private SubdirSkinLoader resourceCache;  // 界面布局结合主题形成的皮肤资源
  /**
   * clearCache synchronizes on this object, so it must be assigned before clearCache is called.
   */
  public static SkinManager2 instance;  //唯一实例
  
  /**
   * Builds the text appended to an installed info ini to record where the package came from; for
   * example (false, "/x/a.it") gives "\nPACKAGE_PATH=sdcard:/x/a.it", and the leading newline
   * keeps it off the file's existing last line.
   */
  static String buildPackageHeader(boolean fromAssets, String zipPath) {
    StringBuffer sb = new StringBuffer();
    sb.append('\n');
    sb.append("PACKAGE_PATH");
    sb.append("=");
    sb.append(fromAssets ? "assert" : "sdcard");
    sb.append(":");
    sb.append(zipPath);
    return sb.toString();
  }

  /**
   * Loads the installed theme and then, for new-format themes, the installed layout, falling back
   * to customThemePath and defaultLayoutPath from assets. All of it runs under themeLock, and
   * notifyAll at the end wakes the callers waiting in waitForLoad, getLayoutCache and
   * getPanelSource.
   */
  static void handleLoadSkin(SkinManager2 manager) {
    boolean changed = true;
    boolean themeChanged = false;
    synchronized (manager.themeLock) {
      boolean landscape = ImeEnvironment.getInstance().isScreenLandscape();
      String themePath = manager.getSkinSubPath("theme");
      String themeDir = themePath + File.separator;
      // Either ini name marks the saved theme folder as usable, and both branches make the same
      // call because loadTheme itself picks which ini to open; when neither parses, the asset
      // default is used, and without one panelCache is only flagged for this orientation.
      if (ThemeInfo.fromIniString(themeDir + "theme_info.ini") == null) {
        if (ThemeData.loadTheme(themeDir + "theme.ini") == null) {
          if (!TextUtils.isEmpty(manager.customThemePath)) {
            themeChanged = manager.loadTheme(manager.customThemePath, true, landscape);
          } else {
            if (manager.panelCache == null) {
              manager.panelCache = new SymbolDataProvider(manager.context);
            }
            manager.panelCache.setFlagsB(true);
          }
        } else {
          themeChanged = manager.loadTheme(themePath, false, landscape);
        }
      } else {
        themeChanged = manager.loadTheme(themePath, false, landscape);
      }
      // 旧格式主题自带布局，无需单独加载布局
      if (!manager.legacyFormat) {
        String layoutPath = manager.getSkinSubPath("layout");
        String layoutInfoFile = layoutPath + File.separator + "layout_info.ini";
        // A saved layout is used only when its layout_info.ini parses; otherwise the default
        // layout is read from assets. changed falls back to themeChanged only when loadLayout
        // reports no change, so it ends up true when either the layout or the theme changed.
        if (ThemeInfo2.load(new IniFile2(null, layoutInfoFile, false)) == null
            ? !manager.loadLayout(manager.defaultLayoutPath, true, landscape)
            : !manager.loadLayout(layoutPath, false, landscape)) {
          changed = themeChanged;
        }
      } else {
        // Legacy themes carry their own layout, so only the theme result decides whether paint
        // caches are dropped.
        changed = themeChanged;
      }
      if (changed) {
        PaintCreator.clearCache();
      }
      // Symbol config is reloaded on every pass, whether or not anything changed.
      SymbolManager.getInstance().loadSymbolConfig(manager.context, landscape);
      DebugLog.i("SkinManager", "handleLoadSkin finish and notify");
      // Called while still holding the lock, so woken waiters resume only after this synchronized
      // block exits.
      manager.themeLock.notifyAll();
    }
  }

  /**
   * Marks one orientation's layout data as released and clears that orientation's value map:
   * secondaryValues when landscape is true and that map exists, otherwise normalValues. When
   * isFlagsBFully reports both orientations released and a loader exists, both maps are cleared
   * and every cached layout ini is dropped.
   */
  static void handleReleaseLayout(SkinManager2 manager, boolean landscape) {
    synchronized (manager.layoutLock) {
      manager.layoutCache.setFlagsB(landscape);
      // The shared store is created lazily; the same check is repeated before each later use of
      // it.
      if (NormalValueStore.instance == null) {
        NormalValueStore.instance = new NormalValueStore();
      }
      AbstractValueStore cache = NormalValueStore.instance;
      if (landscape && cache.secondaryValues != null) {
        cache.secondaryValues.clear();
      } else if (cache.normalValues != null) {
        cache.normalValues.clear();
      }
      if (manager.layoutCache.isFlagsBFully()) {
        if (DebugLog.isDebugLogging()) {
          DebugLog.i("SkinManager", "free layout ini memory");
        }
        SkinDataManager layoutData = manager.layoutCache;
        if (layoutData.loader != null) {
          if (NormalValueStore.instance == null) {
            NormalValueStore.instance = new NormalValueStore();
          }
          AbstractValueStore cache1 = NormalValueStore.instance;
          if (cache1.secondaryValues != null) {
            cache1.secondaryValues.clear();
          }
          if (cache1.normalValues != null) {
            cache1.normalValues.clear();
          }
          // Each ini name is removed for both values of the flag, so no cached copy of any layout
          // ini remains.
          IniCache.removeCached("layout.ini", true);
          IniCache.removeCached("layout.ini", false);
          IniCache.removeCached("keyboard.ini", true);
          IniCache.removeCached("keyboard.ini", false);
          IniCache.removeCached("area.ini", true);
          IniCache.removeCached("area.ini", false);
          IniCache.removeCached("cand.ini", true);
          IniCache.removeCached("cand.ini", false);
          IniCache.removeCached("composing.ini", true);
          IniCache.removeCached("composing.ini", false);
          IniCache.removeCached("menu.ini", true);
          IniCache.removeCached("menu.ini", false);
          IniCache.removeCached("key.ini", true);
          IniCache.removeCached("key.ini", false);
          IniCache.removeCached("animation.ini", true);
          IniCache.removeCached("animation.ini", false);
          // The maps are cleared once more after the ini entries are gone.
          if (NormalValueStore.instance == null) {
            NormalValueStore.instance = new NormalValueStore();
          }
          AbstractValueStore cache2 = NormalValueStore.instance;
          if (cache2.secondaryValues != null) {
            cache2.secondaryValues.clear();
          }
          if (cache2.normalValues != null) {
            cache2.normalValues.clear();
          }
        }
      }
    }
  }
  
  /**
   * Opens theme_info.ini, falling back to theme.ini (which sets legacyFormat), and parses it. A
   * missing theme or one that differs from currentTheme rebuilds the caches; the same theme only
   * reloads the caches for the override orientation. Returns true only when a new, non-null theme
   * was put in place.
   */
  private boolean loadTheme(String themePath, boolean fromAssets, boolean override) {
    boolean themeChanged = false;
    // Captured before legacyFormat is reset, so the check near the end compares the compat answer
    // from before and after this load.
    boolean oldFormat = needsCompatLayout();
    
    // Reset here so that only a successful theme.ini open marks the theme as legacy.
    legacyFormat = false;
    InputStream is = null;
    ThemeInfo newTheme = null;
    String themeDir = themePath + File.separator;
    String iniInfo = themeDir + "theme_info.ini";  //读主题信息
    String iniOldTheme = themeDir + "theme.ini";  //读旧主题
    
    if (fromAssets) {
      try {
        is = context.getAssets().open(iniInfo);
      } catch (IOException e) {
        try {
          is = context.getAssets().open(iniOldTheme);
          legacyFormat = true;
        } catch (IOException e2) {
        }  
      }
    }
    else {
      try {
        is = new FileInputStream(iniInfo);   
      } catch (FileNotFoundException e) {
        try {
          is = new FileInputStream(iniOldTheme);    
          legacyFormat = true;
        } catch (FileNotFoundException e2) {
        }
      }
    }
    // If neither file opened, is is still null and is passed to ThemeInfo.load as it is.
    newTheme = ThemeInfo.load(is);
    
    // A null parse also enters this branch, so a missing theme clears currentTheme; isSameTheme
    // compares against the theme held before this call.
    if (newTheme == null || !newTheme.isSameTheme(currentTheme)) {
      currentTheme = newTheme;
      if (currentTheme == null) 
      {
        // With no theme, panelCache is only created and flagged for this orientation; no data is
        // loaded and themeChanged stays false.
        if (panelCache == null) {
          panelCache = new SymbolDataProvider(context);
        }
        panelCache.setFlagsB(override);
      } 
      else 
      {
        currentTheme.setPath(themePath);
        currentTheme.setFromAssets(fromAssets);
        // A legacy theme includes its layout, so resourceCache and layoutCache are built from the
        // theme, currentThemeId comes from it, and themeCache is only cleared, not loaded.
        if (legacyFormat) 
        {  
          currentThemeId = currentTheme.getId();
          
          if (resourceCache == null) {
            resourceCache = new SubdirSkinLoader(context);
          }
          else {
            resourceCache.reset();
          }
          resourceCache.load(currentTheme, themePath, fromAssets, override);
          
          if (layoutCache == null) {
            layoutCache = new SkinDataManager(context, this);
          }
          else {
            layoutCache.clear();
          }
          layoutCache.ensureLoaded(override);
       
          
          if (themeCache == null) {
            themeCache = new StyleConfigLoader(context);
          }
          else {
            themeCache.clearAll();
          }
            
          if (panelCache == null) {
            panelCache = new SymbolDataProvider(context);
          }
          else {
            panelCache.reset();
          }
          panelCache.load(override);
          panelCache.setFlagsB(override);        
        }
        else 
        {
          // A new-format theme loads only style and panel data; the layout is loaded separately by
          // loadLayout.
          if (themeCache == null) {
            themeCache = new StyleConfigLoader(context);
          }
          else {
            themeCache.clearAll();
          }
          themeCache.load(currentTheme, themePath, fromAssets, override);
          
          if (panelCache == null) {
            panelCache = new SymbolDataProvider(context);
          }
          else {
            panelCache.reset();
          }
          panelCache.load(override);
          panelCache.setFlagsB(override);
        }
        
        themeChanged = true;  
        // The symbol cache is dropped when the compat answer flips, for example when moving from a
        // legacy theme of version 4.0 (true) to a new-format theme (false).
        if (oldFormat != needsCompatLayout()) {
          SymbolManager.getInstance().clearCache(); 
        }
      }
    }
    else {
      // 主题相同，只按当前屏幕方向重新加载
      if (legacyFormat) {
        // The existing cache objects are reused without a reset, and themeChanged stays false.
        resourceCache.load(newTheme, themePath, fromAssets, override);
        layoutCache.ensureLoaded(override);
        panelCache.load(override);
        panelCache.setFlagsB(override);
      }
      else {
        themeCache.load(newTheme, themePath, fromAssets, override);
        panelCache.load(override);
        panelCache.setFlagsB(override);
      }
    }
    
    return themeChanged;
  }
  
  /**
   * Appends content in append mode. A missing theme_info.ini path is redirected to theme.ini in
   * the same folder, since 14 is the length of "theme_info.ini"; for example
   * "/s/theme/theme_info.ini" becomes "/s/theme/theme.ini", and if that is missing too nothing is
   * written. Any other name is created if absent, and write errors are only printed.
   */
  static void appendToFile(String filename, String content) {
    File f = new File(filename);
    if (filename.endsWith("theme_info.ini") && !f.exists()) {
      filename = filename.subSequence(0, filename.length() - 14) + "theme.ini";
      f = new File(filename);
      if (!f.exists()) {
        return;
      }
    }
    
    BufferedWriter writer = null;
    try {
      writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f, true)));
      writer.write(content);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (writer != null) {
          writer.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Resolves both paths canonically so ".." segments are collapsed before comparing. Adding the
   * separator keeps a sibling such as "/a/layout2" from matching the base "/a/layout". An
   * IOException counts as outside.
   */
  private static boolean isWithin(File base, String path) {
    try {
      String basePath = base.getCanonicalPath();
      String target = new File(path).getCanonicalPath();
      return target.equals(basePath) || target.startsWith(basePath + File.separator);
    } catch (IOException e) {
      return false;
    }
  }
  
  /**
   * Reads layout_info.ini from assets or disk. Returns false and keeps currentLayout when it
   * doesn't parse, rebuilds resourceCache and layoutCache when the layout differs from
   * currentLayout, and otherwise reloads for the override orientation only. Returns true only when
   * the layout was switched.
   */
  private boolean loadLayout(String layoutPath, boolean fromAssets, boolean override) {
    boolean layoutChanged = false;
    
    if (DebugLog.isDebugLogging()) {
      DebugLog.d("SkinManager", "begin load layout : " + layoutPath);
    }
    
    InputStream is = null;
    ThemeInfo2 newLayout = null;
    String layoutDir = layoutPath + File.separator;
    String infoFile = layoutDir + "layout_info.ini";
    
    if (fromAssets) {
      try {
        is = context.getAssets().open(infoFile);
      } catch (IOException ex) {
      }
    } else {
      try {
        is = new FileInputStream(infoFile);
      } catch (FileNotFoundException ex) {
      }
    }
    // A file that failed to open leaves is null, and it is passed to IniFile2 as it is.
    IniFile2 iniFile = new IniFile2(is);
    newLayout = ThemeInfo2.load(iniFile);

    // Unlike loadTheme, an unparsable layout does not clear currentLayout.
    if (newLayout == null) {
      return layoutChanged;
    } else if (newLayout.isSameLayout(currentLayout) == false) {
      DebugLog.d("SkinManager", "load layout really");
      currentLayout = newLayout;
      currentLayout.setPath(layoutPath);
      currentLayout.setFromAssets(fromAssets);
      // The layout's id replaces the theme id, since the field is shared by both.
      currentThemeId = currentLayout.getId();

      if (resourceCache == null) {
        resourceCache = new SubdirSkinLoader(context);
      } else {
        resourceCache.reset();
      }
      resourceCache.load(currentLayout, layoutPath, fromAssets, override);

      if (layoutCache == null) {
        layoutCache = new SkinDataManager(context, this);
      } else {
        layoutCache.clear();
      }
      layoutCache.ensureLoaded(override);

      layoutChanged = true;

    } else {
      DebugLog.d("SkinManager", "load layout is the same");
      resourceCache.load(newLayout, layoutPath, fromAssets, override);
      layoutCache.ensureLoaded(override);
    }
    return layoutChanged;
  }
  
  /**
   * Returns -1 unless the absolute screen width is at least 480 and the diagonal is at least 6;
   * otherwise the value depends on the diagonal band and orientation. For example, a diagonal of 8
   * in landscape gives 0.78, and 6.5 in portrait gives 0.93.
   */
  public static float getKeyboardScale(boolean landscape)
  {
    float keyboardScale;
    float y = -1.0f;  // 屏幕过小时返回-1

    ImeEnvironment env = ImeEnvironment.getInstance();
    final double diagonal = env.getScreenDiagonal();

    if (env.getAbsScreenWidth() >= 480 && diagonal >= 6) {
      if (landscape) {
        if (diagonal >= 10) {
          y = 0.63f;
        } else if (diagonal >= 7 && diagonal < 10) {
          y = 0.78f;
        } else {
          y = 0.86f;
        }
      } else {
        if (diagonal >= 10)
          y = 0.67f;
        else if (diagonal >= 7 && diagonal < 10)
          y = 0.78f;
        else
          y = 0.93f;
      }
    }

    keyboardScale = y;
    return keyboardScale;
  }
  
  

  
  /**
   * Queues the full reload (type 3, cancelling a running one) and waits at most 10 seconds. As in
   * getPanelSource, the lock is taken before queueing, so the load cannot notify before this
   * thread waits.
   */
  private void waitForLoad() {
    synchronized (themeLock) {
      SkinTask task = obtainTask(3, true);
      WorkThreadManager.executeTaskInBackground(task);

      try {
        // Returns on notify or after 10 seconds, whichever comes first; a timeout is not reported,
        // so callers just read whatever the fields hold afterwards.
        themeLock.wait(10 * 1000);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Installs a layout or theme package according to applyStyle and returns 0 on success or 8 on
   * failure. The info is read from a .it or .il asset, from layout_info.ini inside an asset
   * folder, or from a file.
   */
  final int enableLayout(String path, String firstAssetsPath, int applyStyle, boolean fromAssets) {
    if (DebugLog.isDebugLogging()) {
      DebugLog.i("SkinManager", "handleEnableLayout:path: " + path);
    }
  
    int returnCode = 8;
    ThemeData skinInfoObj = null;
    boolean installed = true;
    // The low nibble selects the package kind: 18 & 0xf is 2 (theme info, .it), while 17 & 0xf is
    // 1 (layout, .il).
    boolean isThemeInfo = (applyStyle & 0xf) == 2 ? true : false;
  
    if (fromAssets) {
      if (isThemeInfo ? path.endsWith(".it") : path.endsWith(".il")) {
        skinInfoObj = SkinUtils.loadSkinInfoFromAssets(context, path);
      } else {
        InputStream is = null;
        try {
          // From here on, path names the ini file, including in the later installLayout call.
          path = path + File.separator + "layout_info.ini";
          is = context.getAssets().open(path);
          if (is == null) {
            return returnCode;
          } else {
            skinInfoObj = ThemeInfo2.load(new IniFile2(is));
          }
        } catch (IOException e) {
        }
      }
    } else {
      skinInfoObj = SkinUtils.loadSkinInfoFromFile(context, path, false);
    }
  
    if (skinInfoObj == null) {
      return 8;
    }
  
    String baseDir = SkinUtils.getSkinFilesDir(context).getAbsolutePath() + File.separator + "skin";
  
    // Replaces the style nibble with layoutStyle; for example applyStyle 17 (0x11) with
    // layoutStyle 2 gives (0x11 & ~0xf0) | 0x20 = 0x21 = 33.
    if (layoutStyle > 0) {
      applyStyle = (applyStyle & ~0xf0) | (layoutStyle << 4);
    }
  
    // Only 17, 18, 33 and 34 (high nibble 1 or 2, low nibble 1 or 2) are handled; any other value
    // fails with 8.
    switch (applyStyle) {
    // Falls through into case 17, so the default theme from customThemePath is unzipped into the
    // theme folder before the layout is installed.
    case 33: {
      // 先恢复默认主题，再安装布局
      String themeDirPath = baseDir + File.separator + "theme";
      FileUtils.deleteFile(new File(themeDirPath));
      unzipAndRename(customThemePath, themeDirPath);
      appendToFile(themeDirPath + File.separator + "theme_info.ini", buildPackageHeader(true, customThemePath));
    }
    case 17: {
      installed = installLayout((ThemeInfo2) skinInfoObj, path, fromAssets);
      break;
    }
  
    // enableTheme resets layoutStyle to 0, but on success the style from applyStyle is stored
    // again below.
    case 18: {
      installed = (enableTheme(path, fromAssets, firstAssetsPath) == 0);
      break;
    }
  
    // Treats the package as a theme that contains layouts: it unzips into baseDir, reads the info
    // of the layout named by firstAssetsPath from the zip, and compares it with the saved layout.
    case 34: {
      String uncompressDir = null;
      if (fromAssets) {
        uncompressDir = FileUtils.unZipFromAssets(context, path, baseDir, true);
      } else {
        uncompressDir = FileUtils.unZip(path, baseDir, true);
      }
  
      // uncompressDir is the unzipped folder name relative to baseDir.
      File resourceDir = new File(baseDir + File.separator + uncompressDir);
      File layoutDir = new File(resourceDir.getAbsolutePath() + File.separator + "layout" + File.separator + firstAssetsPath);
  
      ThemeInfo2 newLayout = SkinUtils.readLayoutInfoFromZip(context, path, firstAssetsPath, fromAssets);
      File savedLayoutsDir = new File(baseDir + File.separator + "layout");
      File savedInfoFile = new File(savedLayoutsDir.getAbsolutePath() + File.separator + "layout_info.ini");
      IniFile2 savedIniInfo = new IniFile2(null, savedInfoFile.getAbsolutePath(), false);
      ThemeInfo2 savedLayout = (ThemeInfo2) ThemeInfo2.load(savedIniInfo);
      String savePath = null;
  
      boolean hasThemeName = false;
      if (TextUtils.isEmpty(newLayout.themeName)) {
        hasThemeName = false;
      } else {
        hasThemeName = true;
      }
  
      String savedLayoutsPath = savedLayoutsDir.getAbsolutePath() + File.separator;
      // Every layout folder and themeName must resolve inside its base folder, so a name
      // containing ".." is rejected; in that case the unzipped files are deleted and the install
      // fails.
      boolean contained = isWithin(savedLayoutsDir, savedLayoutsPath + savedLayout.getLayoutDir());
      if (hasThemeName) {
        File resourceLayoutDir = new File(resourceDir, "layout");
        contained = contained
            && isWithin(savedLayoutsDir, savedLayoutsPath + newLayout.getLayoutDir())
            && isWithin(resourceLayoutDir, resourceLayoutDir.getAbsolutePath() + File.separator + newLayout.themeName);
      }
      if (!contained) {
        FileUtils.deleteFile(resourceDir.getAbsolutePath());
        installed = false;
        break;
      }
  
      if (hasThemeName) {
        String savedthemeName = savedLayout.themeName;
        String newThemeName = newLayout.themeName;
  
        // Same themeName: only the layout subfolder is replaced, by copying the chosen layout
        // under the new layout's folder name.
        if (savedthemeName != null && savedthemeName.equals(newThemeName)) {
          // 物理路径(布局相同)
          File saveDir = new File(savedLayoutsDir.getAbsolutePath() + File.separator + savedLayout.getLayoutDir());
          FileUtils.deleteFile(saveDir);
          File dest = new File(savedLayoutsDir.getAbsolutePath() + File.separator + newLayout.getLayoutDir());
          FileUtils.deleteFile(dest);
          FileUtils.copyFile(layoutDir.getAbsolutePath(), savedLayoutsDir.getAbsolutePath() + File.separator + newLayout.getLayoutDir(), true);
        } else {
          // 物理路径(布局完全不同)
          File saveDir = new File(savedLayoutsDir.getAbsolutePath());
          // Different themeName: the whole saved layout folder is deleted and replaced by the
          // package's themeName layout folder, then the chosen layout is copied into it.
          FileUtils.deleteFile(saveDir);
  
          File themeLayoutDir = new File(resourceDir.getAbsolutePath() + File.separator + "layout" + File.separator + newLayout.themeName);
          themeLayoutDir.renameTo(new File(savedLayoutsDir.getAbsolutePath()));
  
          FileUtils.copyFile(layoutDir.getAbsolutePath(), savedLayoutsDir.getAbsolutePath() + File.separator + newLayout.getLayoutDir(), true);
        }
        // 保存layout_info.ini文件
        savePath = savedLayoutsDir.getAbsolutePath() + File.separator + "layout_info.ini";
        String oldInfoFile = savedLayoutsDir.getAbsolutePath() + File.separator + newLayout.getLayoutDir() + File.separator + "layout_info.ini";
        String content = buildPackageHeader(fromAssets, path);
        // The header is appended to the new layout's own layout_info.ini, which is then moved up
        // to the saved layout folder root.
        appendToFile(oldInfoFile, content);
        new File(oldInfoFile).renameTo(new File(savePath));
      } else {
        // 物理路径
        File saveDir = new File(savedLayoutsDir.getAbsolutePath());
        // Without a themeName, the chosen layout folder itself is moved into place as the saved
        // layout folder, and the previously saved layout's subfolder is deleted afterwards.
        FileUtils.deleteFile(saveDir);
        layoutDir.renameTo(new File(savedLayoutsDir.getAbsolutePath()));
  
        // 保存layout_info.ini文件
        savePath = layoutDir.getAbsolutePath() + File.separator + "layout_info.ini";
        String savePath2 = savedLayoutsDir.getAbsolutePath() + File.separator + "layout_info.ini";
        String content = buildPackageHeader(fromAssets, path);
        appendToFile(savePath2, content);
        new File(savePath).renameTo(new File(savePath2));
  
        String oldPath = savedLayoutsDir.getAbsolutePath() + File.separator + savedLayout.getLayoutDir();
        File dir = new File(oldPath);
        FileUtils.deleteFile(dir);
      }
  
      // The unzipped package folder is removed on every successful path through case 34.
      FileUtils.deleteFile(resourceDir.getAbsolutePath());
  
      break;
    }
  
    default:
      installed = false;
      break;
    }
  
    if (installed) {
      // Only bits 4 to 7 (the style) are kept, so a later call with layoutStyle > 0 shifts it back
      // into bits 4 to 7.
      layoutStyle = (applyStyle >> 4) & 0xf;
    } else {
      return 8;
    }
  
    return 0;
  }

  /**
   * Installs a theme package into skin/theme and returns 0 on success. It returns 8 when the new
   * info can't be read, when it is the same theme at the same version and replaceMode is not 1, or
   * when installing fails. The old theme's info comes from the saved theme_info.ini, then
   * theme.ini, then customThemePath in assets.
   */
  final int enableTheme(String path, boolean fromAssets, String firstAssetsPath) {
    InputStream is = null;
    ThemeInfo skinInfo = null;
    // Reset so that each skin's own layout style applies until enableLayout sets one again.
    layoutStyle = 0;
  
    String baseDir = SkinUtils.getSkinFilesDir(context).getAbsolutePath() + File.separator + "skin";
  
    File oldThemeInfoFile = new File(baseDir + File.separator + "theme" + File.separator + "theme_info.ini");
    ThemeInfo oldSkinInfo = ThemeInfo.fromIniString(oldThemeInfoFile.getAbsolutePath());
  
    if (oldSkinInfo == null) {
      oldThemeInfoFile = new File(baseDir + File.separator + "theme" + File.separator + "theme.ini");
      oldSkinInfo = ThemeInfo.fromIniString(oldThemeInfoFile.getAbsolutePath());
  
      if (oldSkinInfo == null) {
        oldSkinInfo = (ThemeInfo) SkinUtils.loadSkinInfoFromAssets(context, customThemePath);
      }
    }
  
    if (fromAssets && path.endsWith(".it")) {
      skinInfo = (ThemeInfo) SkinUtils.loadSkinInfoFromAssets(context, path);
    } else if (fromAssets) {
      String skinInfoPath = path + File.separator + "theme_info.ini";
      try {
        is = context.getAssets().open(skinInfoPath);
        if (is == null) {
          return 8;
        } else {
          skinInfo = ThemeInfo.load(is);
        }
      } catch (IOException e) {
      } finally {
        if (is != null) {
          try {
            is.close();
          } catch (IOException e) {
          }
        }
      }
    } else {
      skinInfo = (ThemeInfo) SkinUtils.loadSkinInfoFromFile(context, path, false);
    }
  
    if (skinInfo == null) {
      return 8;
    } else {
      File skinsDir = new File(baseDir + File.separator + "theme");
      if (!skinsDir.exists()) {
        skinsDir.mkdirs();
      }
  
      // replaceMode 1 forces a reinstall of the same theme at the same version.
      if (skinInfo.isSameTheme(oldSkinInfo) && skinInfo.replaceMode != 1 && skinInfo.getVersion() == oldSkinInfo.getVersion()) {
        return 8;
      }
  
      boolean installed = false;
      // Asset directory themes are not copied: the saved theme is deleted so that handleLoadSkin
      // falls back to reading from assets. installed is set, so this path returns 0.
      if (fromAssets && !path.endsWith(".it")) {
        File skinDir = new File(baseDir + File.separator + "theme");
        FileUtils.deleteFile(skinDir);
        installed = true;
  
        // The saved layout is deleted only for INTERNAL_REPLACE and NO_REPLACE; under
        // UNIVERSAL_REPALCE it is kept.
        if (oldSkinInfo != null) {
          switch (oldSkinInfo.getLayoutSupport()) {
          case INTERNAL_REPLACE:
          case NO_REPLACE:
            // 这种方式需要删除原先的layout
            FileUtils.deleteFile(baseDir + File.separator + "layout");
            break;
          case UNIVERSAL_REPALCE:
            break;
          default:
            break;
          }
        }
      } else {
        // installTheme gets the previous theme's layout support so it can decide whether the
        // default layout must be restored.
        installed = installTheme(skinInfo, oldSkinInfo.getLayoutSupport(), path, firstAssetsPath, fromAssets);
      }
  
      if (installed) {
        return 0;
      }
    }
  
    return 8;
  }

  /**
   * Uses layoutsWithDefaults when override is true and layoutsLocal otherwise, and returns null
   * for an empty map or an unknown id. An uninitialized layout gets one type-10 task and is then
   * waited on with no timeout; the loop rechecks isInitialized after each wake, and an interrupt
   * returns null.
   */
  @Override
  public final LayoutData getLayout(String id, boolean override)
  {
    LayoutData layout = null;
    boolean sent = false;

    synchronized (this.layoutLock) {
      TreeMap layoutCache2 = layoutCache.layoutsWithDefaults;
      TreeMap layouts = override? layoutCache2: layoutCache.layoutsLocal;

      if ((layouts == null) || (layouts.isEmpty())) {
        return null;
      }

      layout = (LayoutData)layouts.get(id);
      if (layout == null) {
        return null;
      }

      while (!layout.isInitialized()) {
        if (!sent) {
          SkinTask task = obtainTask(10, false);
          LayoutRequest layoutRequest = new LayoutRequest(this);
          layoutRequest.landscape = override;
          layoutRequest.tag = id;
          task.setObj(layoutRequest);
          // Queued while layoutLock is held, and wait() releases it, so a notify sent under that
          // lock after loading can't slip in before this thread waits.
          WorkThreadManager.executeTaskImmediatelyInBackground(task);
          sent = true;
        }
        try {
          layoutLock.wait();
        } catch (InterruptedException e) {
          return null;
        }
      }
    }

    return layout;
  }
  
  /**
   * Returns currentTheme when it is set, and returns null without waiting when only a layout is
   * loaded. Otherwise it triggers a full reload and returns currentTheme as it stands afterwards,
   * which is still null if the 10-second wait ran out.
   */
  public final ThemeInfo getThemeInfo()
  {
    synchronized (themeLock) {
      if (currentTheme != null) {
        return currentTheme;
      }
      if (currentLayout != null) {
        return null;
      }
    }

    waitForLoad();

    return currentTheme;
  }
	
	/**
	 * For example "theme" gives <skin files dir>/skin/theme, the same folders the install methods
	 * write to.
	 */
	final String getSkinSubPath(String key) {
		return SkinUtils.getSkinFilesDir(context).getAbsolutePath() + File.separator
				+ "skin" + File.separator + key;
	}
	

  /**
   * Keeps one task slot per type. A finished task is revived and reused. An unfinished one is
   * replaced by a new task and cancelled first only when useOlder is true; otherwise it keeps
   * running beside the new one. For example obtainTask(3, true) during a running reload cancels it
   * and returns a fresh task.
   */
  public final SkinTask obtainTask(int type, boolean useOlder)
  {
    if (requestTasks == null) {
      requestTasks = new SparseArray();
    }
    SkinTask task = (SkinTask)requestTasks.get(type);
    if (task != null) {
      if (task.isDone()) {
        task.relive();
      } else {
        if (useOlder) {
          task.cancel();
        }
        task = new SkinTask(type, this);
        requestTasks.put(type, task);
      }
    } else {
      task = new SkinTask(type, this);
      requestTasks.put(type, task);
    }
    return task;
  }
	

	/**
	 * Unzips an asset package into the parent of dstPath and renames the folder it produced to
	 * dstPath.
	 */
	final void unzipAndRename(String srcPath, String dstPath) {
		File dstFile = new File(dstPath);
		String dstParent = dstFile.getParent();

		String uncompressDir = FileUtils
				.unZipFromAssets(context, srcPath, dstParent, true);
		File resourceDir = new File(dstParent + File.separator + uncompressDir);
		resourceDir.renameTo(dstFile);
	}

  public final void queueThemeApply(String path, ResultCallback2 callback)
  {
    // Type 7 carries only the path and callback; there is no asset flag.
    SkinTask task = obtainTask(7, false);
    ResourceRequest request = new ResourceRequest(this);
    request.key = path;
    request.callback = callback;
    task.setObj(request);
    WorkThreadManager.executeTaskInBackground(task);
  }

  public final void queueSkinApply(String path, boolean fromAssets, ResultCallback2 callback)
  {
    SkinTask task = obtainTask(9, false);
    ResourceRequest request = new ResourceRequest(this);
    request.key = path;
    request.callback = callback;
    task.setObj(request);
    // arg1 encodes the source as 1 for assets and 0 for a file, the same as in queueLayoutLoad,
    // queueLayoutAsync and queueThemeLoad.
    task.setArg1(fromAssets ? 1 : 0);
    WorkThreadManager.executeTaskInBackground(task);
  }
  
  /**
   * Queues loading without taking a lock or waiting: a type-10 task for each uninitialized layout
   * named in pressFrames, using the alternate index when override is true and it exists. It then
   * queues types 16, 11, 12, 14 and 13, which share one LayoutRequest; the first four are the
   * types the composing, symbol, alternate symbol and balloon getters queue.
   */
  @Override
  public final void refresh(boolean override)
  {
    TreeMap layoutCache2 = this.layoutCache.layoutsWithDefaults;
    TreeMap layouts = override ? layoutCache2 : this.layoutCache.layoutsLocal;
    AnimationHolder layoutIndex2 = layoutCache.layoutIndexAlt;
    AnimationHolder layoutIndex = (override) && (layoutIndex2 != null) ? layoutIndex2 : layoutCache.layoutIndex;
    
    if (layoutIndex == null || layouts == null || layouts.isEmpty()) {
      return;
    }

    Iterator it = layoutIndex.pressFrames.iterator();
    while (it.hasNext()) {
      String layout = (String)it.next();
      LayoutData layouts2 = (LayoutData)layouts.get(layout);
      if (!layouts2.isInitialized()) {
        // If the previous type-10 task has not finished, obtainTask replaces the slot, so several
        // layout tasks can be queued together.
        SkinTask task = obtainTask(10, false);
        LayoutRequest layoutRequest = new LayoutRequest(this);
        layoutRequest.landscape = override;
        layoutRequest.tag = layout;
        task.setObj(layoutRequest);
        WorkThreadManager.executeTaskInBackground(task);
      }
    }

    SkinTask task = obtainTask(16, false);
    LayoutRequest mayRequest = new LayoutRequest(this);
    mayRequest.landscape = override;
    task.setObj(mayRequest);
    WorkThreadManager.executeTaskInBackground(task);

    task = obtainTask(11, false);
    task.setObj(mayRequest);
    WorkThreadManager.executeTaskInBackground(task);

    task = obtainTask(12, false);
    task.setObj(mayRequest);
    WorkThreadManager.executeTaskInBackground(task);

    task = obtainTask(14, false);
    task.setObj(mayRequest);
    WorkThreadManager.executeTaskInBackground(task);

    task = obtainTask(13, false);
    task.setObj(mayRequest);
    WorkThreadManager.executeTaskInBackground(task);
  }
  
  /**
   * Synchronizes on the static instance rather than themeLock or layoutLock. Dropping both current
   * infos makes the next getThemeInfo or getCurrentSkinInfo trigger a reload; dropping only the
   * theme makes getThemeInfo return null while a layout is loaded.
   */
  public final void clearCache(boolean clearTheme, boolean clearLayout)
  {
    synchronized (instance) {
      if (DebugLog.isDebugLogging()) {
        DebugLog.e("SkinManager", "clearCache , clearTheme : " + clearTheme + " , clearLayout : " + clearLayout);
      }

      if (clearLayout) {
        currentLayout = null;
        if (resourceCache != null) {
          resourceCache.reset();
        }
        if (layoutCache != null) {
          layoutCache.clear();
        }
      }
      if (clearTheme) {
        currentTheme = null;
        if (themeCache != null) {
          themeCache.clearAll();
        }
        if (panelCache != null)
          panelCache.reset();
      }
      return;
    }
  }
  
  /**
   * Unzips the package into baseDir, arranges the layout folder according to the new theme's
   * layout support, then renames the unzipped folder to skin/theme. Returns true only when that
   * rename and any layout move both succeed; a failed rename restores the default theme from
   * customThemePath.
   */
  final boolean installTheme(ThemeInfo skinInfo, LayoutSupport oldLayoutSupport, String path, String firstAssetsPath, boolean fromAssets)
  {
    String baseDir = SkinUtils.getSkinFilesDir(context).getAbsolutePath() + File.separator + "skin";
    String layoutDirPath = baseDir + File.separator + "layout";
    String skinDirPath = baseDir + File.separator + "theme";
    String filesPath;
    File oldLayoutDir;
    File srcDir;
    File dstDir;
    boolean returnEd = true;

    if (fromAssets) {
      filesPath = FileUtils.unZipFromAssets(context, path, baseDir, true);
    } else {
      filesPath = FileUtils.unZip(path, baseDir, true);
    }
    File resourceDir = new File(baseDir + File.separator + filesPath);
    String layoutSrcDir = resourceDir.getAbsolutePath() + File.separator + "layout";
    switch (skinInfo.getLayoutSupport()) {
    case UNIVERSAL_REPALCE:
    {
      // The default layout is restored only when the previous theme wasn't also UNIVERSAL_REPALCE;
      // otherwise the current layout is kept.
      if (oldLayoutSupport != LayoutSupport.UNIVERSAL_REPALCE) {
        oldLayoutDir = new File(layoutDirPath);
        FileUtils.deleteFile(oldLayoutDir);

        unzipAndRename(defaultLayoutPath, layoutDirPath);
        String infoFile = layoutDirPath + File.separator + "layout_info.ini";
        String content = buildPackageHeader(true, defaultLayoutPath);
        appendToFile(infoFile, content);
      }
      break;
    }
    case NO_REPLACE:
    {
      // NO_REPLACE themes use no separate layout, so the saved one is removed.
      oldLayoutDir = new File(layoutDirPath);
      FileUtils.deleteFile(oldLayoutDir);
      break;
    }
    case INTERNAL_REPLACE:
    {
      File layoutFile = null;
      String layoutSrcSubDir = null;
      String layoutName;
      String layoutSrcDirPath;
      IniFile2 iniFile;
      ThemeInfo2 newLayout;
      boolean hasThemeName = false;

      // The layout is chosen from firstAssetsPath, else the first inner layout name, else the
      // first entry listed in the package's layout folder.
      if (!TextUtils.isEmpty(firstAssetsPath)) {
        layoutSrcSubDir = layoutSrcDir + File.separator + firstAssetsPath;
      } else {
        String[] layoutNames = skinInfo.getInnerLayouts();
        if ((layoutNames != null) && (layoutNames.length > 0)) {
          layoutSrcSubDir = layoutSrcDir + File.separator + layoutNames[0];
        } else {
          layoutFile = new File(layoutSrcDir);
          if ((layoutFile.exists()) && (layoutFile.isDirectory())) {
            layoutNames = layoutFile.list();
            if (layoutNames != null) {
              layoutSrcSubDir = layoutSrcDir + File.separator + layoutNames[0];
            }
          }
        }
      }

      if (layoutSrcSubDir != null) {
        layoutName = layoutSrcSubDir + File.separator + "layout_info.ini";
        layoutSrcDirPath = layoutSrcDir + File.separator + firstAssetsPath;
        iniFile = new IniFile2(null, layoutName, false);
        newLayout = (ThemeInfo2)ThemeInfo2.load(iniFile);
        if (TextUtils.isEmpty(newLayout.themeName))
          hasThemeName = false;
        else {
          hasThemeName = true;
        }
        // A non-empty themeName overrides the choice made above.
        if (hasThemeName) {
          layoutSrcSubDir = layoutSrcDir + File.separator + newLayout.themeName;
        }
        File layoutSrcBase = new File(layoutSrcDir);
        // If any chosen folder resolves outside its base, the unzipped files are deleted and false
        // is returned before the theme folder is touched.
        if (!isWithin(layoutSrcBase, layoutSrcSubDir)
            || (hasThemeName
                && (!isWithin(layoutSrcBase, layoutSrcDir + File.separator + newLayout.getLayoutDir())
                    || !isWithin(new File(layoutDirPath), layoutDirPath + File.separator + newLayout.getLayoutDir())))) {
          FileUtils.deleteFile(resourceDir.getAbsolutePath());
          return false;
        }
        layoutFile = new File(layoutDirPath);
        FileUtils.deleteFile(layoutFile);

        File sourceLayoutSubDir = new File(layoutSrcSubDir);
        String infoFile = layoutSrcSubDir + File.separator + "layout_info.ini";
        String content = buildPackageHeader(fromAssets, path);
        appendToFile(infoFile, content);

        // Records whether moving the chosen layout into skin/layout succeeded; it is combined into
        // the return value.
        returnEd = sourceLayoutSubDir.renameTo(layoutFile);
        if (hasThemeName) {
          // When the firstAssetsPath folder is not the themeName folder, the layout is also copied
          // into skin/layout under its layout folder name.
          if (!layoutSrcDirPath.equalsIgnoreCase(layoutSrcSubDir))
          {
            String oldInfoFile = layoutSrcDir + File.separator + newLayout.getLayoutDir();
            File oldInfoDir2 = new File(oldInfoFile);
            FileUtils.deleteFile(oldInfoDir2);

            String dstpath = layoutDirPath + File.separator + newLayout.getLayoutDir();
            FileUtils.copyFile(layoutSrcDirPath, dstpath, true);
          }

          String dstPath = layoutDirPath + File.separator + "layout_info.ini";
          String savePath = layoutDirPath + File.separator + newLayout.getLayoutDir() + File.separator + "layout_info.ini";

          String content2 = buildPackageHeader(fromAssets, path);
          appendToFile(savePath, content2);
          // The header-stamped layout_info.ini is moved up to the root of skin/layout.
          new File(savePath).renameTo(new File(dstPath));
        }
      }
      
      // Leftover layouts are removed from the unzipped folder so they are not moved into
      // skin/theme.
      FileUtils.deleteFile(layoutSrcDir);
    }
    // INTERNAL_REPLACE falls through into this empty default.
    default:
    }

    File skinDir = new File(skinDirPath);
    FileUtils.deleteFile(skinDir);
    
    // 改用原文件夹为skin目录
    filesPath = baseDir + File.separator + filesPath;
    String infoFile = filesPath + File.separator + "theme_info.ini";
    String content = buildPackageHeader(fromAssets, path);
    appendToFile(infoFile, content);
    srcDir = new File(filesPath);
    dstDir = new File(skinDirPath);
    boolean renamed = srcDir.renameTo(dstDir);
    if (!renamed) {
      FileUtils.deleteFile(srcDir);
      unzipAndRename(customThemePath, skinDirPath);
      content = buildPackageHeader(true, customThemePath);
      appendToFile(infoFile, content);
    }

    return renamed && returnEd;
  }

  /**
   * Installs the layout unless a saved layout with the same identity already exists, in which case
   * it returns false. With a themeName, the default layout is restored first and the package is
   * copied over it; without one, the unzipped package folder replaces skin/layout.
   */
  final boolean installLayout(ThemeInfo2 skinInfo, String path, boolean fromAssets)
  {
    if (DebugLog.isDebugLogging()) {
      DebugLog.i("SkinManager", "handleEnableLayout|LayoutInfo:: " + skinInfo.toString());
    }
    
    boolean hasThemeName;
    String baseDir = SkinUtils.getSkinFilesDir(context).getAbsolutePath() + File.separator + "skin";
    String layoutDirPath = baseDir + File.separator + "layout";
    File oldLayoutDir = new File(layoutDirPath);

    if (!oldLayoutDir.exists()) {
      oldLayoutDir.mkdirs();
    }

    String oldLayoutInfoFile = layoutDirPath + File.separator + "layout_info.ini";

    ThemeInfo2 oldInfo = (ThemeInfo2)ThemeInfo2.load(new IniFile2(null, oldLayoutInfoFile, false));
    

    if ((oldInfo == null) || (skinInfo.isSameLayout(oldInfo) == false)) {
      String filesPath3 = null;
      boolean returnEd = false;
      if (TextUtils.isEmpty(skinInfo.themeName))
        hasThemeName = false;
      else {
        hasThemeName = true;
      }
      if (hasThemeName)
      {
        FileUtils.deleteFile(layoutDirPath);
        unzipAndRename(defaultLayoutPath, layoutDirPath);
      }
 
      if (fromAssets) {
        if (path.endsWith(".il")) {   
          filesPath3 = FileUtils.unZipFromAssets(context, path, baseDir, true);

        } else {
          // An asset folder (not .il) is not copied: the saved layout is deleted, so
          // handleLoadSkin reads defaultLayoutPath from assets, and success is reported.
          File layoutDir = new File(layoutDirPath);
          FileUtils.deleteFile(layoutDir);
          returnEd = true;
        }
      } else {
        filesPath3 = FileUtils.unZip(path, baseDir, true);
      }

      if (filesPath3 != null) {
        // 物理路径
        if (hasThemeName) 
        {
          String filesPath2 = baseDir + File.separator + filesPath3;
          returnEd = FileUtils.copyFile(filesPath2, layoutDirPath, true);
          FileUtils.deleteFile(filesPath2);
        }
        else 
        {                   
          FileUtils.deleteFile(layoutDirPath);
          File srcFile = new File(baseDir + File.separator + filesPath3);
          returnEd = srcFile.renameTo(new File(layoutDirPath));
          if (!returnEd) {
            FileUtils.deleteFile(srcFile);
          }
        }
        String saveFile = layoutDirPath + File.separator + "layout_info.ini";
        String content = buildPackageHeader(fromAssets, path);
        appendToFile(saveFile, content);
      }

      // On failure the default layout is restored, unless the failing package was the default
      // itself, and false is still returned.
      if ((!returnEd) && (!path.equals(defaultLayoutPath))) {
        unzipAndRename(defaultLayoutPath, layoutDirPath);

        String defInfoFile = layoutDirPath + File.separator + "layout_info.ini";
        String content = buildPackageHeader(true, defaultLayoutPath);
        appendToFile(defInfoFile, content);
      }

      return returnEd;
    }

    return false;
  }
  
  /**
   * Returns the cached balloon at once when isFlagsE reports it loaded for this orientation.
   * Otherwise it queues a type-14 task and waits on layoutLock until the flag is set; an interrupt
   * returns null.
   */
  @Override
  public final BalloonData getBalloon(String id, boolean override) 
  {
    BalloonData obj = null; 
    synchronized( layoutLock ) 
    {
      if( !layoutCache.isFlagsE(override)) 
      {
        // 初始化气泡资源
        SkinTask task = obtainTask(14, false);
        LayoutRequest layoutRequest = new LayoutRequest(this);
        layoutRequest.landscape = override;
        task.setObj(layoutRequest);
        WorkThreadManager.executeTaskImmediatelyInBackground(task);   
      }
      else 
      {   
      	obj = layoutCache.getCachedBalloon(id, override);
      	return obj;
      }
      
      // Rechecks the flag after every wake, since a notify on layoutLock may come from a different
      // part finishing loading.
      do 
      {
        if( layoutCache.isFlagsE(override) ) 
        {
        	obj = layoutCache.getCachedBalloon(id, override);
          break;
        }
        try 
        {
          layoutLock.wait();
        } catch( InterruptedException e ) 
        {
          obj = null;
          break;
        }
      } while( !layoutCache.isFlagsE(override) );
    }

    return obj;
  }
  
	/**
	 * Prefers the layout info over the theme info and waits for a reload only when both are null.
	 * The result can still be null if the 10-second wait ran out.
	 */
	public final ThemeData getCurrentSkinInfo() {
		synchronized (themeLock) {
			if (currentLayout != null)
				return currentLayout;
			
			if (currentTheme != null)
				return currentTheme;
		}
		
		waitForLoad();
		return currentLayout != null ? currentLayout : currentTheme;
	}
  
  /**
   * Same wait pattern as getBalloon, but for symbol data, using isFlagsC and task type 11.
   */
  @Override
  public final MenuTypeProvider getSymbolData(boolean override) 
  {
  	MenuTypeProvider obj = null;
    synchronized( layoutLock ) 
    {
      if( !layoutCache.isFlagsC(override) ) 
      {    	
        SkinTask task = obtainTask( 11, false );
        LayoutRequest layoutRequest = new LayoutRequest( this );
        layoutRequest.landscape = override;
        task.setObj( layoutRequest );
        WorkThreadManager.executeTaskImmediatelyInBackground( task );      
      }
      else 
      {
      	obj = layoutCache.getSymbolData(override);
      	return obj;
      }
      
      do 
      {
        if( layoutCache.isFlagsC(override) ) 
        {
           obj =layoutCache.getSymbolData(override);
           break;
        }
        try 
        {
          layoutLock.wait();
        } catch( InterruptedException e ) 
        {
        	obj = null;
          break;
        }
      } while( !layoutCache.isFlagsC( override ) );
    }
    return obj;
  }
  
  public final void queueLayoutLoad(String path, boolean fromAssets, ResultCallback2 callback)
  {
    // Type 6 queues a layout request with an asset flag and a callback.
    SkinTask task = obtainTask(6, false);
    ResourceRequest request = new ResourceRequest(this);
    request.key = path;
    request.callback = callback;
    task.setObj(request);
    task.setArg1(fromAssets ? 1 : 0);
    WorkThreadManager.executeTaskInBackground(task);
  }
  
  /**
   * Same wait pattern as getBalloon, but for composing styles, using isFlagsF and task type 16.
   */
  @Override
  public final ViewStyle getComposing(String id, boolean override) 
  {
    ViewStyle obj = null;
    synchronized( layoutLock ) 
    {
      if( !layoutCache.isFlagsF(override) ) 
      {
        SkinTask task = obtainTask( 16, false );
        LayoutRequest layoutRequest = new LayoutRequest( this );
        layoutRequest.landscape = override;
        task.setObj( layoutRequest );
        WorkThreadManager.executeTaskImmediatelyInBackground( task );
      }
      else 
      {
      	obj = layoutCache.getCachedComposing( id , override );
      	return obj;
      }

      do 
      {
        if( layoutCache.isFlagsF(override) ) 
        {
        	obj = layoutCache.getCachedComposing(id, override);
          break;
        }
        try 
        {
          layoutLock.wait();
        } catch( InterruptedException e ) 
        { 
        	obj = null;
          break;
        }
      } while( !layoutCache.isFlagsF(override) );
    
    }
    return obj;
  }
  
  /**
   * Same wait pattern with isFlagsD and type 12; the argument goes into the request's landscape
   * field, as override does in the other getters.
   */
  @Override
  public final MenuTypeProvider getSymbolDataAlt(boolean portrait) 
  {
    MenuTypeProvider obj = null;
    synchronized( layoutLock ) 
    {
      if( !layoutCache.isFlagsD(portrait) ) 
      {
        SkinTask task = obtainTask( 12, false );
        LayoutRequest layoutRequest = new LayoutRequest( this );
        layoutRequest.landscape = portrait;
        task.setObj( layoutRequest );
        WorkThreadManager.executeTaskImmediatelyInBackground( task );
      }
      else
      {
      	obj =layoutCache.getSymbolDataAlt( portrait );
      	return obj;
      }
      do 
      {
        if( layoutCache.isFlagsD(portrait) ) 
        {
        	obj = layoutCache.getSymbolDataAlt(portrait);
          break;
        }
        try 
        {
          layoutLock.wait();
        } catch( InterruptedException e ) 
        {
        	obj = null;
          break;
        }
      } while( !layoutCache.isFlagsD(portrait) );
    }
    return obj;
  }
  
  /**
   * Creates the cache lazily and returns it at once when isFlagsA reports it loaded for the
   * current orientation. Otherwise it triggers a full reload (cancelling a running one) and waits
   * up to 50 seconds. It returns the cache either way, so a newly created cache always triggers a
   * reload.
   */
  public final SkinDataSource getLayoutCache()
  {
    synchronized (themeLock) {
      if (layoutCache == null) {
        layoutCache = new SkinDataManager(context, this);
      } else {
        boolean portrait = ImeEnvironment.getInstance().isScreenLandscape();
        if (layoutCache.isFlagsA(portrait))
          return layoutCache;
      }

      SkinTask task = obtainTask(3, true);
      WorkThreadManager.executeTaskInBackground(task);
      try {
        themeLock.wait(50 * 1000);
      } catch (InterruptedException e) {
      }
      return layoutCache;
    }
  }
  
  public final void queueLayoutAsync(String path, boolean fromAssets, ResultCallback2 callback)
  {
    // Type 4 queues a layout request with an asset flag and a callback.
    SkinTask task = obtainTask(4, false);
    ResourceRequest request = new ResourceRequest(this);
    request.key = path;
    request.callback = callback;
    task.setObj(request);
    task.setArg1(fromAssets ? 1 : 0);
    WorkThreadManager.executeTaskInBackground(task);
  }
    
  /**
   * Triggers a full reload and waits up to 50 seconds when the panel data is missing or not
   * flagged for the current orientation. It may still return null if the wait ran out before
   * panelCache was created.
   */
  public final SymbolDataApi getPanelSource()
  {
    synchronized (themeLock) {
      boolean override = ImeEnvironment.getInstance().isScreenLandscape();

      if ((panelCache == null) || (!panelCache.isFlagsB(override))) {
        SkinTask task = obtainTask(3, true);
        WorkThreadManager.executeTaskInBackground(task);
        try {
          themeLock.wait(50 * 1000);
        } catch (InterruptedException e) {
        }
      }

      return panelCache;
    }
  }
  
  public final void queueThemeLoad(String path, boolean fromAssets)
  {
    if (path == null) {
      return;
    }
    // A null path is ignored; useOlder is true, so a type-1 load still running is cancelled before
    // the new one is queued.
    SkinTask task = obtainTask(1, true);
    ResourceRequest request = new ResourceRequest(this);
    request.key = path;
    request.callback = null;
    task.setObj(request);
    task.setArg1(fromAssets ? 1 : 0);
    WorkThreadManager.executeTaskInBackground(task);
  }

  /**
   * True only for legacy themes whose version is below 4.2, or when no theme is loaded; for
   * example legacy 4.0 gives true, legacy 4.2 gives false, and any new-format theme gives false.
   */
  public final boolean needsCompatLayout()
  {
    boolean needs = false;
    if (legacyFormat) {
      if (currentTheme != null) {
        needs = currentTheme.getVersion() < 4.2f;
      } else {
        needs = true;
      }
    }
    return needs;
  }

  /**
   * Whether the current theme is made for this platform; false while no theme is loaded.
   */
  public final boolean isAndroid()
  {
    // getThemeInfo may block for up to 10 seconds while a reload runs.
    ThemeInfo theme = getThemeInfo();
    return theme != null && theme.isAndroid();
  }
}

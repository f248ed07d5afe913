/*
 * Gathers the available themes on a pool thread and reports each accepted one through
 * listener.onSkinResult with code 0. execute resets state and starts a LoadTask unless one is
 * still running. onStart loads the theme at SkinManager2's customThemePath and then the asset
 * packages. onFinish loads user-defined .it files or falls back to the default theme, and onCancel
 * scans the theme and root directories for .it and .is files. onError reports the built-in default
 * when the theme in use was never met. The shared flag running records that the theme in use has
 * been seen, and cancelled ends the scans early.
 */
package unnamed;

import android.content.Context;

import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfo.LayoutSupport;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.setting.skin.manager.data.SettingThemeData;
import com.iflytek.thread.WorkThreadManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the available themes and reports each one to the listener.
 */
public final class ThemeLoader extends SkinLoadTask {
    /**
     * Theme loaded from the current theme path
     */
    private SettingThemeData selectedTheme;

    /**
     * Create a new ThemeLoader instance
     *
     * @param context  used to hold the context
     * @param listener The listener used to receive the loading result
     */
    public ThemeLoader(Context context, SkinResultCallback listener) {
        // The context and listener are kept by the base class and read directly by the hooks
        // below.
        super(context, listener);
    }

    /**
     * Load a theme
     *
     * @param themeBasePath base theme directory
     * @param dirName Theme File Name
     * @param isCustom whether this is the theme at the current theme path
     */
    private void loadTheme(String themeBasePath, String dirName, boolean isCustom) {
        // Bit 0x20 is what resolveThemeIcon tests to choose the flag passed to the layout readers.
        int localFlags = SkinFlags.SKIN_FLAG_DEFAULT | 0x20;
        ThemeInfo themeInfo = null;
        String resPath = themeBasePath;
        // A path ending in .it is a packaged theme read from assets. Any other path is a directory
        // whose theme_info.ini is parsed, and an IOException leaves themeInfo null so the theme is
        // skipped.
        if (themeBasePath.endsWith(".it")) {
            themeInfo = (ThemeInfo) SkinUtils.loadSkinInfoFromAssets(context, themeBasePath);
        } else {
            try {
                InputStream is = context.getAssets().open(themeBasePath + File.separator + "theme_info.ini");
                themeInfo = ThemeInfo.load(is);
            } catch (IOException ignored) {
            }
            if (themeInfo != null) {
                themeInfo.setFolderName(dirName);
                themeInfo.setPath(themeBasePath);
                // Example: base skin/theme/package/blue with matched dir hd gives
                // skin/theme/package/blue/hd/res/ as the resource path.
                resPath = new StringBuffer()
                        .append(themeBasePath)
                        .append(File.separator)
                        .append(themeInfo.getMatchedDir())
                        .append(File.separator)
                        .append("res")
                        .append(File.separator)
                        .toString();
            }
        }
        if (themeInfo != null && !themeInfo.isInvalid()) {
            String themeID = themeInfo.getId();
            // Themes the settings store marks as deleted are dropped silently.
            if (!PreferenceHelper.settingsStore.isThemeDeleted(themeID)) {
                int flags = localFlags;
                SettingThemeData themeData = new SettingThemeData(themeInfo, dirName, 1, flags);
                themeData.setFilePath(themeBasePath);
                themeData.setDirPath(resPath);
                resolveThemeIcon(themeData);
                // The theme at the custom path becomes selectedTheme. Its flags are replaced by
                // DEFAULT | 0xa0, which keeps the 0x20 bit and adds 0x80.
                if (isCustom) {
                    this.selectedTheme = themeData;
                    this.selectedTheme.setFlags(SkinFlags.SKIN_FLAG_DEFAULT | 0xa0);
                }
                final String useThemeId = (String) PreferenceHelper.settingsStore.getValue("theme_id");
                // A case-insensitive match between the stored theme_id and this theme's id marks
                // the theme in use as found.
                if (useThemeId != null && useThemeId.equalsIgnoreCase(themeData.getResId())) {
                    running = true;
                }
                // Unlike loadThemes, the theme is added to dataList only when a listener exists
                // and loading has not been cancelled.
                if (listener != null && !cancelled) {
                    if (dataList == null) {
                        dataList = new ArrayList<>();
                    }
                    dataList.add(themeData);
                    listener.onSkinResult(0, themeData);
                }
            }
        }
    }

    /**
     * Load theme according to the given list of theme package names
     *
     * @param entries list of theme package names
     * @param basePath root directory
     * @param skinType theme type
     * @param localFlags local flag
     */
    final void loadThemes(String[] entries, String basePath, int skinType, int localFlags) {
        // The cancellation check runs before each entry, so a cancel takes effect at the next
        // file.
        for (String entry : entries) {
            if (cancelled) {
                break;
            }
            int flags = localFlags;
            String dirName = entry;
            String path = basePath + File.separator + entry;
            ThemeData skinInfo = SkinUtils.loadSkinInfoFromFile(context, path, false);
            if (skinInfo != null && !skinInfo.isInvalid()) {
                String skinID = skinInfo.getId();
                // A deleted theme found on disk is queued with queueThemeApply and skipped, never
                // reported.
                if (PreferenceHelper.settingsStore.isThemeDeleted(skinID)) {
                    if (SkinManager2.instance == null) {
                        SkinManager2.instance = new SkinManager2();
                    }
                    SkinManager2.instance.queueThemeApply(path, null);
                    continue;
                }
                boolean isCustom = false;
                boolean isValid = true;
                // For user-defined files (type 32), a file is kept only when its id equals the
                // stored user_defined_theme_id, or when the stored value is the literal
                // user-defined.
                if (skinType == 32) {
                    String userDefinedThemeID = skinInfo.getId();
                    isCustom = userDefinedThemeID.equals(PreferenceHelper.settingsStore.getValue("user_defined_theme_id"))
                            || "user-defined".equals(PreferenceHelper.settingsStore.getValue("user_defined_theme_id"));
                    isValid = isCustom;
                }
                if (isValid) {
                    // A theme with replaceMode 2 is accepted only from the convert directory, and
                    // one with replaceMode 0 only from THEME_DIR or SKIN_ROOT. Other modes pass
                    // from any directory, and all comparisons ignore case.
                    boolean check = skinInfo.replaceMode == 2;
                    if (check && !SkinConvertConfig.skinConvertDir.equalsIgnoreCase(basePath)) {
                        isValid = false;
                    }
                }
                if (isValid && skinInfo.replaceMode == 0) {
                    isValid = SkinPaths2.THEME_DIR.equalsIgnoreCase(basePath) ||
                            SkinPaths2.SKIN_ROOT.equalsIgnoreCase(basePath);
                }
                if (isValid) {
                    skinInfo.setPath(path);
                    final SettingThemeData themeData = new SettingThemeData(skinInfo, dirName, skinType, flags);
                    resolveThemeIcon(themeData);
                    themeData.setDirPath(path); // Set its resource directory
                    String useThemeId = (String) PreferenceHelper.settingsStore.getValue("theme_id");
                    if (useThemeId != null && useThemeId.equalsIgnoreCase(themeData.getResId())) {
                        running = true;
                    }
                    if (resultList == null) {
                        resultList = new ArrayList<>();
                    }
                    // resultList receives every accepted theme, even when there is no listener to
                    // report it to.
                    resultList.add(themeData);
                    if (listener != null && !cancelled) {
                        listener.onSkinResult(0, themeData);
                    }
                }
            }
        }
    }

    /**
     * Fills in the default layout of a theme that replaces the built-in layouts
     *
     * @param themeData theme to complete
     */
    private void resolveThemeIcon(SettingThemeData themeData) {
        // A default layout is filled in only for INTERNAL_REPLACE themes that have none yet. The
        // first style name is used when there are any, otherwise the first layout in the full
        // list, and the default stays unset if nothing is found.
        if (themeData != null && themeData.getLayoutSupport() == LayoutSupport.INTERNAL_REPLACE && themeData.getDefaultLayout() == null) {
            String dir = themeData.getFilePath();
            String[] keyboard = themeData.getStyleNames();
            if (keyboard != null && keyboard.length > 0) {
                ThemeInfo2 layoutInfo;
                if (SkinFlags.isBitSet20(themeData.getFlags())) {
                    layoutInfo = SkinUtils.readLayoutInfoFromZip(context, dir, keyboard[0], true);
                } else {
                    layoutInfo = SkinUtils.readLayoutInfoFromZip(context, dir, keyboard[0], false);
                }
                if (layoutInfo != null) {
                    themeData.setDefaultLayout(layoutInfo.getName());
                }
            } else {
                List<ThemeInfo2> layoutInfos = null;
                if (SkinFlags.isBitSet20(themeData.getFlags())) {
                    layoutInfos = SkinUtils.readLayoutInfoList(context, dir, true);
                } else {
                    layoutInfos = SkinUtils.readLayoutInfoList(context, dir, false);
                }
                if (layoutInfos != null && !layoutInfos.isEmpty()) {
                    themeData.setDefaultLayout(layoutInfos.get(0).getName());
                }
            }
        }
    }

    /**
     * Obtain the default theme
     *
     * @return The default theme data
     */
    final SettingThemeData loadDefaultTheme() {
        // The default theme lives under the skin files directory in skin/theme. It is read from
        // theme_info.ini, then theme.ini, and null is returned when neither gives a valid theme.
        int localFlags = SkinFlags.SKIN_FLAG_DEFAULT | 0x40;
        boolean isAbsolutePath = true;
        SettingThemeData res = null;
        StringBuffer internalResPath = new StringBuffer();
        internalResPath.append(SkinUtils.getSkinFilesDir(context).getAbsolutePath());
        internalResPath.append(File.separator);
        internalResPath.append("skin");
        internalResPath.append(File.separator);
        internalResPath.append("theme");
        String absolutePath = internalResPath.toString();
        // The append mutates internalResPath, so absolutePath was copied first to keep the bare
        // directory.
        ThemeInfo themeInfo = ThemeInfo.fromIniString(internalResPath.append(File.separator)
                .append("theme_info.ini").toString());
        if (themeInfo == null) {
            themeInfo = ThemeInfo.fromIniString(absolutePath + File.separator + "theme.ini");
        }
        if (themeInfo == null|| themeInfo.isInvalid()) {
            isAbsolutePath = false;
        }
        if (isAbsolutePath) {
            int layoutSupport = themeInfo.replaceMode;
            int flags = localFlags;
            // replaceMode 2 adds bit 0x400 and replaceMode 1 adds 0x100. Example: mode 2 with
            // DEFAULT | 0x40 gives DEFAULT | 0x440.
            if (layoutSupport == 2) {
                flags |= 0x400;
            } else if (layoutSupport == 1) {
                flags |= 0x100;
            }
            themeInfo.setPath(absolutePath); // Set its absolute path
            res = new SettingThemeData(themeInfo, "theme", 0, flags);
            res.setDirPath(new StringBuffer()
                    .append(absolutePath)
                    .append(File.separator)
                    .append(themeInfo.getMatchedDir())
                    .append(File.separator)
                    .append("res")
                    .append(File.separator)
                    .toString()); // Set its resource path
            if (res.getUseState() == 1) {
                running = true;
            }
        }
        return res;
    }

    @Override
    public final void reportProgress(int progress) {
        if (!running) {
            SettingThemeData theme = selectedTheme;
        }
        // Progress is always forwarded to the base class, whatever running holds.
        super.reportProgress(progress);
    }

    @Override
    protected final void execute() {
        // State is reset on every call. A new task starts only when none exists or the previous
        // one is done, so two loads never run at once.
        resetState();
        if (workTask == null || workTask.isDone()) {
            workTask = new LoadTask(this);
            WorkThreadManager.executeTaskInPool(workTask);
        }
    }

    @Override
    protected final void onStart() {
        if (SkinManager2.instance == null) {
            SkinManager2.instance = new SkinManager2();
        }
        // The folder name is the last path segment; for example, a/b/blue gives blue.
        String themeBasePath = SkinManager2.instance.customThemePath;
        this.loadTheme(themeBasePath, themeBasePath.substring(themeBasePath.lastIndexOf(File.separator) + 1), true);
        String packagePath = "skin" + File.separator +
                "theme" + File.separator +
                "package";
        try {
            // The custom theme is skipped here because it was already loaded above. An IOException
            // from listing ends the asset scan without a report.
            String[] themes = this.context.getAssets().list(packagePath);
            for(String path: themes) {
                if(cancelled) {
                    break;
                }
                String fullPath = packagePath + File.separator + path;
                if (!fullPath.equals(themeBasePath)) {
                    this.loadTheme(fullPath, path, false);
                }
            }
        } catch (IOException ignored) {
        }
    }

    @Override
    protected final void onFinish() {
        // User-defined themes are .it files of type 32 with flags DEFAULT | 0x100 | 0x10.
        int flags = SkinFlags.SKIN_FLAG_DEFAULT;
        String themeBasePath = SkinPaths2.SKIN_DIR
                + "user_define";
        String path = "skin" + File.separator +
                "user_define";
        flags = flags | 0x100 | 0x10;
        final String[] entries = SkinUtils.listSkinFiles(context, path,
                ".it", 32);
        // With no user-defined files, the default theme is reported only when it is in use, and it
        // is never added to a result list.
        if (entries == null || entries.length == 0) {
            SettingThemeData defaultThemeData = loadDefaultTheme();
            if (defaultThemeData != null) {
                if (defaultThemeData.getUseState() == 1) {
                    running = true; // This skin is currently in use
                    if (listener != null && !cancelled) {
                        listener.onSkinResult(0, defaultThemeData);
                    }
                }
            }
            return;
        }
        loadThemes(entries, themeBasePath, 32, flags);
    }

    @Override
    protected final void onError() {
        // If no available theme is found, use the built-in default theme
        if (!running) {
            int localFlags = SkinFlags.SKIN_FLAG_DEFAULT | 0x40;
            StringBuffer internalResPath = new StringBuffer();
            internalResPath.append(context.getFilesDir().getAbsolutePath());
            internalResPath.append(File.separator);
            internalResPath.append("skin");
            internalResPath.append(File.separator);
            internalResPath.append("theme");
            String absolutePath = internalResPath.toString();
            ThemeInfo info = ThemeInfo.fromIniString(internalResPath
                    .append(File.separator)
                    .append("theme_info.ini")
                    .toString());
            if (info == null) {
                info = ThemeInfo.fromIniString(absolutePath + File.separator +
                        "theme.ini");
            }
            String currentThemeId = (String) PreferenceHelper.settingsStore.getValue("theme_id");
            // Without a valid ini, only the selected custom theme can stand as the theme in use,
            // and only when no theme_id is stored.
            if (info == null || info.isInvalid()) {
                if (currentThemeId == null && selectedTheme != null) {
                    running = true; // This skin is currently in use
                }
            } else {
                info.setPath(absolutePath); // Set its absolute path
                // Unlike loadDefaultTheme, the flags here are not extended according to
                // replaceMode.
                SettingThemeData res = new SettingThemeData(info, "theme", 0, localFlags);
                res.setDirPath(new StringBuffer()
                        .append(absolutePath)
                        .append(File.separator)
                        .append(info.getMatchedDir())
                        .append(File.separator)
                        .append("res")
                        .append(File.separator)
                        .toString()); // Set its resource path
                // The default is reported when no theme_id is stored or when the stored id matches
                // it, ignoring case.
                if (currentThemeId == null || currentThemeId.equalsIgnoreCase(res.getResId())) {
                    running = true; // This skin is currently in use
                    if (listener != null && !cancelled) {
                        listener.onSkinResult(0, res);
                    }
                }
            }
        }
    }

    @Override
    protected final void onCancel() {
        // Themes of type 4 with flags DEFAULT | 0x10 come from two places: .it files under
        // SKIN_DIR/theme and .is files under SKIN_ROOT.
        int localFlags = SkinFlags.SKIN_FLAG_DEFAULT | 0x10;
        String themeBasePath = SkinPaths2.SKIN_DIR +
                "theme";
        String path = "skin" + File.separator +
                "theme";
        String[] entries = SkinUtils.listSkinFiles(context, path, ".it", 4);
        // A null listing is skipped, so either location may be absent.
        if (entries != null) {
            loadThemes(entries, themeBasePath, 4, localFlags);
        }
        themeBasePath = SkinPaths2.SKIN_ROOT;
        path = "skin";
        entries = SkinUtils.listSkinFiles(context, path, ".is", 4);
        if (entries != null) {
            loadThemes(entries, themeBasePath, 4, localFlags);
        }
    }
}

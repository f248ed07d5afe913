/*
 * Theme description built from the THEME_INFO entries of an ini file, with version-based
 * categories and a check for whether two themes share a layout.
 */
package unnamed;

public final class ThemeInfo2 extends ThemeData {
    
    public int themeId;
    
    public String themeName;

    /**
     * 1 表示布局不可被替换
     */
    public int type;

    private String baseDir;
    
    @Override
    public final int getCategory() {
        // Version below 3 gives -1, 3 to 9 gives 0, and 10 or above gives 1; for example, version
        // 9 is category 0 yet counts as isHighVersion.
        if (version >= 3 && version < 10) return 0;
        return version < 3? -1 : 1;
    }
    
    public boolean isHighVersion() {
        return version >= 9;
    }
    
    /**
     * 从给定的配置加载ThemeInfo实例。
     * @param loader 配置来源
     * @return ThemeInfo实例
     */
    public static ThemeInfo2 load(IniFile2 loader) {
        ThemeInfo2 info = null;
        // Returns null when the loader is null or reports failure.
        if (loader != null && !loader.isFailed()) {
            MapResolver resolver = new ParsedMapResolver();
            info = (ThemeInfo2) new LayoutIdParser().build(resolver.resolve(loader, "THEME_INFO"), null);
        }
        return info;
    }

    /**
     * 包内存放layout_info.ini的目录名
     */
    public final String getLayoutDir() {
        return dirName;
    }

    public final void setBaseDir(String baseDir) {
        this.baseDir = baseDir;
    }

    public final String getBaseDir() {
        return baseDir;
    }

    /**
     * 同一id(不分大小写)且同一版本的布局视为相同
     */
    public final boolean isSameLayout(ThemeInfo2 other) {
        // Requires a non-null id on this instance; a null other or a null id never counts as the
        // same layout.
        return other != null && id != null && id.equalsIgnoreCase(other.id) && version == other.version;
    }
}

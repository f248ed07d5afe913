package unnamed;

public final class ThemeInfo2 extends ThemeData {
    
    public int themeId;
    
    public String themeName;
    
    @Override
    public final int getCategory() {
        // Versions 3 to 9 give category 0, versions below 3 give -1, and versions 10 and above
        // give 1.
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
        // Returns null for a missing loader or one that failed to load.
        if (loader != null && !loader.isFailed()) {
            MapResolver resolver = new ParsedMapResolver();
            info = (ThemeInfo2) new LayoutIdParser().parse(resolver.resolve(loader, "THEME_INFO"), null);
        }
        return info;
    }
}

package unnamed;

/**
 * 主题信息
 * 
 */
public class ThemeData extends ResDirInfo {

    /**
     * 加载主题
     * 
     * @param path 主题配置文件路径
     * @return theme对象，可能为空
     */
    public static ThemeData loadTheme(final String path) {
        ThemeData theme = null;
        IniFile2 loader = new IniFile2(null, path, false);
        // Returns null when the file cannot be loaded; parsing starts from the THEME_INFO section.
        if (!loader.isFailed()) {
            ParseMapResolver resolver = new ParsedMapResolver();
            String start = "THEME_INFO";

            ThemeInfoParser themeParser = new ThemeInfoParser();
            theme = (ThemeData) themeParser.build(resolver.resolve(loader, start), null);
        }

        return theme;
    }

    @Override
    public boolean isAndroid() {
        // The comparison ignores case; a null owner gives false.
        return this.owner != null && owner.equalsIgnoreCase("android");
    }

    /**
     * 按scale分级：小于4为-1，4到8之间为0，其余为1
     * 
     * @return 级别
     */
    public int getCategory() {
        // For example, a scale of 3 gives -1, 4 to 7 give 0, and 8 or more give 1.
        return this.scale >= 4 && scale < 8 ? 0 : (this.scale < 4 ? -1 : 1);
    }
}

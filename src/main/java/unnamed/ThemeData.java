/*
 * Theme metadata on top of ResDirInfo: id, author, description, preview, layout id, source path,
 * install path, folder name, asset flag, source code and a layout replace mode. loadTheme reads an
 * INI file, resolves its THEME_INFO section and lets ThemeInfoParser build the object. Other
 * methods classify the theme by owner and by version.
 */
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
        // Returns null when the INI loader reports failure. Otherwise the result is whatever the
        // parser builds for the THEME_INFO section, cast to ThemeData.
        ThemeData theme = null;
        IniFile2 loader = new IniFile2(null, path, false);
        if (!loader.isFailed()) {
            ParsedMapResolver resolver = new ParsedMapResolver();
            String start = "THEME_INFO";

            ThemeInfoParser themeParser = new ThemeInfoParser();
            theme = (ThemeData) themeParser.build(resolver.resolve(loader, start), null);
        }

        return theme;
    }

    @Override
    public boolean isAndroid() {
        // Compares without regard to case, so "Android" matches too. A null owner gives false.
        return this.owner != null && owner.equalsIgnoreCase("android");
    }

    /**
     * 按scale分级：小于4为-1，4到8之间为0，其余为1
     * 
     * @return 级别
     */
    public int getCategory() {
        // For example, version 3.5 gives -1, version 4 or 7.9 gives 0, and version 8 gives 1. NaN
        // fails both comparisons and gives 1.
        return this.version >= 4 && version < 8 ? 0 : (this.version < 4 ? -1 : 1);
    }

    protected String id;
    protected String author;
    protected String description;
    protected String preview;
    protected String layoutId;
    /**
     * 来源："assert:路径" 或 "sdcard:路径"，安装时追加在信息文件末尾
     */
    protected String packagePath;
    protected String path;
    protected String dirName;
    protected boolean fromAssets;
    public int themeFrom;
    /**
     * 布局替换方式的代码：0 不替换，1 内部替换，2 通用替换
     */
    public int replaceMode;

    /**
     * 缺少平台(owner)或名称的信息无效
     */
    public boolean isInvalid() {
        // Only null counts as missing, so an empty owner or name still passes.
        return this.owner == null || this.name == null;
    }

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getAuthor() {
        return this.author;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getPreview() {
        return this.preview;
    }

    public final void setPreview(String preview) {
        this.preview = preview;
    }

    public final float getVersion() {
        return this.version;
    }

    public final void setVersion(float version) {
        this.version = version;
    }

    public String getLayoutId() {
        return this.layoutId;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Returns packagePath, the source string in the form "assert:path" or "sdcard:path".
     */
    public final String getLocation() {
        return this.packagePath;
    }

    public final void setPackagePath(String packagePath) {
        this.packagePath = packagePath;
    }

    public final String getPath() {
        return this.path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getDirName() {
        return this.dirName;
    }

    /**
     * 包内信息文件所在的目录名
     */
    public final void setFolderName(String dirName) {
        // Stores the folder name that getDirName returns.
        this.dirName = dirName;
    }

    /**
     * True when the theme was marked as coming from the app's assets through setFromAssets.
     */
    public final boolean isBuiltin() {
        return this.fromAssets;
    }

    public final void setFromAssets(boolean fromAssets) {
        this.fromAssets = fromAssets;
    }
}

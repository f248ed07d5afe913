package unnamed;

/**
 * 表情包信息：由表情包 info.ini 的 INFO 节解析得到。
 */
public final class ExpressionInfo {
    /**
     * Required: the parser returns no info when this is null or empty.
     */
    public String resId;
    public String name;
    public String otherName;
    public String author;
    public String description;
    public float version;
    /** 预览图，相对表情包根目录 */
    public String preview;
    public String platform;
    public int type;
    /**
     * Grid size of the expression pages, as "rows,columns".
     */
    public String size;
    public String resolution;
    /** 支持的应用包名，为空表示所有应用 */
    public String support;
    public int supportVersionMin;
    /** 表情包在资源目录下的根目录 */
    public String dir;
}

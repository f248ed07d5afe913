package unnamed;

/**
 * 表情面板中的一个表情包：由缓存中的表情信息生成，index 为其在列表中的位置。
 */
public final class ExpressionItem2 {
    public String name;
    public String support;
    public String resId;
    /** 表情包的资源目录，查询表情详细项时使用 */
    public String dir;
    public String preview;
    public String size;
    /** 类型 1 的表情包排在列表末尾 */
    public int type;
    /**
     * Kept as text here, while ExpressionInfo holds the version as a float.
     */
    public String version;
    public int index;
}

package unnamed;

import java.util.ArrayList;

/**
 * 一个解析好的表情包：包信息，以及竖屏、横屏布局下的表情详细项（ExpressionCacheData）。
 */
public final class ExpressionPackage {
    public ExpressionInfo info;
    /**
     * Lists of ExpressionCacheData; both start empty, and a package needs at least one of them
     * filled.
     */
    public ArrayList portraitItems = new ArrayList();
    public ArrayList landItems = new ArrayList();
}

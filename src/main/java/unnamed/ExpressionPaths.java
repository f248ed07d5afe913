/*
 * Holds the root folder for expression packs and the relative paths of the config files inside a
 * pack.
 */
package unnamed;

import java.io.File;

/**
 * 表情：路径管理类。
 * 功能说明：管理表情的配置文件类文件相关路径。
 */
public final class ExpressionPaths {
    
    /**
     * 定义了表情资源的根目录位置。
     */
    public static final String expressionDir;

    /**
     * 表情信息文件的相对路径。
     */
    public static final String infoIniPath;

    /**
     * 表情配置文件的相对路径。
     */
    public static final String expressionIniPath;

    /**
     * 图片配置文件的相对路径。
     */
    public static final String imageIniPath;

    static {
        // "expression" is appended to imeDir with no separator in between.
        expressionDir = ImeEnvironment.imeDir + "expression";
        // Each relative path starts with a separator, so it can be appended directly to a pack
        // folder path.
        infoIniPath = File.separator + "info.ini";
        expressionIniPath = File.separator + "layout" + File.separator
                + "expression.ini";
        imageIniPath = File.separator + "layout" + File.separator + "image.ini";
    }
}

/*
 * Fixed paths under ImeEnvironment.imeDir, built once when the class loads. themeDirWithSlash and
 * layoutDir end with a separator and themeDir does not, which matters where they are concatenated
 * or compared. skinDir and skinBaseDir hold the same value.
 */
package unnamed;

import java.io.File;

public final class SkinPaths {
    public static final String themeDirWithSlash;
    public static final String themeDir;
    public static final String newThemeFile;
    public static final String layoutDir;
    public static final String skinDir;
    public static final String skinBaseDir;

    static {
        themeDirWithSlash = ImeEnvironment.imeDir + "skin" + File.separator + "theme" + File.separator;
        themeDir = ImeEnvironment.imeDir + "skin" + File.separator + "theme";
        newThemeFile = ImeEnvironment.imeDir + "theme_new.it";
        layoutDir = ImeEnvironment.imeDir + "skin" + File.separator + "layout" + File.separator;
        skinDir = ImeEnvironment.imeDir + "skin";
        skinBaseDir = ImeEnvironment.imeDir + "skin";
    }
}

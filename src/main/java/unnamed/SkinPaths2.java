/*
 * Constants for skin preview file names and for skin directory paths under ImeEnvironment.imeDir.
 */
package unnamed;

import java.io.File;

/**
 * Class describing some file paths
 * 
 */
public final class SkinPaths2 {

	// 皮肤icon图标的名字
	public final static String[] PREVIEW_FILE_NAMES = { "preview.png",
			"preview.jpg", "preview.jpeg", "preview.bmp", "preview.gif" };
	/**
	 * SKIN_ROOT lacks the trailing separator that SKIN_DIR has, and THEME_DIR sits inside
	 * SKIN_DIR.
	 */
	public final static String SKIN_ROOT = ImeEnvironment.imeDir + "skin";
	public final static String SKIN_DIR = ImeEnvironment.imeDir + "skin" + File.separator;

	public final static String THEME_DIR = SKIN_DIR + "theme";

}

/*
 * Builds the dictionary directory path by appending a dicts folder name and a file separator to
 * the app's base directory.
 */
package unnamed;

import java.io.File;

public final class DictPaths {
    public static final String DICT_DIR = AppConfig2.imeDir + "dicts"
            + File.separator;
}

/*
 * Accepts files whose names end in .is, matched case-sensitively, except the one equal to
 * excludedName ignoring case. This lets deleteOldSkinFiles spare the newly installed skin.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

final class ThemeFileFilter implements FilenameFilter {
    final InstallManager owner;
    final String excludedName;

    ThemeFileFilter(InstallManager owner, String excludedName) {
        super();
        this.owner = owner;
        this.excludedName = excludedName;
    }

    @Override
    public final boolean accept(File dir, String filename) {
        return filename.endsWith(".is") && !filename.equalsIgnoreCase(this.excludedName);
    }
}

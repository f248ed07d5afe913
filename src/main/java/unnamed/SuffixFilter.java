/*
 * Filters directory listings by file-name suffix; a null or empty suffix accepts every name.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

public final class SuffixFilter implements FilenameFilter {
    final String suffix;

    public SuffixFilter(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public final boolean accept(File file, String filename) {
        // The endsWith check is case-sensitive, so ".INI" does not match ".ini".
        return TextUtils.isEmpty(this.suffix) || filename.endsWith(this.suffix);
    }
}

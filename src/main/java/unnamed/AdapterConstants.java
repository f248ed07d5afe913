/*
 * Shared constants: a relative directory name ending with the platform file separator, and two
 * fixed key strings.
 */
package unnamed;

import java.io.File;

public final class AdapterConstants {
    public static final String adapterDirectory;
    public static String adapterServiceKey;
    public static String adapterServiceListKey;

    static {
        adapterDirectory = "adapter" + File.separator;
        adapterServiceKey = "ADAPTER_SERVICE";
        adapterServiceListKey = "ADAPTER_SERVICE_LIST";
    }
}

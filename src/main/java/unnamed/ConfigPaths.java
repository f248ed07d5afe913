package unnamed;

import android.content.Context;

/**
 * Where the adapter configuration files live: the files shipped in assets under
 * AdapterConstants.adapterDirectory, and the downloaded ones under the same folder in the IME
 * directory. Type 0 is the service list, 1 the hard keyboard adapter, 2 the settings adapter.
 */
public final class ConfigPaths {

    private static final String[] FILE_NAMES = {
            "config_service.ini", "hardkeyboard_adapter.ini", "settings_adapter.ini"
    };

    /**
     * The file name for the type, or null for an unknown type.
     */
    public static String getConfigFileName(int type) {
        // Any type outside 0 to 2 gives null.
        if (type < 0 || type >= FILE_NAMES.length) {
            return null;
        }
        return FILE_NAMES[type];
    }

    /**
     * The folder of the downloaded adapter files.
     */
    public static String getConfigDir(Context context) {
        // The context is not used. File names are appended with no separator, so this folder path
        // must end in one.
        return ImeEnvironment.imeMobileAdapterDir + AdapterConstants.adapterDirectory;
    }

    /**
     * The downloaded file for the type, or null for an unknown type.
     */
    public static String getConfigPath(Context context, int type) {
        String name = getConfigFileName(type);
        // For type 1 this is the folder followed by hardkeyboard_adapter.ini.
        return name == null ? null : getConfigDir(context) + name;
    }
}

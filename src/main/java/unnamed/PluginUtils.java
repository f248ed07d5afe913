/*
 * Static helpers for plugin files and packages: they locate the install, enable and data
 * directories, read a plugin's info from a zip or an installed APK, load its icon and instantiate
 * its code. loadPluginBitmap picks an icon source from the summary's path, custom flag, kind and
 * type. That source is a file under getPluginDataDir or getPluginEnableDir, a zip entry through
 * loadBitmapFromZip, or the installed package icon through getPluginIcon. loadPluginInstance finds
 * a jar under the plugin's src folder and loads its interface class through a DexClassLoader. Most
 * failures are swallowed and show up as a null or false result.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.entity.data.PluginInterface;
import com.iflytek.inputmethod.plugin.entity.data.PluginSummary;
import com.iflytek.inputmethod.plugin.interfaces.IPlugin;
import com.iflytek.util.BitmapUtils;
import com.iflytek.util.FileUtils;
import com.iflytek.util.system.SDCardHelper;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public final class PluginUtils {
    /**
     * Opens the zip at zipPath and decodes the first non-directory entry whose name ends with
     * entrySuffix; for example, suffix icon.png matches an entry named res/icon.png. It returns
     * null when context or zipPath is null, no entry matches, the zip cannot be read, or decoding
     * runs out of memory.
     */
    private static Bitmap loadBitmapFromZip(Context context, String zipPath, String entrySuffix) {
        Bitmap result = null;
        InputStream inputStream = null;
        if ((context != null) && (zipPath != null)) {
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(new File(zipPath));
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    if (!entry.isDirectory()) {
                        String entryName = entry.getName();
                        // The first match wins because the loop breaks at once; a null suffix
                        // matches nothing, so the result stays null.
                        if ((entrySuffix != null) && (entryName.endsWith(entrySuffix)) && (context != null)) {
                            inputStream = zipFile.getInputStream(entry);
                            break;
                        }
                    }
                }
                if (inputStream != null) {
                    try {
                        // An OutOfMemoryError while decoding a large image is caught, so the
                        // caller gets null rather than a crash.
                        result = BitmapFactory.decodeStream(inputStream);
                    } catch (OutOfMemoryError e) {
                    }
                }
            } catch (ZipException e) {
            } catch (IOException e) {
            } finally {
                // The zip and the entry stream are both closed in finally, so they are released
                // whether decoding succeeded, failed or was never reached; errors on close are
                // ignored.
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the plugin's icon as a bitmap, or null when the binder is null, the plugin manager
     * has no info for pluginId, or no source yields an image. With no icon path, only a type 2
     * summary is tried, using the icon of the installed package named pluginId. With a path, the
     * bitmap is read from disk or from a zip, and a type 2 summary still falls back to the package
     * icon when that read gives null.
     */
    public static Bitmap loadPluginBitmap(Context context, PluginServiceBinder binder, String pluginId) {
        Bitmap result = null;
        if (binder != null) {
            PluginInfo pluginInfo = binder.getPluginManager().getPluginInfo(pluginId);
            if (pluginInfo != null) {
                PluginSummary summary = pluginInfo.getPluginSummary();
                String iconPath = summary.getPath();
                if (iconPath == null) {
                    if (summary.getType() == 2) {
                        Drawable iconDrawable = getPluginIcon(context, pluginId);
                        if (iconDrawable != null) {
                            result = BitmapUtils.drawableToBitmap(iconDrawable);
                        }
                    }
                } else {
                    // Non-custom summaries branch on plugin kind: kind 1 reads the icon from a
                    // file, and any other kind reads it from the zip named by the summary's label.
                    // Custom summaries take the file route in the else branch.
                    if (!summary.isCustomKind()) {
                        if (summary.getPluginKind() == 1) {
                            String iconName;
                            // The bare file name is taken after the last separator, so
                            // res/icon.png gives icon.png; a path with no separator is used whole.
                            // This name is only passed to isFilesSave, which chooses the base
                            // directory.
                            int lastIndex = iconPath.lastIndexOf(File.separator);
                            if (iconPath.contains(File.separator)) {
                                iconName = iconPath.substring(lastIndex + 1);
                            } else {
                                iconName = iconPath;
                            }
                            boolean isFileExist = pluginInfo.getPluginResource().isFilesSave(iconName);
                            String iconFileName;
                            // When isFilesSave reports true, the full icon path is appended to the
                            // plugin's data dir, otherwise to its enable dir. For example, id abc
                            // and path res/icon.png give <imeDir>plugin/enable/abc/res/icon.png.
                            // Both dirs end with a separator, so iconPath is appended directly.
                            if (isFileExist) {
                                iconFileName = getPluginDataDir(context, summary.getId()) + iconPath;
                            } else {
                                iconFileName = getPluginEnableDir(summary.getId()) + iconPath;
                            }
                            result = BitmapUtils.createBitmapFromFile(iconFileName);
                        } else {
                            // Only the last path segment is kept here, and it serves as the suffix
                            // that selects the zip entry.
                            String entrySuffix;
                            int suffixIndex = iconPath.lastIndexOf(File.separator);
                            if (iconPath.contains(File.separator)) {
                                entrySuffix = iconPath.substring(suffixIndex + 1);
                            } else {
                                entrySuffix = iconPath;
                            }
                            // In this branch the summary's label is used as the zip file's path.
                            String zipPath = summary.getLabel();
                            result = loadBitmapFromZip(context, zipPath, entrySuffix);
                        }
                    } else {
                        // This is the same file lookup as the kind 1 branch above; keep the two in
                        // step when changing either.
                        String iconName;
                        int lastIndex = iconPath.lastIndexOf(File.separator);
                        if (iconPath.contains(File.separator)) {
                            iconName = iconPath.substring(lastIndex + 1);
                        } else {
                            iconName = iconPath;
                        }
                        boolean isFileExist = pluginInfo.getPluginResource().isFilesSave(iconName);
                        String iconFileName;
                        if (isFileExist) {
                            iconFileName = getPluginDataDir(context, summary.getId()) + iconPath;
                        } else {
                            iconFileName = getPluginEnableDir(summary.getId()) + iconPath;
                        }
                        result = BitmapUtils.createBitmapFromFile(iconFileName);
                    }
                    // This is the fallback for type 2 summaries: if the file or zip read produced
                    // nothing, the icon of the installed package whose name equals pluginId is
                    // used.
                    if ((result == null) && (summary.getType() == 2)) {
                        Drawable iconDrawable = getPluginIcon(context, pluginId);
                        if (iconDrawable != null) {
                            result = BitmapUtils.drawableToBitmap(iconDrawable);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns a new instance of the class named by the plugin interface, loaded from the first
     * .jar found in pluginDir/src. It returns null when pluginInfo is null, the src folder cannot
     * be listed, no jar is present, or class loading fails. The order returned by srcDir.list()
     * decides which jar wins when there are several.
     */
    public static IPlugin loadPluginInstance(Context context, PluginInfo pluginInfo, String pluginDir) {
        IPlugin instance = null;
        if (pluginInfo != null) {
            String srcPath = pluginDir + File.separator + "src";
            File srcDir = new File(srcPath);
            String[] fileList = srcDir.list();
            if (fileList != null) {
                String jarFilePath = null;
                int temp = 0;
                int length = fileList.length;
                boolean pathFound = false;
                // temp advances only past non-jar names, so the loop stops on the first jar with
                // jarFilePath set, or runs off the end leaving it null.
                while (!pathFound && temp < length) {
                    String fileName = fileList[temp];
                    if (fileName.endsWith(".jar")) {
                        jarFilePath = srcPath + File.separator + fileName;
                        pathFound = true;
                    } else {
                        temp++;
                    }
                }
                if (jarFilePath != null) {
                    // Optimized dex output goes to the app-private dex directory, which every
                    // plugin loaded here shares.
                    File dexDir = context.getDir("dex", Context.MODE_PRIVATE);
                    String pluginId = pluginInfo.getPluginSummary().getId();
                    String dexDirPath = dexDir.getAbsolutePath();
                    // Any earlier dex file named after the plugin id is deleted before loading.
                    FileUtils.deleteFile(dexDirPath + File.separator + pluginId + ".dex");
                    // For this one fixed plugin id, an extra dex file with a fixed name is also
                    // removed.
                    if (pluginId.equals("e381d800-00cd-11e3-b778-0800200c9a66")) {
                        String oldDexPath = dexDirPath + File.separator + "obs_plugin_dex.dex";
                        FileUtils.deleteFile(oldDexPath);
                    }
                    // No native library path is given. The app's own class loader is the parent,
                    // so classes the plugin shares with the app, such as IPlugin, resolve to the
                    // app's copies and the cast below can succeed.
                    DexClassLoader classLoader = new DexClassLoader(jarFilePath, dexDirPath, null, context.getClassLoader());
                    try {
                        // The loaded class needs an accessible no-argument constructor. A class
                        // that does not implement IPlugin makes the cast throw ClassCastException,
                        // which is not among the caught exceptions and reaches the caller.
                        instance = (IPlugin) classLoader.loadClass(pluginInfo.getPluginInterface().getInterfaceName()).newInstance();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Opens the system uninstall screen for packageName through ACTION_DELETE with a package: URI.
     * NEW_TASK is set so the call also works from a context that is not an activity. An empty or
     * null name does nothing.
     */
    public static void uninstallPackage(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            Uri uri = Uri.parse("package:" + packageName);
            Intent intent = new Intent("android.intent.action.DELETE", uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Renames the file to its absolute path followed by the digits of System.currentTimeMillis()
     * before deleting it, so the original name is freed at once. If the rename fails, the file is
     * deleted under its own name.
     */
    public static void deleteFileSafely(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            String fileName = file.getAbsolutePath() + System.currentTimeMillis();
            File newFile = new File(fileName);
            if (file.renameTo(newFile)) {
                FileUtils.deleteFile(newFile);
            } else {
                FileUtils.deleteFile(file);
            }
        }
    }

    /**
     * Reports whether a fixed skin folder under the external storage root exists.
     */
    public static boolean hasSgaSkinDirectory() {
        String sogoudir = SDCardHelper.getExternalStorageDirectory() + File.separator + "sogou" + File.separator + "sga" + File.separator;
        return SkinUtils.fileExists(sogoudir);
    }

    /**
     * Returns <imeDir>plugin/install/ with a trailing separator, so callers append file names
     * directly.
     */
    public static String getPluginInstallDir() {
        return ImeEnvironment.imeDir + "plugin" + File.separator + "install" + File.separator;
    }

    /**
     * Returns the per-plugin folder <imeDir>plugin/enable/<id>/. loadPluginBitmap uses it when
     * isFilesSave reports false.
     */
    public static String getPluginEnableDir(String pluginId) {
        return ImeEnvironment.imeDir + "plugin" + File.separator + "enable" + File.separator + pluginId + File.separator;
    }

    /**
     * An absent package makes getPackageInfo throw NameNotFoundException, which maps to false; an
     * empty or null name gives false without any lookup.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        if (!TextUtils.isEmpty(packageName)) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo info = pm.getPackageInfo(packageName, 0);
                if (info != null) {
                    installed = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return installed;
    }

    /**
     * Builds a PluginInfo for an installed APK plugin from its package data and manifest
     * meta-data. It returns null when the package is missing or when this app's version code is
     * below the plugin's declared minimum. The summary gets the package name as id, the data dir
     * as label, kind 2, type 2, state 1 and the package version code.
     */
    public static PluginInfo getPluginInfoFromPackage(Context context, String packageName) {
        PluginInfo pluginInfo = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 1);
            if (packageInfo != null) {
                PluginInfo info = new PluginInfo();
                PluginSummary summary = new PluginSummary();
                info.setPluginSummary(summary);

                ApplicationInfo appInfo = packageInfo.applicationInfo;
                String appLabel = packageManager.getApplicationLabel(appInfo).toString();
                int versionCode = packageInfo.versionCode;

                summary.setName(appLabel);
                summary.setLabel(appInfo.dataDir);
                String pluginId = appInfo.packageName;
                summary.setId(pluginId);
                summary.setAvailable(true);
                summary.setPluginKind(2);
                summary.setType(2);
                summary.setPluginState(1);
                summary.setVersion(versionCode);

                // A second lookup with GET_META_DATA is needed because applicationInfo.metaData is
                // only filled when that flag is passed.
                PackageInfo metaPackageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
                Bundle bundle = metaPackageInfo.applicationInfo.metaData;
                // Without meta-data the summary gets no description, minimum version or interface,
                // yet the info is still returned.
                if (bundle != null && !bundle.isEmpty()) {
                    String desc = bundle.getString("plugin_desc");
                    summary.setDesc(desc);
                    String verStr = bundle.getString("plugin_min_ime_version");
                    // Meta-data can hold this value as a string or as an int, so the string form
                    // is read first and parsed, and otherwise the int form is used. A missing
                    // value reads as 0 and so passes the version check below.
                    if (verStr != null) {
                        int version = SkinUtils.parseInt(verStr);
                        summary.setMinAppVersion(version);
                    } else {
                        int version = bundle.getInt("plugin_min_ime_version");
                        summary.setMinAppVersion(version);
                    }
                    int currentVersion = ImeEnvironment.clearProxySettings().getVersionCode();
                    // A plugin that needs a newer host is rejected with null; for example, a
                    // minimum of 5000 against a current version of 4000.
                    if (currentVersion < summary.getMinAppVersion()) {
                        return null;
                    }
                    // The interface id uses the same string-then-int fallback, and the
                    // apk_plugin_main_activity value is stored as the interface name.
                    String apkPluginType = bundle.getString("apk_plugin_type");
                    if (apkPluginType != null) {
                        int type = SkinUtils.parseInt(apkPluginType);
                        PluginInterface pluginInterface = new PluginInterface();
                        pluginInterface.setInterfaceId(type);
                        info.setPluginInterface(pluginInterface);
                        pluginInterface.setInterfaceName(bundle.getString("apk_plugin_main_activity"));
                    } else {
                        int type = bundle.getInt("apk_plugin_type");
                        PluginInterface pluginInterface = new PluginInterface();
                        pluginInterface.setInterfaceId(type);
                        info.setPluginInterface(pluginInterface);
                        pluginInterface.setInterfaceName(bundle.getString("apk_plugin_main_activity"));
                    }
                }
                pluginInfo = info;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return pluginInfo;
    }

    /**
     * Scans the zip at zipPath entry by entry and parses the first file whose name ends with
     * plugin_info.ini. It returns null when no such entry exists or the file cannot be read.
     */
    public static PluginInfo readPluginInfoFromZip(String zipPath) {
        PluginInfo pluginInfo = null;
        FileInputStream fileInputStream = null;
        ZipInputStream zipInputStream = null;
        try {
            fileInputStream = new FileInputStream(zipPath);
            zipInputStream = new ZipInputStream(fileInputStream);
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            while (zipEntry != null) {
                if (!zipEntry.isDirectory()) {
                    String entryName = zipEntry.getName();
                    if (entryName.endsWith("plugin_info.ini")) {
                        PluginInfoParser parser = new PluginInfoParser();
                        // The parser reads straight from the ZipInputStream, which is positioned
                        // at this entry's data, so it must run before getNextEntry moves the
                        // stream on.
                        pluginInfo = parser.loadFromStream(zipInputStream);
                        break;
                    }
                }
                zipEntry = zipInputStream.getNextEntry();
            }
        } catch (IOException e) {
        } finally {
            // Closing the zip stream also closes the file stream beneath it; the second close
            // covers the case where the zip stream was never created.
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return pluginInfo;
    }

    /**
     * Returns the per-plugin folder <skin files dir>/plugin/<id>/ with a trailing separator.
     */
    public static String getPluginDataDir(Context context, String pluginId) {
        String dataDir = SkinUtils.getSkinFilesDir(context).getAbsolutePath();
        String pluginDir = dataDir + File.separator + "plugin" + File.separator;
        return pluginDir + pluginId + File.separator;
    }

    /**
     * Loads the application icon of the installed package named pluginId, or returns null if no
     * such package exists. loadPluginBitmap uses it as the icon source for type 2 plugins.
     */
    private static Drawable getPluginIcon(Context context, String pluginId) {
        PackageManager packageManager = context.getPackageManager();
        Drawable drawable = null;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(pluginId, 1);
            if (packageInfo != null) {
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                drawable = packageManager.getApplicationIcon(appInfo);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return drawable;
    }
}

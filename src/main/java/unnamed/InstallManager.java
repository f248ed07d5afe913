/*
 * Installs dictionary, theme, skin and layout packages into the input method's data directories
 * and turns failure codes into user messages. Each installer reads the package's metadata,
 * compares it with what is already installed, and copies, renames or imports it into place. Each
 * returns a status: 0 success, 1 generic failure, 2 wrong file type, 3 not an Android package, 4
 * and 5 rejected category or state, 6 copy failure, 7 older than the installed copy, 255 other
 * failures. Dictionary, theme and layout target paths are checked with isInsideDir before anything
 * is written, and the update helpers clear a target name before a file moves into it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.util.DebugLog;
import com.iflytek.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class InstallManager {
    /**
     * Shared instance read by the dictionary install task; nothing in this class assigns it.
     */
    public static InstallManager instance;
    public Context context;
    /**
     * Zero-length arrays serve only as monitors: installDict holds installDictLock, installTheme
     * holds themeLock and installSkin holds dictLock. Installs of one kind therefore run one at a
     * time, while different kinds can overlap; installLayout takes no lock.
     */
    private byte[] dictLock;
    public byte[] installDictLock;
    private byte[] themeLock;

    public InstallManager(Context context) {
        super();
        this.dictLock = new byte[0];
        this.installDictLock = new byte[0];
        this.themeLock = new byte[0];
        this.context = context;
    }

    /**
     * Hands an APK file to the system package installer through a VIEW intent with the
     * package-archive MIME type. An empty or null path does nothing.
     */
    public static void installApk(Context context1, String apkPath) {
        if (!TextUtils.isEmpty(apkPath)) {
            Intent intent = new Intent("android.intent.action.VIEW");
            // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, required when the context is not an
            // Activity.
            intent.setFlags(0x10000000);
            intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
            context1.startActivity(intent);
        }
    }

    /**
     * Tells whether filePath resolves, after canonicalisation of '..' and symbolic links, to a
     * location strictly below dirPath. Any IOException counts as outside.
     */
    private static boolean isInsideDir(String dirPath, String filePath) {
        try {
            String base = new File(dirPath).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            // The trailing separator stops prefix matches on sibling names: base /a/theme gives
            // prefix /a/theme/, so /a/theme2/x.it is rejected. The directory itself also counts as
            // not inside.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Frees the slot dirPath/name+suffix for a new theme. An unreadable or incomplete file there
     * is deleted, and a file whose metadata names another theme is moved to that theme's own name.
     * Nothing happens when the name is empty, the path leaves the directory or no file exists.
     */
    private void updateThemeFile(Context context1, String dirPath, String name, String suffix) {
        if (!TextUtils.isEmpty(name)) {
            String filePath = FileUtils.createFilePath(dirPath, name, suffix);
            File file = new File(filePath);
            if (InstallManager.isInsideDir(dirPath, filePath) && file.exists()) {
                var themeInfo = (ThemeInfo) SkinUtils.loadSkinInfoFromFile(this.context, filePath, false);
                if (themeInfo == null || themeInfo.isIncomplete()) {
                    file.delete();
                } else if (!name.equalsIgnoreCase(themeInfo.getName())) {
                    String newPath = FileUtils.createFilePath(dirPath, themeInfo.getName(), suffix);
                    if (InstallManager.isInsideDir(dirPath, newPath)) {
                        // Clears the destination first by recursing on the theme's real name. For
                        // example, if Blue.it holds theme Red, Red.it is checked and moved before
                        // Blue.it is renamed to Red.it.
                        this.updateThemeFile(context1, dirPath, themeInfo.getName(), suffix);
                        file.renameTo(new File(newPath));
                    }
                }
            }
        }
    }

    /**
     * Same slot-clearing as updateThemeFile, applied to dictionary files using the decoder's
     * ClassDictInfo. Invalid or unreadable files are deleted, and a file whose dictionary id
     * differs from its name is moved to its id.
     */
    private void updateDictFile(KeystokeInput input, String dirPath, String name, String suffix) {
        if (!TextUtils.isEmpty(name)) {
            String filePath = FileUtils.createFilePath(dirPath, name, suffix);
            File file = new File(filePath);
            if (InstallManager.isInsideDir(dirPath, filePath) && file.exists()) {
                ClassDictInfo dictInfo = input.getClassDictInfo(filePath, false);
                if (dictInfo == null || dictInfo.isInvalidDict()) {
                    file.delete();
                } else if (!name.equalsIgnoreCase(dictInfo.getDictId())) {
                    String newPath = FileUtils.createFilePath(dirPath, dictInfo.getDictId(), suffix);
                    if (InstallManager.isInsideDir(dirPath, newPath)) {
                        this.updateDictFile(input, dirPath, dictInfo.getDictId(), suffix);
                        file.renameTo(new File(newPath));
                    }
                }
            }
        }
    }

    /**
     * Deletes every .is skin file in dirPath whose stored skin id equals themeId ignoring case,
     * except the file called name. An installed skin thus replaces older copies saved under other
     * file names. A null directory path or id, or a missing directory, does nothing.
     */
    private void deleteOldSkinFiles(String dirPath, String name, String themeId) {
        if (dirPath != null && themeId != null) {
            File dir = new File(dirPath);
            if (dir.exists()) {
                File[] files = dir.listFiles(new ThemeFileFilter(this, name));
                if (files != null) {
                    int count = files.length;
                    int i = 0;
                    while (i < count) {
                        File file = files[i];
                        ThemeData themeData = SkinUtils.loadSkinInfoFromFile(this.context, file.getAbsolutePath(), false);
                        if (themeData != null && themeId.equalsIgnoreCase(themeData.getId())) {
                            file.delete();
                        }
                        ++i;
                    }
                }
            }
        }
    }

    /**
     * Extracts the first non-directory entry ending in .bin, in the order the archive lists its
     * entries, to a .tmp file beside the package and returns its path. Returns null when no such
     * entry exists or reading fails.
     */
    private static String unzipDictPackage(String pkgPath, boolean keepSource) {
        File pkgFile = new File(pkgPath);
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(pkgFile);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            String parentDir = pkgFile.getParent();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                if (entryName.endsWith(".bin") && !entry.isDirectory()) {
                    int start = 0;
                    int separatorIndex = entryName.lastIndexOf(File.separator);
                    if (separatorIndex >= 0) {
                        start = separatorIndex;
                    }

                    // Drops the four-character .bin suffix; for entry abc.bin the name becomes
                    // abc.
                    String dictName = entryName.substring(start, entryName.length() - 4);
                    String tmpPath = FileUtils.createFilePath(parentDir, dictName, ".tmp");
                    FileUtils.copyFile(zipFile.getInputStream(entry), tmpPath, true);
                    // Returning inside try still runs the finally block, so the archive is closed
                    // and, without keepSource, deleted after a successful extraction too.
                    return tmpPath;
                }
            }
        } catch (IOException e) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.e("InstallManager", "unzipClassDictPkg error", e);
            }
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }

            // The package file is removed whatever the outcome, including when no .bin entry was
            // found.
            if (!keepSource) {
                if (DebugLog.isDebugLogging()) {
                    DebugLog.d("InstallManager", "on line installn delete file : " + pkgPath);
                }

                FileUtils.deleteFile(pkgFile);
            }
        }

        return null;
    }

    /**
     * Extracts the package and reads its metadata through the decoder input. When it is a local
     * dictionary no older than the installed one, it is copied to DictPaths.DICT_DIR/<id>.bin and
     * loaded into the decoder. Status stays 1 when extraction yields nothing.
     */
    public final int installDict(KeystokeInput input, String pkgPath, boolean keepSource) {
        int status = 1;
        synchronized (this.installDictLock) {
            Context context1 = this.context;
            String tmpPath = InstallManager.unzipDictPackage(pkgPath, keepSource);
            if (!TextUtils.isEmpty(tmpPath)) {
                // Without a decoder the metadata cannot be read, so the result is 255.
                if (input == null) {
                    status = 255;
                } else {
                    ClassDictInfo dictInfo = input.getClassDictInfo(tmpPath, false);
                    // Rejected packages map the decoder's state to a status. Missing metadata
                    // counts as state 17 and keeps status 1; state 18 gives 4, state 19 gives 5,
                    // and any other state also keeps 1.
                    if (dictInfo == null || !dictInfo.isLocalDict()) {
                        int state;
                        if (dictInfo != null) {
                            state = dictInfo.getState();
                        } else {
                            state = 17;
                        }
                        if (state == 18) {
                            status = 4;
                        } else {
                            if (state == 19) {
                                status = 5;
                            }
                        }
                    } else {
                        String dictId = dictInfo.getDictId();
                        if (DebugLog.isDebugLogging()) {
                            DebugLog.i("InstallManager", "install dict id : " + dictId);
                        }
                        TreeMap dictMap = null;
                        if (context1 != null) {
                            if (input != null) {
                                dictMap = new TreeMap();
                                ClassDictLoader.collectSkinDicts(context1, input, dictMap);
                                ClassDictLoader.collectBinDicts(context1, input, dictMap);
                            }
                        }

                        // The installed entry is discarded unless its own id matches ignoring
                        // case, so only a true match can block the install.
                        ClassDictInfo installedInfo = (ClassDictInfo) dictMap.get(dictId);
                        if (installedInfo != null && !dictId.equalsIgnoreCase(installedInfo.getDictId())) {
                            installedInfo = null;
                        }

                        // Equal versions reinstall: with installed version 3, a package of version
                        // 3 proceeds and a package of version 2 gives status 7.
                        if (installedInfo == null || installedInfo.getDictVersion() <= dictInfo.getDictVersion()) {
                            String dictDir = DictPaths.DICT_DIR;
                            String dictPath = FileUtils.createFilePath(dictDir, dictId, ".bin");
                            if (!InstallManager.isInsideDir(dictDir, dictPath)) {
                                status = 1;
                            } else {
                                // Moves away or deletes any file at <id>.bin that holds another or
                                // an invalid dictionary before the copy writes there.
                                this.updateDictFile(input, dictDir, dictId, ".bin");
                                if (FileUtils.copyFile(tmpPath, dictPath, true)) {
                                    if (input != null) {
                                        input.loadClassDict(dictPath, false);
                                    }
                                    status = 0;
                                } else {
                                    status = 6;
                                }
                            }
                        } else {
                            status = 7;
                        }
                    }

                    // The extracted temp file is removed on every outcome once the decoder was
                    // available.
                    FileUtils.deleteFile(new File(tmpPath));
                }
            }
        }

        return status;
    }

    /**
     * Installs an .it theme file into SkinPaths.themeDir unless an installed copy of the same
     * theme has a higher version. It returns the status and, once it gets that far, the target
     * file name <theme name>.it.
     */
    public final InstallResult installTheme(String filePath, boolean keepSource) {
        synchronized (this.themeLock) {
            Context context1 = this.context;
            var result = new InstallResult();
            // The extension is checked case-insensitively in the default locale. Rejected paths
            // return 2 without deleting the source.
            if (filePath == null || !filePath.toLowerCase(Locale.getDefault()).endsWith(".it")) {
                result.status = 2;
            } else {
                var themeInfo = (ThemeInfo) SkinUtils.loadSkinInfoFromFile(this.context, filePath, false);
                if (themeInfo == null) {
                    result.status = 1;
                } else if (!themeInfo.isAndroid()) {
                    result.status = 3;
                    return result;
                } else {
                    // Category 1 gives 4 and -1 gives 5. These and the not-Android case return
                    // early, so the source is kept even without keepSource.
                    int category = themeInfo.getCategory();
                    if (category == 1) {
                        result.status = 4;
                        return result;
                    } else if (category == -1) {
                        result.status = 5;
                        return result;
                    } else {
                        ThemeInfo installedInfo = null;
                        // Scans the theme directory for the first file that isSameTheme matches. A
                        // missing or unreadable directory leaves installedInfo null, which allows
                        // the install.
                        if (new File(SkinPaths.themeDir).exists()) {
                            File[] files = new File(SkinPaths.themeDir).listFiles();
                            if (files != null) {
                                int i = 0;
                                while (true) {
                                    if (i >= files.length) {
                                        break;
                                    }
                                    var candidate = (ThemeInfo) SkinUtils.loadSkinInfoFromFile(this.context, SkinPaths.themeDirWithSlash + File.separator + files[i].getName(), false);
                                    if (themeInfo.isSameTheme(candidate)) {
                                        installedInfo = candidate;
                                        break;
                                    }

                                    ++i;
                                }
                            }
                        }

                        // Equal versions are accepted, so only a strictly newer installed theme
                        // blocks the install.
                        if (installedInfo != null && installedInfo.getVersion() > themeInfo.getVersion()) {
                            result.status = 7;
                        } else if (!InstallManager.isInsideDir(SkinPaths.themeDirWithSlash, FileUtils.createFilePath(SkinPaths.themeDirWithSlash, themeInfo.getName(), ".it"))) {
                            result.status = 1;
                        } else {
                            String pSkinName = themeInfo.getName();
                            result.fileName = pSkinName + ".it";
                            String skinDir = SkinPaths.themeDirWithSlash;
                            this.updateThemeFile(context1, skinDir, pSkinName, ".it");
                            String targetPath = FileUtils.createFilePath(skinDir, pSkinName, ".it");
                            File fileIt = new File(filePath);
                            // getParent returns no trailing separator, hence the comparison
                            // against themeDir. A file already in the theme directory is renamed
                            // instead of copied.
                            if (fileIt.getParent().equalsIgnoreCase(SkinPaths.themeDir)) {
                                if (fileIt.renameTo(new File(targetPath))) {
                                    result.status = 0;
                                } else {
                                    // A rename can fail when the target exists, so the target is
                                    // deleted and the rename tried once more; a second failure
                                    // gives 255.
                                    new File(targetPath).delete();
                                    if (fileIt.renameTo(new File(targetPath))) {
                                        result.status = 0;
                                    } else {
                                        result.status = 255;
                                    }
                                }

                            } else if (FileUtils.copyFile(filePath, targetPath, true)) {
                                result.status = 0;
                            } else {
                                result.status = 6;
                            }
                        }
                    }
                }

                // Reached for statuses 0, 1, 6, 7 and 255.
                if (!keepSource) {
                    FileUtils.deleteFile(new File(filePath));
                }
            }

            return result;
        }
    }

    /**
     * Builds the user message for a status; the second argument is the install-type index passed
     * on to getFormattedMessage, not a fallback. Status 2 uses its string unformatted. Statuses
     * without a case, including 0, 1, 6 and 255, get the generic install-failed text.
     */
    public final String getErrorMessage(int status, int defaultValue) {
        String message = null;
        switch (status) {
            case 2: {
                message = this.context.getString(ResourceIds.installFileInvalid);
            }
            break;
            case 3: {
                message = this.getFormattedMessage(ResourceIds.installNotAndroid, defaultValue);
            }
            break;
            case 4: {
                message = this.getFormattedMessage(ResourceIds.installCategoryTooHigh, defaultValue);
            }
            break;
            case 5: {
                message = this.getFormattedMessage(ResourceIds.installCategoryTooLow, defaultValue);
            }
            break;
            case 7: {
                message = this.getFormattedMessage(ResourceIds.installOlderVersion, defaultValue);
            }
            break;
            default:
                message = this.getFormattedMessage(ResourceIds.installFailed, defaultValue);
        }

        return message;
    }

    /**
     * Copies an .is skin into SkinPaths2.SKIN_DIR under its own file name and keeps it only when
     * its category is 0. After a successful install it removes older files with the same skin id.
     */
    public final InstallResult installSkin(String filePath, boolean keepSource) {
        InstallResult result;
        synchronized (this.dictLock) {
            Context context1 = this.context;
            result = new InstallResult();
            // A wrong extension returns 2 before anything is copied or deleted.
            if (filePath == null || !filePath.toLowerCase(Locale.getDefault()).endsWith(".is")) {
                result.status = 2;
                return result;
            }
            String skinPath = SkinPaths2.SKIN_DIR;
            String pSkin;
            if (filePath.contains(File.separator)) {
                pSkin = filePath.substring(filePath.lastIndexOf(File.separator) + 1);
            } else {
                pSkin = filePath;
            }
            // Plain concatenation, so SKIN_DIR itself must supply the separator before the file
            // name.
            String skinFullPath = skinPath + pSkin;
            if (FileUtils.copyFile(filePath, skinFullPath, true)) {
                File skinFile = new File(skinFullPath);
                ThemeData skiData = SkinUtils.loadSkinInfoFromFile(this.context, skinFullPath, false);
                result.fileName = pSkin;
                if (skiData != null) {
                    // Category 0 gives 0, any positive category gives 4 and any negative one gives
                    // 5; for example, category 2 is rejected with 4.
                    if (skiData.getCategory() == 0) {
                        result.status = 0;
                    } else {
                        if (skiData.getCategory() > 0) {
                            result.status = 4;
                        } else {
                            result.status = 5;
                        }
                    }
                } else {
                    result.status = 1;
                }
                // On any failure the copied file is deleted again, so only accepted skins stay in
                // the directory.
                if (result.status == 0 && skiData != null) {
                    this.deleteOldSkinFiles(skinPath, pSkin, skiData.getId());
                } else {
                    skinFile.delete();
                }
            } else {
                result.status = 6;
            }
            // Runs for every outcome after the extension check, including copy failure.
            if (!keepSource) {
                FileUtils.deleteFile(new File(filePath));
            }
        }
        return result;
    }

    /**
     * Loads the message resource and, for install types 1 to 9 and 13 to 15, fills its format
     * specifier with that type's name string. Any other value returns the resource text
     * unformatted.
     */
    public final String getFormattedMessage(int resourceId, int defaultValue) {
        String argument = null;
        String message = this.context.getString(resourceId);
        switch (defaultValue) {
            case 1: {
                argument = this.context.getString(ResourceIds.installTypeName1);
                message = String.format(message, argument);
                break;
            }
            case 2: {
                argument = this.context.getString(ResourceIds.installTypeName2);
                message = String.format(message, argument);
                break;
            }
            case 3: {
                argument = this.context.getString(ResourceIds.installTypeName3);
                message = String.format(message, argument);
                break;
            }
            case 4: {
                argument = this.context.getString(ResourceIds.installTypeName4);
                message = String.format(message, argument);
                break;
            }
            case 5: {
                argument = this.context.getString(ResourceIds.installTypeName5);
                message = String.format(message, argument);
                break;
            }
            case 6: {
                argument = this.context.getString(ResourceIds.installTypeName6);
                message = String.format(message, argument);
                break;
            }
            case 7: {
                argument = this.context.getString(ResourceIds.installTypeName7);
                message = String.format(message, argument);
                break;
            }
            case 8: {
                argument = this.context.getString(ResourceIds.installTypeName8);
                message = String.format(message, argument);
                break;
            }
            case 9: {
                argument = this.context.getString(ResourceIds.installTypeName9);
                message = String.format(message, argument);
                break;
            }
            case 13: {
                argument = this.context.getString(ResourceIds.installTypeName13);
                message = String.format(message, argument);
                break;
            }
            case 14: {
                argument = this.context.getString(ResourceIds.installTypeName14);
                message = String.format(message, argument);
                break;
            }
            case 15: {
                argument = this.context.getString(ResourceIds.installTypeName15);
                message = String.format(message, argument);
                break;
            }
        }

        return message;
    }

    /**
     * Installs an .il layout through SkinUtils.importLayoutFile unless an installed layout of the
     * same name has a higher version. It takes no lock, so concurrent calls are not serialised
     * here.
     */
    public final InstallResult installLayout(String filePath, boolean keepSource) {
        var installResult = new InstallResult();
        // A missing file gives 1 and is left alone. The source is deleted by the finally block
        // only after the extension check passes.
        if (SkinUtils.fileExists(filePath)) {
            if (filePath == null || !filePath.toLowerCase(Locale.getDefault()).endsWith(".il")) {
                installResult.status = 2;
            } else {
                if (DebugLog.isDebugLogging()) {
                    DebugLog.i("InstallManager", "pkgPath: " + filePath);
                }

                var layoutInfo = (ThemeInfo2) SkinUtils.loadSkinInfoFromFile(this.context, filePath, false);
                try {
                    if (layoutInfo == null) {
                        installResult.status = 1;
                    } else {
                        if (DebugLog.isDebugLogging()) {
                            DebugLog.i("InstallManager", "layoutinfo: " + layoutInfo.toString());
                        }

                        String name = layoutInfo.getName();
                        // Set before the null check, so a null name still produces the file name
                        // null.il alongside status 255.
                        installResult.fileName = name + ".il";
                        if (name == null) {
                            installResult.status = 255;
                        } else if (!InstallManager.isInsideDir(SkinPaths.layoutDir, FileUtils.createFilePath(SkinPaths.layoutDir, name, ".il"))) {
                            installResult.status = 255;
                        } else if (!layoutInfo.isAndroid()) {
                            installResult.status = 3;
                        } else {
                            // Category -1 gives 5 and 1 gives 4; any other category, such as 0 or
                            // 2, proceeds to install.
                            int category = layoutInfo.getCategory();
                            if (category == -1) {
                                installResult.status = 5;
                            } else if (category == 1) {
                                installResult.status = 4;
                            } else {
                                String layoutPath = SkinPaths.layoutDir;
                                if (SkinUtils.fileExists(SkinPaths.layoutDir)) {
                                    File dirFile = new File(SkinPaths.layoutDir);
                                    File[] layoutFiles = dirFile.listFiles();
                                    if (layoutFiles.length == 0) {
                                        installResult.status = SkinUtils.importLayoutFile(filePath, layoutPath, name, ".il");
                                    }
                                    ThemeInfo2 layoutInfo2 = null;
                                    int i = 0;
                                    for (; i < layoutFiles.length; i++) {
                                        layoutInfo2 = (ThemeInfo2) SkinUtils.loadSkinInfoFromFile(this.context, SkinPaths.layoutDir + File.separator + layoutFiles[i].getName(), false);
                                        if (layoutInfo2 != null) {
                                            String installedName = layoutInfo2.getName();
                                            String newName = layoutInfo.getName();
                                            // Names are compared case-sensitively here, unlike the
                                            // theme and dictionary checks.
                                            if (installedName != null && installedName.equals(newName)) {
                                                break;
                                            }
                                        }
                                    }
                                    // Only a layout of the same name, found before the end of the list, can hold
                                    // the install back.
                                    if (i != layoutFiles.length && layoutInfo2 != null && layoutInfo2.getVersion() > layoutInfo.getVersion()) {
                                        installResult.status = 7;
                                    } else {
                                        installResult.status = SkinUtils.importLayoutFile(filePath, layoutPath, name, ".il");
                                    }
                                } else {
                                    // With no layout directory yet, nothing can be newer, so the
                                    // file is imported directly.
                                    installResult.status = SkinUtils.importLayoutFile(filePath, layoutPath, name, ".il");
                                }
                            }
                        }
                    }
                } finally {
                    if (!keepSource) {
                        FileUtils.deleteFile(new File(filePath));
                    }
                }
            }
        } else {
            installResult.status = 1;
        }

        return installResult;
    }
}

/*
 * Loads a fixed set of INI files from a skin directory into caches chosen by the subclass. For
 * each file it reads up to two directory branches named by the config, merges them section by
 * section, layers a landscape result over the cached portrait copy, and passes the result to
 * storeFile. The flagsA bit records which orientation has been loaded, so load skips repeats.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public abstract class SkinResourceLoader extends StateFlags {
    protected Context context;

    public SkinResourceLoader(Context aContext) {
        this.context = aContext;
    }

    protected String getPrimaryDir() {
        return this.config.getScreenDir();
    }

    protected String getFallbackDir() {
        return this.config.getMatchedDir();
    }

    /**
     * Truncates the builder back to its base prefix of length n3, then appends branch, folder and
     * file name, skipping empty parts; base "s/", branch "d1", folder "f" and "key.ini" give
     * "s/d1/f/key.ini", and an empty branch gives "s/f/key.ini". A true portrait argument takes
     * getLandFolderName().
     */
    private String buildPath(StringBuilder sb, String str, boolean main, boolean portrait, int n3) {
        sb.delete(n3, sb.length());
        String branch = main ? this.getPrimaryDir() : this.getFallbackDir();
        if (!TextUtils.isEmpty(branch)) {
            sb.append(branch);
            sb.append(File.separator);
        }
        String folder = portrait ? this.getLandFolderName() : this.getFolderName();
        if (!TextUtils.isEmpty(folder)) {
            sb.append(folder);
            sb.append(File.separator);
        }
        sb.append(str);
        return sb.toString();
    }

    protected abstract IniFile2 loadFile(String fileName);

    protected abstract void storeFile(String fileName, boolean portrait, IniFile2 iniFile);

    /**
     * Set by load and read by getPrimaryDir and getFallbackDir, so it must be non-null whenever
     * paths are built.
     */
    protected ResDirInfo config;

    /**
     * Forgets the theme or layout whose folders were loaded last.
     */
    protected final void clearFileConfig() {
        this.config = null;
    }

    protected abstract String[] getFileNames();

    protected abstract String getFolderName();

    protected abstract String getLandFolderName();

    /**
     * Stores info as the config first, even when baseDir is empty and false is returned; a true
     * flagBit loads the landscape set.
     */
    public final boolean load(ThemeData info, String baseDir, boolean isLand, boolean flagBit) {
        this.config = info;
        if (!TextUtils.isEmpty(baseDir)) {
            if (this.isFlagsA(flagBit)) {
                return true;
            } else if (flagBit && !this.isFlagsA(false)) {
                // the landscape files are merged over the portrait ones, so those load first
                return this.loadDirectory(baseDir, isLand, false)
                        | this.loadDirectory(baseDir, isLand, true);
            } else {
                return this.loadDirectory(baseDir, isLand, flagBit);
            }
        } else {
            return false;
        }
    }

    /**
     * Like loadDirectory, but reads four paths per file: the primary and fallback branches under
     * aScreenDir and under aFallbackDir. Later merges win, so aFallbackDir sits over aScreenDir
     * and the fallback branch over the primary one. When both branches under aFallbackDir give the
     * same path, only the two primary-branch files are combined. Returns true whenever the file
     * list is non-empty, whatever was read.
     */
    protected final boolean loadWithOverrides(String aScreenDir, String aFallbackDir, boolean isLand, boolean flagBit) {
        boolean anySuccess;
        String[] fileNames = getFileNames();
        if (fileNames != null && fileNames.length != 0) {
            StringBuilder sb1 = new StringBuilder();
            sb1.append(aScreenDir);
            int l1 = aScreenDir.length();
            if (!aScreenDir.endsWith(File.separator)) {
                sb1.append(File.separator);
                l1 += File.separator.length();
            }
            StringBuilder sb2 = new StringBuilder();
            sb2.append(aFallbackDir);
            int l2 = aFallbackDir.length();
            if (!aFallbackDir.endsWith(File.separator)) {
                sb2.append(File.separator);
                l2 += File.separator.length();
            }

            for (String fileName : fileNames) {
                String a1 = buildPath(sb1, fileName, true, flagBit, l1);
                String a2 = buildPath(sb1, fileName, false, flagBit, l1);
                String b1 = buildPath(sb2, fileName, true, flagBit, l2);
                String b2 = buildPath(sb2, fileName, false, flagBit, l2);
                // isLand is passed as usingAssets, so it picks assets over file paths rather than
                // an orientation.
                IniFile2 ini1 = new IniFile2(this.context, a1, isLand);
                IniFile2 ini2 = new IniFile2(this.context, b1, isLand);
                if (b1.equalsIgnoreCase(b2)) {
                    ini1.mergeFrom(ini2);
                } else {
                    IniFile2 ini3 = new IniFile2(this.context, a2, isLand);
                    IniFile2 ini4 = new IniFile2(this.context, b2, isLand);
                    ini1.mergeFrom(ini2);
                    ini3.mergeFrom(ini4);
                    ini1.mergeFrom(ini3);
                }
                // For landscape, the portrait copy from loadFile is duplicated and the landscape
                // result merged over it, so sections missing in landscape keep their portrait
                // contents; with no cached copy the result is the landscape file alone. A failed
                // landscape read stores nothing.
                if (flagBit) {
                    IniFile2 cached = loadFile(fileName);
                    if (ini1.isFailed()) {
                        continue;
                    }
                    IniFile2 merged = new IniFile2(cached);
                    merged.mergeFrom(ini1);
                    ini1 = merged;
                }
                // Failed or empty results are not stored, leaving any earlier cached entry in
                // place.
                if (ini1.isFailed() || ini1.sections == null || ini1.sections.isEmpty()) {
                    continue;
                }
                storeFile(fileName, flagBit, ini1);
            }
            anySuccess = true;
        } else {
            anySuccess = false;
        }
        return anySuccess;
    }

    /**
     * Reads each file from the primary branch and merges the fallback branch over it, skipping the
     * second read when both paths match ignoring case. The flag bit is set once all files are
     * tried, and true is returned whenever the file list is non-null, even if nothing was read.
     */
    protected boolean loadDirectory(String aDirPath, boolean isLand, boolean flagBit) {
        boolean anySuccess;
        String[] fileNames = getFileNames();
        if (fileNames != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(aDirPath);
            int pathLen = aDirPath.length();
            if (!aDirPath.endsWith(File.separator)) {
                sb.append(File.separator);
                pathLen += File.separator.length();
            }

            for (String fileName : fileNames) {
                String a1 = buildPath(sb, fileName, true, flagBit, pathLen);
                String a2 = buildPath(sb, fileName, false, flagBit, pathLen);
                IniFile2 primary = new IniFile2(context, a1, isLand);
                if (!a1.equalsIgnoreCase(a2)) {
                    IniFile2 fallback = new IniFile2(context, a2, isLand);
                    primary.mergeFrom(fallback);
                }
                if (flagBit) {
                    IniFile2 cached = loadFile(fileName);
                    if (primary.isFailed()) {
                        continue;
                    }
                    IniFile2 merged = new IniFile2(cached);
                    merged.mergeFrom(primary);
                    primary = merged;
                }
                if (primary.isFailed() || primary.sections == null || primary.sections.isEmpty()) {
                    continue;
                }
                storeFile(fileName, flagBit, primary);
            }
            setFlagsA(flagBit);
            anySuccess = true;
        } else {
            anySuccess = false;
        }
        return anySuccess;
    }
}

/*
 * Keeps the input method's plugin set. At startup it loads installed plugins from cache table 5
 * into a PluginRegistry and installs the plugins listed in a bundled config. It also installs,
 * enables, disables and uninstalls plugin archives and APK packages, and reports results to
 * callbacks and listeners. Public requests are queued as PluginWorkTask objects on a background
 * thread, while package-private methods such as installAndEnable, enablePlugin and
 * collectPluginMap do the file, cache and registry work. Results go back through
 * PluginMessageHandler messages. Callers of getPlugin, getAllPlugins and getPluginInfo block on
 * lock until loadPluginData has set initialized.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseArray;

import com.iflytek.cache.entity.PluginData;
import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.PluginCache;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.plugin.entity.constants.PluginType;
import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.entity.data.PluginInterface;
import com.iflytek.inputmethod.plugin.entity.data.PluginResource;
import com.iflytek.inputmethod.plugin.entity.data.PluginSummary;
import com.iflytek.inputmethod.plugin.interfaces.CustomPlugin;
import com.iflytek.inputmethod.plugin.interfaces.IPlugin;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.FileUtils;
import com.iflytek.util.TelephoneMessageUtils;
import com.iflytek.util.system.SDCardHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * One instance registers two broadcast receivers in its constructor and keeps them until destroy
 * unregisters them. It serves as the listener registry, the plugin store and the manager interface
 * for the same shared registry and cache.
 */
class PluginManager2 implements PluginListenerRegistry, PluginStorage, PluginManager {

    static final String TAG = PluginManager2.class.getSimpleName();
    /**
     * Broadcast Receivers to receive plugin notifications.
     * Including:
     * registration receiver, sdcard receiver.
     */
    protected BroadcastReceiver apkRegisterReceiver;
    /**
     * Registered for media-mounted broadcasts in the constructor; destroy unregisters it without
     * checking a flag.
     */
    private BroadcastReceiver mediaMountReceiver;
    /**
     * The Context that initialize the instance.
     */
    Context context;
    /**
     * Store listeners by plugin type.
     *
     * @see #addListener(PluginLoadListener)
     */
    SparseArray listenersByType;

    // Working parts
    PluginMessageHandler handler;
    /**
     * Parses plugin archives into PluginInfo objects and resolves their resource paths on demand.
     */
    PluginInfoLoader pluginLoader;
    /**
     * In-memory view of installed plugin infos (by id) and loaded plugin instances (by interface
     * id); the cache table holds the persisted copy.
     */
    PluginRegistry pluginRegistry;
    /**
     * Deletes a plugin's files by id; used by uninstall paths and when a newly enabled plugin
     * replaces another.
     */
    PluginCleaner pluginStore;
    /**
     * Set to true only in loadPluginData; the blocking getters read it under lock before waiting.
     */
    volatile boolean initialized;
    /**
     * Compares an archive's signature with the installed app; used before installing and before
     * enabling a plugin whose kind is 0.
     */
    ApkSignatureChecker fileValidator;
    /**
     * Zero-length array used only as a monitor: loadPluginData holds it for the whole load, and
     * getters wait on it until notifyAll.
     */
    byte[] lock = new byte[0];
    /**
     * Guards registration of apkRegisterReceiver so destroy unregisters it only once and then
     * clears the flag.
     */
    private boolean receiverRegistered;
    /**
     * Latest PluginWorkTask per task type, created lazily by obtainTask and cleared by destroy.
     */
    private SparseArray pendingTasks;
    /**
     * true, if the sdcard is unavailable when load plugins.
     */
    boolean sdcardUnavailable;
    /**
     * Retry count for loading plugins if sdcard is unavailable.
     */
    int sdcardRetryCount;


    /**
     * Initialize the plugin manager.
     *
     * @param c Context.
     */
    public PluginManager2(Context c) {
        this.mediaMountReceiver = new MediaMountReceiver(this);
        this.apkRegisterReceiver = new PluginRegisterReceiver2(this);

        // The context is stored before the helpers below are built, because several of them take
        // it in their constructors.
        this.context = c;
        listenersByType = new SparseArray();
        handler = new PluginMessageHandler(this);
        pluginLoader = new PluginInfoLoader(context);

        pluginRegistry = new PluginRegistry();
        pluginStore = new PluginCleaner(this, context);
        initialized = false;
        fileValidator = new ApkSignatureChecker(context);

        // On a fresh instance this flag is still false, so the constructor always performs this
        // registration.
        if (!receiverRegistered) {
            // listen for plugin registration broadcasts
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("apk_plugin_register");
            // Only senders holding the named permission can deliver the "apk_plugin_register"
            // broadcast to this receiver.
            context.registerReceiver(this.apkRegisterReceiver, intentFilter, "com.iflytek.inputmethod.permission.PLUGIN_REGISTER", null);

            receiverRegistered = true;
        }

        // reload plugins when the sdcard gets mounted
        IntentFilter mediaIntentFilter = new IntentFilter(
                Intent.ACTION_MEDIA_MOUNTED);
        // Media-mounted broadcasts carry a file: URI, so a filter without this data scheme would
        // match none of them.
        mediaIntentFilter.addDataScheme("file");
        context.registerReceiver(this.mediaMountReceiver, mediaIntentFilter);

        // Queues the initial load as task type 6, the same type restartScan queues; requireNewObj
        // true cancels any still-pending task of that type.
        WorkThreadManager.executeTaskInBackground(obtainTask(6, true));
    }

    /*package*/final InstallResult installPluginFile(String filePath, /*nullable*/PluginInstallCallback c, boolean forceInstall) {
        // Installs one plugin archive and returns an InstallResult. Status 0 (type 1) or -2 (any
        // other type) means success, with the parsed PluginInfo in payload; any other status is a
        // failure code. Checks run in this order: storage 6, null path 20, signature 9, parse 1,
        // SDK level 21, app version 4 or 7, copy 254. Every outcome is also reported through
        // notifyCallback kind 1, so callers need not report it again.
        InstallResult ret = new InstallResult();
        final String launcherId = "e381d800-00cd-11e3-b778-0800200c9a66";
        PluginInfo launcher = pluginRegistry.getPluginInfo(launcherId);
        // isNotify becomes true only when the fixed-id plugin is registered with version exactly
        // 1.0 or 2.0; for example 2.0 gives true and 1.5 gives false. When true, a successful
        // install ends with cleanStaleFiles.
        boolean isNotify = false;
        float version = 0f;

        if (launcher != null) {
            version = launcher.getPluginSummary().getVersion();

            if (version == 1.0F || version == 2.0F) {
                isNotify = true;
            }
        }

        // External storage must be mounted, because the install directory and plugin files live
        // there; otherwise the result is status 6 and no file is touched.
        final String sd = Environment.getExternalStorageState();
        if (!sd.equals(Environment.MEDIA_MOUNTED)) {
            ret.status = 6;
            notifyCallback(1, c, ret.status, null, filePath);
        } else if (filePath == null) {
            ret.status = 20;
            FileUtils.deleteFile(filePath);
            notifyCallback(1, c, ret.status, null, filePath);
        } else if (!fileValidator.matchesInstalledSignature(filePath)) {
            ret.status = 9;
            FileUtils.deleteFile(filePath);
            notifyCallback(1, c, ret.status, null, filePath);
        } else {
            // A file that cannot be parsed, or whose summary or id is missing, fails with status 1
            // and is deleted in the failure branch below.
            PluginInfo parsed = getPluginInfo2(filePath);
            ret = new InstallResult();
            if (parsed == null) {
                ret.status = 1;
            } else {
                PluginSummary newSummary = parsed.getPluginSummary();
                if (newSummary != null && newSummary.getId() != null) {
                    // The label temporarily holds the source path; once the copy succeeds it is
                    // replaced with the final install path.
                    newSummary.setLabel(filePath);
                    // A plugin that needs a newer platform SDK than the device runs fails with 21;
                    // for example a plugin level of 23 on a device reporting 21.
                    if (newSummary.getSupportSdkLevel() > TelephoneMessageUtils.getTelephoneSDKVersionInt()) {
                        ret.status = 21;
                    } else {
                        PluginData oldData = getPluginData(newSummary.getId());
                        // drop a disabled record whose file is gone
                        if (oldData != null && oldData.getEnableState() == 0 && !SkinUtils.fileExists(oldData.getPath())) {
                            // A cached record that is disabled (enable state 0) and whose file no
                            // longer exists is purged first. hasPluginInfo deletes its cache row,
                            // and setPluginFlag drops its registry info and the loaded plugin of
                            // that type.
                            hasPluginInfo(oldData.getPluginId());
                            setPluginFlag(oldData.getPluginId(), oldData.getPluginType());
                        }
                        // checkStatus is 4 when the incoming plugin needs a newer app, for example
                        // a minimum of 120 against version 100. It is 7 when the installed record
                        // needs a newer app and is newer than the incoming one. Otherwise it is 0,
                        // and an incoming plugin that replaces an installed record is marked
                        // selected; enablePlugin reads that flag as autoEnabled.
                        int versionCode = ImeEnvironment.getInstance().getVersionCode();
                        int checkStatus;
                        if (newSummary.getMinAppVersion() > versionCode) {
                            checkStatus = 4;
                        } else {
                            PluginData installedData = getPluginData(newSummary.getId());
                            if (installedData != null) {
                                if (installedData.getMinAppVersion() > versionCode
                                        && installedData.getVersion() > newSummary.getVersion()) {
                                    checkStatus = 7;
                                } else {
                                    newSummary.setSelected(true);
                                    checkStatus = 0;
                                }
                            } else {
                                checkStatus = 0;
                            }
                        }
                        if (checkStatus != 0) {
                            ret.status = checkStatus;
                        } else {
                            // Only the file name is kept; for example "/sdcard/dl/foo.zip" becomes
                            // "foo.zip", which is copied into the install directory.
                            String fileName = filePath.contains(File.separator)
                                    ? filePath.substring(filePath.lastIndexOf(File.separator) + 1) : filePath;
                            String copyPath = PluginUtils.getPluginInstallDir() + fileName;
                            if (!FileUtils.copyFile(filePath, copyPath, true)) {
                                // 254 marks a failed copy; the shared failure branch below then
                                // deletes the source file.
                                ret.status = 254;
                            } else {
                                // The copy is renamed to "<id>.zip", the name that
                                // collectPluginMap and the missing-file checks look for.
                                String installPath = PluginUtils.getPluginInstallDir() + newSummary.getId() + ".zip";
                                File installFile = new File(installPath);
                                new File(copyPath).renameTo(installFile);
                                newSummary.setLabel(installPath);
                                // forceInstall becomes the valid flag, which toPluginData stores
                                // as supportLauncher 17 (valid) or 1.
                                newSummary.setValid(forceInstall);
                                int type = newSummary.getType();
                                PluginInfo apkInfo;
                                // Kind 2 is used only for a type 2 plugin whose package is already
                                // on the device with a valid version; any other plugin gets kind
                                // 0. Kind 0 makes enablePlugin recheck the signature, and kind 2
                                // is the value set on enabled plugins.
                                if (type == 2 && (apkInfo = PluginUtils.getPluginInfoFromPackage(context, newSummary.getId())) != null
                                        && apkInfo.isVersionValid()) {
                                    newSummary.setPluginKind(2);
                                } else {
                                    newSummary.setPluginKind(0);
                                }
                                // The cache row is written here, after the label points to the
                                // installed zip, so the persisted path is the install path.
                                savePluginInfo(parsed);
                                if (type == 1) {
                                    ret.status = 0;
                                } else {
                                    ret.status = -2;
                                }
                            }
                            ret.payload = parsed;
                        }
                    }
                } else {
                    ret.status = 1;
                }
            }

            // Any status other than 0 or -2 is reported to the callback and the source file is
            // deleted.
            if (!(ret.status == 0 || ret.status == -2)) {
                // case install failed
                notifyCallback(1, c, ret.status, null, filePath);
                FileUtils.deleteFile(filePath);
            } else {
                // case install success
                PluginInfo info = (PluginInfo) ret.payload;

                // write to registry
                pluginRegistry.addPluginInfo(info);

                PluginSummary summary = info.getPluginSummary();
                // Plugin state is not part of toPluginData, so setting it here affects only the
                // in-memory summary.
                summary.setPluginState(1);
                summary.setValid(forceInstall);
                // notify callback for plugin successfully installed
                if (summary.getType() != 1) {
                    notifyCallback(1, c,
                            summary.getLabel(), summary.getId(), ret.status, 2);
                } else {
                    notifyCallback(1, c,
                            summary.getLabel(), summary.getId(), ret.status, 0);
                }

                // delete the source file unless it is the installed copy itself
                if (!filePath.equals(PluginUtils.getPluginInstallDir() + summary.getId() + ".zip")) {
                    FileUtils.deleteFile(filePath);
                }

                if (isNotify) {
                    cleanStaleFiles();
                }
            }
        }
        return ret;
    }

    /**
     * Installs through installPluginFile and, on success, posts handler message 7 with arg1 2 and
     * the plugin currently loaded for the new plugin's interface id. It then enables the plugin
     * when its type is 2 or isAutoEnable is set. fileDriven is passed through as forceInstall, so
     * it decides the valid flag.
     */
    InstallResult installAndEnable(String filePath, PluginInstallCallback c, boolean isAutoEnable, boolean fileDriven) {
        InstallResult ret = installPluginFile(filePath, c, fileDriven);
        boolean success = (ret.status == 0 || ret.status == -2);

        if (success) {
            PluginInfo info = (PluginInfo) ret.payload;
            String id = info.getPluginSummary().getId();

            // installPluginFile has just added this id to the registry on success, so this lookup
            // returns that entry.
            PluginInfo i = pluginRegistry.getPluginInfo(id);

            if (i != null) {
                PluginInterface pitf = i.getPluginInterface();
                IPlugin p = pluginRegistry.getPlugin(pitf.getInterfaceId());
                handler.obtainMessage(7, 2, 0, p)
                        .sendToTarget();
            }
            // Type 2 plugins are always enabled after install; other types are enabled only on
            // request.
            if (info.getPluginSummary().getType() == 2 || isAutoEnable) {
                enablePlugin(info, c);
            }
        }

        return ret;
    }

    /**
     * Returns the task to run for a type. The first request creates and stores one, and a finished
     * task is revived and reused. If the stored task is still pending, a new task replaces it in
     * the map; the old one is cancelled only when requireNewObj is true, otherwise it keeps
     * running untracked. For example, restartScan passes true so a pending scan is cancelled,
     * while the install requests pass false.
     */
    private PluginWorkTask obtainTask(int type, boolean requireNewObj) {
        if (pendingTasks == null) {
            pendingTasks = new SparseArray();
        }
        PluginWorkTask t = (PluginWorkTask) pendingTasks.get(type);
        if (t == null) {
            t = new PluginWorkTask(type, this);
            pendingTasks.put(type, t);
        } else if (t.isDone()) {
            t.relive();
        } else {
            if (requireNewObj) {
                t.cancel();
            }
            t = new PluginWorkTask(type, this);
            pendingTasks.put(type, t);
        }

        return t;
    }

    /**
     * Does nothing when callback is null. Otherwise it posts a PluginRequest with what set to
     * whichCallback, arg1 set to 1 and arg2 set to status. In this class the callers use kind 1
     * for file install, 2 for uninstall, 3 for enable, 4 for APK install and 5 for disable.
     */
    final void notifyCallback(int whichCallback, PluginInstallCallback callback, int status, String label, String id) {
        if (callback != null) {
            PluginRequest req = new PluginRequest(this);
            req.callback = callback;
            req.pluginPath = label;
            req.pluginId = id;
            handler.obtainMessage(whichCallback, 1, status, req).sendToTarget();
        }
    }

    /**
     * Posts with arg1 set to errType (0, 2 or 3 in callers) and arg2 set to status; callers pass
     * status 0 for the success reports.
     */
    private void notifyCallback(int whichCallback, PluginInstallCallback callback, String label, String id, int status, int errType) {
        if (callback != null) {
            PluginRequest req = new PluginRequest(this);
            req.callback = callback;
            req.pluginPath = id;
            req.pluginId = label;
            handler.obtainMessage(whichCallback, errType, status, req)
                    .sendToTarget();
        }
    }

    /**
     * Moves the top-level entries of src into target, keeping each entry's path relative to src.
     * When exceptSrc is false, entries whose path contains "src" are skipped. Entries whose path
     * contains "res" are not moved whole; copyResourceFiles filters their contents. Anything else
     * is copied and then deleted.
     */
    private void copyPluginFiles(PluginInfo info, String src, String target, boolean exceptSrc) {
        File dir = new File(src);
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            String fileName;
            for (File file : files) {
                String filePath = file.getPath();
                // The relative name is the part of the path after src, so for src "/a/" and path
                // "/a/lib.so" the target is target + "lib.so".
                fileName = filePath.substring(src.length());
                // The test checks the whole path string, so any path containing "src" anywhere is
                // skipped.
                if (!exceptSrc && filePath.contains("src")) {
                    continue;
                }
                if (!filePath.contains("res")) {
                    FileUtils.copyFile(filePath, target + fileName, true);
                    FileUtils.deleteFile(filePath);
                } else {
                    copyResourceFiles(info, target, src, new File(filePath).listFiles());
                }
            }
        }
    }

    /**
     * Recursively walks a resource tree and moves only the files that the plugin's PluginResource
     * lists as saved; other files stay behind. Subdirectories are descended into, and paths keep
     * their position relative to src under target.
     */
    private void copyResourceFiles(PluginInfo info, String target, String src, File[] files) {
        if (files != null && files.length > 0) {
            String fileName;
            for (File file : files) {
                String name = file.getName();
                String filePath = file.getPath();
                if (!file.isDirectory()) {
                    fileName = filePath.substring(src.length());
                    // The check uses the bare file name, so files with the same name in different
                    // folders are treated alike.
                    boolean saveFile = info.getPluginResource().isFilesSave(name);
                    if (saveFile) {
                        if (file.isFile()) {
                            if (saveFile) {
                                FileUtils.copyFile(filePath, target + fileName, true);
                                FileUtils.deleteFile(filePath);
                            }
                            continue;
                        }
                    } else {
                        continue;
                    }
                }
                // Directories, and entries that are neither directories nor files, are descended
                // into; listFiles on a plain entry gives null, which the null check above ends.
                copyResourceFiles(info, target, src, file.listFiles());
            }
        }
    }

    /**
     * Posts the collected id-to-PluginInfo map, which may be null, as handler message 8 so the
     * callback runs on the handler's thread.
     */
    private void notifyPluginList(TreeMap plugins, PluginMapCallback notifyMsgCallback) {
        PluginMapMessage msg = new PluginMapMessage(this);
        msg.callback = notifyMsgCallback;
        msg.pluginMap = plugins;
        handler.obtainMessage(8, msg).sendToTarget();
    }

    /**
     * Copies "/plugin/<skinPath>" from the app assets into the install directory. It then installs
     * that copy with no callback and fileDriven true, so the bundled plugin is marked valid, and
     * enables it when enabled is set.
     */
    private void installAssetPlugin(SkinInfo info, boolean enabled) {
        String skinPath = "/plugin/" + info.skinPath;
        FileUtils.copyFileFromAssets(context, skinPath, PluginUtils.getPluginInstallDir() + info.skinPath, true);
        installAndEnable(PluginUtils.getPluginInstallDir() + info.skinPath, null, enabled, true);
    }

    /**
     * Loads the installed plugins from the cache, then installs the plugins
     * listed in the bundled local config.
     */
    void loadPluginData() {
        ArrayList skins = null;
        // The lock is held for the whole load, including the bundled installs, so the blocking
        // getters wait until initialized is set and notified.
        synchronized (lock) {
            PluginCache pc = (PluginCache) CacheManager.getInstance(context).getCacheTable(5);
            if (pc != null) {
                // When the SD card is unavailable, the load is retried through handler message 6
                // every 10 seconds, up to 5 times. When sdcardRetryCount reaches 5, the load goes
                // ahead regardless.
                sdcardUnavailable = !SDCardHelper.checkSDCardStatus();
                if (sdcardUnavailable && sdcardRetryCount < 5) {
                    sdcardRetryCount++;
                    handler.sendEmptyMessageDelayed(6, 10000L);
                } else {
                    Collection allInstallPlugin = pc.getAllInstallPlugin();
                    if (allInstallPlugin != null && !allInstallPlugin.isEmpty()) {
                        int versionCode = ImeEnvironment.getInstance().getVersionCode();
                        for (PluginData data : (Collection<PluginData>) allInstallPlugin) {
                            // Records that need a newer app version than the running one are
                            // skipped and left in the cache.
                            if (data != null && versionCode >= data.getMinAppVersion()) {
                                int pluginType = data.getPluginType();
                                String pluginId = data.getPluginId();
                                PluginInfo info = pluginLoader.loadPluginInfo(data.getPath());
                                // For an APK plugin whose archive cannot be parsed but whose
                                // package is installed, the info is read from the package instead.
                                if (PluginType.isApkPlugin(pluginType) && PluginUtils.isPackageInstalled(context, pluginId)
                                        && info == null) {
                                    info = PluginUtils.getPluginInfoFromPackage(context, pluginId);
                                }
                                if (info != null && info.getPluginSummary() != null && info.isVersionValid()) {
                                    pluginRegistry.addPluginInfo(info);
                                    PluginSummary summary = info.getPluginSummary();
                                    summary.setLabel(data.getPath());
                                    // The persisted enable state becomes the plugin kind, and
                                    // supportLauncher is turned back into the valid flag: 17 >> 4
                                    // is 1, so valid is true, while 1 >> 4 is 0, so valid is
                                    // false.
                                    summary.setPluginKind(data.getEnableState());
                                    summary.setPluginState(1);
                                    summary.setValid(data.isSupportLauncher() >> 4 == 1);
                                    // Only enabled records get a plugin instance. Resource paths
                                    // are resolved before init, and a plugin that loads and
                                    // initializes is registered and announced with message 7, arg1
                                    // 1.
                                    if (data.isEnable()) {
                                        IPlugin plugin = PluginUtils.loadPluginInstance(context, info, summary.getLabel());
                                        if (plugin != null) {
                                            PluginResource rp = info.getPluginResource();
                                            if (!rp.isResAnalysisEnd()) {
                                                pluginLoader.resolveResourcePaths(info);
                                            }
                                            if (plugin.init(context, rp)) {
                                                pluginRegistry.addPlugin(plugin);
                                                handler.obtainMessage(7, 1, 0, plugin).sendToTarget();
                                                continue;
                                            }
                                        }
                                        // the plugin could not be loaded, forget it
                                        pluginRegistry.removePluginInfo(pluginId);
                                        PluginCache pc2 = (PluginCache) CacheManager.getInstance(context)
                                                .getCacheTable(5);
                                        if (pc2 != null) {
                                            pc2.deletePlugin(pluginId);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // initialized is set even when a retry was just scheduled, so waiting getters
                // proceed with whatever the registry holds. It is set only when the cache table
                // exists.
                initialized = true;
                lock.notifyAll();
            }

            // Each section of the bundled "plugin/local_config.ini" is parsed into a SkinInfo;
            // sections that fail to parse are dropped.
            TreeMap config = new IniFile2(context, "plugin/local_config.ini", true).getSections();
            if (config != null && !config.isEmpty()) {
                SkinInfoParser parser = new SkinInfoParser();
                for (Map.Entry entry : (Set<Map.Entry>) config.entrySet()) {
                    TreeMap value = (TreeMap) entry.getValue();
                    if (skins == null) {
                        skins = new ArrayList();
                    }
                    SkinInfo skin = (SkinInfo) parser.parse(value);
                    if (skin != null) {
                        skins.add(skin);
                    }
                }
            } else {
                skins = null;
            }
            if (skins != null && !skins.isEmpty()) {
                for (SkinInfo skin : (ArrayList<SkinInfo>) skins) {
                    String id = skin.skinId;
                    // Plugins the user has deleted are never reinstalled from assets; missing ones
                    // are installed with their configured enabled flag.
                    if (id != null && !PreferenceHelper.settingsStore.isPluginDeleted(id)) {
                        if (!pluginRegistry.containsPluginInfo(id)) {
                            installAssetPlugin(skin, skin.enabled);
                            continue;
                        }
                        // A bundled version newer than the installed one triggers a reinstall that
                        // keeps the installed custom-kind state as the enable flag; for example
                        // bundled 3 against installed 2.0 reinstalls, while 2 against 2.0 does
                        // not.
                        int skinVersion = skin.skinVersion;
                        PluginInfo info = getPluginInfo(id);
                        if (!(skinVersion <= info.getPluginSummary().getVersion())) {
                            installAssetPlugin(skin, info.getPluginSummary().isCustomKind());
                            // If the "key_handwrite_plugin_showed" preference is false, bit 2 is
                            // OR-ed into the notice state, leaving the other bits as they were.
                            if (!(Boolean) PreferenceHelper.settingsStore.get("key_handwrite_plugin_showed")) {
                                PreferenceHelper.setNoticeState(PreferenceHelper.getNoticeState() | 2);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Uninstalls one plugin and reports through callback kind 2, with status 16 when the info,
     * summary or id is missing. A plugin of dual-screen or custom kind that is not type 2 is first
     * disabled with its dual-screen flag cleared. Type 1 plugins, and plugins whose package is no
     * longer installed, lose their files, cache row and registry entry. An installed package is
     * instead handed to the system uninstaller and reported with arg1 2, leaving the registry and
     * cache untouched here.
     */
    void doUninstall(PluginInfo info, PluginInstallCallback callback) {
        if (info == null) {
            notifyCallback(2, callback, 16, null, null);
        } else {
            PluginSummary summary = info.getPluginSummary();
            if (summary != null && summary.getId() != null) {
                if ((summary.isDualScreen() || summary.isCustomKind()) && summary.getType() != 2) {
                    summary.setDualScreen(false);
                    disablePlugin(info, null);
                }
                if (summary.isValid()) {
                    String id = summary.getId();
                    // For a valid plugin, the id is stored under "delete_plugin_id" before
                    // removal.
                    PreferenceHelper.settingsStore.putString("delete_plugin_id", id);
                }
                if (summary.getType() == 1) {
                    pluginStore.deletePluginFiles(summary.getId());
                    hasPluginInfo(summary.getId());
                    pluginRegistry.removePluginInfo(summary.getId());
                    notifyCallback(2, callback, summary.getLabel(), summary.getId(), 0, 0);
                } else if (!PluginUtils.isPackageInstalled(context, summary.getId())) {
                    pluginStore.deletePluginFiles(summary.getId());
                    hasPluginInfo(summary.getId());
                    pluginRegistry.removePluginInfo(summary.getId());
                    notifyCallback(2, callback, summary.getLabel(), summary.getId(), 0, 0);
                } else {
                    PluginUtils.uninstallPackage(context, summary.getId());
                    notifyCallback(2, callback, summary.getLabel(), summary.getId(), 0, 2);
                }
            } else {
                notifyCallback(2, callback, 16, null, null);
            }
        }
    }

    /**
     * Calls each listener registered under the plugin's type: event 1 means loaded, 2 means
     * changed and 3 means unloaded, and other values are ignored. addListener and removeListener
     * only use key 17, so only plugins of type 17 reach listeners.
     */
    void notifyListeners(IPlugin plugin, int event) {
        if (plugin != null) {
            ArrayList listeners = (ArrayList) listenersByType.get(plugin.getType());
            if (listeners != null && !listeners.isEmpty()) {
                for (PluginLoadListener listener : (ArrayList<PluginLoadListener>) listeners) {
                    switch (event) {
                        case 1:
                            listener.onPluginLoaded(plugin);
                            break;
                        case 2:
                            listener.onPluginsChanged();
                            break;
                        case 3:
                            listener.onPluginUnloaded(plugin);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Installs and enables a plugin archive, reporting failures through callback kind 4: 20 for a
     * null path, 9 for a signature mismatch and 1 for an unreadable archive.
     */
    void installApkPlugin(String filePath, PluginInstallCallback callback, boolean fileDriven) {
        if (filePath == null) {
            notifyCallback(4, callback, 20, null, filePath);
        } else if (!fileValidator.matchesInstalledSignature(filePath)) {
            notifyCallback(4, callback, 9, null, filePath);
        } else {
            PluginInfo info = PluginUtils.readPluginInfoFromZip(filePath);
            if (info != null && info.getPluginSummary() != null && info.getPluginSummary().getId() != null) {
                String id = info.getPluginSummary().getId();
                // An id not yet registered is installed first. The method returns on failure, and
                // also for type 2, because installAndEnable already enabled that type; any other
                // plugin is enabled below, whether newly installed or already registered.
                if (!pluginRegistry.containsPluginInfo(id)) {
                    InstallResult ret = installAndEnable(filePath, callback, false, fileDriven);
                    if (!(ret.status == 0 || ret.status == -2)
                            || ((PluginInfo) ret.payload).getPluginSummary().getType() == 2) {
                        return;
                    }
                }
                enablePlugin(pluginRegistry.getPluginInfo(id), callback);
            } else {
                notifyCallback(4, callback, 1, null, filePath);
            }
        }
    }

    /**
     * Scans the install directory, reconciles it with the registry and
     * reports all known plugins to the callback.
     */
    void collectPluginMap(PluginMapCallback callback) {
        String installDir = PluginUtils.getPluginInstallDir();
        File[] files = new File(installDir).listFiles();
        TreeMap plugins = new TreeMap();
        // Each archive in the install directory is compared with the registry. Unknown ids are
        // installed. Registered kind-0 entries whose "<id>.zip" is gone, and type 2 entries whose
        // package was removed, are purged; the type 2 ones are then reinstalled. Newer archives
        // replace older registered versions. Only entries that end up installed or kept go into
        // the map.
        if (files != null && files.length != 0) {
            for (File file : files) {
                String path = file.getPath();
                PluginInfo info = pluginLoader.loadPluginInfo(path);
                if (info != null) {
                    PluginSummary summary = info.getPluginSummary();
                    if (summary != null) {
                        summary.setPluginState(1);
                        String id = summary.getId();
                        int type = summary.getType();
                        // With an empty registry, the else branch below installs every archive
                        // found.
                        if (pluginRegistry.getAllPluginInfos() != null && !pluginRegistry.getAllPluginInfos().isEmpty()) {
                            PluginInfo installed = pluginRegistry.getPluginInfo(id);
                            if (installed == null) {
                                InstallResult ret = installPluginFile(path, null, false);
                                if (ret.status == 0 || ret.status == -2) {
                                    plugins.put(id, info);
                                }
                            } else {
                                PluginSummary installedSummary = installed.getPluginSummary();
                                // A kind 0 entry depends on its "<id>.zip"; when that file is
                                // missing, the entry is dropped from the cache and the registry
                                // and the scanned archive is not reported.
                                if (installedSummary.getPluginKind() == 0) {
                                    String installedId = installedSummary.getId();
                                    if (!SkinUtils.fileExists(PluginUtils.getPluginInstallDir() + installedId + ".zip")) {
                                        PluginCache pc = (PluginCache) CacheManager.getInstance(context)
                                                .getCacheTable(5);
                                        if (pc != null) {
                                            pc.deletePlugin(id);
                                        }
                                        pluginRegistry.removePluginInfo(id);
                                        continue;
                                    }
                                }
                                if (type == 2 && !PluginUtils.isPackageInstalled(context, id)) {
                                    PluginCache pc = (PluginCache) CacheManager.getInstance(context)
                                            .getCacheTable(5);
                                    if (pc != null) {
                                        pc.deletePlugin(id);
                                    }
                                    pluginRegistry.removePluginInfo(id);
                                    InstallResult ret = installPluginFile(path, null, false);
                                    if (ret.status == 0 || ret.status == -2) {
                                        plugins.put(id, info);
                                    }
                                } else {
                                    float version = summary.getVersion();
                                    float installedVersion = installed.getPluginSummary().getVersion();
                                    // For the fixed-id plugin at version 1.0 or 2.0, a registered
                                    // version that is higher means the archive is deleted.
                                    // Otherwise the archive is reinstalled, and enabled too when
                                    // the registered one is custom kind. If the reinstall fails,
                                    // the registered info is reported instead.
                                    if (id.equals("e381d800-00cd-11e3-b778-0800200c9a66")
                                            && (version == 1.0F || version == 2.0F)) {
                                        if (installedVersion > version) {
                                            FileUtils.deleteFile(path);
                                        } else {
                                            InstallResult ret;
                                            if (installedSummary.isCustomKind()) {
                                                ret = installAndEnable(path, null, true, false);
                                            } else {
                                                ret = installPluginFile(path, null, false);
                                            }
                                            if (ret.status == 0 || ret.status == -2) {
                                                summary.setPluginState(1);
                                                plugins.put(id, info);
                                            } else {
                                                installedSummary.setPluginState(1);
                                                plugins.put(id, installed);
                                            }
                                        }
                                    } else {
                                        // A custom-kind plugin that is not type 2 but has no
                                        // loaded instance for its interface id is loaded and
                                        // initialized here. It is added to the registry without
                                        // any listener message.
                                        if (installedSummary.isCustomKind() && type != 2) {
                                            type = installed.getPluginInterface().getInterfaceId();
                                            if ((CustomPlugin) getPlugin(type) == null) {
                                                IPlugin plugin = PluginUtils.loadPluginInstance(context, installed,
                                                        installedSummary.getLabel());
                                                if (plugin != null) {
                                                    PluginResource rp = installed.getPluginResource();
                                                    if (!rp.isResAnalysisEnd()) {
                                                        pluginLoader.resolveResourcePaths(installed);
                                                    }
                                                    if (plugin.init(context, rp)) {
                                                        pluginRegistry.addPlugin(plugin);
                                                    }
                                                }
                                            }
                                        }
                                        // A scanned version not above the registered one keeps the
                                        // registered info. A newer one is installed, and enabled
                                        // when the registered one was custom kind, except when
                                        // type is 2 and the registered one is custom kind. If no
                                        // install succeeds, the registered info is kept.
                                        if (version <= installedVersion) {
                                            plugins.put(id, installed);
                                        } else {
                                            InstallResult ret = null;
                                            if (type == 2 && installedSummary.isCustomKind()) {
                                                installedSummary.setPluginState(1);
                                                plugins.put(id, installed);
                                            } else {
                                                ret = installAndEnable(path, null, installedSummary.isCustomKind(), false);
                                            }
                                            if (ret != null && (ret.status == 0 || ret.status == -2)) {
                                                summary.setPluginState(1);
                                                plugins.put(id, info);
                                            } else {
                                                installedSummary.setPluginState(1);
                                                plugins.put(id, installed);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            InstallResult ret = installPluginFile(path, null, false);
                            if (ret.status == 0 || ret.status == -2) {
                                plugins.put(id, info);
                            }
                        }
                    }
                }
            }
            // Every registry entry is then put into the map, replacing any same-id entry added
            // above, so the callback sees registry objects where both exist.
            if (callback != null) {
                Collection all = pluginRegistry.getAllPluginInfos();
                if (all != null && !all.isEmpty()) {
                    for (PluginInfo pi : (Collection<PluginInfo>) all) {
                        plugins.put(pi.getPluginSummary().getId(), pi);
                    }
                }
                notifyPluginList(plugins, callback);
            }
        } else if (callback != null) {
            Collection all = pluginRegistry.getAllPluginInfos();
            if (all != null && !all.isEmpty()) {
                ArrayList missing = new ArrayList();
                for (PluginInfo pi : (Collection<PluginInfo>) all) {
                    PluginSummary summary = pi.getPluginSummary();
                    String id = summary.getId();
                    if (summary.getPluginKind() == 0) {
                        String summaryId = summary.getId();
                        if (!SkinUtils.fileExists(PluginUtils.getPluginInstallDir() + summaryId + ".zip")) {
                            missing.add(id);
                            continue;
                        }
                    }
                    plugins.put(id, pi);
                }
                if (!missing.isEmpty()) {
                    for (String id : (ArrayList<String>) missing) {
                        PluginCache pc = (PluginCache) CacheManager.getInstance(context).getCacheTable(5);
                        if (pc != null) {
                            pc.deletePlugin(id);
                        }
                        pluginRegistry.removePluginInfo(id);
                    }
                }
                notifyPluginList(plugins, callback);
            } else {
                notifyPluginList(null, callback);
            }
        }
    }

    /**
     * Loads, initializes and records a plugin as enabled, reporting through callback kind 3; it
     * returns true on success. With copyRes true the archive is unzipped into a freshly emptied
     * enable directory and loaded from there. Otherwise the current label, already the data
     * directory, is used. On success the label becomes the data directory and the kind becomes 2
     * before the cache row is written, so the persisted path is the data directory.
     */
    private boolean enableInstalledPlugin(PluginInfo info, PluginInstallCallback c, String filePath, PluginSummary pl, boolean copyRes, boolean autoEnabled) {
        String entry = null;

        if (copyRes) {
            entry = PluginUtils.getPluginEnableDir(pl.getId());

            PluginUtils.deleteFileSafely(entry);
            FileUtils.unZip(filePath, entry, true);
        } else {
            entry = pl.getLabel();
        }

        PluginInterface pInterface = info.getPluginInterface();
        IPlugin plugin = null;

        // a dual-screen plugin may already be loaded
        if (pl.isDualScreen()) {
            // For a dual-screen plugin, an instance already registered under the interface id is
            // reused instead of loading a new one; disablePlugin keeps such instances.
            plugin = pluginRegistry.getPlugin(pInterface.getInterfaceId());
        }
        String launchPath = PluginUtils.getPluginDataDir(context, pl.getId());
        if (plugin == null) {
            plugin = PluginUtils.loadPluginInstance(context, info, entry);
        } else if (pl.isDualScreen() && autoEnabled) {
            pl.setLabel(launchPath);
            pl.setPluginKind(2);
            pluginRegistry.addPluginInfo(info);
            PluginCache pc = (PluginCache) CacheManager.getInstance(context).getCacheTable(5);
            if (pc != null) {
                pc.enablePlugin(toPluginData(info));
            }
            notifyCallback(3, c, pl.getLabel(), pl.getId(),
                    0, 3);
            pl.setSelected(false);
            return true;
        }

        if (plugin != null) {
            PluginResource rp = info.getPluginResource();
            boolean resAnalysisEnd = rp.isResAnalysisEnd();
            // Resource paths are resolved before the plugin files are moved into the data
            // directory and before init reads the resources.
            if (!resAnalysisEnd) {
                pluginLoader.resolveResourcePaths(info);
            }
            if (copyRes) {
                copyPluginFiles(info, entry, launchPath, true);
            }
            // When init fails, the resource-analysis flag is reset so the next attempt resolves
            // the paths again, and status 19 is reported. A plugin that cannot be instantiated is
            // reported with 18 further down.
            if (!plugin.init(context, rp)) {
                rp.setResAnalysis(false);
                notifyCallback(3, c, 19, pl.getId(), entry);
                return false;
            } else {
                pl.setLabel(launchPath);
                pl.setPluginKind(2);
                PluginCache pc = (PluginCache) CacheManager.getInstance(context).getCacheTable(5);
                if (pc != null) {
                    pc.enablePlugin(toPluginData(info));
                }
                // The info and the instance are both registered before message 7 with arg1 1 is
                // posted for listeners.
                pluginRegistry.addPluginInfo(info);
                pluginRegistry.addPlugin(plugin);

                // notify listener the new plugin plugged
                handler.obtainMessage(7, 1, 0, plugin)
                        .sendToTarget();
                if (pl.isDualScreen() && autoEnabled) {
                    notifyCallback(3, c, pl.getLabel(), pl.getId(),
                            0, 3);
                    pl.setSelected(false);
                } else {
                    notifyCallback(3, c, pl.getLabel(), pl.getId(),
                            0, 0);
                }
                return true;
            }

        } else {
            notifyCallback(3, c, 18, null, entry);
            return false;
        }
    }

    /**
     * Converts a PluginInfo into the cache row shape. The plugin kind is stored as the enable
     * state and the label as the path. The valid flag is stored as supportLauncher 17 or 1, which
     * loadPluginData decodes with >> 4. The plugin type is set only when an interface is present.
     * It returns null for null input.
     */
    private static PluginData toPluginData(PluginInfo pi) {
        if (pi == null) {
            return null;
        }

        PluginData data = new PluginData();

        PluginSummary summary = pi.getPluginSummary();
        data.setEnableState(summary.getPluginKind());
        data.setPath(summary.getLabel());
        data.setPluginId(summary.getId());
        data.setVersion(summary.getVersion());
        if (summary.isValid()) {
            data.setSupportLauncher(17);
        } else {
            data.setSupportLauncher(1);
        }
        data.setMinAppVersion(summary.getMinAppVersion());

        PluginInterface interf = pi.getPluginInterface();
        if (interf != null) {
            data.setPluginType(interf.getInterfaceId());
        }

        return data;
    }

    /**
     * Enables a plugin and reports through callback kind 3: 16 for null info, 20 for a missing
     * label, 9 when a kind 0 archive fails the signature check and 17 for custom kind. Type 2
     * plugins are unzipped and their APK is handed to InstallManager. Other types are loaded in
     * process through enableInstalledPlugin.
     */
    final void enablePlugin(PluginInfo pi, PluginInstallCallback callback) {
        if (pi == null) {
            notifyCallback(3, callback, 16, null, null);
            return;
        }
        String filePath = null;
        PluginSummary pl = pi.getPluginSummary();
        filePath = pl.getLabel();

        if (filePath == null) {
            notifyCallback(3, callback, 20, null, filePath);
            return;
        }

        int state = pl.getPluginKind();
        if (state == 0 && !fileValidator.matchesInstalledSignature(filePath)) {
            notifyCallback(3, callback, 9, null, filePath);
        } else {
            // For type 2, everything except "src" entries is moved into the data directory
            // (exceptSrc false). The callback is told arg1 2 before the APK at "<enable
            // dir>src/<id>.apk" is passed to the installer.
            if (pl.getType() == 2) {
                String id = pl.getId();
                String enableDir = PluginUtils.getPluginEnableDir(id);

                PluginUtils.deleteFileSafely(enableDir);
                FileUtils.unZip(filePath, enableDir, true);
                copyPluginFiles(pi, enableDir, PluginUtils.getPluginDataDir(context, id), false);
                if (!pi.getPluginResource().isResAnalysisEnd()) {
                    pluginLoader.resolveResourcePaths(pi);
                }
                String apkPath = PluginUtils.getPluginEnableDir(id) + "src" + File.separator + id + ".apk";
                notifyCallback(3, callback, pl.getLabel(), pl.getId(),
                        0, 2);
                InstallManager.installApk(context, apkPath);
            } else if (pl.isCustomKind()) {
                notifyCallback(3, callback, 17, null, filePath);
            } else {
                IPlugin plugin = getPlugin(pi.getPluginInterface().getInterfaceId());

                boolean autoEnabled = pl.isSelected();

                // When a non-dual-screen plugin already occupies this interface id, it is either
                // the same plugin or another one that the new plugin replaces.
                if (!pl.isDualScreen() && plugin != null) {
                    String enablePid = plugin.getId();
                    String Pid = pi.getPluginSummary().getId();
                    PluginData pd = ((PluginCache) CacheManager.getInstance(context).getCacheTable(
                            5)).getPluginWithId(enablePid);

                    // Re-enabling the same id deletes its dex file in the app's "dex" directory
                    // and the "src" folder in its data directory, plus "obs_plugin_dex.dex" for
                    // the fixed id. The plugin is then unzipped and loaded fresh.
                    if (Pid.equals(enablePid)) {
                        String parent = context.getDir("dex", 0).getAbsolutePath();
                        FileUtils.deleteFile(parent + File.separator + enablePid + ".dex");
                        if (Pid.equals("e381d800-00cd-11e3-b778-0800200c9a66")) {
                            FileUtils.deleteFile(parent + File.separator + "obs_plugin_dex.dex");
                        }

                        FileUtils.deleteFile(PluginUtils.getPluginDataDir(context, enablePid) + File.separator + "src");
                        enableInstalledPlugin(pi, callback, filePath, pl, true, autoEnabled);
                    } else if (enableInstalledPlugin(pi, callback, filePath, pl, true, autoEnabled)) {
                        pluginStore.deletePluginFiles(enablePid);
                        pd.setEnableState(0);
                    }
                } else {
                    // Kind 1, set by disablePlugin, means the files are already unpacked at the
                    // label path, so the plugin is loaded without unzipping; any other kind unzips
                    // first.
                    if (state == 1) {
                        enableInstalledPlugin(pi, callback, filePath, pl, false, autoEnabled);
                    } else {
                        enableInstalledPlugin(pi, callback, filePath, pl, true, autoEnabled);
                    }
                }
            }
        }
    }

    /**
     * Deletes install-directory archives of the fixed-id plugin at version 1.0 or 2.0 when the
     * registered version is higher. It then always deletes that plugin's data "src" folder and the
     * "obs_plugin_dex.dex" file in the app's "dex" directory.
     */
    private void cleanStaleFiles() {
        String targetPath = PluginUtils.getPluginInstallDir();
        File dir = new File(targetPath);
        final String launcherId = "e381d800-00cd-11e3-b778-0800200c9a66";
        for (File file : dir.listFiles()) {
            String filePath = file.getPath();
            PluginInfo i = pluginLoader.loadPluginInfo(filePath);

            if (i != null) {
                PluginSummary summary = i.getPluginSummary();

                if (summary != null) {
                    String id = summary.getId();

                    if (id.equals(launcherId)) {
                        float avLauncherVersion = summary.getVersion();
                        float plVersion = pluginRegistry.getPluginInfo(id).getPluginSummary()
                                .getVersion();
                        if (id.equals(launcherId) && (avLauncherVersion == 1.0F || avLauncherVersion == 2.0F) && plVersion > avLauncherVersion) {
                            FileUtils.deleteFile(filePath);
                        }
                    }
                }
            }
        }
        String dexFile = context.getDir("dex", 0).getAbsolutePath() + File.separator + "obs_plugin_dex.dex";

        FileUtils.deleteFile(PluginUtils.getPluginDataDir(context, launcherId) + File.separator + "src");
        FileUtils.deleteFile(dexFile);
    }

    /**
     * Disables a plugin and reports through callback kind 5: 16 for null info, and 17 when no
     * instance is loaded for its interface id. Otherwise the kind is set to 1 and message 7 with
     * arg1 2 is posted. The cache row is disabled, and the registry info stays so enablePlugin can
     * reload the plugin from its label.
     */
    final void disablePlugin(PluginInfo pi, PluginInstallCallback callback) {
        if (pi == null) {
            notifyCallback(5, callback, 16, null, null);
            return;
        }

        PluginSummary pl = pi.getPluginSummary();
        PluginInterface pInterface = pi.getPluginInterface();
        IPlugin plugin = pluginRegistry.getPlugin(pInterface.getInterfaceId());
        if (plugin == null) {
            notifyCallback(5, callback, 17, null, pl.getLabel());
        } else {
            pl.setPluginKind(1);
            // Dual-screen instances stay registered so enableInstalledPlugin can reuse them.
            if (!pl.isDualScreen()) {
                pluginRegistry.removePlugin(pInterface.getInterfaceId());
            }
            // notify listener the plugin unplugged
            handler.obtainMessage(7, 2, 0, plugin)
                    .sendToTarget();

            PluginCache pc = (PluginCache) CacheManager.getInstance(context).getCacheTable(5);
            if (pc != null) {
                pc.disablePlugin(toPluginData(pi));
            }

            notifyCallback(5, callback, pl.getLabel(), pl.getId(),
                    0, 0);
        }
    }

    @Override
    public final PluginData getPluginData(String pluginId) {
        // Returns null when the cache table is unavailable or has no row for the id.
        PluginCache pc = (PluginCache) CacheManager.getInstance(context).getCacheTable(5);
        PluginData data = null;

        if (pc != null) {
            data = pc.getPluginWithId(pluginId);
        }
        return data;
    }

    @Override
    public final IPlugin getPlugin(int type) {
        // Waits once on lock until loadPluginData notifies; an interrupt ends the wait and the
        // registry is read as it stands.
        synchronized (lock) {
            if (!initialized) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                }
            }
            return pluginRegistry.getPlugin(type);
        }
    }

    @Override
    public final synchronized Collection getAllPlugins() {

        // Same single wait on lock as getPlugin, then returns the registry's infos.
        synchronized (lock) {
            if (!initialized) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                }
            }
            return pluginRegistry.getAllPluginInfos();
        }
    }

    /**
     * Handles the plugin registration broadcast. The extras name a package id plus version,
     * minimum app version, interface type and main activity, and these are copied onto the
     * registry entry. The entry is then inserted into the cache or enabled there. Packages with no
     * registry entry are not added, and intents without extras or without "key_apk_package" are
     * ignored.
     */
    protected final void onRegisterIntent(Intent intent) {
        Bundle params = intent.getExtras();
        if (params != null && !params.isEmpty()) {
            PluginCache pc = (PluginCache) CacheManager.getInstance(context).getCacheTable(5);
            String pluginId = params.getString("key_apk_package");

            if (pluginId != null) {
                synchronized (lock) {
                    if (pc != null) {
                        PluginCache pCache = (PluginCache) CacheManager.getInstance(context).getCacheTable(5);
                        PluginData data = null;

                        if (pCache != null) {
                            data = pCache.getPluginWithId(pluginId);
                        }

                        // The package info is used only as a carrier for the broadcast values; its
                        // interface object, or a new one, becomes the registry entry's interface.
                        PluginInfo pi = PluginUtils.getPluginInfoFromPackage(context, pluginId);

                        if (pi != null) {
                            int version = params.getInt("key_apk_version");
                            pi.getPluginSummary().setVersion(version);
                            int imeVersion = params.getInt("key_apk_support_ime_version");
                            pi.getPluginSummary().setMinAppVersion(imeVersion);

                            int type = params.getInt("apk_plugin_type");

                            PluginInterface pInterface = pi.getPluginInterface();

                            if (pInterface == null) {
                                pInterface = new PluginInterface();
                            }
                            pInterface.setInterfaceId(type);
                            pInterface.setInterfaceName(params.getString("apk_plugin_main_activity"));
                            pi.setPluginInterface(pInterface);

                            // getPluginInfo may wait on lock while this thread already holds it;
                            // wait releases the monitor, so loadPluginData can still finish.
                            PluginInfo tempPi = getPluginInfo(pluginId);

                            if (tempPi != null) {
                                tempPi.getPluginSummary().setVersion(pi.getPluginSummary().getVersion());
                                tempPi.getPluginSummary().setMinAppVersion(pi.getPluginSummary().getMinAppVersion());
                                tempPi.setPluginInterface(pInterface);
                                pluginRegistry.addPluginInfo(tempPi);
                                // With no cache row yet the entry is inserted, and an existing row
                                // is enabled instead.
                                if (data == null) {
                                    if (tempPi != null) {
                                        PluginCache pc2 = (PluginCache) CacheManager.getInstance(context).getCacheTable(5);
                                        if (pc2 != null) {
                                            pc2.insertPlugin(toPluginData(tempPi));
                                        }
                                    }
                                } else {
                                    pc.enablePlugin(toPluginData(tempPi));
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    @Override
    public final void installPlugin(PluginInfo pi, PluginInstallCallback callback) {
        // Queues task type 3 with the info and callback; requireNewObj false leaves a pending task
        // of this type running.
        PluginWorkTask task = obtainTask(3, false);
        PluginRequest req = new PluginRequest(this);
        req.info = pi;
        req.callback = callback;
        task.setObj(req);
        WorkThreadManager.executeTaskInBackground(task);
    }

    @Override
    public final void setPluginFlag(String pla, int enableType) {
        pluginRegistry.removePluginInfo(pla);
        pluginRegistry.removePlugin(enableType);
    }

    @Override
    public final void installPluginFile(String filePath, PluginInstallCallback callback) {
        // Queues task type 1; the file path travels in the request's pluginId field, with silent
        // and reload both false.
        PluginWorkTask task = obtainTask(1, false);
        PluginRequest req = new PluginRequest(this);
        req.pluginId = filePath;
        req.callback = callback;
        req.silent = false;
        req.reload = false;
        task.setObj(req);
        WorkThreadManager.executeTaskInBackground(task);
    }

    @Override
    public final void uninstallPlugin(PluginInstallCallback callback, String filePath) {
        // Queues task type 9; the path travels in the request's pluginPath field.
        PluginWorkTask task = obtainTask(9, false);
        PluginRequest req = new PluginRequest(this);
        req.pluginPath = filePath;
        req.callback = callback;
        task.setObj(req);
        WorkThreadManager.executeTaskInBackground(task);
    }

    @Override
    public final void requestPluginMap(PluginMapCallback callback) {
        // Queues task type 8, whose object is the callback itself rather than a PluginRequest.
        PluginWorkTask task = obtainTask(8, false);
        task.setObj(callback);
        WorkThreadManager.executeTaskInBackground(task);
    }

    @Override
    public final void addListener(PluginLoadListener listener) {
        if (listener != null) {
            ArrayList listeners = (ArrayList) listenersByType.get(17);
            if (listeners == null) {
                listeners = new ArrayList();
                listenersByType.put(17, listeners);
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
                IPlugin p = getPlugin(17);
                if (p != null) {
                    listener.onPluginLoaded(p);
                }
            }
        }
    }

    @Override
    public final boolean savePluginInfo(PluginInfo info) {
        if (info == null) {
            return false;
        } else {
            PluginCache pc = (PluginCache) CacheManager.getInstance(context).getCacheTable(5);
            if (pc != null) {
                pc.insertPlugin(toPluginData(info));
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Drops pending handler messages, listeners, tracked tasks and the registry, then unregisters
     * both receivers; the instance is not usable for broadcasts afterwards.
     */
    public final void destroy() {
        handler.removeCallbacksAndMessages(null);
        listenersByType.clear();
        pendingTasks.clear();
        pluginRegistry.clear();

        context.unregisterReceiver(mediaMountReceiver);
        if (receiverRegistered) {
            context.unregisterReceiver(apkRegisterReceiver);
            apkRegisterReceiver = null;
            receiverRegistered = false;
        }

    }

    @Override
    public final void updatePlugin(PluginInfo pi, PluginInstallCallback callback) {
        // Queues task type 5 with the info and callback.
        PluginWorkTask task = obtainTask(5, false);
        PluginRequest req = new PluginRequest(this);
        req.info = pi;
        req.callback = callback;
        task.setObj(req);
        WorkThreadManager.executeTaskInBackground(task);
    }

    @Override
    public final void removeListener(PluginLoadListener listener) {
        if (listener != null) {
            ArrayList listeners = (ArrayList) listenersByType.get(17);
            if (listeners != null && listeners.contains(listener)) {
                listeners.remove(listener);
                IPlugin p = getPlugin(17);

                if (p != null) {
                    listener.onPluginsChanged();
                }
            }
        }
    }

    @Override
    public final boolean hasPluginInfo(String pla) {
        PluginCache pc = (PluginCache) CacheManager.getInstance(context)
                .getCacheTable(5);
        if (pc != null) {
            pc.deletePlugin(pla);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final PluginInfo getPluginInfo2(String filePath) {
        // Parses the file directly, with no registry or cache lookup.
        return pluginLoader.loadPluginInfo(filePath);
    }

    /**
     * requireNewObj true cancels a still-pending scan before queuing a new type 6 task.
     */
    public final void restartScan() {
        PluginWorkTask task = obtainTask(6, true);
        WorkThreadManager.executeTaskInBackground(task);
    }

    @Override
    public final void reinstallPlugin(PluginInfo pi, PluginInstallCallback callback) {
        // Queues task type 2 with the info and callback.
        PluginWorkTask task = obtainTask(2, false);
        PluginRequest req = new PluginRequest(this);
        req.info = pi;
        req.callback = callback;
        task.setObj(req);
        WorkThreadManager.executeTaskInBackground(task);
    }

    @Override
    public final PluginInfo getPluginInfo(String id) {
        // Same single wait on lock as getPlugin before the registry lookup.
        synchronized (lock) {
            if (!initialized) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                }
            }
            return pluginRegistry.getPluginInfo(id);
        }
    }

    @Override
    public final boolean isPluginInstalled(String id) {
        // Reads the registry without waiting, so before the initial load ends it can report false
        // for a plugin that is in fact installed.
        return pluginRegistry.containsPluginInfo(id);
    }

    @Override
    public final void enablePlugin(String id) {
        PluginCache pc = (PluginCache) CacheManager.getInstance(context)
                .getCacheTable(5);

        synchronized (lock) {
            if (pc != null) {
                PluginCache pCache = (PluginCache) CacheManager.getInstance(context)
                        .getCacheTable(5);
                PluginData data = null;

                if (pCache != null) {
                    data = pCache.getPluginWithId(id);
                }

                PluginInfo pi = pluginRegistry.getPluginInfo(id);

                if (pi != null) {
                    PluginSummary pl = pi.getPluginSummary();
                    String launchPath = PluginUtils.getPluginDataDir(context, id);

                    pl.setAvailable(true);
                    pl.setPluginKind(2);
                    pl.setLabel(launchPath);
                } else {
                    pi = PluginUtils.getPluginInfoFromPackage(context, id);
                }

                if (pi != null) {
                    pluginRegistry.addPluginInfo(pi);
                    if (data == null) {
                        savePluginInfo(pi);
                    } else {
                        pc.enablePlugin(toPluginData(pi));
                    }
                }
            }
        }

    }

    @Override
    public final void disablePlugin(String id) {
        synchronized (lock) {
            pluginRegistry.removePluginInfo(id);
            PluginCache pc = (PluginCache) CacheManager.getInstance(context)
                    .getCacheTable(5);
            if (pc != null) {
                pc.deletePlugin(id);
            }
        }
    }

    /**
     * Deletes the plugin's files, then its cache row and registry entry; unlike doUninstall, no
     * callback is notified and no package uninstall is requested.
     */
    public final void uninstallPlugin(String pluginId) {
        pluginStore.deletePluginFiles(pluginId);
        PluginCache pc = (PluginCache) CacheManager.getInstance(context)
                .getCacheTable(5);
        if (pc != null) {
            pc.deletePlugin(pluginId);
        }

        pluginRegistry.removePluginInfo(pluginId);
    }

}

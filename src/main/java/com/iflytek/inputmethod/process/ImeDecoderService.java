/*
 * Service that owns the input decoding engine and hands it to clients through DecoderBinder.
 * onCreate builds the handler, the pending-listener list, the binder and the engine callbacks,
 * then picks a CPU tier and starts listening for media mounts. startDecodeTask runs
 * DecoderInitTask once on the work pool, and listeners queued in pendingCallbacks receive the
 * engine when flushPendingCallbacks runs. Static accessors expose private fields to those helper
 * classes, while ready, decodeTimeout and cpuLevel are static and shared by every instance.
 * onDestroy stops the running tasks, drops the pending list and unregisters the receiver.
 */
package com.iflytek.inputmethod.process;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import com.iflytek.inputmethod.business.inputdecode.impl.InputDecodeImpl;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInput;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputCallback;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.thread.WorkTask;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.CPUUtils;
import com.iflytek.util.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import unnamed.PreferenceHelper;
import unnamed.ClassDictLoader;
import unnamed.ImeEnvironment;
import unnamed.MediaMountReceiver2;
import unnamed.DecoderInitTask;
import unnamed.ContactsImportTask;
import unnamed.DecoderBinder;
import unnamed.ServiceHandler;
import unnamed.DecoderReadyListener;
import unnamed.DecoderCallbacks;

/**
 * 该Service持有InputDecode
 * 
 */
public class ImeDecoderService extends Service {

	public static final String smartDir = ImeEnvironment.imeDir + "smart"
			+ File.separator;
	private static final String smartCrashLogPath = smartDir
			+ "smart_crash.log";

	/**
	 * Static, so the value outlives any one instance; it changes only through setReady.
	 */
	private static boolean ready;
	/**
	 * Set in onCreate from the CPU check to 100, 150 or 200, with higher values on slower
	 * single-core devices.
	 */
	private static int decodeTimeout;
	private static int cpuLevel;
	
	private ServiceHandler handler = null;
	private WorkTask decodeTask = null;
	private InputCallback inputCallback = null;
	/**
	 * Listeners waiting for the engine; the list is null after onDestroy, and
	 * flushPendingCallbacks allows for that.
	 */
	private List pendingCallbacks = null;
	/**
	 * Non-null while a contacts import runs, which limits imports to one at a time.
	 */
	private ContactsImportTask loader = null;
	private DecoderBinder binder = null;
	
	/**
	 * Set to this in onCreate and used as the Context for dictionary lookups.
	 */
	private ImeDecoderService self = null;
	private InputDecode inputDecode = null;

	/**
	 * SD卡挂载广播接收器
	 */
	private BroadcastReceiver mediaReceiver = new MediaMountReceiver2(this);

	public static ServiceHandler getHandler(ImeDecoderService service) {
        return service.handler;
    }

    public static boolean isReady() {
        return ready;
    }

    /**
     * Returns the value it stores, so a caller can assign and test in one expression.
     */
    public static boolean setReady(boolean argReady) {
        ready = argReady;
        return argReady;
    }

    public static int getDecodeTimeout() {
        return decodeTimeout;
    }

    /**
     * Passes the engine to each queued listener, then clears the list so each one is notified
     * once. Returns at once if the list is null or empty.
     */
    public static void flushPendingCallbacks(ImeDecoderService s) {
        if (s.pendingCallbacks == null || s.pendingCallbacks.isEmpty())
            return;

        for (Object callback : s.pendingCallbacks) {
            ((DecoderReadyListener) callback).onDecoderReady(s.inputDecode);
        }

        s.pendingCallbacks.clear();
    }

	public static int getCpuLevel() {
        return cpuLevel;
    }

    /**
     * Reloads class dictionaries into the keystroke engine, and does nothing if the engine has no
     * keystroke input.
     */
    public static void reloadSdClassDicts(ImeDecoderService s) {
        TreeMap dictMap = null;
        DebugLog.d("ImDecoderService", "reloadSdClassDicts");

        KeystokeInput keystokeinput = s.inputDecode.getKeystokeInput();
        if (keystokeinput == null)
            return;

        // The stored value is a '|'-separated list of ids; an empty or missing value means every
        // bundled dict is loaded instead.
        String s1 = (String) PreferenceHelper.settingsStore
                .get("classdict_ids_setting");
        Object obj = null;
        if (TextUtils.isEmpty(s1)) {
            obj = null;
        } else {
            String as[] = SkinUtils.splitEscaped(s1, '|');
            obj = Arrays.asList(as);
        }
        if (obj == null) {
            // Each listed name is loaded as the relative path dict/<name>, with the flag set to
            // true.
            String як[] = SkinUtils.listSkinFiles(s.self, "dict", null, 1);
            if (як != null) {
                String s2 = (new StringBuilder()).append("dict")
                        .append(File.separator).toString();
                String as1[] = як;
                int i = as1.length;
                for (int j = 0; j < i; j++) {
                    String fileName = as1[j];
                    String path = (new StringBuilder()).append(s2)
                            .append(fileName).toString();
                    keystokeinput.loadClassDict(path, true);
                }

            }
        } else {
            // Builds a map from id to ClassDictInfo out of the skin and bin dictionaries, then
            // loads only the listed ids in list order and skips ids not in the map. Example: the
            // setting "a|b" with only b known loads just b.
            if (s.self != null && keystokeinput != null) {
                dictMap = new TreeMap();
                ClassDictLoader.collectSkinDicts(s.self, keystokeinput,
                        dictMap);
                ClassDictLoader.collectBinDicts(s.self, keystokeinput,
                        dictMap);
            }
            java.util.Iterator iterator = ((List) (obj)).iterator();
            do {
                if (!iterator.hasNext())
                    break;
                String s3 = (String) iterator.next();
                ClassDictInfo classdictinfo = (ClassDictInfo) dictMap
                        .get(s3);
                if (classdictinfo != null)
                    keystokeinput.loadClassDict(classdictinfo.getDictPath(),
                            classdictinfo.isInAssets());
            } while (true);
        }
    }

    public static ImeDecoderService getSelf(ImeDecoderService s) {
        return s.self;
    }

    public static String getSmartCrashLogPath() {
        return smartCrashLogPath;
    }

    public static InputDecode getInputDecode(ImeDecoderService s) {
        return s.inputDecode;
    }

    /**
     * Always returns null. It clears the slot so that a later startContactsImport can start a new
     * import.
     */
    public static ContactsImportTask releaseLoader(ImeDecoderService s) {
        s.loader = null;
        return s.loader;
    }

    public static List getPendingCallbacks(ImeDecoderService s) {
        return s.pendingCallbacks;
    }

    /**
     * Starts initialization at most once per service. decodeTask stays set afterward, so later
     * calls do nothing until onDestroy clears it.
     */
    public static void startDecodeTask(ImeDecoderService s) {
        if (s.decodeTask == null) {
            s.decodeTask = new DecoderInitTask(s);
            WorkThreadManager.executeTaskInPool(s.decodeTask);
        }
    }

    public static ContactsImportTask getLoader(ImeDecoderService s) {
        return s.loader;
    }

    /**
     * Starts one contacts import into the engines unless one is still running; the task drops
     * itself through releaseLoader when it ends.
     */
    public static void startContactsImport(ImeDecoderService s, boolean localSyncEnabled,
            boolean uploadEnabled) {
        if (s.loader == null) {
            s.loader = new ContactsImportTask(s, localSyncEnabled, uploadEnabled);
            WorkThreadManager.executeTaskInPool(s.loader);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        self = this;

        handler = new ServiceHandler(this);
        pendingCallbacks = new ArrayList();
        binder = new DecoderBinder(this);
        inputCallback = new DecoderCallbacks(this);
        // The engine comes from getInstance with the application context, not this service, along
        // with the callbacks built just above.
        inputDecode = InputDecodeImpl.getInstance(
                getApplicationContext(), inputCallback);

        // Speech input is optional; when present, it gets the ASR callback from the same callback
        // object.
        AsrInput asrInput = inputDecode.getAsrInput();
        if (asrInput != null) {
            asrInput.setAsrCallBack(inputCallback.getAsrCallback());
        }

        // Example: one core at 800000 fails the 680000 test, which gives level 3 and timeout 150;
        // two cores at any frequency give level 1 and timeout 100.
        int cpuFreq = CPUUtils.getCurCpuFreq();
        int cpuCoreNum = CPUUtils.getCoresNum();
        if (cpuFreq <= 1000000 && cpuCoreNum <= 1) { // 单核且当前CPU频率不高于1GHz
            if (cpuFreq <= 680000) { // 频率不高于680MHz：Cpu档次设为5，decodeTimeout设为200
                cpuLevel = 5;
                decodeTimeout = 200;
            } else { // 否则Cpu档次设为3，decodeTimeout设为150
                cpuLevel = 3;
                decodeTimeout = 150;
            }
        } else { // 其余情况Cpu档次设为1，decodeTimeout设为100
            cpuLevel = 1;
            decodeTimeout = 100;
        }

        // 注册sd card挂载事件的监听器
        IntentFilter intentFilter = new IntentFilter(
                Intent.ACTION_MEDIA_MOUNTED);
        // Media-mount broadcasts carry a file data URI, so the filter must declare the file scheme
        // or it would not match them.
        intentFilter.addDataScheme("file");
        registerReceiver(mediaReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        DebugLog.d(TAG, "onDestroy, inputDecode = " + inputDecode);

        // Ends the import and cancels initialization, clearing both slots, before the listener
        // list and the receiver are dropped.
        if (loader != null) {
            loader.terminate();
            loader = null;
        }

        if (decodeTask != null) {
            decodeTask.cancel();
            decodeTask = null;
        }

        // Nulls the list after clearing it, so later flushPendingCallbacks calls return early.
        pendingCallbacks.clear();
        pendingCallbacks = null;

        unregisterReceiver(mediaReceiver);

        super.onDestroy();
    }

    private static final String TAG = "ImDecoderService";
}

/*
 * Installs finished downloads in the background according to their type, and reports progress and
 * results through a notification manager, handler messages and broadcasts. installDownloadedFile
 * does the per-type work. It returns 0 when done, 0xff on failure, -2 when the work was queued and
 * a callback object will finish it, or the package check code for type 15. onCreate builds the
 * binder and notifier, then binds PluginService; moduleProvider is set only through
 * setModuleProvider and stays null until then. The static methods that take the service let helper
 * classes reach its private fields.
 */
package com.iflytek.inputmethod.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.iflytek.download.DownloadInfo;
import com.iflytek.inputmethod.plugin.service.PluginService;
import com.iflytek.util.ExpressionUtil;
import com.iflytek.util.FileUtils;
import com.iflytek.util.ZipUtils;

import java.io.File;
import java.util.Map;

import unnamed.PreferenceHelper;
import unnamed.SettingsManager;
import unnamed.DownloadHandler;
import unnamed.DownloadPathUpdater;
import unnamed.InstallPathCallback;
import unnamed.FilePathResultCallback;
import unnamed.DownloadStateCallback;
import unnamed.DownloadHandlerBinder;
import unnamed.DownloadServiceConnection;
import unnamed.DownloadNotificationManager;
import unnamed.ExpressionLoader2;
import unnamed.ExpressionPackage;
import unnamed.InstallManager;
import unnamed.SkinManager2;
import unnamed.PluginManager;
import unnamed.PluginServiceBinder;
import unnamed.StrokePackageUtils;
import unnamed.AitalkResourceHelper;

public class DownloadHandlerService extends Service {

	/**
	 * Created in onCreate and handed out by onBind.
	 */
	private DownloadHandlerBinder binder;
	private DownloadServiceConnection connection;
	private PluginServiceBinder moduleProvider;
	private DownloadNotificationManager notifier;
	/**
	 * Updates the notification with the final install result and stops tracking it; for types 8
	 * and 3 it also asks the binder to cancel it.
	 */
	public static void removeTaskWithResult(
			DownloadHandlerService downloadHandlerService,
			DownloadInfo downloadInfo, int loadResult) {
		downloadHandlerService.notifier.updateFinishInstallNotification(downloadInfo, loadResult);
		downloadHandlerService.notifier.removeNotification(downloadInfo.getId());
		int type = downloadInfo.getType();
		if (type == 8 || type == 3) {
			downloadHandlerService.binder.cancelNotification(downloadInfo.getId());
		}
	}

	/**
	 * True only while bindService has succeeded, so onDestroy unbinds at most once.
	 */
	private boolean bound;
	public final void broadcastInstallStart(DownloadInfo downloadInfo) {
		Intent intent = new Intent();
		intent.setAction("com.iflytek.inputmethod.action.install_start");
		intent.putExtra("id", downloadInfo.getId());
		intent.putExtra("type", downloadInfo.getType());
		sendBroadcast(intent);
	}

	/**
	 * Receives message 2 from broadcastInstallResult, with the task type in arg1, the result in
	 * arg2 and the DownloadInfo as obj.
	 */
	private Handler handler;
	/**
	 * The result starts at 0xff, so a case that leaves it untouched reports failure: type 14
	 * without a plugin manager, and type 15 with a null path. Unknown types fall to default and
	 * report 0.
	 */
	public static int installDownloadedFile(
			DownloadHandlerService downloadHandlerService,
			DownloadInfo downloadInfo) {

		String downloadPath;
		int installResultCode;
		installResultCode = 0xff;
		downloadPath = downloadInfo.getFilePath();
		switch (downloadInfo.getType())
		{
		default:
			installResultCode = 0;
			break;

		case 1: // '\001'
			// Types 1, 7 and 9 are queued on the lazily created SkinManager2 singleton with a
			// callback that carries the task; -2 tells the caller the result arrives later through
			// that callback.
			if (SkinManager2.instance == null) {
				SkinManager2.instance = new SkinManager2();
			}
			SkinManager2.instance.queueSkinApply(downloadPath, false,
					new DownloadPathUpdater(downloadHandlerService, downloadInfo));
			installResultCode = -2;
			break;

		case 8: // '\b'
		case 3: // '\003'
			// Result 0 here only means the file was handed to InstallManager.installApk.
			InstallManager.installApk(downloadHandlerService, downloadPath);
			installResultCode = 0;
			break;

		case 6: // '\006'
			installResultCode = 0;
			// Relies on InstallManager.instance having been created elsewhere; the download is
			// copied over the hot dictionary path.
			InstallManager instance = InstallManager.instance;
			Context contextInstance = instance.context;
			String hotDictPath = SettingsManager.getHotDictPath(contextInstance);
			if (FileUtils.copyFile(downloadPath, hotDictPath, true)) {
				// On success, the stored hotwordtimestamp is written back with its current value
				// and the flag true. On failure, any partial target is removed and the result
				// becomes 0xff. The downloaded file is deleted in both cases.
				String hotWordTimeStamp = (String) PreferenceHelper.settingsStore.getSetting("hotwordtimestamp");
				PreferenceHelper.settingsStore.saveSetting("hotwordtimestamp", hotWordTimeStamp,true);
			} else {
				File file1 = new File(hotDictPath);
				if (file1.exists()) {
					file1.delete();
				}
				installResultCode = 0xff;
			}
			File file = new File(downloadPath);
			file.delete();
			break;
			
		case 9: // '\t'
			if (SkinManager2.instance == null) {
				SkinManager2.instance = new SkinManager2();
			}
			SkinManager2.instance
					.queueLayoutAsync(downloadPath, false,
							new FilePathResultCallback(downloadHandlerService,
									downloadInfo));
			installResultCode = -2;
			break;

		case 13: // '\r'
			installResultCode = 0;
			InstallManager instance1 = InstallManager.instance;
			// Unpacks into the resource directory; the archive is deleted whether or not unzipping
			// worked.
			boolean isUnZip = ZipUtils.unZip(downloadPath,
					AitalkResourceHelper.resourceDir);
			if (!isUnZip) {
				installResultCode = 0xff;
			}
			File file1 = new File(downloadPath);
			file1.delete();
			break;

		case 14: // '\016'
			String pluginFilePath = downloadInfo.getFilePath();
			// The plugin install is asynchronous: -2 is returned only when both the module
			// provider and its plugin manager exist, and DownloadStateCallback reports the
			// outcome.
			if (downloadHandlerService.moduleProvider != null) {
				PluginManager pluginManager = downloadHandlerService.moduleProvider
						.getPluginManager();
				if (pluginManager != null) {
					pluginManager.installPluginFile(pluginFilePath,
							new DownloadStateCallback(downloadHandlerService,
									downloadInfo));
					installResultCode = -2;
				}
			}
			break;

		case 5: // '\005'
			InstallManager instance2 = InstallManager.instance;
			Context context1 = instance2.context;
			// Works on the stroke map zip path from StrokePackageUtils, not the download path. The
			// extracted entry is renamed to st_map.jet and then verified. For example, if unZip
			// returns null, isCopySucc stays false, the zip is deleted, and 0xff is both broadcast
			// with install_type 5 and returned.
			String strokeMapZipPath = StrokePackageUtils
					.getStrokeMapZipPath();
			// The parent of the files directory plus /files names the files directory itself.
			String pathString = context1.getFilesDir().getParent()
					+ "/files/st_map.jet";
			File file2 = new File(pathString);

			boolean isCopySucc = false;
			String parentFile1 = file2.getParent();
			String name2 = FileUtils.unZip(strokeMapZipPath, parentFile1,true);
			if (name2 != null) {

				File file3 = new File(parentFile1, name2);
				if (file3.exists() && file3.isFile()) {
					isCopySucc = file3.renameTo(new File(pathString));
				}
			}
			if (isCopySucc) {
				isCopySucc = StrokePackageUtils.verifyStrokeData(context1,
						pathString);
			}
			if (!isCopySucc) {
				FileUtils.deleteFile(strokeMapZipPath);
			}
			int installResultCode1 = 0xff;

			if (isCopySucc) {
				installResultCode1 = 0;
			}
			Intent intent = new Intent(
					"com.iflytek.inputmethod.action.install_complete");
			intent.putExtra("install_result", installResultCode1);
			intent.putExtra("install_type", 5);
			instance2.context.sendBroadcast(intent);
			installResultCode = installResultCode1;
			break;

		case 15: // '\017'
			InstallManager instance3 = InstallManager.instance;
				if (downloadPath != null) {
					ExpressionLoader2 expressionLoader2 = new ExpressionLoader2(instance3.context);
					// 0 from the check lets the package be read; an unreadable zip then gives 6
					// and a package that fails to parse gives 1, and the downloaded file is
					// deleted whatever the code.
					int msgCode = ExpressionUtil.checkExpressionPackage(downloadPath, expressionLoader2.context);
					if (msgCode == 0) {
						Map iniPkg = expressionLoader2.archiveReader.readZipFile(downloadPath);
						if (iniPkg == null) {
							msgCode = 6;
						}
						else {
							ExpressionPackage expressionPackage = expressionLoader2.parsePackage(iniPkg);
							if (expressionLoader2.iniFiles != null) {
								// The read ini files are dropped once parsing has been tried.
								expressionLoader2.iniFiles.clear();
								expressionLoader2.iniFiles = null;
							}

							if (expressionPackage != null) {
								expressionLoader2.saveToCache(expressionPackage);
							}
							else {
								msgCode = 1;
							}
						}
					}
					File file5 = new File(downloadPath);
					FileUtils.deleteFile(file5);
					installResultCode = msgCode;
				}
			break;

		case 7: // '\007'
			if (SkinManager2.instance == null) {
				SkinManager2.instance = new SkinManager2();
			}

			SkinManager2.instance
					.queueLayoutLoad(downloadPath, false,
							new InstallPathCallback(downloadHandlerService, downloadInfo));
			installResultCode = -2;
			break;
		}
		
		return installResultCode;
	}

	/**
	 * Moves the notification to its install-started state and stops tracking it by id.
	 */
	public static void removeDownloadEntry(
			DownloadHandlerService downloadHandlerService,
			DownloadInfo downloadInfo) {
		downloadHandlerService.notifier.updateStartInstallNotification(downloadInfo);
		downloadHandlerService.notifier.removeNotification(downloadInfo.getId());
	}

	public static void broadcastInstallResult(
			DownloadHandlerService downloadHandlerService,
			DownloadInfo downloadInfo, int installResult) {
		// Only a visible task with a non-negative result, so never -2, is posted to the handler;
		// otherwise its notification is cancelled and removed. The install_complete broadcast is
		// sent in every case.
		if (downloadInfo.isVisibility() && installResult >= 0) {
			downloadHandlerService.handler.sendMessage(downloadHandlerService.handler
					.obtainMessage(2, downloadInfo.getType(), installResult,
							downloadInfo));
		}

		else {
			downloadHandlerService.notifier.cancelNotification(downloadInfo.getId());
			downloadHandlerService.notifier.removeNotification(downloadInfo.getId());
		}
		Intent intent = new Intent();
		intent.setAction("com.iflytek.inputmethod.action.install_complete");
		intent.putExtra("install_result", installResult);
		intent.putExtra("install_type", downloadInfo.getType());
		intent.putExtra("id", downloadInfo.getId());
		intent.putExtra("file_path", downloadInfo.getFilePath());
		intent.putExtra("url", downloadInfo.getUrl());
		downloadHandlerService.sendBroadcast(intent);
	}

	public static DownloadNotificationManager getNotifier(
			DownloadHandlerService downloadHandlerService) {
		return downloadHandlerService.notifier;
	}
	
	public static PluginServiceBinder setModuleProvider(DownloadHandlerService downloadHandlerService,
                                                        PluginServiceBinder providerBinder) {
		downloadHandlerService.moduleProvider = providerBinder;
		return providerBinder;
	}

   public DownloadHandlerService() {
		handler = new DownloadHandler(this);
		bound = false;
	}

	public static Handler getHandler(DownloadHandlerService downloadHandlerService) {
		return downloadHandlerService.handler;
	}


	@Override
	public IBinder onBind(Intent intent) {

		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		binder = new DownloadHandlerBinder(this);
		notifier = new DownloadNotificationManager(this);
		// Flag 1 is Context.BIND_AUTO_CREATE; the connection object is reused, and the return
		// value of bindService decides whether onDestroy unbinds.
		if (!bound) {

			if(connection == null)
				connection = new DownloadServiceConnection(this, (byte)0);
			bound = bindService(new Intent(this, PluginService.class),
					connection, 1);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unbinds only when the earlier bind succeeded, since unbinding a connection that was
		// never bound throws.
		if (bound) {

			unbindService(connection);
			bound = false;
		}
	}
}

/*
 * Shows every download task in an expandable list, reloaded from the DownloadManager each time the
 * screen starts and kept current by a broadcast receiver while it is visible. Touches on a row's
 * buttons are routed through onTouchItem to install, delete, restart, pause or resume a task, and
 * type 8 tasks are also written to the operation log. The static methods that take the activity as
 * their first argument give helper classes such as the adapter, listeners and receiver read and
 * write access to its private fields. onStart and onStop must stay paired: one registers the
 * receiver and turns the visibility of all tasks off, the other reverses both.
 */
package com.iflytek.inputmethod.download;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.iflytek.download.DownloadInfo;
import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.miui.MiuiActivity;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.logcollection.LogUtils;
import com.iflytek.util.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import unnamed.ColorRes;
import unnamed.DrawableIds;
import unnamed.ViewIds;
import unnamed.LayoutIds;
import unnamed.ResourceIds;
import unnamed.DownloadGroupClickListener;
import unnamed.DownloadDeleteListener;
import unnamed.DialogDismissClickListener;
import unnamed.DialogDismissListener;
import unnamed.DownloadStatusReceiver;
import unnamed.DialogFinishClickListener;
import unnamed.DialogFinishCancelListener;
import unnamed.DownloadListAdapter;
import unnamed.DownloadSourceTags;
import unnamed.ItemTouchListener;
import unnamed.InstallManager;

public class DownloadActivity extends MiuiActivity implements ItemTouchListener {
	private ExpandableListView	listView;
	/**
	 * -1 means no group is selected; helper classes read and change it through getSelectedGroup
	 * and setSelectedGroup.
	 */
	private int					selectedGroup = -1;
	/**
	 * Holds the task whose delete dialog was last requested; clearSelectedInfo resets it to null.
	 */
	private DownloadInfo		selectedInfo;
	private DownloadListAdapter adapter;
	/**
	 * Raw list returned by DownloadManager.queryAll; it is replaced on every refresh and may be
	 * null or empty.
	 */
	private ArrayList			downloadList;
	/**
	 * Only one dialog is tracked; showConfirmDialog builds no new one while this one is showing.
	 */
	private AlertDialog			dialog;
	/**
	 * Created once with the activity, so the same instance is registered in onStart and
	 * unregistered in onStop.
	 */
	private BroadcastReceiver	receiver = new DownloadStatusReceiver(this);
	private IntentFilter		intentFilter;
	
	/**
	 * Picks an icon for a downloaded file. An .apk yields its own application icon, and any other
	 * file with a MIME type yields the icon of the first activity that can view that type.
	 * Anything else, including a null path, gets the default download icon. For example, a path
	 * ending in .mp3 with type audio/mpeg gets the first matching viewer's icon, or the default
	 * icon if no app handles that type.
	 */
	public static Drawable getAppIcon(DownloadActivity downloadActivity,
			String downloadPath, String mimeType) {
		Drawable icon = null;
		// The InstallManager singleton is created lazily, with this activity as its context, if
		// nothing has created it yet.
		if (InstallManager.instance == null) {
			InstallManager.instance = new InstallManager(downloadActivity);
		}
		InstallManager instance = InstallManager.instance;
		if (downloadPath != null) {
			if (downloadPath.endsWith(".apk")) {
				PackageManager manager = instance.context.getPackageManager();
				PackageInfo info = manager.getPackageArchiveInfo(downloadPath,
						PackageManager.GET_ACTIVITIES);
				if (info != null) {
					ApplicationInfo appInfo = info.applicationInfo;
					// The archive is not installed, so both source paths must point at the file
					// for the package manager to load the icon from it.
					appInfo.sourceDir = downloadPath;
					appInfo.publicSourceDir = downloadPath;
					icon = manager.getApplicationIcon(appInfo);
				}

			} else if (mimeType != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Only the MIME type matters for finding a viewer, so the file URI carries an
				// empty path.
				Uri uri = Uri.fromParts("file", "", null);
				intent.setDataAndType(uri, mimeType);
				PackageManager manager = instance.context.getPackageManager();
				List<ResolveInfo> list = manager.queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY);
				if (list.size() > 0) {
					ResolveInfo resolveInfo = list.get(0);
					icon = resolveInfo.activityInfo.loadIcon(manager);
				}
			}
		}

		if (icon == null) {
			icon = downloadActivity.getResources().getDrawable(DrawableIds.defaultDownloadIcon);
		}
		return icon;
	}

	public static void reloadDownloadList(DownloadActivity downloadActivity) {
		downloadActivity.refreshDownloadList();
	}

	public static DownloadInfo getSelectedInfo(
			DownloadActivity downloadActivity) {
		return downloadActivity.selectedInfo;
	}

	/**
	 * Applies a download broadcast to the matching entry in downloadList, found by the id extra
	 * (-1 when absent). If no entry matches, nothing changes. A started broadcast also records the
	 * file path and an error broadcast the error code. Every broadcast then overwrites status, URL
	 * and byte counts, each falling back to -1 or null when its extra is missing.
	 */
	public static void updateDownloadInfo(
			DownloadActivity downloadActivity, Intent intent) {
		DownloadInfo info;
		long l;
		String actionString;

		l = intent.getLongExtra("id", -1);
		Iterator iter = downloadActivity.downloadList.iterator();
		info = null;
		do {
			if (!iter.hasNext()) {
				// Reset so that the last entry examined is not updated when none of the ids
				// matched.
				info = null;
				break;
			}

			info = (DownloadInfo) iter.next();
			if (info != null && l == info.getId()) {
				break;
			}
		} while (true);

		if (info != null) {
			actionString = intent.getAction();
			if ("com.iflytek.download.started".equals(actionString)) {
				info.setFilePath(intent.getStringExtra("file_path"));
			} else if ("com.iflytek.download.error".equals(actionString)) {
				info.setErrorCode(intent.getIntExtra("error_code", -1));
			}
			info.setStatus(intent.getIntExtra("status", -1));
			info.setUrl(intent.getStringExtra("url"));
			info.setTotleBytes(intent.getLongExtra("total_length", -1));
			info.setCurrentBytes(intent.getLongExtra("current_length", -1));
		}
	}

	public static int getSelectedGroup(DownloadActivity downloadActivity) {
		return downloadActivity.selectedGroup;
	}
	
	/**
	 * Returns the value it stores, so a caller can assign and use it in one expression.
	 */
	public static int setSelectedGroup(
			DownloadActivity downloadActivity, int i) {
		downloadActivity.selectedGroup = i;
		return i;
	}

	/**
	 * Reloads the task list and redraws it. When the list is null or empty, a tip dialog is shown
	 * whose OK and cancel handlers are given this activity. The adapter is still notified, so the
	 * list view matches the new, empty data.
	 */
	private void refreshDownloadList() {
		
		downloadList = DownloadManager.getInstance().queryAll();
		if (downloadList == null || downloadList.isEmpty()) {
			DebugLog.d("DownloadActivity", "download info list is empty");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(ResourceIds.dialogTitleTip);
			builder.setMessage(getString(ResourceIds.downloadListEmpty));
			builder.setPositiveButton(ResourceIds.buttonOk, new DialogFinishClickListener(this));
			builder.setOnCancelListener(new DialogFinishCancelListener(this));
			dialog = builder.create();
			dialog.show();
		} 
		adapter.notifyDataSetChanged();
	}

	public static DownloadListAdapter getAdapter(
			DownloadActivity downloadActivity) {
		return downloadActivity.adapter;
	}

	/**
	 * Builds the log text as url, filtered through LogUtils.patternFilter, then the delimiter,
	 * then status; a task with status 2 gives "url:<filtered>" + DELIMITER + "status:2".
	 */
	private static String buildLogMessage(DownloadInfo downloadInfo) {
		String urlString = LogUtils.patternFilter(downloadInfo.getUrl());
		return (new StringBuilder("url:")).append(urlString).append(
				DownloadSourceTags.DELIMITER).append("status:").append(
				downloadInfo.getStatus()).toString();
	}

	/**
	 * Only tasks of type 8 are logged; other types return without doing anything.
	 */
	public static void reportCancel(DownloadInfo downloadInfo) {
		if (downloadInfo.getType() == 8) {
			TreeMap<String, String> logMap = new TreeMap<String, String>();
			logMap.put("key_oplog_action", "DownloadApp_Third_Cancle");
			logMap.put("key_oplog_append", buildLogMessage(downloadInfo));
			IFlyLogger.collect(8, logMap);
		}
	}

	/**
	 * Does nothing for a task whose status is 2; otherwise it logs the restart for type 8 tasks
	 * and asks the DownloadManager to restart the task by id.
	 */
	private static void restartDownload(DownloadInfo downloadInfo) {
		if (downloadInfo.getStatus() != 2) {
			if (downloadInfo.getType() == 8) {
				TreeMap<String, String> logMap = new TreeMap<String, String>();
				logMap.put("key_oplog_action", "DownloadApp_Restart");
				logMap.put("key_oplog_append", buildLogMessage(downloadInfo));
				IFlyLogger.collect(8, logMap);
			}
			DownloadManager.getInstance().restart(downloadInfo.getId());
		}
	}

	public static void collapseGroup(DownloadActivity downloadActivity,
			int groupPosition) {
		if (downloadActivity.listView != null
				&& downloadActivity.listView.isGroupExpanded(groupPosition)) {
			downloadActivity.listView.collapseGroup(groupPosition);
		}
	}

	public static ExpandableListView getListView(
			DownloadActivity downloadActivity) {
		return downloadActivity.listView;
	}

	public static AlertDialog getDialog(DownloadActivity downloadActivity) {
		return downloadActivity.dialog;
	}

	/**
	 * Always returns null after clearing the field.
	 */
	public static AlertDialog clearDialog(DownloadActivity downloadActivity) {
		downloadActivity.dialog = null;
		return null;
	}

	public static DownloadInfo clearSelectedInfo(
			DownloadActivity downloadActivity) {
		downloadActivity.selectedInfo = null;
		return null;
	}

	
	
	public static ArrayList getDownloadList(DownloadActivity downloadActivity) {
		return downloadActivity.downloadList;
	}
	
	/**
	 * Records the task as selected before the dialog check, so a second request while a dialog is
	 * showing still changes selectedInfo but shows no second dialog. The dismiss listener is
	 * attached after show.
	 */
	private void showConfirmDialog(DownloadInfo downloadInfo, int groupPosition) {
		selectedInfo = downloadInfo;
		if (dialog == null || !dialog.isShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(ResourceIds.deleteDialogTitle);
			builder.setMessage(ResourceIds.deleteDialogMessage);
			builder.setPositiveButton(ResourceIds.buttonOk, new DownloadDeleteListener(
					this, downloadInfo, groupPosition));
			builder.setNegativeButton(ResourceIds.buttonCancel, new DialogDismissClickListener(this));
			dialog = builder.create();
			dialog.show();
			dialog.setOnDismissListener(new DialogDismissListener(this));
		}
	}

	/**
	 * Handles touches on a row's buttons and consumes every event by returning true. Press sets
	 * the pressed colour, while release and cancel restore transparency. Only release performs an
	 * action, chosen by the view's id and, for the action button, by its String tag.
	 */
	@Override
	public final boolean onTouchItem(View view, MotionEvent motionEvent,
			DownloadInfo downloadInfo, int groupPosition) {
		int maskedAction = motionEvent.getAction();
		
		switch (maskedAction) {
		case MotionEvent.ACTION_DOWN:
			view.setBackgroundColor(getResources().getColor(ColorRes.downloadItemPressed));
			break;

		case MotionEvent.ACTION_UP: {
			view.setBackgroundColor(Color.TRANSPARENT);
			long viewId = view.getId();
			if (ViewIds.downloadInstall == viewId) {
				// Installation starts only for a status 3 task of type 3 or 8, by opening the
				// downloaded file with the package-archive MIME type; the group collapses whether
				// or not it starts.
				if (downloadInfo.getStatus() == 3) {
					int downloadInfo_type = downloadInfo.getType();
					if (downloadInfo_type == 3 || downloadInfo_type == 8) {
						Intent intent = new Intent("android.intent.action.VIEW");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType((Uri.parse((new StringBuilder(
								"file://")).append(downloadInfo.getFilePath())
								.toString())),
								"application/vnd.android.package-archive");
						startActivity(intent);
					}
				}
				if (listView != null && listView.isGroupExpanded(groupPosition)) {
					listView.collapseGroup(groupPosition);
				}
			} else if (ViewIds.downloadDelete == viewId) {
				showConfirmDialog(downloadInfo, groupPosition);
			} else if (ViewIds.downloadRestart == viewId) {
				restartDownload(downloadInfo);
				if (listView != null && listView.isGroupExpanded(groupPosition)) {
					listView.collapseGroup(groupPosition);
					// Leaves the switch early, with the same outcome as reaching the break below.
					break;
				}
			} else if (ViewIds.downloadAction == viewId) {
				// A tag other than the four handled values, or a null tag, leads to no action.
				String tag = (String) view.getTag();
				if ("STATUS_FINISHED".equals(tag)) {
					showConfirmDialog(downloadInfo, groupPosition);
				} else if ("STATUS_STOPPED".equals(tag)) {
					int downloadInfo_type = downloadInfo.getType();
					if (downloadInfo_type == 8) {
						TreeMap<String, String> oplogMap = new TreeMap<String, String>();
						oplogMap.put("key_oplog_action", "DownloadApp_Resume");
						oplogMap.put("key_oplog_append",buildLogMessage(downloadInfo));
						IFlyLogger.collect(8, oplogMap);
					}
					DownloadManager.getInstance().resume(downloadInfo.getId());
				} else if ("STATUS_ERROR".equals(tag)) {
					restartDownload(downloadInfo);
				} else if ("STATUS_RUNNING".equals(tag)) {
					DownloadManager.getInstance().pause(downloadInfo.getId());
				}
			}
			break;

		}
		case MotionEvent.ACTION_CANCEL: {
			view.setBackgroundColor(Color.TRANSPARENT);
			break;
		}

		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.downloadActivity);
		// Built once here and reused every time onStart registers the receiver.
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.iflytek.download.started");
		intentFilter.addAction("com.iflytek.download.error");
		intentFilter.addAction("com.iflytek.download.waiting");
		intentFilter.addAction("com.iflytek.download.pendding");
		intentFilter.addAction("com.iflytek.download.stopped");
		intentFilter.addAction("com.iflytek.download.finished");
		intentFilter.addAction("com.iflytek.download.removed");
		intentFilter.addAction("com.iflytek.download.running");
		intentFilter.addAction("com.iflytek.download.allremoved");
		intentFilter.addAction("com.iflytek.download.allstopped");
		intentFilter.addAction("com.iflytek.download.allreset");
 
		listView = (ExpandableListView) findViewById(ViewIds.downloadListView);
		// A null indicator removes the default expand and collapse arrows of the list groups.
		listView.setGroupIndicator(null);
		adapter = new DownloadListAdapter(this, (byte) 0);
		adapter.setTouchListener(this);
		listView.setAdapter(adapter);
		listView.setOnGroupClickListener(new DownloadGroupClickListener(this));
	}

	@Override
	public void onDestroy() {
		// A dialog still showing is dismissed first so its window is not left attached to a
		// destroyed activity.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with unregisterReceiver in onStop; registering on every start and unregistering
		// on every stop keeps the calls balanced.
		registerReceiver(receiver, intentFilter);
		DownloadManager.getInstance().changeAllVisibility(false);
		refreshDownloadList();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(receiver);
		// Restores visibility for all tasks, undoing the change made in onStart.
		DownloadManager.getInstance().changeAllVisibility(true);
	}
}

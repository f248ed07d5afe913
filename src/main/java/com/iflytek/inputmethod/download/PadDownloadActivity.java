/*
 * Shows every task held by DownloadManager in a square, centered list window and keeps it current
 * from download broadcasts. onResume hides download notifications, reloads the list and registers
 * the receiver, and onPause undoes all three, so updates arrive only while the screen is visible.
 * Tapping a row stores it in selectedInfo and opens an options menu whose listener depends on the
 * task status. The static accessors let the separate listener and receiver classes read and change
 * private state: updateDownloadInfo patches one cached entry from a broadcast, and triggerRefresh
 * reloads the whole list.
 */
package com.iflytek.inputmethod.download;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.iflytek.download.DownloadInfo;
import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.install.FlyDeliverActivity;
import com.iflytek.inputmethod.miui.MiuiListActivity;
import com.iflytek.util.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.ActivityDismissListener;
import unnamed.ActivityDownloadReceiver;
import unnamed.ArrayRes;
import unnamed.DownloadListAdapter2;
import unnamed.FinishCancelListener;
import unnamed.FinishClickListener;
import unnamed.RemoveConfirmListener;
import unnamed.ResourceIds;
import unnamed.TaskActionListener;
import unnamed.TaskOptionListener;

/**
 * The main activity of download service.
 */
public class PadDownloadActivity extends MiuiListActivity {
    private static final String tag = PadDownloadActivity.class.getSimpleName();
    private IntentFilter downloadFilter;
    private BaseAdapter adapter;
    /**
     * Replaced wholesale by refreshList, while updateDownloadInfo edits its elements in place.
     */
    private ArrayList downloadInfos;

    /**
     * Holds whichever dialog was last shown, options menu or empty-list notice; refreshList checks
     * it so a notice is not stacked over a showing dialog.
     */
    private AlertDialog menuDialog;
    /**
     * Set when a row is tapped and cleared through clearSelectedInfo.
     */
    private DownloadInfo selectedInfo;

    // Option listener for a finished task.
    private DialogInterface.OnClickListener openFileListener =
            new TaskOptionListener(this);

    // Option listener for a task that is neither finished nor in status 4 or 5.
    private DialogInterface.OnClickListener resumeListener =
            new RemoveConfirmListener(this);

    // Option listener for a task in status 4 or 5.
    private DialogInterface.OnClickListener retryListener =
            new TaskActionListener(this);

    // Broadcast receiver of download service status notification.
    private BroadcastReceiver downloadReceiver =
            new ActivityDownloadReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Add actions to receive the critical status of download service.
        downloadFilter = new IntentFilter();
        downloadFilter.addAction("com.iflytek.download.started");
        downloadFilter.addAction("com.iflytek.download.error");
        downloadFilter.addAction("com.iflytek.download.waiting");
        downloadFilter.addAction("com.iflytek.download.pendding");
        downloadFilter.addAction("com.iflytek.download.stopped");
        downloadFilter.addAction("com.iflytek.download.finished");
        downloadFilter.addAction("com.iflytek.download.removed");
        downloadFilter.addAction("com.iflytek.download.running");
        downloadFilter.addAction("com.iflytek.download.allremoved");
        downloadFilter.addAction("com.iflytek.download.allstopped");

        adapter = new DownloadListAdapter2(this, (byte) 0);
        setListAdapter(adapter);

        setTitle(getString(ResourceIds.downloadListTitle));

        // Get the window manager and force the position of the activity.
        Display display = getWindowManager().getDefaultDisplay();
        // Both sides become 3/4 of the shorter screen side; on 800x1280 the window is 600x600.
        int dw = display.getWidth();
        int dh = display.getHeight();

        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.alpha = 1.0f;
        // A zero dim amount leaves whatever is behind the window undimmed.
        wlp.dimAmount = 0.0f;
        int baseLen = (dw <= dh) ? dw : dh;
        wlp.height = wlp.width = ((baseLen * 3) / 4);
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
    }

    @Override
    public void onDestroy() {
        // Dismiss a showing dialog so it does not outlive the activity's window.
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        DownloadInfo info = (DownloadInfo) l.getItemAtPosition(position);
        if (info != null) {
            selectedInfo = new DownloadInfo(info);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(ResourceIds.downloadDialogTitle);
            // Status 4 or 5 gets the stopped-task options, 3 the finished-task options, and any
            // other status the active-task options.
            if (info.getStatus() == 4 ||
                    info.getStatus() == 5) {
                builder.setItems(ArrayRes.stoppedTaskOptions, retryListener);
            } else if (info.getStatus() == 3) {
                builder.setItems(ArrayRes.finishedTaskOptions, openFileListener);
            } else {
                builder.setItems(ArrayRes.activeTaskOptions, resumeListener);
            }

            menuDialog = builder.create();
            menuDialog.show();
            menuDialog.setOnDismissListener(new ActivityDismissListener(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Restore the visibility of notifications.
        DownloadManager manager = DownloadManager.getInstance();
        manager.changeAllVisibility(true);

        // Paired with registerReceiver in onResume; the two calls must stay balanced.
        unregisterReceiver(downloadReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Hide the notifications while the list is shown.
        DownloadManager manager = DownloadManager.getInstance();
        manager.changeAllVisibility(false);

        // The list is reloaded before the receiver starts delivering updates into it.
        refreshList();
        registerReceiver(downloadReceiver, downloadFilter);
    }

    private void refreshList() {

        downloadInfos = DownloadManager.getInstance().queryAll();
        // A null or empty result shows a notice whose button and cancel go to FinishClickListener
        // and FinishCancelListener, unless another dialog is already showing.
        if (null == downloadInfos || downloadInfos.isEmpty()) {
            DebugLog.d(tag, "download info list is empty");
            if (menuDialog == null || !menuDialog.isShowing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(ResourceIds.downloadDialogTitle);
                String message = getString(ResourceIds.downloadListEmptyMessage);
                builder.setMessage(message);
                builder.setPositiveButton(ResourceIds.emptyListButtonText, new FinishClickListener(this));
                builder.setOnCancelListener(new FinishCancelListener(this));

                menuDialog = builder.create();
                menuDialog.show();
            }
        }

        ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
    }

    public static String getTag() {
        return tag;
    }

    public static ArrayList getDownloadInfos(PadDownloadActivity obj) {
        return obj.downloadInfos;
    }

    /**
     * Matches the intent's "id" extra against cached entries; with no match nothing changes. A
     * started broadcast copies the file path from the manager's record and an error broadcast sets
     * the error code, then every matched broadcast overwrites status, URL, total and current
     * bytes, with absent extras giving -1 or null.
     */
    public static void updateDownloadInfo(PadDownloadActivity obj, Intent intent) {
        long id = intent.getLongExtra("id", -1L);
        DownloadInfo theInfo = null;
        Iterator iterator = obj.downloadInfos.iterator();
        while (iterator.hasNext()) {
            DownloadInfo info = (DownloadInfo) iterator.next();
            if (id == info.getId()) {
                theInfo = info;
                break;
            }
        }

        if (theInfo != null) {
            String action = intent.getAction();
            if ("com.iflytek.download.started".equals(action)) {
                String storedPath = findStoredFilePath(id);
                if (storedPath != null) {
                    theInfo.setFilePath(storedPath);
                }
            } else if ("com.iflytek.download.error".equals(action)) {
                theInfo.setErrorCode(intent.getIntExtra(
                        "error_code", -1));

            }
            theInfo.setStatus(intent.getIntExtra(
                    "status", -1));
            theInfo.setUrl(intent
                    .getStringExtra("url"));
            theInfo.setTotleBytes(intent.getLongExtra(
                    "total_length", -1L));
            theInfo.setCurrentBytes(intent.getLongExtra(
                    "current_length", -1L));
        }
    }

    /**
     * Scans a fresh queryAll result; returns null when the list is null or no entry has this id.
     */
    private static String findStoredFilePath(long id) {
        ArrayList infos = DownloadManager.getInstance().queryAll();
        if (infos != null) {
            for (Object item : infos) {
                DownloadInfo stored = (DownloadInfo) item;
                if (stored != null && stored.getId() == id) {
                    return stored.getFilePath();
                }
            }
        }
        return null;
    }

    public static void triggerRefresh(PadDownloadActivity obj) {
        obj.refreshList();
    }

    /**
     * Acts only on status 3: types 3 and 8 open the file with an install view of the APK MIME
     * type, type 1 sends its file URI to FlyDeliverActivity, and other types do nothing.
     */
    public static void openDownloadedFile(PadDownloadActivity obj, DownloadInfo theInfo) {
        int status = theInfo.getStatus();
        if (status == 3) {

            if (theInfo.getType() == 3 ||
                    theInfo.getType() == 8) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.parse("file://" + theInfo.getFilePath()),
                        "application/vnd.android.package-archive");
                obj.startActivity(intent);
            } else if (theInfo.getType() == 1) {
                Intent intent = new Intent(obj, FlyDeliverActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setData(Uri.parse("file://" + theInfo.getFilePath()));
                obj.startActivity(intent);
            }
        }
    }

    public static AlertDialog getMenuDialog(PadDownloadActivity obj) {
        return obj.menuDialog;
    }

    public static AlertDialog clearMenuDialog(PadDownloadActivity obj) {
        obj.menuDialog = null;
        return null;
    }

    public static DownloadInfo getSelectedInfo(PadDownloadActivity obj) {
        return obj.selectedInfo;
    }

    public static DownloadInfo clearSelectedInfo(PadDownloadActivity obj) {
        obj.selectedInfo = null;
        return null;
    }
}

package com.iflytek.inputmethod.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.iflytek.download.DownloadManager;
import com.iflytek.download.DownloadService;
import com.iflytek.inputmethod.xiaomi.FlyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
@Config(application = FlyApp.class)
public class DownloadActivityTest {

    @Test
    public void deletingADownloadTakesItOffTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long id = DownloadManager.getInstance().add("http://127.0.0.1:47321/files/downres/4/hot_dict.dic",
                app.getFilesDir() + "/download", false, false, 2, false);
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(ViewIds.downloadListView);
        // The one task added above shows as a single group.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());

        // The user taps the row's delete control and confirms.
        View delete = list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(ViewIds.downloadDelete);
        long now = SystemClock.uptimeMillis();
        // A DOWN then an UP at the same point act as a tap on the control.
        delete.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        delete.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        AlertDialog confirm = DownloadActivity.getDialog(activity);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the click on the main looper.
        ShadowLooper.idleMainLooper();

        // The manager hands the removal to the download service, run here by hand; it binds the app's download
        // handler service.
        Intent bind = new Intent(app, DownloadHandlerService.class);
        Service handler = Robolectric.buildService(DownloadHandlerService.class, bind).create().get();
        // Registered before the download service is built, so its bind finds this handler.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, DownloadHandlerService.class), handler.onBind(bind));
        Intent command;
        // Skips other started-service intents until the one whose what extra is 14.
        // getNextStartedService returns null once none are left, so if that intent never appears
        // this loop throws.
        do {
            command = Shadows.shadowOf(app).getNextStartedService();
        } while (command.getIntExtra("what", 0) != 14);
        Robolectric.buildService(DownloadService.class, command).create().startCommand(0, 1);
        // Polls up to 250 rounds of 20 ms, about 5 seconds, until the list is empty.
        for (int i = 0; i < 250 && list.getExpandableListAdapter().getGroupCount() > 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        // The task must be gone from the database as well as from the list.
        assertNull(DownloadManager.getInstance().getDownloadTaskDatabase().queryById(id));
    }
}

package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.iflytek.download.DownloadInfo;
import com.iflytek.download.DownloadManager;
import com.iflytek.download.DownloadStatus;
import com.iflytek.inputmethod.download.DownloadActivity;
import com.iflytek.inputmethod.xiaomi.FlyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = FlyApp.class)
public class DownloadStatusReceiverTest {

    @Test
    public void theDeleteDialogClosesWhenItsDownloadStops() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The URL points at a loopback port. The test never waits for a transfer, only for the
        // broadcast it sends itself.
        long id = DownloadManager.getInstance().add("http://127.0.0.1:47321/files/downres/4/hot_dict.dic",
                RuntimeEnvironment.getApplication().getFilesDir() + "/download", false, false, 2, false);
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(ViewIds.downloadListView);
        // The row is built straight from the adapter, so group 0, child 0 must be the download
        // added above.
        View delete = list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(ViewIds.downloadDelete);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same instant make a tap on the delete button, which opens the
        // confirmation dialog.
        delete.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        delete.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        AlertDialog confirm = DownloadActivity.getDialog(activity);
        assertTrue(confirm.isShowing());

        // The download service pauses the download and says so.
        DownloadInfo info = DownloadManager.getInstance().getDownloadTaskDatabase().queryById(id);
        // The stored record is set to stopped before the broadcast, so a receiver that reads the
        // database sees the same status as the intent.
        info.setStatus(DownloadStatus.STATUS_STOPPED);
        DownloadManager.getInstance().getDownloadTaskDatabase().update(info);
        Intent stopped = new Intent("com.iflytek.download.stopped");
        stopped.putExtra("id", id);
        stopped.putExtra("status", DownloadStatus.STATUS_STOPPED);
        activity.sendBroadcast(stopped);
        // The broadcast is delivered on the main looper. Idling it runs the receiver before the
        // dialog is checked.
        ShadowLooper.idleMainLooper();

        assertFalse(confirm.isShowing());
    }
}

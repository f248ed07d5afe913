package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MediaScanHandlerTest {

    /**
     * The theme panel waits for the media scanner when the camera left no picture yet; when the
     * scan finishes, the captured file decides between the crop screen and the scan-failed alert.
     */
    private static Activity scanFinished(byte[] capture) throws Exception {
        // Storage is reported as mounted before the panel and its image file are made.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThemeSettingPanel panel = new ThemeSettingPanel(activity);
        // The capture is written to the file for "image". Its content alone decides the outcome.
        FileOutputStream out = new FileOutputStream(ThemeCreator.getImageFile("image"));
        out.write(capture);
        out.close();
        panel.mediaReceiver = new MediaScanReceiver(panel, (byte) 0);
        // The receiver is registered and then called directly, without sending a broadcast.
        activity.registerReceiver(panel.mediaReceiver, new IntentFilter(Intent.ACTION_MEDIA_SCANNER_FINISHED));
        panel.mediaReceiver.onReceive(activity, new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED));
        // Idling runs the posted result, the crop start or the alert, before the asserts.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void emptyCaptureShowsScanFailedInsteadOfCrop() throws Exception {
        // A zero-length file counts as no picture.
        Activity activity = scanFinished(new byte[0]);

        assertNull(Shadows.shadowOf(activity).getNextStartedActivityForResult());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void capturedPictureOpensCrop() throws Exception {
        // Any non-empty content, even three bytes, opens the crop.
        Activity activity = scanFinished(new byte[] {1, 2, 3});

        assertNotNull(Shadows.shadowOf(activity).getNextStartedActivityForResult());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}

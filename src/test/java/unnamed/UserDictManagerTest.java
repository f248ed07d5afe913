package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import standin.ShadowLocalEngine;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowLocalEngine.class)
public class UserDictManagerTest {

    private static AlertDialog awaitAlert(UserDictManager manager) throws InterruptedException {
        for (int i = 0; i < 200 && !(manager.alertDialog instanceof AlertDialog); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return (AlertDialog) manager.alertDialog;
    }

    @Test
    public void exportWritesTheUserWordsFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserDictManager manager = new UserDictManager(activity, null);

        manager.performAction(4);

        AlertDialog alert = awaitAlert(manager);
        assertNotNull(alert);
        assertEquals(activity.getString(ResourceIds.export_user_words_success),
                Shadows.shadowOf(alert).getMessage().toString());
        File exported = new File(Environment.getExternalStorageDirectory(), "iFlyIME/user_dict.txt");
        assertTrue(exported.exists());
    }

    @Test
    public void importWithoutAFileSaysSo() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserDictManager manager = new UserDictManager(activity, null);

        manager.performAction(3);

        AlertDialog alert = (AlertDialog) manager.alertDialog;
        assertEquals(activity.getString(ResourceIds.import_file_not_found),
                Shadows.shadowOf(alert).getMessage().toString());
    }

    @Test
    public void exportWithoutStorageSaysSo() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserDictManager manager = new UserDictManager(activity, null);

        manager.performAction(4);

        assertEquals(activity.getString(ResourceIds.sdcard_unmounted),
                Shadows.shadowOf((AlertDialog) manager.alertDialog).getMessage().toString());
    }
}

package com.iflytek.inputmethod.setting.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.contact.manager.ContactManagerTest;
import com.iflytek.inputmethod.AppStart;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.DownloadRunner;
import standin.LocalServer;

import unnamed.AitalkResourceHelper;
import unnamed.PreferenceHelper;
import unnamed.ResourceIds;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class PluginSpeechActivityTest {

    /**
     * Gives up silently after 20 seconds, so callers assert the condition again afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            AppStart.idle();
            // Pending downloads only advance when run here, once per 50 ms round.
            DownloadRunner.run();
            Thread.sleep(50);
        }
    }

    /** The offline speech package of the third engine version, as its download unzips it. */
    public static void installOfflineSpeech() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The resource and the library both sit at the helper's paths for the same engine version,
        // 6.
        File resource = new File(AitalkResourceHelper.getResPath(6));
        resource.getParentFile().mkdirs();
        // DataOutputStream writes each int as four big-endian bytes, 12 bytes in all.
        DataOutputStream out = new DataOutputStream(new FileOutputStream(resource));
        out.writeInt(1022);
        out.writeInt(2);
        out.writeInt(0);
        out.close();
        FileOutputStream library = new FileOutputStream(AitalkResourceHelper.getLibPath(6));
        // The library file holds only the four-byte ELF magic.
        library.write(new byte[] {0x7f, 'E', 'L', 'F'});
        library.close();
        // Called after the files exist, so the bound services find them.
        startDevice();
    }

    /** The device has memory to spare, and the system binds the program's services. */
    private static void startDevice() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 512L << 20 is 536,870,912 bytes, that is 512 MiB.
        memory.availMem = 512L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        AppStart.bindServices(app);
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void offlineSpeechIsDownloadedEnabledTakesTheContactsAndIsDisabled() throws Exception {
        // One contacts provider serves both the contacts authority and "icc".
        Robolectric.setupContentProvider(ContactManagerTest.AddressBook.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(ContactManagerTest.AddressBook.class, "icc");
        LocalServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        startDevice();
        Application app = RuntimeEnvironment.getApplication();
        PluginSpeechActivity activity = Robolectric.buildActivity(PluginSpeechActivity.class).setup().get();
        // Status is read only once the speech input exists.
        waitFor(() -> PluginSpeechActivity.getAsrInput(activity) != null);
        TextView status = activity.findViewById(ViewIds.status_text);
        assertEquals(app.getString(ResourceIds.not_installed_status), status.getText().toString());

        // the server's offline speech package is downloaded (confirmed off Wi-Fi) and installed
        activity.findViewById(ViewIds.primary_button).performClick();
        // Idling first makes the confirm dialog the latest one shown.
        AppStart.idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> app.getString(ResourceIds.installed_status).equals(status.getText().toString()));
        assertEquals(app.getString(ResourceIds.installed_status), status.getText().toString());

        // Waits out the activity's one-second guard before the next touch.
        Thread.sleep(1000);
        activity.findViewById(ViewIds.primary_button).performClick();
        waitFor(() -> app.getString(ResourceIds.ready_status).equals(status.getText().toString()));
        assertEquals(app.getString(ResourceIds.ready_status), status.getText().toString());
        // Enabling stores the flag as true.
        assertTrue((Boolean) PreferenceHelper.settingsStore.get("offline_speech_enable"));

        // the contacts go to the offline engine's lexicon: the second item under the options
        // (each touch waits out the activity's one-second guard against double touches)
        Thread.sleep(1000);
        ((ViewGroup) activity.findViewById(ViewIds.option_container)).getChildAt(1).performClick();
        // Polls until a sync time above zero is stored.
        waitFor(() -> (Long) PreferenceHelper.settingsStore.get("last_syn_aitalk_contact_time") > 0);
        assertTrue((Long) PreferenceHelper.settingsStore.get("last_syn_aitalk_contact_time") > 0);

        Thread.sleep(1000);
        activity.findViewById(ViewIds.primary_button).performClick();
        // Disabling must both release the offline engine and return the status to installed.
        waitFor(() -> !PluginSpeechActivity.getAsrInput(activity).isAitalkInited()
                && app.getString(ResourceIds.installed_status).equals(status.getText().toString()));
        assertFalse(PluginSpeechActivity.getAsrInput(activity).isAitalkInited());
        assertFalse((Boolean) PreferenceHelper.settingsStore.get("offline_speech_enable"));
        assertEquals(app.getString(ResourceIds.installed_status), status.getText().toString());
    }
}

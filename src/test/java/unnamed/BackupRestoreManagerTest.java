package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.iflytek.download.DownloadService;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.download.DownloadHandlerService;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.inputmethod.xiaomi.FlyApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import standin.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = FlyApp.class)
public class BackupRestoreManagerTest {

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /** Waits for the alert that reports the outcome, runs the download service when one is asked for. */
    private static String awaitResult(Context context, int title) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 500; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            // Robolectric only records startService intents. Each one is drained, and the download
            // service is run by hand; other services are dropped.
            for (Intent command; (command = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
                if (DownloadService.class.getName().equals(command.getComponent().getClassName())) {
                    Robolectric.buildService(DownloadService.class, command).create().startCommand(0, 1);
                }
            }
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            // Progress dialogs are skipped, and the title must match, so only the outcome alert of
            // this operation is taken.
            if (alert != null && !(alert instanceof ProgressDialog || alert instanceof DownloadProgressDialog) && alert.isShowing()
                    && context.getString(title).equals(Shadows.shadowOf(alert).getTitle().toString())) {
                // Dismissed so a later wait does not take the same alert again, since it stays the
                // latest until a new one appears.
                alert.dismiss();
                return Shadows.shadowOf(alert).getMessage().toString();
            }
        }
        return null;
    }

    @Test
    public void aBackedUpDictionaryComesBack() throws Exception {
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ServerConfig.loadUrlsFromXml(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PreferenceHelper.settingsStore.setValue("setting_user_account", "tester", true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The decoder from the decoder service's own binder, and the app's download handler for the download service.
        Class[] services = {ImeDecoderService.class, DownloadHandlerService.class};
        IBinder[] binders = new IBinder[2];
        for (int i = 0; i < 2; i++) {
            Intent bind = new Intent(app, services[i]);
            binders[i] = ((Service) Robolectric.buildService(services[i], bind).create().get()).onBind(bind);
            Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, services[i]),
                    binders[i]);
        }
        final DecoderBinder binder = (DecoderBinder) binders[0];
        final InputDecode[] decoder = new InputDecode[1];
        binder.addDecoderListener(new DecoderReadyListener() {
            @Override
            public void onDecoderReady(InputDecode ready) {
                decoder[0] = ready;
            }
        });
        // Waits up to 250 x 20 ms = 5 s for the decoder. The decoder is then used without a null
        // check.
        for (int i = 0; i < 250 && decoder[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        DecoderHost host = new DecoderHost() {
            @Override
            public void reset() {
            }

            @Override
            public DecoderBinder getEngine() {
                return binder;
            }

            @Override
            public InputDecode getInputDecode() {
                return decoder[0];
            }
        };
        BackupCallback shown = new BackupCallback() {
            @Override
            public void initHeader(Context context) {
            }

            @Override
            public void onBackupRecorded(String time, int type) {
            }
        };
        KeystokeInput input = decoder[0].getKeystokeInput();
        File words = new File(app.getCacheDir(), "words.txt");
        FileOutputStream out = new FileOutputStream(words);
        // Two tab-separated entries, so two user words are expected back after the restore.
        out.write("xiaoxiong\t小熊\ndahai\t大海\n".getBytes("utf-8"));
        out.close();
        input.importUserWords(words.getPath(), 1);
        BackupRestoreManager manager = new BackupRestoreManager(activity, shown, host);

        manager.handleMenuAction(4);
        assertEquals(activity.getString(ResourceIds.dict_backup_success), awaitResult(activity, ResourceIds.dict_backup_title));

        // The words are lost on the phone, then the backup is fetched again.
        new FileOutputStream(SettingsManager.getUserDictPath(app)).close();
        input.loadUserDictionary();
        assertEquals(0, input.getUserWordsCount(-1));
        manager.handleMenuAction(5);
        assertEquals(activity.getString(ResourceIds.dict_restore_success), awaitResult(activity, ResourceIds.dict_restore_title));
        assertEquals(2, input.getUserWordsCount(-1));
    }
}

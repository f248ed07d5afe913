package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;
import android.widget.Button;
import android.widget.EditText;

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

import com.iflytek.business.operation.entity.NetworkClassDictInfoItem;
import com.iflytek.download.DownloadService;
import com.iflytek.inputmethod.AppStart;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.download.DownloadHandlerService;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.inputmethod.xiaomi.FlyApp;
import com.iflytek.inputmethod.xiaomi.FlyIME;

import standin.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = FlyApp.class)
public class ClassDictViewTest {

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void theServersDictionaryComesUnderItsHeaderAndDownloadsFromItsDialogForTheKeyboard() throws Exception {
        // Set before anything downloads.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ServerConfig.loadUrlsFromXml(app);
        // Services are bound and the IME started before the page exists, so the tapped keys below
        // reach a running IME.
        AppStart.bindServices(app);
        EditText editText = AppStart.editor();
        FlyIME ime = AppStart.startIme(editText);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The decoder comes from the decoder service's own binder, as the dictionary tab gets it.
        final DecoderBinder[] binder = new DecoderBinder[1];
        activity.bindService(new Intent(activity, ImeDecoderService.class), new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) {
                binder[0] = (DecoderBinder) service;
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        }, 1);
        // Runs the connection callback, so binder[0] is set before it is used below.
        ShadowLooper.idleMainLooper();
        final InputDecode[] decoder = new InputDecode[1];
        binder[0].addDecoderListener(ready -> decoder[0] = ready);
        // Waits up to 5 s for the decoder.
        for (int i = 0; i < 250 && decoder[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        DecoderHost host = new DecoderHost() {
            public void reset() {
            }

            public DecoderBinder getEngine() {
                return binder[0];
            }

            public InputDecode getInputDecode() {
                return decoder[0];
            }
        };
        ClassDictView view = new ClassDictView(activity, host);
        ShadowLooper.idleMainLooper();

        // "more": the server lists its dictionaries (files/downres/5: food.zip)
        view.onClick(view.footerView);
        // Stays -1 until a network item appears, then holds the index of the last one.
        int network = -1;
        for (int i = 0; i < 250 && network < 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            for (int j = 0; j < view.adapter.getCount(); j++) {
                if (view.adapter.getItem(j) instanceof NetworkClassDictInfoItem) {
                    network = j;
                }
            }
        }

        // Above 0 because a header must sit before it.
        assertTrue(network > 0);
        int headers = 0;
        for (int j = 0; j < view.adapter.getCount(); j++) {
            // State 255 marks a header row. Exactly one exists, right above the network item, and
            // it cannot be clicked.
            if (((ClassDictInfo) view.adapter.getItem(j)).getState() == 255) {
                headers++;
            }
        }
        assertEquals(1, headers);
        assertEquals(255, ((ClassDictInfo) view.adapter.getItem(network - 1)).getState());
        assertTrue(!view.adapter.isEnabled(network - 1));

        // Its dialog offers the download; the manager hands it to the download service, run here
        // by hand with the app's download handler service, and the page installs and loads it.
        view.onItemClick(null, null, network, network);
        Button download = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(activity.getString(R.string.A), download.getText().toString());
        download.performClick();
        ShadowLooper.idleMainLooper();
        // The handler service is bound before the download service runs, so the download reports
        // to it.
        Intent bind = new Intent(app, DownloadHandlerService.class);
        Service handler = Robolectric.buildService(DownloadHandlerService.class, bind).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, DownloadHandlerService.class), handler.onBind(bind));
        Intent command;
        // Earlier started services are skipped. If no download intent was started, command is null
        // and the loop throws.
        do {
            command = Shadows.shadowOf(app).getNextStartedService();
        } while (!DownloadService.class.getName().equals(command.getComponent().getClassName()));
        Robolectric.buildService(DownloadService.class, command).create().startCommand(0, 1);
        // Waits up to 5 s for the downloaded dictionary to load.
        for (int i = 0; i < 250 && !((ClassDictInfo) view.adapter.getItem(network)).isLoaded(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        // The key labelled 全键 is tapped before the pinyin letters.
        AppStart.tapKey(ime, "全键");
        for (char key : "gongbaojiding".toCharArray()) {
            AppStart.tapKey(ime, String.valueOf(key));
        }
        // The candidate is looked for only after the dictionary has loaded.
        AppStart.tapCandidate(ime, "宫保鸡丁");
        assertEquals("宫保鸡丁", editText.getText().toString());
    }
}

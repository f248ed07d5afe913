package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.iflytek.business.operation.entity.UpdateInfo;
import com.iflytek.business.operation.entity.UpdateType;
import com.iflytek.download.DownloadManager;
import com.iflytek.download.DownloadService;
import com.iflytek.inputmethod.download.DownloadHandlerService;
import com.iflytek.inputmethod.setting.UpdateSettingsActivity;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import standin.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = FlyApp.class)
public class UpdateCheckerTest {

    @After
    public void stopServer() {
        LocalServer.stop();
        System.clearProperty("standin.server.root");
        // the download manager is the process's, made with the context of the test that first used it
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
    }

    @Test
    public void withNoNewerVersionTheDialogSaysSo() throws Exception {
        // the server has published no version
        System.setProperty("standin.server.root", Files.createTempDirectory("no-versions").toString());
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ServerConfig.loadUrlsFromXml(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UpdateSettingsActivity activity = Robolectric.buildActivity(UpdateSettingsActivity.class).setup().get();

        ListView rows = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        String ok = activity.getString(ResourceIds.ok);
        AlertDialog answer = null;
        for (int i = 0; i < 250 && answer == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            if (latest != null && latest.isShowing() && latest.getButton(DialogInterface.BUTTON_POSITIVE) != null
                    && ok.equals(latest.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString())) {
                answer = latest;
            }
        }
        assertNotNull(answer);
        assertEquals(activity.getString(ResourceIds.noUpdateInfo), Shadows.shadowOf(answer).getMessage().toString());
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ServerConfig.loadUrlsFromXml(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent bind = new Intent(app, DownloadHandlerService.class);
        Service handler = Robolectric.buildService(DownloadHandlerService.class, bind).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, DownloadHandlerService.class), handler.onBind(bind));
        UpdateSettingsActivity activity = Robolectric.buildActivity(UpdateSettingsActivity.class).setup().get();

        // The first row checks the version; the server has published a newer one, which the user takes.
        ListView rows = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        String install = activity.getString(ResourceIds.installConfirmButtonText);
        AlertDialog offer = null;
        for (int i = 0; i < 250 && offer == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            if (latest != null && latest.isShowing() && latest.getButton(DialogInterface.BUTTON_POSITIVE) != null
                    && install.equals(latest.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString())) {
                offer = latest;
            }
        }
        assertNotNull(offer);
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The download service, run here by hand, fetches the package; the system installer is asked to open it.
        Intent installer = null;
        for (int i = 0; i < 500 && installer == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            for (Intent command; (command = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
                if (DownloadService.class.getName().equals(command.getComponent().getClassName())) {
                    Robolectric.buildService(DownloadService.class, command).create().startCommand(0, 1);
                }
            }
            installer = Shadows.shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(installer);
        assertEquals("application/vnd.android.package-archive", installer.getType());
        byte[] published = Files.readAllBytes(new File("stubs/data/server/versions/1.1.0/inputmethod-1.1.0.apk").toPath());
        assertArrayEquals(published, Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
    }

    @Test
    public void withAWechatVersionWithoutADotTheNoUpdateDialogStillOpens() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = app.getString(ResourceIds.wechatPackageName);
        wechat.versionName = "6";
        Shadows.shadowOf(app.getPackageManager()).installPackage(wechat);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Dialog[] shown = new Dialog[1];
        UpdateChecker checker = new UpdateChecker(activity, new SpeechDialogShower() {
            public void showDialog(Context context, Dialog dialog) {
                shown[0] = dialog;
                dialog.show();
            }

            public void launchActivity(Context context, Class activityClass) {
            }
        });

        // the server answers that there is no newer version
        UpdateInfo none = new UpdateInfo();
        none.setUpdateType(UpdateType.NoNeed);
        checker.onResult(0, none, 0, 0);

        assertNotNull(shown[0]);
        // WeChat 6 reads the update's QR code itself, so no link to it is offered
        assertEquals(View.GONE, shown[0].findViewById(ViewIds.wechatLink).getVisibility());
    }
}

/*
 * Stand-in for the system starting the download service: runs the commands that DownloadManager sends
 * to DownloadService. Robolectric makes a new application for each test, while DownloadManager is made
 * once a process (FlyAppBase.onCreate): fresh() makes it again for this test's application, as a new
 * process would.
 */
package standin;

import android.app.Application;
import android.content.Intent;

import com.iflytek.download.DownloadManager;
import com.iflytek.download.DownloadService;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import unnamed.ImeEnvironment;

public final class DownloadRunner {

    private DownloadRunner() {
    }

    public static void fresh() throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        // The field name must match the one in DownloadManager; if it is renamed, getDeclaredField
        // throws NoSuchFieldException.
        Field instance = DownloadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ImeEnvironment environment = ImeEnvironment.getInstance();
        DownloadManager.newInstance(app, environment, environment.getAppConfig(), app.getPackageName());
    }

    /** Starts the download service for each command sent to it since the last call. */
    public static void run() {
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedService removes each intent it returns, so a later call sees only newer
        // commands. The loop ends at null.
        for (Intent command; (command = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            // Intents for other services are dropped without running.
            if (DownloadService.class.getName().equals(command.getComponent().getClassName())) {
                // Each command gets a freshly created service, with flags 0 and start id 1.
                Robolectric.buildService(DownloadService.class, command).create().startCommand(0, 1);
            }
        }
    }
}

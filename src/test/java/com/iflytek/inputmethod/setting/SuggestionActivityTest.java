package com.iflytek.inputmethod.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.iflytek.inputmethod.xiaomi.FlyApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.LocalServer;
import unnamed.Ids;
import unnamed.ServerConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = FlyApp.class)
public class SuggestionActivityTest {

    @After
    public void stopServer() {
        LocalServer.stop();
        // Cleared so a later server in the same JVM does not write into this test's folder.
        System.clearProperty("standin.server.store");
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        File store = Files.createTempDirectory("store").toFile();
        // Set before start, so this server keeps what it receives in the temporary folder.
        System.setProperty("standin.server.store", store.getPath());
        LocalServer.start();
        ServerConfig.loadUrlsFromXml(RuntimeEnvironment.getApplication());
        SuggestionActivity activity = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        EditText content = (EditText) activity.findViewById(Ids.feedback_content);

        content.setText("The candidate bar hides the first word");
        activity.findViewById(Ids.feedback_submit).performClick();
        // Waits up to 250 × 20 ms = 5 s for the toast, running the main looper so the reply is
        // handled.
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        // The text is cleared only once the server took it.
        assertEquals("", content.getText().toString());
        // The first file the server kept under operation must hold the submitted text.
        File[] kept = new File(store, "operation").listFiles();
        assertTrue(new String(Files.readAllBytes(kept[0].toPath()), "utf-8").contains("The candidate bar hides the first word"));
    }
}

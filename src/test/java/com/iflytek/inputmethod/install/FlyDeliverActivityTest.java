package com.iflytek.inputmethod.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.SkinPaths;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class FlyDeliverActivityTest {

    @Test
    public void aThemeFileNamedByTheIntentIsInstalled() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // a theme package as a download leaves it, its name in mixed case
        File file = new File(context.getCacheDir(), "Theme_Xiaomi.it");
        InputStream in = context.getAssets().open("skin/theme/package/theme_xiaomi.it");
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[4096];
        // read returns -1 at end of stream, which ends the copy.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.close();

        FlyDeliverActivity activity = Robolectric.buildActivity(FlyDeliverActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup().get();
        View complete = activity.findViewById(ViewIds.completeLayout);
        View message = activity.findViewById(ViewIds.messageLayout);
        // the skin thread installs it and the activity's handler shows the outcome
        long end = System.currentTimeMillis() + 10000;
        // Waits up to 10 seconds for either the success layout or the message layout; the
        // assertion then requires the success one.
        while (complete.getVisibility() != View.VISIBLE && message.getVisibility() != View.VISIBLE
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(View.VISIBLE, complete.getVisibility());
        // The theme is saved under its own name, not under the downloaded file's name.
        assertTrue(new File(SkinPaths.themeDirWithSlash + "默认皮肤.it").exists());
        // The first broadcast sent must be the install-complete one, and the test expects 0 in its
        // install_result.
        Intent done = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.iflytek.inputmethod.action.install_complete", done.getAction());
        assertEquals(0, done.getIntExtra("install_result", -1));
    }
}

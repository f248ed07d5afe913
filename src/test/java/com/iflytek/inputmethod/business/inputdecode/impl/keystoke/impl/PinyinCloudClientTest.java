package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.widget.EditText;

import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.inputmethod.AppStart;
import com.iflytek.inputmethod.setting.PinyinSettingsActivity;
import com.iflytek.inputmethod.xiaomi.FlyIME;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;

import standin.LocalServer;
import unnamed.KeyboardViewCallback;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class PinyinCloudClientTest {

    @Test
    public void theCloudWordForTheTypedPinyinJoinsTheCandidates() throws Exception {
        // Started before the IME, so the cloud request has a server to reach.
        LocalServer.start();
        // the server grants cloud pinyin and leaves its use to the user
        HashMap<String, Integer> config = new HashMap<String, Integer>();
        config.put("030004", 1);
        BlcConfig.setBlcConfig(config);
        AppStart.bindServices(RuntimeEnvironment.getApplication());
        EditText editText = AppStart.editor();
        FlyIME ime = AppStart.startIme(editText);
        // the user lets it use any network on the pinyin settings screen
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinyinSettingsActivity.class);
        ActivityController<PinyinSettingsActivity> settings = Robolectric.buildActivity(PinyinSettingsActivity.class, intent).setup();
        ListPreference cloud = (ListPreference) settings.get().findPreference(settings.get().getString(R.string.pinyinCloudKey));
        AppStart.tapPreference(settings.get(), cloud);
        shadowOf((AlertDialog) cloud.getDialog()).clickOnItem(2);
        AppStart.idle();
        settings.pause().stop();

        // Switches to the full keyboard, so each letter below has its own key.
        AppStart.tapKey(ime, "全键");
        for (char key : "yunshuru".toCharArray()) {
            AppStart.tapKey(ime, String.valueOf(key));
        }
        // the local engine has no such word; the request goes out after the send delay, and the
        // server's answer comes back on the main thread
        KeyboardViewCallback keys = ime.viewManager.getKeyboardViewCallback();
        boolean shown = false;
        // Waits up to 10 seconds. Each round moves the main looper's clock on by 50 ms, so delayed
        // posts such as the send delay come due.
        long end = System.currentTimeMillis() + 10000;
        while (!shown && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Scans every candidate slot, since the cloud word's position is not fixed.
            for (int i = 0; i < keys.getCandidateLimit(); i++) {
                shown |= "云输入".equals(keys.getCandidateText(i));
            }
        }
        assertTrue(shown);

        AppStart.tapCandidate(ime, "云输入");
        // Choosing the candidate commits it as the whole text of the empty editor.
        assertEquals("云输入", editText.getText().toString());
    }
}

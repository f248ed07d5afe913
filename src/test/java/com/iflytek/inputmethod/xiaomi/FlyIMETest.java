package com.iflytek.inputmethod.xiaomi;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.iflytek.inputmethod.AppStart;
import com.iflytek.inputmethod.setting.PinyinSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class FlyIMETest {

    @Test
    public void keysTypedOnTheKeyboardReachTheEditorThroughTheDecoder() throws Exception {
        // started as AppStart starts it: the app, its services, the keyboard on an editor
        LocalServer.start();
        AppStart.bindServices(RuntimeEnvironment.getApplication());
        EditText editText = AppStart.editor();
        FlyIME ime = AppStart.startIme(editText);

        for (String key : new String[]{"n", "i", "h", "a", "o"}) {
            AppStart.tapKey(ime, key);
        }
        assertEquals("", editText.getText().toString());
        AppStart.tapCandidate(ime, "你好");

        assertEquals("你好", editText.getText().toString());
    }

    @Test
    public void aFuzzyPairTurnedOnInThePinyinSettingsMatchesOnTheKeyboard() throws Exception {
        LocalServer.start();
        AppStart.bindServices(RuntimeEnvironment.getApplication());
        EditText editText = AppStart.editor();
        FlyIME ime = AppStart.startIme(editText);
        // z = zh ticked on the pinyin settings screen while the keyboard runs; leaving the screen
        // hands the rule to the decoder
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinyinSettingsActivity.class);
        ActivityController<PinyinSettingsActivity> settings = Robolectric.buildActivity(PinyinSettingsActivity.class, intent).setup();
        AppStart.idle();
        AppStart.tapPreference(settings.get(), settings.get().findPreference("fuzzy_z_zh"));
        settings.pause().stop();

        for (char key : "zongguo".toCharArray()) {
            AppStart.tapKey(ime, String.valueOf(key));
        }
        AppStart.tapCandidate(ime, "中国");
        assertEquals("中国", editText.getText().toString());
    }
}

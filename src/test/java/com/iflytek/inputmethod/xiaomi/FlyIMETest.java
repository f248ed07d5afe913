package com.iflytek.inputmethod.xiaomi;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.iflytek.inputmethod.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}

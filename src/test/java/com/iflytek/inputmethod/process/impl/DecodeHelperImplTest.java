package com.iflytek.inputmethod.process.impl;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.iflytek.inputmethod.AppStart;
import com.iflytek.inputmethod.xiaomi.FlyIME;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.LocalServer;
import unnamed.KeyboardViewCallback;

@RunWith(RobolectricTestRunner.class)
public class DecodeHelperImplTest {

    @Test
    public void theRawInputKeyCommitsTheLettersAsTyped() throws Exception {
        LocalServer.start();
        AppStart.bindServices(RuntimeEnvironment.getApplication());
        EditText editText = AppStart.editor();
        FlyIME ime = AppStart.startIme(editText);
        // The full keyboard is chosen first, so the five letters are typed on its keys.
        AppStart.tapKey(ime, "全键");
        for (String key : new String[]{"n", "i", "h", "a", "o"}) {
            AppStart.tapKey(ime, key);
        }
        // the raw-input key (-1076) offers the typed letters as the one candidate
        KeyboardViewCallback keys = ime.viewManager.getKeyboardViewCallback();
        keys.selectRange(-1076, 0);
        // Lets the main looper run the work the selection posted before the candidates are read.
        AppStart.idle();
        assertEquals("nihao", keys.getCandidateText(0));

        AppStart.tapCandidate(ime, "nihao");
        assertEquals("nihao", editText.getText().toString());
    }
}

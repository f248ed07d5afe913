package com.iflytek.inputmethod.process.impl;

import static org.junit.Assert.assertEquals;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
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
        AppStart.tapKey(ime, "全键");
        for (String key : new String[]{"n", "i", "h", "a", "o"}) {
            AppStart.tapKey(ime, key);
        }
        // the raw-input key (-1076) offers the typed letters as the one candidate
        KeyboardViewCallback keys = ime.viewManager.getKeyboardViewCallback();
        keys.selectRange(-1076, 0);
        AppStart.idle();
        assertEquals("nihao", keys.getCandidateText(0));

        AppStart.tapCandidate(ime, "nihao");
        assertEquals("nihao", editText.getText().toString());
    }

    @Test
    public void aSpellingPickedBeforeTheNextKeyStillComposesWhenTheInputRestarts() throws Exception {
        LocalServer.start();
        AppStart.bindServices(RuntimeEnvironment.getApplication());
        EditText editText = AppStart.editor();
        FlyIME ime = AppStart.startIme(editText);
        KeyboardViewCallback keys = ime.viewManager.getKeyboardViewCallback();
        // m-i on the 9-key layout, its spelling "mi" picked as the spelling key's touch picks it,
        // then the next key, which changes the spellings
        AppStart.tapKey(ime, "mno");
        AppStart.tapKey(ime, "ghi");
        assertEquals("mi", keys.getRangeLabel(0));
        keys.isRangeEnabled(0);
        AppStart.tapKey(ime, "mno");

        // the field's input restarts while the keys are composed, as when it is focused again
        EditorInfo info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;
        ((InputMethod) ime.onCreateInputMethodInterface()).restartInput(editText.onCreateInputConnection(info), info);
        AppStart.idle();
        AppStart.tapCandidate(ime, "明");
        assertEquals("明", editText.getText().toString());
    }
}

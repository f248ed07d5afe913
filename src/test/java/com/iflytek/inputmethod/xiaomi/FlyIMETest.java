package com.iflytek.inputmethod.xiaomi;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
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
import unnamed.KeyboardViewCallback;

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
    public void editKeysSelectCopyCutPasteAndMoveTheCursor() throws Exception {
        LocalServer.start();
        AppStart.bindServices(RuntimeEnvironment.getApplication());
        EditText editText = AppStart.editor();
        editText.setText("hello world");
        editText.setSelection(0);
        FlyIME ime = AppStart.startIme(editText);
        // sent as the edit menu's items send their codes
        KeyboardViewCallback keys = ime.viewManager.getKeyboardViewCallback();

        keys.moveCursor(-1028, 0);
        for (int i = 0; i < 5; i++) {
            keys.moveCursor(-1043, 0);
        }
        assertEquals(0, editText.getSelectionStart());
        assertEquals(5, editText.getSelectionEnd());
        keys.moveCursor(-1030, 0);
        ClipboardManager clipboard = (ClipboardManager) editText.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        keys.moveCursor(-1031, 0);
        assertEquals(" world", editText.getText().toString());
        keys.moveCursor(-1034, 0);
        assertEquals(6, editText.getSelectionStart());
        keys.moveCursor(-1032, 0);
        assertEquals(" worldhello", editText.getText().toString());
        keys.moveCursor(-1033, 0);
        assertEquals(0, editText.getSelectionEnd());
        keys.moveCursor(-1029, 0);
        assertEquals(0, editText.getSelectionStart());
        assertEquals(11, editText.getSelectionEnd());
    }

    @Test
    public void textAnotherAppCommitsForTheFieldReachesItWhenInputRestarts() throws Exception {
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppStart.bindServices(app);
        EditText editText = AppStart.editor();
        editText.setId(7);
        FlyIME ime = AppStart.startIme(editText);

        Intent commit = new Intent("com.iflytek.inputmethod.commit");
        commit.putExtra("inputmethod_content", "来自插件的文字");
        commit.putExtra("key_editorinfo_filedid", 7);
        app.sendBroadcast(commit);
        AppStart.idle();
        EditorInfo info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;
        info.fieldId = 7;
        ((InputMethod) ime.onCreateInputMethodInterface()).restartInput(editText.onCreateInputConnection(info), info);
        AppStart.idle();

        assertEquals("来自插件的文字", editText.getText().toString());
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

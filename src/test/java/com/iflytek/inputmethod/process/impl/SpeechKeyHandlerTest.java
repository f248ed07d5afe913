package com.iflytek.inputmethod.process.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.business.speech.msc.impl.MscResultStatus;
import com.iflytek.inputmethod.AppStart;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.CandidateWord;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.SmsResult;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.SplittedWord;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.recognizer.AsrManager;
import com.iflytek.inputmethod.setting.plugin.PluginSpeechActivityTest;
import com.iflytek.inputmethod.xiaomi.FlyIME;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;

import standin.LocalServer;
import standin.WavMicrophone;
import unnamed.PreferenceHelper;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class SpeechKeyHandlerTest {

    private static SplittedWord word(String... candidates) {
        SplittedWord word = new SplittedWord();
        for (String text : candidates) {
            CandidateWord candidate = new CandidateWord();
            candidate.sWord = text;
            word.aCandidate.add(candidate);
        }
        return word;
    }

    /** The editor tells the keyboard where its cursor went, as the system does after each change. */
    private static void cursorMoved(FlyIME ime, int from, int to) {
        ime.onUpdateSelection(from, from, to, to, -1, -1);
        AppStart.idle();
    }

    @Test
    public void aResultAfterAnAddedCommaCanBeCorrectedWordByWord() throws Exception {
        LocalServer.start();
        // the server turns on choosing another candidate by moving the cursor into a spoken word
        HashMap<String, Integer> config = new HashMap<String, Integer>();
        config.put("110010", 2);
        BlcConfig.setBlcConfig(config);
        AppStart.bindServices(RuntimeEnvironment.getApplication());
        EditText editText = AppStart.editor();
        FlyIME ime = AppStart.startIme(editText);
        PreferenceHelper.themeStore.put("ignore_period_setting", Boolean.TRUE);
        editText.setText("你好");
        editText.setSelection(2);
        SpeechKeyHandler speech = ReflectionHelpers.getField(ime.viewManager.getKeyboardViewCallback(),
                "speechKeyHandler");
        speech.onSpecialKey(-1111);

        // the engine's sentence, whose last word has an alternate, follows the text with a comma
        SmsResult result = new SmsResult();
        result.sSentence = "今天天气";
        result.rStatus = MscResultStatus.resultOver;
        result.bLastResult = true;
        result.aWords.add(word("今天"));
        result.aWords.add(word("天气", "天启"));
        speech.onSmsResult(result);
        assertEquals("你好，今天天气", editText.getText().toString());

        // the system reports the cursor after the inserted text: outside the spoken words
        cursorMoved(ime, 2, 7);
        // the user puts it into the last word; the keyboard sends a left key to the word's start
        // (the move is reported here as the system reports it) and then selects the word
        editText.setSelection(6);
        cursorMoved(ime, 7, 6);
        editText.setSelection(5);
        cursorMoved(ime, 6, 5);
        assertEquals(5, editText.getSelectionStart());
        assertEquals(7, editText.getSelectionEnd());
    }

    @Test
    public void twoSpokenSentencesAreBothInsertedWhenTheLastHasNoMark() throws Exception {
        LocalServer.start();
        AppStart.bindServices(RuntimeEnvironment.getApplication());
        EditText editText = AppStart.editor();
        FlyIME ime = AppStart.startIme(editText);
        // the user has the final period left out (the setting is the process's: put back after)
        Object ignorePeriod = PreferenceHelper.themeStore.getValue("ignore_period_setting");
        PreferenceHelper.themeStore.put("ignore_period_setting", Boolean.TRUE);
        try {
            SpeechKeyHandler speech = ReflectionHelpers.getField(ime.viewManager.getKeyboardViewCallback(),
                    "speechKeyHandler");
            speech.onSpecialKey(-1111);

            // the engine's final result holds two sentences, the mark between them and none at the end
            SmsResult result = new SmsResult();
            result.sSentence = "今天晴。明天下雨";
            result.rStatus = MscResultStatus.resultOver;
            result.bLastResult = true;
            result.aWords.add(word("今天"));
            result.aWords.add(word("晴"));
            result.aWords.add(word("。"));
            result.aWords.add(word("明天"));
            result.aWords.add(word("下雨", "夏雨"));
            speech.onSmsResult(result);
            assertEquals("今天晴。明天下雨", editText.getText().toString());
        } finally {
            PreferenceHelper.themeStore.put("ignore_period_setting", ignorePeriod);
        }
    }

    private static void network(NetworkInfo.State state) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(state);
        }
    }

    private static void waitForText(EditText editText, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!editText.getText().toString().equals(text) && System.currentTimeMillis() < end) {
            AppStart.idle();
            Thread.sleep(50);
        }
        assertEquals(text, editText.getText().toString());
    }

    @Test
    public void theMicrophoneKeyDictatesOfflineWithoutNetworkAndInTheCloudWithIt() throws Exception {
        // offline speech was downloaded and enabled in its settings; now there is no network
        PluginSpeechActivityTest.installOfflineSpeech();
        PreferenceHelper.settingsStore.put("offline_speech_enable", Boolean.TRUE, true);
        network(NetworkInfo.State.DISCONNECTED);
        WavMicrophone.install(new File("src/test/resources/standin/speech_nihao.wav"));
        EditText editText = AppStart.editor();
        FlyIME ime = AppStart.startIme(editText);
        SpeechKeyHandler speech = ReflectionHelpers.getField(ime.viewManager.getKeyboardViewCallback(),
                "speechKeyHandler");

        // the first touch asks for the speech statement; once it is agreed to, the offline engine
        // is loaded and dictates
        AppStart.tapKey(ime, "语音");
        AlertDialog statement = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) statement.findViewById(ViewIds.authorityCheckBox)).setChecked(true);
        statement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForText(editText, "你好");
        assertTrue(AsrManager.getInstance(RuntimeEnvironment.getApplication()).isAitalkInited());
        assertFalse(speech.canCommit());

        // with network the same touch goes to the cloud, without asking again; its use log names
        // the top task, which the system reports: the editor's activity
        network(NetworkInfo.State.CONNECTED);
        AppStart.tapKey(ime, "语音");
        waitForText(editText, "你好你好");
        assertTrue(speech.canCommit());
        // and again at once: the next result follows
        AppStart.tapKey(ime, "语音");
        waitForText(editText, "你好你好你好");
        WavMicrophone.uninstall();
    }
}

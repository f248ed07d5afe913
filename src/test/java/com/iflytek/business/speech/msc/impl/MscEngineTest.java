package com.iflytek.business.speech.msc.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.recognizer.ResultParser;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.WavMicrophone;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MscEngineTest {

    @After
    public void tearDown() {
        WavMicrophone.uninstall();
    }

    @Test
    public void recognizesSpokenWordsFromTheMicrophone() throws Exception {
        WavMicrophone.install(new File("src/test/resources/standin/speech_nihao.wav"));
        AudioRecord microphone = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 12800);
        microphone.startRecording();

        Context context = RuntimeEnvironment.getApplication();
        MscEngine engine = new MscEngine(context, new AppConfig(context, "ime_sdk", false));
        assertEquals(0, engine.initialize("test", 5000));
        assertTrue(engine.sessionBegin("sms", "sms", 16000));
        byte[] chunk = new byte[1280];
        // 2.5 s of the microphone, 40 ms a chunk
        for (int i = 0; i < 62; i++) {
            int read = microphone.read(chunk, 0, chunk.length);
            assertTrue(engine.putAudioData(chunk, read));
        }
        microphone.stop();
        assertTrue(engine.endPutData());

        assertEquals(MscResultStatus.resultOver, engine.getResultStatus());
        assertEquals("你好", ResultParser.parseAsrResult(engine.getResult()).result.get(0).aKeyWord[0]);
        engine.sessionEnd("\0");
    }
}

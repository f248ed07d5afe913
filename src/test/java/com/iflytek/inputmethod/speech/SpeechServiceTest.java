package com.iflytek.inputmethod.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.iflytek.inputmethod.business.inputdecode.impl.asr.recognizer.AsrManager;
import com.iflytek.inputmethod.speech.aidl.SpeechListenerStub;
import com.iflytek.inputmethod.speech.aidl.SpeechRecognizer;
import com.iflytek.inputmethod.speech.aidl.SpeechResult;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.WavMicrophone;

@RunWith(RobolectricTestRunner.class)
public class SpeechServiceTest {

    static class Client extends SpeechListenerStub {
        /**
         * These fields are volatile because callbacks may arrive on another thread than the
         * polling test loop.
         */
        volatile String text;
        volatile boolean last;
        volatile int errorCode;

        @Override
        public IBinder asBinder() {
            // Returns the stub itself, so the in-process service calls this object directly.
            return this;
        }

        @Override
        public void onVolumeChanged(int volume) {
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(SpeechResult result) {
            // The client reads the result as it arrives over the binder: text, then the last flag.
            Parcel parcel = Parcel.obtain();
            // A write-then-read round trip reads the fields in the order writeToParcel writes
            // them: the string, then an int used as the last flag.
            result.writeToParcel(parcel, 0);
            // Rewinds to the start, otherwise the reads would begin past the written data.
            parcel.setDataPosition(0);
            text = parcel.readString();
            last = parcel.readInt() != 0;
            parcel.recycle();
        }

        @Override
        public void onError(int code) {
            errorCode = code;
        }
    }

    @After
    public void tearDown() {
        // Releases the engine and the microphone so the next test starts with neither.
        AsrManager.getInstance(RuntimeEnvironment.getApplication()).releaseAsrEngine();
        WavMicrophone.uninstall();
    }

    @Test
    public void otherAppGetsTheSpokenText() throws Exception {
        WavMicrophone.install(new File("src/test/resources/standin/speech_nihao.wav"));
        SpeechService service = Robolectric.buildService(SpeechService.class).create().get();
        SpeechRecognizer recognizer = (SpeechRecognizer) service.onBind(new Intent());
        Client client = new Client();

        recognizer.startRecognition(client);
        long end = System.currentTimeMillis() + 20000;
        // Stops at the final result, at any error, or after 20 s.
        while (!client.last && client.errorCode == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertEquals(0, client.errorCode);
        assertTrue(client.last);
        assertEquals("你好", client.text);
    }

    @Test
    public void otherAppDictatesAgainAsSoonAsTheResultArrives() throws Exception {
        WavMicrophone.install(new File("src/test/resources/standin/speech_nihao.wav"));
        SpeechService service = Robolectric.buildService(SpeechService.class).create().get();
        final SpeechRecognizer recognizer = (SpeechRecognizer) service.onBind(new Intent());
        final Client second = new Client();
        Client first = new Client() {
            @Override
            public void onResult(SpeechResult result) {
                super.onResult(result);
                if (last) {
                    try {
                        // Starts the second recognition from inside the first one's final
                        // callback. The service must accept a new request before that callback
                        // returns.
                        recognizer.startRecognition(second);
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }
            }
        };

        recognizer.startRecognition(first);
        long end = System.currentTimeMillis() + 30000;
        while (!second.last && second.errorCode == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertEquals("你好", first.text);
        assertEquals(0, second.errorCode);
        assertEquals("你好", second.text);
    }
}

package com.iflytek.inputmethod.business.inputdecode.impl.asr.recognizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Looper;

import com.iflytek.business.speech.aitalk.aidl.AitalkResult;
import com.iflytek.business.speech.aitalk.impl.AitalkService;
import com.iflytek.business.speech.msc.impl.MscType;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.AsrResult;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.SmsResult;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AitalkInputListener;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInputListenner;
import com.iflytek.msc.MSC;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import standin.WavMicrophone;

/**
 * The manager is shared across tests, so tearDown releases its engine and the installed microphone
 * after each one.
 */
@RunWith(RobolectricTestRunner.class)
public class AsrManagerTest {

    /**
     * Fields are written from the recognizer's callbacks and read by waitFor on the test thread,
     * hence the synchronized list and volatile fields.
     */
    static class Listener implements AsrInputListenner {
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        volatile SmsResult lastResult;
        volatile int errorCode;

        @Override
        public void onVolumeChanged(int volume) {
        }

        @Override
        public void onStartRecord() {
            events.add("start");
        }

        @Override
        public void onSpeechEnd() {
            events.add("end");
        }

        @Override
        public void onAsrResult(AsrResult result) {
        }

        @Override
        public void onSmsResult(SmsResult result) {
            // Only the final packet is kept, so waitFor stops when the session ends and not at the
            // first partial result.
            if (result.bLastResult) {
                lastResult = result;
            }
        }

        @Override
        public void onError(int code) {
            errorCode = code;
        }

        @Override
        public void onMscMaybeTimeOut() {
        }

        @Override
        public void onHasSessionId(String sessionId) {
        }
    }

    static class OfflineListener implements AitalkInputListener {
        volatile boolean bound;
        /**
         * Both codes start at -1 because 0 is the value the test asserts, so -1 marks a callback
         * that has not fired yet.
         */
        volatile int initCode = -1;
        volatile int lexiconCode = -1;
        volatile String text;

        @Override
        public void onAitalkBind() {
            bound = true;
        }

        @Override
        public void onAitalkInit(int errorCode) {
            initCode = errorCode;
        }

        @Override
        public void onAitalkAddLexicon(int errorCode) {
            lexiconCode = errorCode;
        }

        @Override
        public void onAitalkResult(ArrayList results, int status) {
            // Reads the first item text of the first slot, and only from a non-empty list with
            // status 2.
            if (status == 2 && !results.isEmpty()) {
                text = ((AitalkResult) results.get(0)).mSlotList.get(0).mItemTexts[0];
            }
        }

        @Override
        public void onAitalkDestroy() {
        }
    }

    /**
     * Polls for up to 20 seconds and runs queued main-looper tasks each round, so callbacks posted
     * there can fire. It returns quietly on timeout and leaves failure to the assertions.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @After
    public void tearDown() {
        AsrManager.getInstance(RuntimeEnvironment.getApplication()).releaseAsrEngine();
        WavMicrophone.uninstall();
    }

    @Test
    public void cloudSessionEndsAtSilenceWithSentence() throws Exception {
        WavMicrophone.install(new File("src/test/resources/standin/speech_nihao.wav"));
        AsrManager asr = AsrManager.getInstance(RuntimeEnvironment.getApplication());
        Listener listener = new Listener();
        asr.setListener(listener);
        asr.initSpeechRecognize(15000, 16000);

        asr.startSpeechRecognize(MscType.sms);
        // Stops at the final result or at the first error, whichever comes first.
        waitFor(() -> listener.lastResult != null || listener.errorCode != 0);

        assertEquals(0, listener.errorCode);
        assertTrue(listener.events.contains("start"));
        assertTrue(listener.events.contains("end"));
        assertEquals("你好", listener.lastResult.sSentence);
    }

    @Test
    public void offlineSessionThroughAitalkServiceGivesLexiconWord() throws Exception {
        WavMicrophone.install(new File("src/test/resources/standin/speech_nihao.wav"));
        Application app = RuntimeEnvironment.getApplication();
        // what the system does when the program binds its offline recognizer service
        Intent intent = new Intent(app, AitalkService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AitalkService.class),
                Robolectric.buildService(AitalkService.class, intent).create().get().onBind(intent));
        // the resource package of the third engine version (id 1022), as AitalkResource reads it
        File resource = new File(app.getFilesDir(), "aitalk_res.dat");
        DataOutputStream out = new DataOutputStream(new FileOutputStream(resource));
        out.writeInt(1022);
        out.writeInt(2);
        out.writeInt(0);
        // Closed before init, so the whole package is on disk when it is read.
        out.close();
        AsrManager asr = AsrManager.getInstance(app);
        asr.initSpeechRecognize(15000, 16000);
        OfflineListener listener = new OfflineListener();

        // Each call waits for its own callback before the next one is made, because binding, init
        // and the lexicon all report back asynchronously.
        asr.createAitalkRecognize(listener);
        waitFor(() -> listener.bound);
        asr.initAitalkRecognize(resource.getPath(), 1022, 6, listener);
        waitFor(() -> listener.initCode >= 0);
        asr.addLexicon(new String[] {"你好", "北京欢迎你"});
        waitFor(() -> listener.lexiconCode >= 0);
        // No setListener here; the offline word arrives through the OfflineListener given to
        // createAitalkRecognize.
        asr.startSpeechRecognize(MscType.sms, 1);
        waitFor(() -> listener.text != null);

        assertEquals(0, listener.initCode);
        assertEquals(0, listener.lexiconCode);
        assertEquals("你好", listener.text);
    }

    @Test
    public void quietMicrophoneEndsWithNoVoiceError() throws Exception {
        // A fixed seed makes the noise the same on every run.
        final Random random = new Random(1);
        ShadowAudioRecord.setSourceProvider((AudioRecord record) -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                for (int i = 0; i < size; i++) {
                    // Even bytes hold values from -20 to 19 and odd bytes are zero. Read as 16-bit
                    // little-endian samples, that is only faint noise.
                    data[offset + i] = (byte) (i % 2 == 0 ? random.nextInt(40) - 20 : 0);
                }
                // Always fills the whole request, so no read comes up short.
                return size;
            }
        });
        AsrManager asr = AsrManager.getInstance(RuntimeEnvironment.getApplication());
        Listener listener = new Listener();
        asr.setListener(listener);
        asr.initSpeechRecognize(15000, 16000);

        asr.startSpeechRecognize(MscType.sms);
        waitFor(() -> listener.errorCode != 0);

        assertEquals(801010, listener.errorCode);
    }

    @Test
    public void sessionRefusedByServiceReachesListener() throws Exception {
        WavMicrophone.install(new File("src/test/resources/standin/speech_nihao.wav"));
        AsrManager asr = AsrManager.getInstance(RuntimeEnvironment.getApplication());
        Listener listener = new Listener();
        asr.setListener(listener);
        // Drops any login left over from an earlier test, so the repeated logout below succeeds
        // only after this worker has logged in.
        MSC.QMSPLogout();
        asr.initSpeechRecognize(15000, 16000);
        // Once the worker has logged in, the service drops the login; the engine learns it only
        // when the session is refused.
        waitFor(() -> MSC.QMSPLogout() == 0);

        asr.startSpeechRecognize(MscType.sms);
        waitFor(() -> listener.errorCode != 0);

        assertEquals(MSC.ERROR_NOT_LOGIN, listener.errorCode);
    }
}

package com.iflytek.business.speech.aitalk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.iflytek.business.speech.aitalk.aidl.AitalkResult;
import com.iflytek.business.speech.aitalk.aidl.IAitalkListener;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AitalkRecognizerTest {

    /**
     * The latches let the test wait for callbacks that arrive on the engine's own thread.
     */
    static class Listener extends IAitalkListener.Stub {
        final CountDownLatch inited = new CountDownLatch(1);
        final CountDownLatch lexiconAdded = new CountDownLatch(1);
        final CountDownLatch failed = new CountDownLatch(1);
        /**
         * Stays -1 until onInitFinish reports a code.
         */
        volatile int initCode = -1;
        volatile int errorCode;

        @Override
        public void onInitFinish(int code) {
            initCode = code;
            inited.countDown();
        }

        @Override
        public void onAddLexiconFinish(int nameSpace, int code) {
            lexiconAdded.countDown();
        }

        @Override
        public void onResults(List<AitalkResult> list, int status) {
        }

        @Override
        public void onError(int code) {
            errorCode = code;
            failed.countDown();
        }

        @Override
        public void onBuildFinish(int nameSpace, int code) {
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public String onGetMark() {
            return "";
        }

        @Override
        public void onBind() {
        }

        @Override
        public void onDestroyFinish() {
        }
    }

    // A resource package as AitalkResource reads it: id, sub-version, one block.
    static File writeResource(Context context, int resId) throws Exception {
        File file = new File(context.getFilesDir(), "aitalk_res.dat");
        byte[] grammar = "sms".getBytes("UTF-8");
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        out.writeInt(resId);
        out.writeInt(2);
        out.writeInt(1);
        out.writeUTF("sms.irf");
        // Where the block's data starts: 12 header bytes, 2 + 7 for the UTF name, 8 for this
        // offset and the length, so byte 29.
        out.writeInt(12 + 2 + 7 + 8);
        out.writeInt(grammar.length);
        out.write(grammar);
        out.close();
        return file;
    }

    @Test
    public void refusedStartLeavesTheEngineServing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Listener listener = new Listener();
        AitalkRecognizer recognizer = new AitalkRecognizer(context, 6);
        // The resource id matches the engine id asked for, so init succeeds.
        recognizer.initEngine(writeResource(context, 1022).getPath(), 1022, listener);
        assertTrue(listener.inited.await(5, TimeUnit.SECONDS));

        // No network of that name is loaded: the engine refuses the start at once.
        assertTrue(recognizer.startTalk(listener, "music.irf"));
        assertTrue(listener.failed.await(5, TimeUnit.SECONDS));
        assertEquals(800014, listener.errorCode);

        // The engine thread is free again for the next request.
        recognizer.addLexicon(new String[] {"你好"});
        assertTrue(listener.lexiconAdded.await(5, TimeUnit.SECONDS));
        recognizer.destroy();
    }

    @Test
    public void resourceOfAnotherEngineLeavesItUninitialized() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Listener listener = new Listener();
        AitalkRecognizer recognizer = new AitalkRecognizer(context, 6);
        // The file says 1015 while 1022 is asked for; that mismatch is what this test checks.
        recognizer.initEngine(writeResource(context, 1015).getPath(), 1022, listener);
        assertTrue(listener.inited.await(5, TimeUnit.SECONDS));
        // onInitFinish still fires, carrying the failure code, and the engine stays uninitialized.
        assertEquals(800016, listener.initCode);
        assertFalse(recognizer.isInited());

        // Uninitialized, startTalk returns false and reports the same code through onError.
        assertFalse(recognizer.startTalk(listener, "sms.irf"));
        assertEquals(800016, listener.errorCode);
        recognizer.destroy();
    }
}

package com.iflytek.business.speech.aitalk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.iflytek.business.speech.aitalk.aidl.AitalkResult;
import com.iflytek.business.speech.aitalk.aidl.IAitalkListener;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ShadowAitalk5_3;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowAitalk5_3.class)
public class AitalkRecognizerTest {

    static class Listener extends IAitalkListener.Stub {
        final CountDownLatch inited = new CountDownLatch(1);
        final CountDownLatch lexiconAdded = new CountDownLatch(1);
        final CountDownLatch finished = new CountDownLatch(1);
        volatile int initCode = -1;
        volatile int errorCode;
        volatile List<AitalkResult> results;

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
            if (status == 2) {
                results = new ArrayList<AitalkResult>(list);
                finished.countDown();
            }
        }

        @Override
        public void onError(int code) {
            errorCode = code;
            finished.countDown();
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
    private static File writeResource(Context context, int resId) throws Exception {
        File file = new File(context.getFilesDir(), "aitalk_res.dat");
        byte[] grammar = "sms".getBytes("UTF-8");
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        out.writeInt(resId);
        out.writeInt(2);
        out.writeInt(1);
        out.writeUTF("sms.irf");
        out.writeInt(12 + 2 + 7 + 8);
        out.writeInt(grammar.length);
        out.write(grammar);
        out.close();
        return file;
    }

    static byte[] speechPcm() throws Exception {
        byte[] wav = Files.readAllBytes(new File("src/test/resources/standin/speech_nihao.wav").toPath());
        int pos = 12;
        while (!new String(wav, pos, 4, "US-ASCII").equals("data")) {
            pos += 8 + ((wav[pos + 4] & 0xff) | (wav[pos + 5] & 0xff) << 8 | (wav[pos + 6] & 0xff) << 16);
        }
        byte[] pcm = new byte[wav.length - pos - 8];
        System.arraycopy(wav, pos + 8, pcm, 0, pcm.length);
        return pcm;
    }

    @Test
    public void recognizesLexiconWordSpoken() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Listener listener = new Listener();
        AitalkRecognizer recognizer = new AitalkRecognizer(context, 6);
        recognizer.initEngine(writeResource(context, 1022).getPath(), 1022, listener);
        assertTrue(listener.inited.await(5, TimeUnit.SECONDS));
        assertEquals(0, listener.initCode);
        recognizer.addLexicon(new String[] {"你好", "北京欢迎你"});
        assertTrue(listener.lexiconAdded.await(5, TimeUnit.SECONDS));

        assertTrue(recognizer.startTalk(listener, "sms.irf,hotword.irf"));
        Thread.sleep(300);
        byte[] pcm = speechPcm();
        assertEquals(0, recognizer.appendData(pcm, pcm.length));
        recognizer.endData();

        assertTrue(listener.finished.await(10, TimeUnit.SECONDS));
        assertEquals(0, listener.errorCode);
        assertEquals("你好", listener.results.get(0).mSlotList.get(0).mItemTexts[0]);
        recognizer.destroy();
    }

    @Test
    public void resourceOfAnotherEngineLeavesItUninitialized() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Listener listener = new Listener();
        AitalkRecognizer recognizer = new AitalkRecognizer(context, 6);
        recognizer.initEngine(writeResource(context, 1015).getPath(), 1022, listener);
        assertTrue(listener.inited.await(5, TimeUnit.SECONDS));
        assertEquals(800016, listener.initCode);
        assertFalse(recognizer.isInited());

        assertFalse(recognizer.startTalk(listener, "sms.irf"));
        assertEquals(800016, listener.errorCode);
        recognizer.destroy();
    }
}

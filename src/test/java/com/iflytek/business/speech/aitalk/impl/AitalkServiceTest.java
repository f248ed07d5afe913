package com.iflytek.business.speech.aitalk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.iflytek.business.speech.aitalk.aidl.AitalkResult;
import com.iflytek.business.speech.aitalk.aidl.IAitalkRecognizer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class AitalkServiceTest {

    /**
     * Keeps the first text of the first slot of the first result, and only from results with
     * status 2; text is volatile because it is read on the test thread after heard opens.
     */
    static class Listener extends AitalkRecognizerTest.Listener {
        final CountDownLatch heard = new CountDownLatch(1);
        volatile String text;

        @Override
        public void onResults(List<AitalkResult> list, int status) {
            if (status == 2) {
                text = list.get(0).mSlotList.get(0).mItemTexts[0];
                heard.countDown();
            }
        }
    }

    @Test
    public void anotherAppRecognizesThroughTheProxy() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, AitalkService.class);
        IBinder binder = Robolectric.buildService(AitalkService.class, intent).create().get().onBind(intent);
        // what another process holds of the service: the AIDL proxy, each call a Binder.transact
        IAitalkRecognizer remote = ReflectionHelpers.callConstructor(
                Class.forName(IAitalkRecognizer.class.getName() + "$Stub$Proxy").asSubclass(IAitalkRecognizer.class),
                ClassParameter.from(IBinder.class, binder));
        // An empty file at this path is enough for loadLibrary to report true here.
        File library = new File(context.getFilesDir(), "libAitalk5_v3.so");
        library.createNewFile();
        assertTrue(remote.loadLibrary(library.getPath()));

        // a resource id other than the package's: the engine stays uninitialized
        String resource = AitalkRecognizerTest.writeResource(context, 1022).getPath();
        Listener listener = new Listener();
        remote.initEngine(6, resource, 1015, listener);
        assertTrue(listener.inited.await(5, TimeUnit.SECONDS));
        assertEquals(800016, listener.initCode);

        // a fresh listener, since the first one's inited latch has already opened and its initCode
        // is set.
        listener = new Listener();
        remote.initEngine(6, resource, 1022, listener);
        assertTrue(listener.inited.await(5, TimeUnit.SECONDS));
        assertEquals(0, listener.initCode);
        remote.addLexicon(new String[] {"你好", "北京欢迎你"});
        assertTrue(listener.lexiconAdded.await(5, TimeUnit.SECONDS));
        assertTrue(remote.startTalk(listener, "sms.irf"));
        byte[] wav = Files.readAllBytes(new File("src/test/resources/standin/speech_nihao.wav").toPath());
        // starts at byte 44, past the header of a plain PCM WAV file, and sends 1280 bytes a call;
        // the last chunk holds what is left, e.g. 3000 data bytes go as 1280, 1280 and 440.
        for (int at = 44; at < wav.length; at += 1280) {
            byte[] chunk = Arrays.copyOfRange(wav, at, Math.min(wav.length, at + 1280));
            remote.appendData(chunk, chunk.length);
        }
        // the result comes only after endData, so the test waits on heard and not on startTalk.
        remote.endData();
        assertTrue(listener.heard.await(5, TimeUnit.SECONDS));
        assertEquals("你好", listener.text);
    }
}

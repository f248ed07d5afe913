package com.iflytek.http.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.http.interfaces.HttpDownload;
import com.iflytek.http.listener.OnHttpDownloadListener;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class HttpDownloadRequestTest {

    @Test
    public void resumesAPartlyDownloadedFile() throws Exception {
        LocalServer.start();
        final Context context = RuntimeEnvironment.getApplication();
        byte[] served = Files.readAllBytes(new File("stubs/data/server/files/downres/4/hot_dict.dic").toPath());
        File target = new File(context.getFilesDir(), "hot_dict.dic");
        // the first part came with an earlier, broken download
        Files.write(target.toPath(), Arrays.copyOf(served, 10));
        // one-element arrays let the anonymous listener hand values back to the test.
        final String[] finished = new String[1];
        final long[] total = new long[1];
        final CountDownLatch done = new CountDownLatch(1);
        // a direct connection, no proxy
        HttpDownloadRequest request = new HttpDownloadRequest(new HttpContext() {
            public Context getContext() {
                return context;
            }

            public HttpHost getHttpHost() {
                return null;
            }

            public UsernamePasswordCredentials getUserPasswordCred() {
                return null;
            }
        });
        request.setOnHttpDownloadListener(new OnHttpDownloadListener() {
            public void onStart(long totalLength, String mimeType, String filePath, String etag, HttpDownload download) {
                total[0] = totalLength;
            }

            public void onProgress(long currentLength, int percent, HttpDownload download) {
            }

            public void onFinish(String filePath, HttpDownload download) {
                finished[0] = filePath;
                done.countDown();
            }

            public void onError(int errorCode, String errorDesc, HttpDownload download) {
                // an error also opens the latch, so a failure ends the wait at once; finished
                // stays null and the next assertion fails.
                done.countDown();
            }
        });

        request.start(LocalServer.BASE + "/files/downres/4/hot_dict.dic", context.getFilesDir().getPath(),
                target.getPath(), true, null);

        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(target.getPath(), finished[0]);
        // onStart reports the length of the whole file, not of the part still to fetch.
        assertEquals(served.length, total[0]);
        // the 10 bytes already on disk are kept once and the rest appended after them, with
        // nothing doubled.
        assertArrayEquals(served, Files.readAllBytes(target.toPath()));
    }
}

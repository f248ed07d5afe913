package com.iflytek.http.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class HttpDownloadRequestTest {

    // a direct connection, no proxy
    private static HttpContext directConnection(final Context context, final UsernamePasswordCredentials credentials) {
        return new HttpContext() {
            public Context getContext() {
                return context;
            }

            public HttpHost getHttpHost() {
                return null;
            }

            public UsernamePasswordCredentials getUserPasswordCred() {
                return credentials;
            }
        };
    }

    @Test
    public void resumesAPartlyDownloadedFile() throws Exception {
        LocalServer.start();
        final Context context = RuntimeEnvironment.getApplication();
        byte[] served = Files.readAllBytes(new File("stubs/data/server/files/downres/4/hot_dict.dic").toPath());
        File target = new File(context.getFilesDir(), "hot_dict.dic");
        // the first part came with an earlier, broken download
        Files.write(target.toPath(), Arrays.copyOf(served, 10));
        final String[] finished = new String[1];
        final long[] total = new long[1];
        final CountDownLatch done = new CountDownLatch(1);
        HttpDownloadRequest request = new HttpDownloadRequest(directConnection(context, null));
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
                done.countDown();
            }
        });

        request.start(LocalServer.BASE + "/files/downres/4/hot_dict.dic", context.getFilesDir().getPath(),
                target.getPath(), true, null);

        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(target.getPath(), finished[0]);
        assertEquals(served.length, total[0]);
        assertArrayEquals(served, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void credentialsGoOnlyToTheHostFirstAsked() throws Exception {
        final String[] authorizations = new String[2];
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final int port = server.getAddress().getPort();
        // 127.0.0.1 asks for a login, then sends the download on to a mirror, localhost, that asks too
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String authorization = exchange.getRequestHeaders().getFirst("Authorization");
                boolean mirror = exchange.getRequestURI().getPath().equals("/mirror");
                if (authorization != null) {
                    authorizations[mirror ? 1 : 0] = authorization;
                }
                if (authorization == null) {
                    exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"files\"");
                    exchange.sendResponseHeaders(401, -1);
                } else if (!mirror) {
                    exchange.getResponseHeaders().add("Location", "http://localhost:" + port + "/mirror");
                    exchange.sendResponseHeaders(302, -1);
                } else {
                    exchange.sendResponseHeaders(200, 4);
                    exchange.getResponseBody().write("data".getBytes());
                }
                exchange.close();
            }
        });
        server.start();
        final Context context = RuntimeEnvironment.getApplication();
        final int[] error = new int[1];
        final CountDownLatch done = new CountDownLatch(1);
        HttpDownloadRequest request = new HttpDownloadRequest(directConnection(context, new UsernamePasswordCredentials("user", "secret")));
        request.setOnHttpDownloadListener(new OnHttpDownloadListener() {
            public void onStart(long totalLength, String mimeType, String filePath, String etag, HttpDownload download) {
            }

            public void onProgress(long currentLength, int percent, HttpDownload download) {
            }

            public void onFinish(String filePath, HttpDownload download) {
                done.countDown();
            }

            public void onError(int errorCode, String errorDesc, HttpDownload download) {
                error[0] = errorCode;
                done.countDown();
            }
        });
        try {
            request.start("http://127.0.0.1:" + port + "/file", context.getFilesDir().getPath(),
                    new File(context.getFilesDir(), "file").getPath(), false, null);
            assertTrue(done.await(20, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }

        assertTrue(authorizations[0] != null);
        assertNull(authorizations[1]);
        assertEquals(401, error[0]);
    }
}

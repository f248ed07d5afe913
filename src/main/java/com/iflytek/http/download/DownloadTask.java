/*
 * Runs one HTTP GET or POST on its own thread and streams the response body to an
 * OnHttpTransListener in fixed-size chunks. A caller may set a proxy and credentials, then calls
 * one start method, which stores the request settings in fields and starts the thread. run builds
 * an Apache HttpClient, gets the request from createRequest and loops: it follows redirects by
 * rebuilding the request, retries failures through shouldRetry, then reports headers through
 * onStart and the body through onData. cancel only sets a flag that run checks between steps, and
 * the finally block of run always ends with exactly one call to onCancel, onFinish or onError.
 */
package com.iflytek.http.download;

import android.content.Context;
import android.net.Uri;
import android.os.PowerManager;

import com.iflytek.http.interfaces.DataReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Worker thread whose fields are written by a start method on the caller's thread and then read by
 * run, so settings such as the proxy must be set before a start method is called.
 */
final class DownloadTask extends Thread {
    private Context context;
    private String url;
    /**
     * 1 means GET, 2 means POST of postData and 4 means POST of bytes from dataReader;
     * createRequest treats any other value as a POST of the contents of file.
     */
    private int requestType;
    private File file;
    private byte[] postData;
    private DataReader dataReader;
    private int bufferSize;
    /**
     * Bytes already held by the caller; a value above zero makes createRequest add a Range header
     * and makes run accept only status 206.
     */
    private long resumeOffset;
    /**
     * Counts failed attempts through shouldRetry; it is reset only by the start methods and is
     * never reset by a redirect.
     */
    private int retryCount;
    /**
     * Stays at 0 from the constructor, so the first failure makes shouldRetry return false.
     */
    private int maxRetries;
    private int retryDelay;
    /**
     * Counts redirects followed in one run; the twenty-first redirect ends the run with an error.
     */
    private int redirectCount;
    /**
     * Sent as If-Match only together with a Range header, so it has no effect when resumeOffset is
     * zero.
     */
    private String etag;
    private Credentials credentials;
    private OnHttpTransListener listener;
    /**
     * Replaced by createRequest after every redirect, and aborted before each retry or exit so its
     * connection is released.
     */
    private HttpRequestBase request;
    private HttpHost proxyHost;
    private HttpClient httpClient;
    /**
     * Set by cancel from another thread and polled by run after each blocking step.
     */
    private boolean cancelled;
    /**
     * Only adds an Accept-Encoding header to POST requests; run passes the body to onData exactly
     * as received.
     */
    private boolean acceptGzip;

    /**
     * The listener is required because run reports every outcome through it; context may be null,
     * and then no wake lock is taken.
     */
    public DownloadTask(Context context, OnHttpTransListener listener) {
        this.maxRetries = 0;
        this.retryDelay = 1000;
        this.acceptGzip = false;
        this.context = context;
        this.listener = listener;
        if (this.listener == null) {
            throw new NullPointerException("the OnHttpTransListener object can not be null");
        }
    }

    public final void setProxyHost(HttpHost proxyHost) {
        this.proxyHost = proxyHost;
    }

    public final void setCredentials2(Credentials credentials) {
        this.credentials = credentials;
    }

    public final void startGet(String url) {
        this.startGetRange(url, 0L, (String)null);
    }

    /**
     * resumeOffset and etag are stored for createRequest; for example, an offset of 1000 produces
     * the header "bytes=1000-".
     */
    public final void startGetRange(String url, long resumeOffset, String etag) {
        this.requestType = 1;
        this.url = url;
        this.bufferSize = 4096;
        this.resumeOffset = resumeOffset;
        this.retryCount = 0;
        this.redirectCount = 0;
        this.etag = etag;
        // Thread.start may only be called on a thread that is not running, so a second call while
        // run is active only changes the fields.
        if (!this.isAlive()) {
            this.start();
        }

    }

    /**
     * The loseCommit flag is stored as acceptGzip and controls only the Accept-Encoding header.
     */
    public final void startPostBytes(String url, byte[] requestData, boolean loseCommit) {
        this.requestType = 2;
        this.url = url;
        this.bufferSize = 4096;
        this.postData = requestData;
        this.retryCount = 0;
        this.redirectCount = 0;
        this.acceptGzip = loseCommit;
        if (!this.isAlive()) {
            this.start();
        }

    }

    public final void startPostReader(String url, DataReader dataReader, boolean loseCommit) {
        this.requestType = 4;
        this.url = url;
        this.bufferSize = 4096;
        this.dataReader = dataReader;
        this.retryCount = 0;
        this.redirectCount = 0;
        this.acceptGzip = loseCommit;
        if (!this.isAlive()) {
            this.start();
        }

    }

    /**
     * Does not interrupt the thread; a blocked execute or read keeps running until it returns or
     * reaches the 20-second timeout, and then run aborts and reports onCancel.
     */
    public final void cancel() {
        this.cancelled = true;
    }

    /**
     * Builds this.request from url and requestType and returns 0 on success, or an error code that
     * run passes to onError; run calls it again after each redirect.
     */
    private int createRequest() {
        int errCode = 0;
        if (this.requestType == 1) {
            try {
                // HttpGet throws IllegalArgumentException for a URL it cannot parse, which is
                // turned into an error code here instead of ending the thread.
                HttpGet e = new HttpGet(this.url);
                if (this.resumeOffset > 0L) {
                    if (this.etag != null) {
                        e.addHeader("If-Match", this.etag);
                    }

                    e.addHeader("Range", "bytes=" + this.resumeOffset + "-");
                }

                this.request = e;
            } catch (IllegalArgumentException ex) {
                errCode = 801703;
            }
        } else {
            HttpPost post;
            try {
                post = new HttpPost(this.url);
            } catch (IllegalArgumentException ex) {
                return 801703;
            }
            if (this.acceptGzip) {
                post.addHeader("Accept-Encoding", "gzip");
            }

            try {
                if (this.requestType == 2) {
                    post.setEntity(new ByteArrayEntity(this.postData));
                } else if (this.requestType == 4) {
                    if (this.dataReader == null) {
                        return 801706;
                    }

                    // dataReader is read on every call, so each redirect of a type-4 request sends
                    // freshly read bytes; null or empty data ends with an error.
                    this.postData = this.dataReader.read();
                    if (this.postData == null || this.postData.length == 0) {
                        return 801706;
                    }

                    post.setEntity(new ByteArrayEntity(this.postData));
                } else {
                    // The stream's length is taken from the file, and chunked encoding is turned
                    // off so a Content-Length header is sent.
                    InputStreamEntity entity = new InputStreamEntity(new FileInputStream(this.file), this.file.length());
                    entity.setContentType("binary/octet-stream");
                    entity.setChunked(false);
                    post.setEntity(entity);
                }
            } catch (FileNotFoundException ex) {
                return 801812;
            }

            this.request = post;
        }

        return errCode;
    }

    /**
     * Trims and lowercases the type and cuts it at the first semicolon, so " Text/HTML;
     * charset=UTF-8" becomes "text/html"; a null type gives null through the caught
     * NullPointerException.
     */
    private static String normalizeContentType(String type) {
        String normalizedType;
        try {
            normalizedType = type.trim().toLowerCase(Locale.ENGLISH);
            int e = normalizedType.indexOf(59);
            if (e != -1) {
                normalizedType = normalizedType.substring(0, e);
            }
        } catch (NullPointerException ex) {
            normalizedType = null;
        }

        return normalizedType;
    }

    /**
     * Uses up one attempt and, if attempts remain, sleeps retryDelay ms before returning true;
     * with maxRetries 3, the first and second failures retry and the third gives up.
     */
    private boolean shouldRetry() {
        ++this.retryCount;
        if (this.retryCount < this.maxRetries) {
            try {
                // An interrupted sleep still counts as a retry, so the next attempt starts at
                // once.
                sleep((long)this.retryDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void run() {
        PowerManager.WakeLock wakeLock = null;
        // Stays -1 unless a branch sets it, so the finally block reports onError for any exit that
        // did not record success.
        int errCode = -1;
        String errMsg = null;

        try {
            // Allocated once for all attempts, sized by the start method's bufferSize of 4096
            // bytes.
            byte[] temp = new byte[this.bufferSize];
            // Starts at resumeOffset and, after an IOException during the body, moves to the bytes
            // received so far.
            long offset = this.resumeOffset;
            if(this.context != null) {
                PowerManager powerManager = (PowerManager)this.context.getSystemService("power");
                wakeLock = powerManager.newWakeLock(1, "Android/InputMethod_HTTP");
                wakeLock.acquire();
            }

            BasicHttpParams params = new BasicHttpParams();
            // Redirect handling is turned off so the loop below can count redirects and rebuild
            // the request itself; connect and read each time out after 20 seconds.
            HttpConnectionParams.setStaleCheckingEnabled(params, false);
            HttpConnectionParams.setConnectionTimeout(params, 20000);
            HttpConnectionParams.setSoTimeout(params, 20000);
            HttpConnectionParams.setSocketBufferSize(params, 8192);
            HttpClientParams.setRedirecting(params, false);
            HttpProtocolParams.setUserAgent(params, "Android/InputMethod");

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(params, registry);
            DefaultHttpClient client = new DefaultHttpClient(connManager, params);
            if(this.proxyHost != null) {
                client.getParams().setParameter("http.route.default-proxy", this.proxyHost);
            }

            if(this.credentials != null) {
                // Only the host first asked gets them, not a host a redirect leads to.
                Uri uri = Uri.parse(this.url);
                client.getCredentialsProvider().setCredentials(new AuthScope(uri.getHost(), uri.getPort()), this.credentials);
            }

            this.httpClient = client;
            int createResult = createRequest();
            if(createResult != 0) {
                errCode = createResult;
                errMsg = "create http request instance error";
                return;
            }

            // Each pass is one attempt: a retry or a redirect continues the loop, and every other
            // outcome returns into the finally block.
            while(!this.cancelled) {
                errMsg = null;

                HttpResponse response;
                try {
                    response = this.httpClient.execute(this.request);
                } catch (IllegalArgumentException e) {
                    errCode = 801701;
                    errMsg = e.getMessage();
                    this.request.abort();
                    if (this.shouldRetry()) {
                        continue;
                    }

                    return;
                } catch (IOException e) {
                    errCode = 801702;
                    errMsg = e.getMessage();
                    this.request.abort();
                    if (this.shouldRetry()) {
                        continue;
                    }

                    return;
                }

                if (this.cancelled) {
                    this.request.abort();
                    return;
                }

                // Based on the requested offset and not on offset, so the status rule does not
                // change when a retry has advanced offset.
                boolean resuming = this.resumeOffset > 0L;
                int code = response.getStatusLine().getStatusCode();
                // Only these four codes are followed, and each new URL goes through createRequest
                // with the same method and body.
                if (code == 301 || code == 302 || code == 303 || code == 307) {
                    ++this.redirectCount;
                    if (this.redirectCount > 20) {
                        this.request.abort();
                        errCode = 801705;
                        errMsg = "redirection exceeds max of 20";
                        return;
                    }

                    Header location = response.getFirstHeader("Location");
                    if (location == null) {
                        this.request.abort();
                        errCode = 801703;
                        errMsg = "redirection location is null";
                        return;
                    }

                    try {
                        URI base = new URI(this.url);
                        this.url = base.resolve(new URI(location.getValue())).toString();
                    } catch (URISyntaxException e) {
                        errCode = 801703;
                        errMsg = e.getMessage();
                        this.request.abort();
                        return;
                    }

                    this.request.abort();
                    int redirectResult = this.createRequest();
                    if (redirectResult != 0) {
                        errMsg = "create http request instance error";
                        errCode = redirectResult;
                        return;
                    }

                    continue;
                }

                // Without a resume offset only 200 is accepted, and with one only 206 is accepted;
                // any other code becomes errCode and may be retried.
                if (!resuming && code != 200 || resuming && code != 206) {
                    errCode = code;
                    errMsg = "http status error, please look in relevent RFCs";
                    this.request.abort();
                    if (this.shouldRetry()) {
                        continue;
                    }

                    return;
                }

                String contentDisposition = null;
                String contentLocation = null;
                String contentType = null;
                String lengthText = null;
                String responseEtag = null;
                Header header = response.getFirstHeader("Content-Disposition");
                if (header != null) {
                    contentDisposition = header.getValue();
                }

                header = response.getFirstHeader("Content-Location");
                if (header != null) {
                    contentLocation = header.getValue();
                }

                header = response.getFirstHeader("Content-Type");
                if (header != null) {
                    contentType = normalizeContentType(header.getValue());
                }

                header = response.getFirstHeader("Content-Length");
                if (header != null) {
                    lengthText = header.getValue();
                }

                header = response.getFirstHeader("ETag");
                if (header != null) {
                    responseEtag = header.getValue();
                }

                // The total size is Content-Length plus offset; for example, an offset of 1000 and
                // a Content-Length of 500 give 1500. A missing header with a zero offset gives 0,
                // which fails the check below.
                long length = 0L;
                if (lengthText != null) {
                    length = Long.parseLong(lengthText);
                }

                if (offset > 0L) {
                    length += offset;
                }

                if (length <= 0L) {
                    errCode = 801703;
                    errMsg = "http content length is not positive";
                    this.request.abort();
                    return;
                }

                if (this.cancelled) {
                    this.request.abort();
                    return;
                }

                // The listener sees the final URL after redirects and the total size; a non-zero
                // return ends the run with that code and the listener's message.
                int startResult = this.listener.onStart(length, contentType, this.url, responseEtag, contentDisposition, contentLocation);
                if (this.cancelled) {
                    this.request.abort();
                    return;
                }

                if (startResult != 0) {
                    errCode = startResult;
                    errMsg = this.listener.getErrorMessage();
                    this.request.abort();
                    return;
                }

                InputStream localInputStream = null;
                // Starts at offset so it counts total bytes and can be compared with length at end
                // of stream.
                long downloaded = offset;
                try {
                    localInputStream = response.getEntity().getContent();
                    if (this.cancelled) {
                        this.request.abort();
                        return;
                    }

                    while (true) {
                        int count = localInputStream.read(temp);
                        if (this.cancelled) {
                            this.request.abort();
                            return;
                        }

                        if (count == -1) {
                            // End of stream succeeds only when the total matches, for example 1000
                            // held plus 500 read equals 1500.
                            if (downloaded != length) {
                                errCode = 801703;
                                errMsg = "http content length and downloaded length is not valid";
                                this.request.abort();
                            } else {
                                errCode = 0;
                            }
                            return;
                        }

                        int dataResult = this.listener.onData(temp, count);
                        if (dataResult != 0) {
                            // If cancel was called during onData, errCode is left as it was, since
                            // the finally block reports onCancel in that case anyway.
                            if (!this.cancelled) {
                                errCode = dataResult;
                                errMsg = this.listener.getErrorMessage();
                            }
                            this.request.abort();
                            return;
                        }

                        downloaded += count;
                        if (this.cancelled) {
                            this.request.abort();
                            return;
                        }
                    }
                } catch (IOException e) {
                    // a retry continues counting from the bytes already received
                    offset = downloaded;
                    // The next attempt sends the same request, and its Content-Length is added to
                    // the new offset.
                    errCode = 801702;
                    errMsg = e.getMessage();
                    this.request.abort();
                    if (this.shouldRetry()) {
                        continue;
                    }

                    return;
                } finally {
                    if (localInputStream != null) {
                        try {
                            localInputStream.close();
                        } catch (IOException e) {
                            // close failures are ignored
                        }
                    }
                }
            }
        } finally {
            // release resources and report the outcome
            if(wakeLock != null) {
                wakeLock.release();
            }

            if(this.httpClient != null) {
                // Shutting down the connection manager closes all its connections; the field is
                // cleared so the client cannot be reused.
                this.httpClient.getConnectionManager().shutdown();
                this.httpClient = null;
            }

            // A cancel takes precedence, so a task cancelled after its last byte still reports
            // onCancel and not onFinish.
            if(this.cancelled) {
                this.listener.onCancel();
            } else if(errCode == 0) {
                this.listener.onFinish();
            } else {
                this.listener.onError(errCode, errMsg);
            }
        }
    }
}

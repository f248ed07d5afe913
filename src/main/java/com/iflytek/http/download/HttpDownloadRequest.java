package com.iflytek.http.download;

import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.http.interfaces.HttpDownload;
import com.iflytek.http.listener.OnHttpDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * 把一个地址下载到文件，支持从已下载的部分继续
 */
public class HttpDownloadRequest implements HttpDownload, OnHttpTransListener {

    /**
     * 无法写入目标文件
     */
    public static final int ERROR_FILE = 801811;

    private final HttpContext config;

    private final long requestType;

    private final int requestCode;

    private OnHttpDownloadListener listener;

    private DownloadTask task;

    private String fileDir;

    private String filePath;

    private FileOutputStream output;

    private long totalLength;

    private long currentLength;

    private String errorMessage;

    private volatile boolean cancelled;

    public HttpDownloadRequest(HttpContext config) {
        this(0, 0, config);
    }

    public HttpDownloadRequest(long requestType, int requestCode, HttpContext config) {
        this.requestType = requestType;
        this.requestCode = requestCode;
        this.config = config;
    }

    @Override
    public void setOnHttpDownloadListener(OnHttpDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void start(String url, String fileDir, String filePath, boolean resume, String etag) {
        this.fileDir = fileDir;
        this.filePath = filePath;
        this.cancelled = false;
        this.errorMessage = null;
        long offset = 0;
        // Resuming needs an existing file at filePath. Its length becomes the range offset, so a
        // 4096-byte partial file is continued from byte 4096.
        if (resume && filePath != null) {
            File file = new File(filePath);
            if (file.isFile()) {
                offset = file.length();
            }
        }
        currentLength = offset;
        // Each start creates a new DownloadTask, and cancel reaches only the latest one.
        task = new DownloadTask(config == null ? null : config.getContext(), this);
        if (config != null) {
            task.setProxyHost(config.getHttpHost());
            task.setCredentials2(config.getUserPasswordCred());
        }
        // The etag is sent only when resuming from a nonzero offset; a fresh download sends none.
        task.startGetRange(url, offset, offset > 0 ? etag : null);
    }

    @Override
    public synchronized void cancel() {
        cancelled = true;
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * 服务器给出的文件名（Content-Disposition 的 filename），没有时取地址的最后一段
     */
    private static String getFileName(String url, String contentDisposition) {
        if (contentDisposition != null) {
            // The match ignores case, and 9 is the length of "filename=". For example, attachment;
            // filename="a/b.apk"; size=1 gives b.apk.
            int index = contentDisposition.toLowerCase(Locale.ENGLISH).indexOf("filename=");
            if (index >= 0) {
                String name = contentDisposition.substring(index + 9).trim();
                int end = name.indexOf(';');
                if (end >= 0) {
                    name = name.substring(0, end).trim();
                }
                name = name.replace("\"", "");
                name = name.substring(name.lastIndexOf('/') + 1);
                if (name.length() > 0) {
                    return name;
                }
            }
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.length() > 0 ? name : "download";
    }

    @Override
    public int onStart(long length, String contentType, String url, String etag, String contentDisposition,
            String contentLocation) {
        totalLength = length;
        // The server's file name is used only when no explicit path was given.
        if (filePath == null) {
            filePath = new File(fileDir, getFileName(url, contentDisposition)).getAbsolutePath();
        }
        try {
            File file = new File(filePath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // The result is not checked. If the directory still cannot be made, opening the
                // stream fails and ERROR_FILE is returned.
                parent.mkdirs();
            }
            // When resuming, the stream appends so new bytes follow the partial file; otherwise
            // the file is truncated.
            output = new FileOutputStream(file, currentLength > 0);
        } catch (IOException e) {
            errorMessage = e.getMessage();
            // A non-zero return aborts the transfer.
            return ERROR_FILE;
        }
        if (listener != null) {
            listener.onStart(length, contentType, filePath, etag, this);
        }
        return 0;
    }

    @Override
    public int onData(byte[] data, int count) {
        try {
            output.write(data, 0, count);
        } catch (IOException e) {
            errorMessage = e.getMessage();
            return ERROR_FILE;
        }
        currentLength += count;
        if (listener != null) {
            // Percent is 0 when the total is unknown or zero. For example, 512 of 2048 bytes gives
            // 25.
            int percent = totalLength > 0 ? (int) (currentLength * 100 / totalLength) : 0;
            listener.onProgress(currentLength, percent, this);
        }
        return 0;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Every terminal callback calls this. Close errors are ignored because the outcome is already
     * decided.
     */
    private void closeOutput() {
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
            }
            output = null;
        }
    }

    @Override
    public void onFinish() {
        closeOutput();
        // After cancel the listener is not told about the finish.
        if (!cancelled && listener != null) {
            listener.onFinish(filePath, this);
        }
    }

    @Override
    public void onCancel() {
        // A cancelled transfer only releases the file and reports nothing to the listener.
        closeOutput();
    }

    @Override
    public void onError(int errorCode, String errorDesc) {
        closeOutput();
        if (!cancelled && listener != null) {
            listener.onError(errorCode, errorDesc, this);
        }
    }
}

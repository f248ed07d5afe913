package com.iflytek.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import com.iflytek.http.download.HttpDownloadRequest;
import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.http.interfaces.HttpDownload;
import com.iflytek.http.listener.OnHttpDownloadListener;
import com.iflytek.util.log.Logging;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

/**
 * 下载服务：按 DownloadManager 发来的命令在自己的线程中管理下载任务，同一时间只下载一个任务，
 * 状态变化时保存到任务库、发出 com.iflytek.download.* 广播，并经下载处理服务更新通知栏、安装下载完的文件
 */
public class DownloadService extends Service implements HttpContext
{
    public static final String TAG = "DownloadService";
    
    /**
     * 命令，即 DownloadServiceHandler 处理的消息
     */
    static final String EXTRA_WHAT = "what";
    
    static final String EXTRA_INFO = "info";
    
    static final String EXTRA_ID = "id";
    
    static final String EXTRA_FLAG = "flag";
    
    private static final String ACTION_PREFIX = "com.iflytek.download.";
    
    /**
     * 处理下载结果（通知栏、安装）的服务，由应用提供
     */
    private static final String HANDLER_SERVICE = "com.iflytek.inputmethod.download.DownloadHandlerService";
    
    final Object binderLock = new Object();
    
    AbsDownloadHandlerBinder handlerBinder;
    
    DownloadTaskDatabase downloadDb;
    
    private DownloadServiceHandler handler;
    
    private HandlerServiceConnection connection;
    
    private BroadcastReceiver networkReceiver;
    
    /**
     * 正在下载的任务，没有时为 null
     */
    private DownloadTask runningTask;
    
    /**
     * 已发出、待处理的下载结束消息所属的任务 id，与消息顺序一致
     */
    private final LinkedList<Long> completingIds = new LinkedList<Long>();
    
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        downloadDb = new DownloadTaskDatabase(this);
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        handler = new DownloadServiceHandler(this, thread.getLooper());
        connection = new HandlerServiceConnection(this);
        bindService(new Intent().setClassName(this, HANDLER_SERVICE), connection, Context.BIND_AUTO_CREATE);
        networkReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                if (isWifi())
                {
                    handler.enqueue(handler.obtainMessage(21));
                }
                else if (isNetworkConnected())
                {
                    handler.enqueue(handler.obtainMessage(20));
                }
            }
        };
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent != null && intent.hasExtra(EXTRA_WHAT))
        {
            int what = intent.getIntExtra(EXTRA_WHAT, 0);
            Message message = handler.obtainMessage(what);
            switch (what)
            {
                case 11:
                case 13:
                case 14:
                    message.obj = intent.getSerializableExtra(EXTRA_INFO);
                    break;
                case 12:
                    message.obj = Boolean.valueOf(intent.getBooleanExtra(EXTRA_FLAG, false));
                    break;
                case 15:
                case 16:
                case 17:
                    message.obj = Long.valueOf(intent.getLongExtra(EXTRA_ID, -1));
                    break;
                default:
                    break;
            }
            handler.enqueue(message);
        }
        return START_NOT_STICKY;
    }
    
    @Override
    public void onDestroy()
    {
        if (runningTask != null)
        {
            runningTask.httpDownload.cancel();
            runningTask.info.mStatus = DownloadStatus.STATUS_STOPPED;
            downloadDb.update(runningTask.info);
            runningTask = null;
        }
        unregisterReceiver(networkReceiver);
        handler.release();
        unbindService(connection);
        downloadDb.close();
        super.onDestroy();
    }
    
    // ---------------------------------------------------------------- HttpContext
    
    @Override
    public Context getContext()
    {
        return this;
    }
    
    @Override
    public HttpHost getHttpHost()
    {
        DownloadManager manager = DownloadManager.getInstance();
        return manager == null ? null : manager.getHttpHost();
    }
    
    @Override
    public UsernamePasswordCredentials getUserPasswordCred()
    {
        DownloadManager manager = DownloadManager.getInstance();
        return manager == null ? null : manager.getUserPasswordCred();
    }
    
    // ---------------------------------------------------------------- 状态广播
    
    private void broadcast(String action, DownloadInfo info)
    {
        Intent intent = new Intent(ACTION_PREFIX + action);
        intent.setPackage(getPackageName());
        if (info != null)
        {
            intent.putExtra("id", info.mId);
            intent.putExtra("url", info.mUrl);
            intent.putExtra("type", info.mType);
            intent.putExtra("status", info.mStatus);
            intent.putExtra("file_path", info.mFilePath);
            intent.putExtra("error_code", info.mErrorCode);
            intent.putExtra("total_length", info.mTotalBytes);
            intent.putExtra("current_length", info.mCurrentBytes);
            intent.putExtra("visibility", info.mVisibility);
        }
        sendBroadcast(intent);
    }
    
    private void updateNotification(DownloadInfo info)
    {
        if (handlerBinder != null)
        {
            handlerBinder.updateNotification(new DownloadInfo(info));
        }
    }
    
    private void changeStatus(DownloadInfo info, int status, String action)
    {
        info.mStatus = status;
        downloadDb.update(info);
        broadcast(action, info);
        updateNotification(info);
    }
    
    private boolean isNetworkConnected()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
    
    private boolean isWifi()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }
    
    private DownloadInfo currentInfo(long id)
    {
        if (runningTask != null && runningTask.info.mId == id)
        {
            return runningTask.info;
        }
        return downloadDb.queryById(id);
    }
    
    // ---------------------------------------------------------------- 调度
    
    /**
     * 没有任务在下载时，开始最早加入的一个等待中的任务；只在 WIFI 下载的任务在其它网络下继续等待
     */
    private void schedule()
    {
        if (runningTask != null)
        {
            return;
        }
        boolean wifi = isWifi();
        for (DownloadInfo info : downloadDb.queryAll())
        {
            if (info.mStatus != DownloadStatus.STATUS_PENDING && info.mStatus != DownloadStatus.STATUS_WAITING)
            {
                continue;
            }
            if (info.mWifiOnly && !wifi)
            {
                if (info.mStatus != DownloadStatus.STATUS_WAITING)
                {
                    changeStatus(info, DownloadStatus.STATUS_WAITING, "waiting");
                }
                continue;
            }
            startTask(info);
            return;
        }
    }
    
    private void startTask(DownloadInfo info)
    {
        String fileDir = null;
        String filePath = info.mFilePath;
        if (filePath == null)
        {
            File specified = info.mSpecifiedPath == null ? null : new File(info.mSpecifiedPath);
            // Callers pass the flag with a file's path (st_map.zip) and with the shared download/temp
            // folder (plugins), so only a path naming a file with an extension is taken as the file.
            if (info.mIsFilePath && specified != null && !specified.isDirectory() && specified.getName().contains("."))
            {
                filePath = info.mSpecifiedPath;
            }
            else if (specified != null)
            {
                specified.mkdirs();
                fileDir = info.mSpecifiedPath;
            }
        }
        boolean resume = info.mCurrentBytes > 0 && filePath != null && new File(filePath).isFile();
        if (!resume)
        {
            info.mCurrentBytes = 0;
        }
        info.mErrorCode = 0;
        DownloadTask task = new DownloadTask();
        task.info = info;
        task.httpDownload = new HttpDownloadRequest(this);
        task.httpDownload.setOnHttpDownloadListener(new TaskListener(info.mId));
        runningTask = task;
        info.mStatus = DownloadStatus.STATUS_RUNNING;
        downloadDb.update(info);
        handler.enqueue(handler.obtainMessage(3, new DownloadInfo(info)));
        task.httpDownload.start(info.mUrl, fileDir, filePath, resume, info.mETag);
    }
    
    /**
     * 把下载线程的回调转成服务线程的消息
     */
    private final class TaskListener implements OnHttpDownloadListener
    {
        private final long id;
        
        private int lastPercent = -1;
        
        private long lastBytes;
        
        TaskListener(long id)
        {
            this.id = id;
        }
        
        @Override
        public void onStart(long totalLength, String mimeType, String filePath, String etag, HttpDownload download)
        {
            DownloadInfo info = new DownloadInfo();
            info.mId = id;
            info.mTotalBytes = totalLength;
            info.mMimeType = mimeType;
            info.mFilePath = filePath;
            info.mETag = etag;
            handler.enqueue(handler.obtainMessage(1, info));
        }
        
        @Override
        public void onProgress(long currentLength, int percent, HttpDownload download)
        {
            lastBytes = currentLength;
            if (percent == lastPercent)
            {
                return;
            }
            lastPercent = percent;
            DownloadInfo info = new DownloadInfo();
            info.mId = id;
            info.mCurrentBytes = currentLength;
            handler.enqueue(handler.obtainMessage(4, percent, 0, info));
        }
        
        @Override
        public void onFinish(String filePath, HttpDownload download)
        {
            complete(0, filePath);
        }
        
        @Override
        public void onError(int errorCode, String errorDesc, HttpDownload download)
        {
            Logging.d(TAG, "download " + id + " error " + errorCode + " " + errorDesc);
            complete(errorCode, null);
        }
        
        private void complete(int code, String filePath)
        {
            DownloadMessageData data = new DownloadMessageData();
            data.code = code;
            data.path = filePath;
            data.bytes = lastBytes;
            synchronized (completingIds)
            {
                completingIds.add(Long.valueOf(id));
                handler.enqueue(handler.obtainMessage(2, data));
            }
        }
    }
    
    // ---------------------------------------------------------------- 命令，在服务线程中执行
    
    /**
     * 服务器应答后记下文件信息
     */
    void handleDownloadState(long totalBytes, String mimeType, String filePath, String etag, long id)
    {
        if (runningTask == null || runningTask.info.mId != id)
        {
            return;
        }
        DownloadInfo info = runningTask.info;
        info.mTotalBytes = totalBytes;
        info.mMimeType = mimeType;
        info.mFilePath = filePath;
        info.mETag = etag;
        changeStatus(info, DownloadStatus.STATUS_RUNNING, "started");
    }
    
    void handleDownloadStart(String filePath, long id)
    {
        if (runningTask != null && runningTask.info.mId == id)
        {
            broadcast("running", runningTask.info);
            updateNotification(runningTask.info);
        }
    }
    
    void handleDownloadProgress(long bytes, long id)
    {
        if (runningTask == null || runningTask.info.mId != id)
        {
            return;
        }
        runningTask.info.mCurrentBytes = bytes;
        downloadDb.update(runningTask.info);
        broadcast("running", runningTask.info);
        updateNotification(runningTask.info);
    }
    
    /**
     * 正在下载的任务结束：code 为 0 时成功，否则为错误码
     */
    void handleDownloadComplete(int code, String path, long bytes)
    {
        DownloadTask task = runningTask;
        Long id;
        synchronized (completingIds)
        {
            id = completingIds.poll();
        }
        if (task == null || id == null || task.info.mId != id.longValue())
        {
            return;
        }
        runningTask = null;
        DownloadInfo info = task.info;
        if (code == 0)
        {
            if (path != null)
            {
                info.mFilePath = path;
            }
            info.mCurrentBytes = info.mTotalBytes;
            changeStatus(info, DownloadStatus.STATUS_FINISHED, "finished");
            if (!info.mForeground && handlerBinder != null)
            {
                handlerBinder.install(new DownloadInfo(info));
            }
        }
        else
        {
            info.mErrorCode = code;
            changeStatus(info, DownloadStatus.STATUS_ERROR, "error");
        }
        schedule();
    }
    
    void addDownloadTask(DownloadInfo info)
    {
        if (info == null)
        {
            return;
        }
        DownloadInfo stored = downloadDb.queryById(info.mId);
        if (stored == null)
        {
            return;
        }
        broadcast("pendding", stored);
        updateNotification(stored);
        schedule();
    }
    
    /**
     * 服务启动时处理上次未结束的任务
     * 
     * @param restart true 时继续下载，false 时标为暂停，等用户继续
     */
    void recoverDownloads(Boolean restart)
    {
        boolean changed = false;
        for (DownloadInfo info : downloadDb.queryAll())
        {
            if (DownloadStatus.isStatusActive(info.mStatus) && (runningTask == null || runningTask.info.mId != info.mId))
            {
                info.mStatus = restart.booleanValue() ? DownloadStatus.STATUS_PENDING : DownloadStatus.STATUS_STOPPED;
                downloadDb.update(info);
                changed = true;
            }
        }
        if (changed)
        {
            broadcast(restart.booleanValue() ? "allreset" : "allstopped", null);
        }
        schedule();
    }
    
    void setDownloadVisibility(long id, boolean visibility)
    {
        DownloadInfo info = currentInfo(id);
        if (info == null)
        {
            return;
        }
        info.mVisibility = visibility;
        downloadDb.update(info);
        updateNotification(info);
    }
    
    void deleteDownload(long id)
    {
        DownloadInfo info = currentInfo(id);
        if (info == null)
        {
            return;
        }
        if (runningTask != null && runningTask.info.mId == id)
        {
            runningTask.httpDownload.cancel();
            runningTask = null;
        }
        // 未下载完的文件没有用处
        if (info.mStatus != DownloadStatus.STATUS_FINISHED && info.mFilePath != null)
        {
            new File(info.mFilePath).delete();
        }
        downloadDb.delete(id);
        if (handlerBinder != null)
        {
            handlerBinder.cancelNotification(id);
        }
        broadcast("removed", info);
        schedule();
    }
    
    /**
     * 从头重新下载
     */
    void loadDownloadTask(Long id)
    {
        DownloadInfo info = currentInfo(id.longValue());
        if (info == null)
        {
            return;
        }
        if (runningTask != null && runningTask.info.mId == info.mId)
        {
            runningTask.httpDownload.cancel();
            runningTask = null;
        }
        if (info.mFilePath != null)
        {
            new File(info.mFilePath).delete();
            if (!info.mIsFilePath)
            {
                info.mFilePath = null;
            }
        }
        info.mCurrentBytes = 0;
        info.mTotalBytes = 0;
        info.mETag = null;
        info.mErrorCode = 0;
        changeStatus(info, DownloadStatus.STATUS_PENDING, "pendding");
        schedule();
    }
    
    void pauseDownloadTask(Long id)
    {
        DownloadInfo info = currentInfo(id.longValue());
        if (info == null || !DownloadStatus.isStatusActive(info.mStatus))
        {
            return;
        }
        if (runningTask != null && runningTask.info.mId == info.mId)
        {
            runningTask.httpDownload.cancel();
            runningTask = null;
        }
        changeStatus(info, DownloadStatus.STATUS_STOPPED, "stopped");
        schedule();
    }
    
    void resumeDownloadTask(Long id)
    {
        DownloadInfo info = currentInfo(id.longValue());
        if (info == null || !DownloadStatus.isStatusStopped(info.mStatus))
        {
            return;
        }
        changeStatus(info, DownloadStatus.STATUS_PENDING, "pendding");
        schedule();
    }
    
    void pauseAllDownloads()
    {
        if (runningTask != null)
        {
            runningTask.httpDownload.cancel();
            runningTask = null;
        }
        ArrayList<DownloadInfo> changed = new ArrayList<DownloadInfo>();
        for (DownloadInfo info : downloadDb.queryAll())
        {
            if (DownloadStatus.isStatusActive(info.mStatus))
            {
                info.mStatus = DownloadStatus.STATUS_STOPPED;
                downloadDb.update(info);
                changed.add(info);
            }
        }
        if (handlerBinder != null && !changed.isEmpty())
        {
            handlerBinder.updateNotification(changed);
        }
        broadcast("allstopped", null);
    }
    
    void resumeAllDownloads()
    {
        for (DownloadInfo info : downloadDb.queryAll())
        {
            if (DownloadStatus.isStatusStopped(info.mStatus))
            {
                info.mStatus = DownloadStatus.STATUS_PENDING;
                downloadDb.update(info);
            }
        }
        broadcast("allreset", null);
        schedule();
    }
    
    /**
     * 换到移动网络：只在 WIFI 下载的任务停下等待，其它任务继续
     */
    void resumeForMobileNetwork()
    {
        if (runningTask != null && runningTask.info.mWifiOnly)
        {
            runningTask.httpDownload.cancel();
            DownloadInfo info = runningTask.info;
            runningTask = null;
            changeStatus(info, DownloadStatus.STATUS_WAITING, "waiting");
        }
        schedule();
    }
    
    /**
     * 连上 WIFI：等待中的任务可以开始
     */
    void resumeForWifi()
    {
        schedule();
    }
    
    /**
     * 每处理完一个命令调用：没有任务在下载、也没有命令待处理时结束服务
     */
    void onMessageHandled()
    {
        if (runningTask == null && !handler.hasPendingMessages())
        {
            stopSelf();
        }
    }
}

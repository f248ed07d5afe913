package com.iflytek.download;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.util.system.BaseEnvironment;
import com.iflytek.util.system.SDCardHelper;

import java.util.ArrayList;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

/**
 * 下载管理：查询任务库，把加入、暂停、继续、删除等命令交给 DownloadService 执行
 */
public class DownloadManager
{
    /**
     * 网络不可用
     */
    public static final int ERROR_NO_NETWORK = 900;
    
    /**
     * SD 卡不可用
     */
    public static final int ERROR_NO_SDCARD = 801801;
    
    private static DownloadManager instance;
    
    private final Context context;
    
    private final BaseEnvironment environment;
    
    private final String packageName;
    
    private final DownloadTaskDatabase database;
    
    private DownloadManager(Context context, BaseEnvironment environment, String packageName)
    {
        // Keeps the application context when there is one, since this singleton outlives the
        // caller.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.environment = environment;
        this.packageName = packageName;
        this.database = new DownloadTaskDatabase(this.context);
    }
    
    /**
     * 创建下载管理；上次未结束的任务标为暂停
     */
    public static synchronized DownloadManager newInstance(Context context, BaseEnvironment environment,
        AppConfig appConfig, String packageName)
    {
        // Only the first call's arguments take effect; later calls return the existing instance.
        if (instance == null)
        {
            instance = new DownloadManager(context, environment, packageName);
            // One command is enough, because recovery in the service walks every task. The loop
            // only checks whether any task was left active. The false flag asks that those tasks
            // be stopped rather than restarted.
            for (DownloadInfo info : instance.database.queryAll())
            {
                if (DownloadStatus.isStatusActive(info.mStatus))
                {
                    Intent intent = instance.newCommand(12);
                    intent.putExtra(DownloadService.EXTRA_FLAG, false);
                    instance.context.startService(intent);
                    break;
                }
            }
        }
        return instance;
    }
    
    public static synchronized DownloadManager getInstance()
    {
        return instance;
    }
    
    HttpHost getHttpHost()
    {
        return environment == null ? null : environment.getHttpHost();
    }
    
    UsernamePasswordCredentials getUserPasswordCred()
    {
        return environment == null ? null : environment.getUserPasswordCred();
    }
    
    public DownloadTaskDatabase getDownloadTaskDatabase()
    {
        return database;
    }
    
    private Intent newCommand(int what)
    {
        Intent intent = new Intent();
        // The explicit class in packageName sends the command to this service inside the host app.
        intent.setClassName(packageName, DownloadService.class.getName());
        intent.putExtra(DownloadService.EXTRA_WHAT, what);
        return intent;
    }
    
    private void sendCommand(int what, long id)
    {
        Intent intent = newCommand(what);
        intent.putExtra(DownloadService.EXTRA_ID, id);
        context.startService(intent);
    }
    
    private void sendCommand(int what, DownloadInfo info)
    {
        Intent intent = newCommand(what);
        intent.putExtra(DownloadService.EXTRA_INFO, info);
        context.startService(intent);
    }
    
    /**
     * 加入下载任务，保存到 savePath 目录下，文件名由服务器决定
     * 
     * @see #add(String, String, String, boolean, boolean, int, boolean, boolean, boolean)
     */
    public long add(String url, String savePath, boolean replace, boolean wifiOnly, int type, boolean visibility)
    {
        // A null title makes the file name show; savePath is a folder.
        return add(null, url, savePath, replace, wifiOnly, type, visibility, false, false);
    }
    
    /**
     * 加入下载任务
     * 
     * @param title 标题，为空时显示文件名
     * @param url 地址
     * @param savePath 保存目录；isFilePath 为 true 时为文件路径
     * @param replace 同一地址已有未结束的任务时，true 删除它重新下载，false 沿用它
     * @param wifiOnly 只在 WIFI 下下载
     * @param type 下载类型，决定下载完后如何安装
     * @param visibility 是否在通知栏与下载列表中显示
     * @param foreground 下载结果由前台界面处理，不交给下载处理服务安装
     * @param isFilePath savePath 是否为文件路径
     * @return 任务编号，加入失败时为 -1
     */
    public long add(String title, String url, String savePath, boolean replace, boolean wifiOnly, int type,
        boolean visibility, boolean foreground, boolean isFilePath)
    {
        // A null url is refused before any lookup, so no command is sent.
        if (url == null)
        {
            return -1;
        }
        DownloadInfo existing = database.queryByUrl(url);
        if (existing != null)
        {
            // Without replace, an active task is reused. An inactive task for the same url is
            // removed and downloaded again even without replace.
            if (!replace && DownloadStatus.isStatusActive(existing.mStatus))
            {
                return existing.mId;
            }
            // Command 14 carries the old info, with both its id and its url.
            sendCommand(14, existing);
        }
        DownloadInfo info = new DownloadInfo();
        info.mUrl = url;
        info.mTitle = title;
        info.mSpecifiedPath = savePath;
        info.mType = type;
        info.mVisibility = visibility;
        info.mForeground = foreground;
        info.mWifiOnly = wifiOnly;
        info.mIsFilePath = isFilePath;
        info.mStatus = DownloadStatus.STATUS_PENDING;
        // -1 from insert means nothing was stored, and then no command is sent.
        if (database.insert(info) == -1)
        {
            return -1;
        }
        // mId comes from the insert, so the service can read the stored row.
        sendCommand(11, info);
        return info.mId;
    }
    
    /**
     * 同一地址最新加入的任务
     */
    public DownloadInfo query(String url)
    {
        return database.queryByUrl(url);
    }
    
    public ArrayList query(int type)
    {
        return database.queryByType(type);
    }
    
    public ArrayList queryAll()
    {
        return database.queryAll();
    }
    
    public void pause(long id)
    {
        sendCommand(16, id);
    }
    
    public void resume(long id)
    {
        sendCommand(17, id);
    }
    
    /**
     * 从头重新下载
     */
    public void restart(long id)
    {
        sendCommand(15, id);
    }
    
    public void remove(long id)
    {
        // Removal by id leaves the url null; removal by url leaves the id at -1.
        DownloadInfo info = new DownloadInfo();
        info.mId = id;
        sendCommand(14, info);
    }
    
    public void remove(String url)
    {
        DownloadInfo info = new DownloadInfo();
        info.mUrl = url;
        sendCommand(14, info);
    }
    
    /**
     * 继续所有暂停或出错的任务
     */
    public void resumeAll()
    {
        context.startService(newCommand(19));
    }
    
    /**
     * @param id 任务编号，未知时小于 0，以地址查找
     */
    public void changeVisibility(long id, String url, boolean visibility)
    {
        DownloadInfo info = new DownloadInfo();
        info.mId = id;
        info.mUrl = url;
        info.mVisibility = visibility;
        sendCommand(13, info);
    }
    
    public void changeAllVisibility(boolean visibility)
    {
        // Sends one command per stored task.
        for (DownloadInfo info : database.queryAll())
        {
            changeVisibility(info.mId, info.mUrl, visibility);
        }
    }
    
    /**
     * 检查下载条件
     * 
     * @return 0 可以下载，ERROR_NO_SDCARD 或 ERROR_NO_NETWORK
     */
    public int checkSdAndNet(Context context)
    {
        // The SD card is checked first, so with neither card nor network the result is
        // ERROR_NO_SDCARD.
        if (!SDCardHelper.checkSDCardStatus())
        {
            return ERROR_NO_SDCARD;
        }
        // A missing connectivity service counts as no network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected())
        {
            return ERROR_NO_NETWORK;
        }
        return 0;
    }
}

package unnamed;

import android.content.Context;

import com.iflytek.business.operation.entity.NetPluginSummary;

import java.util.List;

/**
 * 插件下载者
 */
public interface NetPluginDownloader {

    /**
     * 下载插件
     *
     * @param summary  插件概要
     * @param callback 回调接口
     */
    public void startDownload(Context context, NetPluginSummary summary, SpeechDialogShower operationManager, PluginInstallCallback callback);

    /**
     * 获取全部插件
     *
     * @param callback 回调接口
     * @return requestId 请求ID
     */
    public long fetchAllPlugins(PluginListListener callback);

    /**
     * 获取指定插件
     *
     * @param ids id标识
     * @param callback 回调接口
     * @return requestId 请求ID，ids为空时返回-1
     */
    public long fetchPluginsByIds(List ids, PluginListListener callback);

    /**
     * 取消正在执行的下载任务
     */
    public void cancelDownload();

    /**
     * 取消正在执行的请求
     *
     * @param requestId 请求ID
     */
    public void cancelRequest(long requestId);

}

package unnamed;

/**
 * 下载确认对话框结果的回调
 *
 */
public interface DownloadResultCallback {
    
    /**
     * 返回结果
     * @param resultCode
     * @param url
     * 
     */
    void onResult2(int resultCode, String url);
}

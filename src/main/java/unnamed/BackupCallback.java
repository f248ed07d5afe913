package unnamed;

import android.content.Context;

/**
 * 备份恢复回调
 * 
 */
public interface BackupCallback
{

    /**
     * 数据变化后回调
     * 
     * @param context
     *            Context
     */
    void initHeader(Context context);

    /**
     * 备份恢复回调
     * 
     * @param timeStr
     *            时间串
     * @param type
     *            类型
     */
    void onBackupRecorded(String timeStr, int type);
}

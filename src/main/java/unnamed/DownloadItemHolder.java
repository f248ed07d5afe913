/*
 * Holds the four text views of one download entry row (title, status, size and speed) plus the
 * owning activity. The view fields start null.
 */
package unnamed;

import android.widget.TextView;

import com.iflytek.inputmethod.download.DownloadActivity;

/**
 * 下载文件的属性
 */
public final class DownloadItemHolder {

    /**
     * 下载对话框
     */
    final DownloadActivity dadActivity;

    /**
     * 文件名字 textView
     */
    TextView titleView;

    /**
     * 文件状态
     */
    TextView statusView;

    /**
     * 文件尺寸
     */
    TextView sizeView;

    /**
     * 下载速度
     */
    TextView speedView;

    DownloadItemHolder(DownloadActivity activity) {
        this.dadActivity = activity;
    }

}

/*
 * Holds the views of one group row of the download list: icon, name, arrow, action area with its
 * own icon and text, status, size and two progress bars. The constructor sets only the activity.
 * The package-private view fields stay null until code in this package assigns them.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.inputmethod.download.DownloadActivity;

/**
 * 下载Group 保存界面信息
 *
 */
public final class DownloadGroupHolder {

    /**
     * 下载界面
     */
    final DownloadActivity dadActivity;

    /**
     * 图标
     */
    ImageView iconView;

    /**
     * 名字
     */
    TextView nameView;

    /**
     * 界面View
     */
    ImageView arrowView;

    /**
     * 操作
     */
    LinearLayout actionLayout;

    /**
     * 操作图标
     */
    ImageView actionIcon;

    /**
     * 文字
     */
    TextView actionText;

    /**
     * 状态
     */
    TextView statusView;

    /**
     * 大小
     */
    TextView sizeView;

    /**
     * 进度
     */
    ProgressBar progressBar;

    /**
     * 第二个进度
     */
    ProgressBar secondProgressBar;

    DownloadGroupHolder(DownloadActivity activity) {
        this.dadActivity = activity;
    }


}

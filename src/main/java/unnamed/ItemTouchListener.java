package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.download.DownloadInfo;

/**
 * 用于处理下载管理下载项触摸事件的接口。
 * 
 */
public interface ItemTouchListener {
    /**
     * 触摸事件处理方法。
     * 
     * @param view
     *            触摸发生的View对象。
     * @param event
     *            触摸事件对象。
     * @param info
     *            该项对应的下载信息对象。
     * @param position
     *            该项对应的位置。
     * @return 如果处理了本次触摸事件，返回true；否则返回false。
     */
    boolean onTouchItem(View view, MotionEvent event, DownloadInfo info,
            int position);
}

/*
 * Forwards touches on a child row's title view to the adapter's shared item touch listener. Each
 * touch carries the download and group position bound to the row; the listener's return value
 * decides whether the touch is consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.download.DownloadInfo;

final class ChildViewTouchListener implements View.OnTouchListener {
    final DownloadListAdapter adapter;
    final DownloadInfo info;
    final int position;

    ChildViewTouchListener(DownloadListAdapter downloadListAdapter, DownloadInfo downloadInfo, int i) {
        this.adapter = downloadListAdapter;
        this.info = downloadInfo;
        this.position = i;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return this.adapter.touchListener.onTouchItem(view, motionEvent, this.info, this.position);
    }
}

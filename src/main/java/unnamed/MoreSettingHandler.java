/*
 * Main-thread handler that delivers loaded recommendations to the more-settings view. It holds the
 * view weakly, so messages that arrive after the view has been collected are dropped. For what 0,
 * msg.obj is the item list, as posted by MoreSettingLoadTask. A null or empty list triggers the
 * view's empty handling; otherwise the list replaces the adapter's items if an adapter exists.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.setting.more.MoreSettingView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class MoreSettingHandler extends Handler {
    WeakReference viewRef;

    public MoreSettingHandler(MoreSettingView view) {
        this.viewRef = new WeakReference(view);
    }

    @Override
    public final void handleMessage(Message msg) {
        MoreSettingView view = (MoreSettingView) viewRef.get();
        if (view == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                ArrayList items = (ArrayList) msg.obj;
                if (items == null || items.isEmpty()) {
                    MoreSettingView.onRecommendEmpty(view);
                } else if (MoreSettingView.getRecommendAdapter(view) != null) {
                    MoreSettingView.getRecommendAdapter(view).setItems(items);
                }
                return;
            default:
                return;
        }
    }
}

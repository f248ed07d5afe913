/*
 * Background task that loads recommendation items from the view and posts them to the view's
 * recommendation handler as a what-0 message. MoreSettingHandler then applies them on the
 * handler's thread. Nothing is loaded when the view has no handler.
 */
package unnamed;

import android.os.Message;

import com.iflytek.inputmethod.setting.more.MoreSettingView;
import com.iflytek.thread.WorkTask;

public final class MoreSettingLoadTask extends WorkTask {
    final MoreSettingView view;

    private MoreSettingLoadTask(MoreSettingView view) {
        super();
        this.view = view;
    }

    public MoreSettingLoadTask(MoreSettingView view, byte b) {
        this(view);
    }

    @Override
    protected final void execute() {
        if (MoreSettingView.getRecommendHandler(view) != null) {
            Message msg = MoreSettingView.getRecommendHandler(view).obtainMessage(0, MoreSettingView.loadRecommendItems(view));
            MoreSettingView.getRecommendHandler(view).sendMessage(msg);
        }
    }
}

/*
 * Touch listener for the empty-notice view that consumes every touch event; it keeps its host view
 * as a field.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.newui.view.menu.logo.notice.LogoMenuNoNoticeView;

/**
 * 没有公告内容触摸吞噬类。
 */
public final class NoNoticeTouchListener implements View.OnTouchListener {
    final LogoMenuNoNoticeView noticeView;

    /**
     * 构造函数。
     */
    public NoNoticeTouchListener(LogoMenuNoNoticeView out) {
        noticeView = out;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning true claims every action, so the whole gesture after ACTION_DOWN comes here.
        return true;
    }
}

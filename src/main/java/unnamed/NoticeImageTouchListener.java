/*
 * Gives an image notice a pressed look and opens the other-menu list on release. ACTION_DOWN sets
 * the pressed background. ACTION_UP asks the menu host to build that list menu and select the
 * notice's index. Both ACTION_UP and ACTION_CANCEL then clear the background.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.newui.view.menu.logo.notice.LogoMenuImageNoticeView;

/**
 * 公告Image触摸变化类。
 * <p>
 * 按下按钮后背景进行变换；抬起后进行处理并恢复背景。
 */
public final class NoticeImageTouchListener implements View.OnTouchListener {

    /**
     * 宿主视图。
     */
    final LogoMenuImageNoticeView noticeView;

    /**
     * 构造函数。
     */
    public NoticeImageTouchListener(LogoMenuImageNoticeView out) {
        noticeView = out;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Drawable normal = LogoMenuImageNoticeView.getHostContext(noticeView).getResources().getDrawable(
                        DrawableIds.PRESSED_BG);
                v.setBackgroundDrawable(normal);
                break;
            case MotionEvent.ACTION_UP:
                // There is no break here: ACTION_UP falls through to ACTION_CANCEL so the
                // background is also cleared after the selection.
                if (LogoMenuImageNoticeView.getMenuHost(noticeView) != null) {
                    LogoMenuImageNoticeView.getMenuHost(noticeView).createListMenu(MenuManager.getInstance()
                            .getOtherMenuData()).onPositionSelected(LogoMenuImageNoticeView.getIndex(noticeView));
                }
            case MotionEvent.ACTION_CANCEL:
                v.setBackgroundDrawable(null);
                break;
        }
        // Returning true for ACTION_DOWN is what keeps the later UP and CANCEL events coming to
        // this listener.
        return true;
    }
}

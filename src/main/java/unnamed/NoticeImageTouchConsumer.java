/*
 * Touch listener for an image notice view that swallows every touch event; it keeps the host view
 * as a field.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.newui.view.menu.logo.notice.LogoMenuImageNoticeView;

/**
 * 公告Image事件终结类。
 * <p>
 * 消费所有触摸事件。
 */
public final class NoticeImageTouchConsumer implements View.OnTouchListener {
	/**
	 * 宿主视图。
	 */
	final LogoMenuImageNoticeView noticeView;

	/**
	 * 构造函数。
	 */
	public NoticeImageTouchConsumer(LogoMenuImageNoticeView out) {
		noticeView = out;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes each event, including ACTION_DOWN, so the rest of the gesture
		// also comes here.
		return true;
	}
}

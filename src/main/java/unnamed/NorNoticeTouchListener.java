/*
 * Touch listener for a notice view without an image; it consumes every touch event and keeps the
 * host view as a field.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.newui.view.menu.logo.notice.LogoMenuNorNoticeView;

/**
 * 不带Image的公告部分触摸吞噬类。
 */
public final class NorNoticeTouchListener implements View.OnTouchListener {
	/**
	 * 宿主视图。
	 */
	final LogoMenuNorNoticeView noticeView;
	
	/**
	 * 构造函数。
	 */
	public NorNoticeTouchListener(LogoMenuNorNoticeView out) {
		noticeView = out;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// True for every action, so each gesture is swallowed here.
		return true;
	}
}

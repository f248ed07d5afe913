/*
 * Click listener for an image notice that passes the view's item to the sub-item click callback of
 * its menu host.
 */
package unnamed;

import android.view.View;

import com.iflytek.inputmethod.newui.view.menu.logo.notice.LogoMenuImageNoticeView;

/**
 * 公告Image点击处理类。
 */
public final class NoticeImageClickListener implements View.OnClickListener {
	/**
	 * 宿主视图。
	 */
	final LogoMenuImageNoticeView noticeView;

	/**
	 * 构造函数。
	 */
	public NoticeImageClickListener(LogoMenuImageNoticeView out) {
		noticeView = out;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onClick(View v) {
		// With no menu host the click is ignored; the host is looked up again for the call.
		if (LogoMenuImageNoticeView.getMenuHost(noticeView) != null) {
			LogoMenuImageNoticeView.getMenuHost(noticeView).getPanel()
					.onSubItemClick( LogoMenuImageNoticeView.getItem(noticeView));
		}
	}
}

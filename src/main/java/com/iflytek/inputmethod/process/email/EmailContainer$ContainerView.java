/*
 * LinearLayout subclass that logs each touch event's action and the view size when debug logging
 * is on, then leaves the event to LinearLayout's own handling. Its container field points to the
 * owning EmailContainer, whose listener it reads.
 */
package com.iflytek.inputmethod.process.email;

import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.iflytek.util.DebugLog;

import unnamed.EmailListener;

/**
 * 收发件人选人控件界面容器，监听容器的触屏事件
 */
class EmailContainer$ContainerView extends LinearLayout {

	EmailContainer container;

	/**
	 * 触屏事件监听，调试模式下打印事件信息
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (DebugLog.isDebugLogging()) {
			DebugLog.d("ContainerView", "event action = "
					+ event.getAction() + ", view wigth = " + getWidth()
					+ ", view height = " + getHeight());
		}

		if (container.listener != null) {
			EmailListener listener = container.listener;
		}

		return super.onTouchEvent(event);
	}

	protected EmailContainer$ContainerView() {
		super(null);
	}
}

/*
 * Forwards messages to SettingSkinDataService.handleMessage through a weak reference, so queued
 * messages do not keep the service reachable.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.setting.skin.manager.impl.SettingSkinDataService;

import java.lang.ref.WeakReference;

/**
 * 静态实现
 * 防止内存溢出
 */
public final class SkinServiceHandler extends Handler
{
	WeakReference serviceRef;

	public SkinServiceHandler(SettingSkinDataService paramSettingSkinService)
	{
		this.serviceRef = new WeakReference(paramSettingSkinService);
	}

	public final void cancelPending()
	{
		// A null token removes every pending callback and message on this handler.
		super.removeCallbacksAndMessages(null);
	}

	public final void handleMessage(Message paramMessage)
	{
		SettingSkinDataService service = (SettingSkinDataService)this.serviceRef.get();
		// Once the service has been collected, incoming messages are dropped.
		if (service != null)
			SettingSkinDataService.handleMessage(service, paramMessage);
	}
}

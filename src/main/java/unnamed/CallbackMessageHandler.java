/*
 * Passes messages to a RecommendCallback: what 0 calls onLoadResult with arg1 and arg2, and what 1
 * calls refreshList.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class CallbackMessageHandler extends Handler
{
	private boolean paused = false;
	private RecommendCallback callback;
	
	public final void setCallback(RecommendCallback callback)
	{
		this.callback = callback;
	}
	
	public final void setPaused(boolean paused)
	{
		this.paused = paused;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		// While paused, messages are dropped; setCallback must run before the first message
		// arrives.
		if (!paused)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 0:
					callback.onLoadResult(msg.arg1, msg.arg2);
					break;
				case 1:
					callback.refreshList();
					break;
			}
		}
	}
}

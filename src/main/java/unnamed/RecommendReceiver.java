/*
 * Keeps item status in both adapters of a RecommendBannerView in step with download broadcasts,
 * using the url and file_path extras. finished sets 1, started sets 2, removed sets 0, and stopped
 * or error sets 3, except that error code 801704 shows the not-supported tip and leaves the status
 * unchanged.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.util.DisplayUtils;

final class RecommendReceiver extends BroadcastReceiver
{
	final RecommendBannerView owner;
	
	RecommendReceiver(RecommendBannerView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		// Intents with no action are ignored; a missing url or file_path extra reaches the
		// adapters as null.
		if (action != null)
		{
			String url = intent.getStringExtra("url");
			String filePath = intent.getStringExtra("file_path");
			if (action.equals("com.iflytek.download.finished"))
			{
				owner.listAdapter.updateItemStatus(url, 1, filePath);
				owner.bannerAdapter.updateItemStatus(url, 1, filePath);
			}
			else
			{
				if (action.equals("com.iflytek.download.started"))
				{
					owner.listAdapter.updateItemStatus(url, 2, filePath);
					owner.bannerAdapter.updateItemStatus(url, 2, filePath);
				}
				else
				{
					if ((action.equals("com.iflytek.download.stopped"))
							|| (action.equals("com.iflytek.download.error")))
					{
						if (intent.getIntExtra("error_code", 0) != 801704)
						{
							owner.listAdapter.updateItemStatus(url, 3, filePath);
							owner.bannerAdapter.updateItemStatus(url, 3, filePath);
						}
						else
						{
							String errorString = owner.context.getString(ResourceIds.errorNotSupported);
							owner.toast = DisplayUtils.showToastTip(owner.context, owner.toast, errorString);
						}
					}
					else
					{
						if (action.equals("com.iflytek.download.removed"))
						{
							owner.listAdapter.updateItemStatus(url, 0, filePath);
							owner.bannerAdapter.updateItemStatus(url, 0, filePath);
						}
					}
				}
			}
		}
	}
}

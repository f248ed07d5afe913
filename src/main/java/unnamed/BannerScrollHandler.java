/*
 * Rotates the banner gallery of a RecommendBannerView: each message 1 selects the next banner and
 * posts itself again 5000 ms later.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class BannerScrollHandler extends Handler
{
	final RecommendBannerView owner;
	
	BannerScrollHandler(RecommendBannerView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		// A paused owner drops the message without posting it again, so rotation stops until
		// message 1 is sent again.
		if (!owner.paused)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 1:
					if ((owner.bannerGallery != null)
							&& (owner.bannerAdapter != null))
					{
						int temSelectIndex = owner.bannerGallery.getSelectedItemPosition();
						int size = owner.bannerAdapter.getCount();
						if (size > 0)
						{
							// advance to the next banner, wrapping to the first one
							if (temSelectIndex < size - 1)
							{
								// Key code 22 is DPAD right, which moves one banner; for example,
								// with 3 banners, index 2 wraps to 0.
								owner.bannerGallery.onKeyDown(22, null);
							}
							else
							{
								owner.bannerGallery.setSelection(0);
							}
							owner.bannerHandler.sendEmptyMessageDelayed(1, 5000L);
						}
					}
					break;
			}
		}
	}
}

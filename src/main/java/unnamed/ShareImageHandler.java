/*
 * Handler that, on message 1, puts the activity's share bitmap into its QR code view. It holds the
 * FriendShareActivity only through a WeakReference, so a pending message does not keep the
 * activity alive. It does nothing once the activity is collected or when the view or bitmap is
 * null, and it runs on the Looper of the thread that creates it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.setting.FriendShareActivity;

import java.lang.ref.WeakReference;

public final class ShareImageHandler extends Handler
{

    public ShareImageHandler(FriendShareActivity friendshareactivity)
    {
        super();
        activityRef = new WeakReference(friendshareactivity);
    }

    @Override
    public final void handleMessage(Message message)
    {
        FriendShareActivity friendshareactivity;
        switch (message.what) {
		case 1:
			friendshareactivity = (FriendShareActivity) activityRef.get();
			if ((friendshareactivity != null) && (FriendShareActivity.getQrCodeView(friendshareactivity) != null) && (FriendShareActivity.getShareBitmap(friendshareactivity) != null)) {
				FriendShareActivity.getQrCodeView(friendshareactivity).setImageBitmap(FriendShareActivity.getShareBitmap(friendshareactivity));
			}
		default:
			break;
		}
    }

    WeakReference activityRef;
}

/*
 * Loads the share image from a file path as a WorkTask. A bounds-only decode measures the image,
 * and a sample size is chosen to fit the QR code view's pixel area. The scaled bitmap is stored on
 * the FriendShareActivity, and message 1 asks the activity's share handler to show it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.iflytek.inputmethod.setting.FriendShareActivity;
import com.iflytek.thread.WorkTask;
import com.iflytek.util.BitmapUtils;

public final class BitmapLoadTask extends WorkTask
{

    public BitmapLoadTask(FriendShareActivity friendshareactivity, String path)
    {
        super();
        activity = friendshareactivity;
        this.path = path;
    }

    @Override
    protected final void execute()
    {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, option);
        // Without the view the sample size stays at its default and the image is decoded at full
        // size.
        if (FriendShareActivity.getQrCodeView(activity) != null)
            option.inSampleSize = BitmapUtils.computeSampleSize(option, -1, FriendShareActivity.getQrCodeView(activity).getHeight() * FriendShareActivity.getQrCodeView(activity).getWidth());
        option.inJustDecodeBounds = false;
        Bitmap bitmap;
        bitmap = BitmapUtils.createFitBitmapFromFile(path, option);
        FriendShareActivity.setShareBitmap(activity, bitmap);
        // The bitmap is stored even after cancellation; only the message is skipped.
        if (!isCancelled())
            FriendShareActivity.getShareHandler(activity).sendEmptyMessage(1);
    }

    final FriendShareActivity activity;
    final String path;
}

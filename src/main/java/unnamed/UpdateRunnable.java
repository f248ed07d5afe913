/*
 * A Runnable holding an image list and an image manager whose run method only logs a debug
 * message. It can be passed as the Runnable that ImageContentObserver runs on each change.
 */
package unnamed;

import com.iflytek.inputmethod.setting.skin.userdefine.image.ImageManager;
import com.iflytek.util.DebugLog;

final class UpdateRunnable implements Runnable {
    final BaseImageList imageList;
    final ImageManager imageManager;

    UpdateRunnable(BaseImageList baseimagelist, ImageManager imagemanager) {
        this.imageList = baseimagelist;
        this.imageManager = imagemanager;
    }

    @Override
    public final void run() {
        DebugLog.i("ImageManager", "updateRunnable");
    }
}

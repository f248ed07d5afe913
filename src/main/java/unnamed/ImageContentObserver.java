/*
 * Content observer that forwards every change notification to a supplied Runnable, ignoring the
 * selfChange flag. It is built without a Handler, so onChange runs on whichever thread delivers
 * the notification. It also opts out of notifications caused by its own changes.
 */
package unnamed;

import android.database.ContentObserver;

import com.iflytek.inputmethod.setting.skin.userdefine.image.ImageManager;
import com.iflytek.util.DebugLog;

final class ImageContentObserver extends ContentObserver {
    final Runnable changeRunnable;
    final BaseImageList imageList;
    final ImageManager imageManager;

    ImageContentObserver(BaseImageList baseimagelist, ImageManager imagemanager, Runnable runnable) {
        super(null);
        this.imageList = baseimagelist;
        this.imageManager = imagemanager;
        this.changeRunnable = runnable;
    }

    @Override
    public final boolean deliverSelfNotifications() {
        return false;
    }

    @Override
    public final void onChange(boolean b) {
        DebugLog.v("ImageManager", "MyContentObserver.onChange; selfChange == " + b);
        this.changeRunnable.run();
    }
}

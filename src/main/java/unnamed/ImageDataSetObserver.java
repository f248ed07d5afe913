/*
 * Data-set observer for an image list that only logs. onChanged logs a message, and onInvalidated
 * logs one together with the list's cursorStale flag. Neither callback changes any state.
 */
package unnamed;

import android.database.DataSetObserver;

import com.iflytek.inputmethod.setting.skin.userdefine.image.ImageManager;
import com.iflytek.util.DebugLog;

final class ImageDataSetObserver extends DataSetObserver {
    final BaseImageList imageList;
    final ImageManager imageManager;

    ImageDataSetObserver(BaseImageList baseimagelist, ImageManager imagemanager) {
        this.imageList = baseimagelist;
        this.imageManager = imagemanager;
    }

    @Override
    public final void onChanged() {
        DebugLog.v("ImageManager", "MyDataSetObserver.onChanged");
    }

    @Override
    public final void onInvalidated() {
        DebugLog.v("ImageManager", "MyDataSetObserver.onInvalidated: " + this.imageList.cursorStale);
    }
}

/*
 * Background work task that refreshes recommended-app logos. It reads the cached items from the
 * manager, fills in missing bitmaps with a new image loader, and then hands the list back to be
 * stored and recycled.
 */
package unnamed;

import com.iflytek.thread.WorkTask;
import com.iflytek.util.AsyncImageLoader;

import java.util.ArrayList;

final class AppLogoCheckTask extends WorkTask {
    final AppRecommendManager manager;

    private AppLogoCheckTask(AppRecommendManager manager) {
        super();
        this.manager = manager;
    }

    AppLogoCheckTask(AppRecommendManager manager, byte b) {
        this(manager);
    }

    @Override
    protected final void execute() {
        ArrayList items = manager.queryCachedItems();
        AppRecommendManager.loadBitmaps(items, new AsyncImageLoader());
        AppRecommendManager.saveAndRecycleBitmaps(manager, items);
    }
}

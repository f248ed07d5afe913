/*
 * Keeps a local cache of recommended apps and their logo bitmaps in cache table 4. Results of an
 * operation request arrive in onResult, which inserts the items, loads missing logos, writes them
 * back and records the server time in settings. checkLogoUpdate is a gated refresh: when the
 * network and config allow it and the interval has passed, it stamps the check time and queues an
 * AppLogoCheckTask. That task calls queryCachedItems, then loadBitmaps, then
 * saveAndRecycleBitmaps.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.business.operation.entity.RecommendInfo;
import com.iflytek.business.operation.entity.RecommendItem;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.AppCache;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.AsyncImageLoader;

import java.util.ArrayList;
import java.util.Iterator;

public final class AppRecommendManager implements OnOperationResultListener {
    public OperationManager operationManager;
    public long requestId;
    public Context context;

    public AppRecommendManager(Context context) {
        this.context = context;
    }

    @Override
    public final void onResult(int requestType, OperationInfo operationInfo, long requestId, int retryCount) {
        if (requestType != 0 || operationInfo == null) {
            return;
        }
        RecommendInfo appRecommendInfo = (RecommendInfo) operationInfo;
        if (appRecommendInfo.isSuccessful()) {
            ArrayList recommendItems = appRecommendInfo.getRecommendItems();
            if (recommendItems != null && !recommendItems.isEmpty()) {
                // Logos are loaded for the list the table returns after the insert, not for the
                // raw response. That same list, now holding bitmaps, is then written back with
                // updateBitmap.
                AppCache cacheTable = (AppCache) CacheManager.getInstance(context).getCacheTable(4);
                cacheTable.insert(recommendItems);
                ArrayList cachedItems = cacheTable.query();
                AsyncImageLoader imageLoader = new AsyncImageLoader();
                loadBitmaps(cachedItems, imageLoader);
                cacheTable.updateBitmap(cachedItems);
            }
            // The time is saved on any successful response, even one that carried no items.
            String recommendTime = appRecommendInfo.getTime();
            PreferenceHelper.settingsStore.put("last_app_recommend_time", recommendTime, true);
        }
    }

    // Stores the loaded logos in the cache, then frees the bitmaps
    static void saveAndRecycleBitmaps(AppRecommendManager manager, ArrayList items) {
        // Nothing is written or recycled for a null or empty list. Recycling runs after
        // updateBitmap, so the bitmaps are still usable while the table stores them. Once this
        // returns, the items' bitmaps are recycled and must not be drawn.
        if (items != null && !items.isEmpty()) {
            ((AppCache) CacheManager.getInstance(manager.context).getCacheTable(4)).updateBitmap(items);
            if (items != null && !items.isEmpty()) {
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    Bitmap bitmap = ((RecommendItem) iterator.next()).getBitmap();
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            }
        }
    }

    /**
     * Fills in each item's bitmap from its logo URL. Null items, items without a logo URL and
     * items that already hold a bitmap are skipped, so a second call on the same list fetches
     * nothing new. An item whose load returns null stays without a bitmap and is tried again on
     * the next call.
     */
    static void loadBitmaps(ArrayList items, AsyncImageLoader loader) {
        if (items == null || items.isEmpty()) {
            return;
        }
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            RecommendItem item = (RecommendItem) iterator.next();
            if (item != null) {
                String logoUrl = item.getLogoUrl();
                if (logoUrl != null && item.getBitmap() == null) {
                    Bitmap bitmap = loader.loadBitmapFromUrl(logoUrl);
                    item.setBitmap(bitmap);
                }
            }
        }
    }

    public final ArrayList queryCachedItems() {
        return ((AppCache) CacheManager.getInstance(context).getCacheTable(4)).query();
    }

    /**
     * Null items are ignored; otherwise the item's showed state is written to the cache table.
     */
    public final void markShowed(RecommendItem item) {
        if (item != null) {
            ((AppCache) CacheManager.getInstance(context).getCacheTable(4)).updateShowed(item);
        }
    }

    /**
     * Returns early unless a network is available.
     */
    public final void checkLogoUpdate() {
        ImeEnvironment env = ImeEnvironment.getInstance();
        if (!env.isNetworkAvailable(context)) {
            return;
        }
        // Config value 2 allows the check on any network, 1 allows it only on Wi-Fi, and any other
        // value disables it.
        int opValue = BlcConfig.getConfigValue("110009");
        if (opValue != 2) {
            if (opValue != 1) {
                return;
            }
            if (!env.isWifiNetworkType(context)) {
                return;
            }
        }
        // Skips when the last check lies less than OperationHandler.dayMillis in the past. With
        // lastCheck = 1000 and now = 1000 + dayMillis - 1 it returns; at now = 1000 + dayMillis it
        // proceeds. A stored time at or after now, as after a clock change, also lets the check
        // run.
        long lastCheck = (Long) PreferenceHelper.settingsStore.get("last_check_app_logo_time");
        long now = System.currentTimeMillis();
        if (now > lastCheck && now - lastCheck < OperationHandler.dayMillis) {
            return;
        }
        // The time is stamped before the task is queued, so a slow or failing task is not repeated
        // until the interval passes again.
        PreferenceHelper.settingsStore.put("last_check_app_logo_time", Long.valueOf(now), true);
        WorkThreadManager.executeTaskInPool(new AppLogoCheckTask(this, (byte) 0));
    }
}

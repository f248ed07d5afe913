/*
 * Copy of a RecommendItem whose showed flag is read and written under the object's lock, so a
 * thread marking an item as showed and one reading it see a consistent value.
 */
package unnamed;

import android.graphics.Bitmap;

import com.iflytek.business.operation.entity.RecommendItem;

public final class CachedRecommendItem extends RecommendItem {
    public CachedRecommendItem(RecommendItem item) {
        setId(item.getId());
        setLinkUrl(item.getLinkUrl());
        setLogoUrl(item.getLogoUrl());
        setPkgName(item.getPkgName());
        setVersion(item.getVersion());
        setPosFixed(item.isPosFixed());
        setShowed(item.isShowed());
        setTitle(item.getTitle());
        setSummary(item.getSummary());
        // A live bitmap is copied when present; otherwise the raw bitmap bytes are carried over,
        // so this constructor sets only one of the two.
        Bitmap bitmap = item.getBitmap();
        if (bitmap != null) {
            setBitmap(bitmap);
        } else {
            setBitmaoBytes(item.getBitmapBytes());
        }
    }

    @Override
    public final synchronized boolean isShowed() {
        return super.isShowed();
    }

    @Override
    public final synchronized void setShowed(boolean showed) {
        super.setShowed(showed);
    }
}

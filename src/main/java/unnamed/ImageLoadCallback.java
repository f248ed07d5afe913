/*
 * Image callback for expression rows. It sets a loaded bitmap only if the row still shows the same
 * summary id, and in edit mode it can supply a bitmap decoded from the matching summary's preview
 * path.
 */
package unnamed;

import android.graphics.Bitmap;

import com.iflytek.inputmethod.setting.expression.BaseExpressionSummary;
import com.iflytek.util.AsyncImageLoader.ImageCallback;
import com.iflytek.util.BitmapUtils;
import com.iflytek.util.DebugLog;

import java.util.Iterator;

final class ImageLoadCallback implements ImageCallback {
    final ExpressionAdapter adapter;
    final ExpressionViewHolder holder;

    ImageLoadCallback(ExpressionAdapter adapter,
            ExpressionViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public final void imageLoadFailed(int errorCode, String url) {
        DebugLog.i(ExpressionAdapter.TAG, "id|imageLoadFailed: " + url);
    }

    public final void imageLoadFinished(Bitmap bitmap, String url) {
        // url must not be null. If the row was rebound to another summary after the request, the
        // bitmap is ignored.
        if (url.equals(this.holder.summaryId)) {
            this.holder.imageView.setImageBitmap(bitmap);
        }
    }

    public final Bitmap loadBitmapFromPath(String url) {
        BaseExpressionSummary expression = null;
        // Outside edit mode no summary is searched, so the method returns null.
        if (this.adapter.editMode) {
            // keeps the last summary whose id matches
            for (Iterator iterator = this.adapter.expressions.iterator(); iterator
                    .hasNext();) {
                BaseExpressionSummary item = (BaseExpressionSummary) iterator.next();
                // For ids [a, b, a] and url a, expression becomes the first a, stays that at b,
                // then becomes the second a.
                if (!item.getId().equals(url)) {
                    item = expression;
                }
                expression = item;
            }
        }
        
        // No match yields null; otherwise the bitmap comes from the summary's preview path.
        if (expression != null) {
            return BitmapUtils.createBitmapFromFile(expression.getPreview());
        }
        return null;
    }
}

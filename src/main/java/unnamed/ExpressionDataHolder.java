/*
 * Wraps an ExpressionLoader2 built from a context; DeleteExpressionTask reads its context.
 */
package unnamed;

import android.content.Context;

public final class ExpressionDataHolder {
    ExpressionLoader2 dataStore;

    public ExpressionDataHolder(Context context) {
        dataStore = new ExpressionLoader2(context);
    }
}

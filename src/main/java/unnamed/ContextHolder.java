/*
 * Holds one Context, set by the constructor in a private field.
 */
package unnamed;

import android.content.Context;

public final class ContextHolder {
    private Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}

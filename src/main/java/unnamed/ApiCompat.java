/*
 * Chooses an IntScorer once, at class load, from the SDK level (ValueProvider from 11 up, else
 * DefaultMeasurer); resolveValue delegates to it.
 */
package unnamed;

import android.os.Build;

public final class ApiCompat {
    static IntScorer impl;

    public static int resolveValue(DensityMetrics densitymetrics) {
        return impl.score(densitymetrics);
    }

    static {
        int i = Integer.valueOf(Build.VERSION.SDK).intValue();
        if (i >= 11)
            impl = new ValueProvider();
        else
            impl = new DefaultMeasurer();
    }
}

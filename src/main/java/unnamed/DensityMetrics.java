/*
 * Turns fixed dp sizes, touch distances and a fling speed into pixel values for the display
 * density of a Context, and caches one immutable instance per density. getInstance is the entry
 * point: it looks up the cache by density and calls the private constructor only on a miss, so
 * views on screens of the same density share one object.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.SparseArray;

public final class DensityMetrics {

    private static float tolerance = 0.015f;

    /**
     * Instance cache, keyed by density * 100.
     */
    private static final SparseArray instances = new SparseArray<>(2);

    /**
     * All size fields hold pixels, already scaled by density and rounded.
     */
    private final int textPadding;
    private final int textPaddingSide;
    private final int minSwipeDistance;
    private final int maxFlingVelocity;
    private final int tapSlop;
    private final int iconPadding;
    private final int headerHeight;
    private final int itemSpacing;
    private final int listPadding;
    private final int maxBitmapArea;
    private final int overlapOffset;
    private final int dividerHeight;

    /**
     * Keeps the unscaled base values, as at density 1, and a fixed bitmap area instead of one
     * taken from the screen.
     */
    @Deprecated
    public DensityMetrics() {
        textPadding = 12;
        textPaddingSide = 12;
        minSwipeDistance = 50;
        maxFlingVelocity = 4000;
        tapSlop = 10;
        iconPadding = 16;
        headerHeight = 32;
        itemSpacing = 100;
        listPadding = 16;
        maxBitmapArea = 614400;
        overlapOffset = 0;
        dividerHeight = 4;
    }

    /**
     * Constructor invoked when the context of a
     * new density is encountered.
     */
    private DensityMetrics(Context context) {
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final float density = dm.density;

        // Adding 0.5 before the int cast rounds half up: at density 2.625, 12 * 2.625 = 31.5, and
        // adding 0.5 gives 32.
        this.textPadding = (int)(12 * density + 0.5f);
        this.textPaddingSide = (int) (12 * density + 0.5f);
        this.minSwipeDistance = (int) (50 * density + 0.5F);
        this.maxFlingVelocity = (int) (4000 * density + 0.5F);
        this.tapSlop = (int) (10 * density + 0.5F);
        this.iconPadding = (int) (16 * density + 0.5f);
        this.headerHeight = (int) (32 * density + 0.5f);
        this.itemSpacing = (int) (100 * density + 0.5f);
        this.listPadding = (int) (16 * density + 0.5f);
        // Screen width times height times four, e.g. 1080 x 1920 gives 8294400; this value is not
        // scaled by density.
        this.maxBitmapArea = dm.widthPixels * dm.heightPixels * 4;
        this.overlapOffset = (int) (0 * density + 0.5f);
        this.dividerHeight = (int) (4 * density + 0.5f);
    }

    /**
     * Get the instance of performance related
     * constants based on this context's density.
     *
     * @param context the context of the view that
     * will use the metrics.
     *
     * @return the instance of density metrics.
     */
    public static DensityMetrics getInstance(Context context) {
        final float density = context.getResources().getDisplayMetrics().density;
        // The key truncates density to hundredths, so 2.625 maps to 262 and densities closer than
        // 0.01 can share one instance; cache entries are never removed.
        final int key = (int)(density * 100);
        DensityMetrics metrics = (DensityMetrics) instances.get(key);
        if (metrics == null) {
            metrics = new DensityMetrics(context);
            instances.put(key, metrics);
        }

        return metrics;
    }

    public final int getIconPadding() {
        return this.iconPadding;
    }

    public final int getHeaderHeight() {
        return this.headerHeight;
    }

    public final int getMinSwipeDistance() {
        return this.minSwipeDistance;
    }

    public final int getMaxFlingVelocity() {
        return this.maxFlingVelocity;
    }
}

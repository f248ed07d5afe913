/*
 * Marker interface that adds nothing to the BaseColumns it extends.
 */
package unnamed;

import android.provider.BaseColumns;

public interface ImageColumns extends BaseColumns {}

/*
 * Receives skin item lists from SkinDownloader.onResult, with the result type passed as category.
 */
package unnamed;

import java.util.ArrayList;

public interface SkinListResultListener {
    void onListLoaded(int requestId, long operId, int category, ArrayList items, int total);
}

/*
 * Runs in the background to remove an uninstalled expression. It deletes the summary's data and
 * info entries from cache table 8, then deletes the file at the path the confirm listener
 * computed.
 */
package unnamed;

import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.ExpressionCache;
import com.iflytek.thread.WorkTask;
import com.iflytek.util.FileUtils;

import java.io.File;

final class DeleteExpressionTask extends WorkTask {
    final UninstallConfirmListener confirmListener;

    DeleteExpressionTask(
            UninstallConfirmListener adapter) {
        super();
        this.confirmListener = adapter;
    }

    protected final void execute() {
        // Walks back through the confirm listener and its UninstallClickListener to reach the
        // adapter's holder, whose loader supplies the context for the cache manager.
        ExpressionDataHolder adapter = this.confirmListener.parent.adapter.cacheHolder;

        String summaryId = this.confirmListener.parent.summary.getId();
        String path = this.confirmListener.path;

        // Both the id and the path are required; if either is null, nothing is deleted and the
        // task ends quietly.
        if (summaryId != null && path != null) {
            ExpressionCache cacheTable = (ExpressionCache) CacheManager
                    .getInstance(adapter.dataStore.context).getCacheTable(8);
            

            cacheTable.deleteData(summaryId);
            cacheTable.deleteInfo(summaryId);
            
            FileUtils.deleteFile(new File(path));
        }
    }
}

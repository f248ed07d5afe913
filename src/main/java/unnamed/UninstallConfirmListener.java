/*
 * On the positive button, starts the background deletion of the expression's cache entries and
 * file. It then marks the summary with state 2, copies that state onto matching pending summaries,
 * removes the row from the shown list and redraws.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.iflytek.inputmethod.setting.expression.BaseExpressionSummary;
import com.iflytek.thread.WorkThreadManager;

import java.util.Iterator;

final class UninstallConfirmListener implements OnClickListener {
    final UninstallClickListener parent;
    final String path;

    UninstallConfirmListener(UninstallClickListener parent,
            String path) {
        this.parent = parent;
        this.path = path;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE; any other button does nothing here.
        if (-1 == which) {
            // The task runs off the UI thread, so the list update below does not wait for the
            // deletion to finish.
            parent.adapter.deleteTask = new DeleteExpressionTask(this);
            WorkThreadManager
                    .executeTaskInBackground(parent.adapter.deleteTask);

            parent.summary.setState(2);
            // Every pending entry with the same id receives the new state, so both lists agree.
            if ((this.parent.adapter.pendingExpressions != null)
                    && (!this.parent.adapter.pendingExpressions.isEmpty())) {
                for (Iterator localIterator = this.parent.adapter.pendingExpressions
                        .iterator(); localIterator.hasNext();) {
                    BaseExpressionSummary localBaseExpressionSummary = (BaseExpressionSummary) localIterator
                            .next();
                    if (!localBaseExpressionSummary.getId().equals(
                            this.parent.summary.getId()))
                        continue;
                    localBaseExpressionSummary.setState(this.parent.summary.getState());
                }

            }

            // Removes the entry only if the captured index still exists and holds the same id. For
            // example, position 3 in a 3-item list is skipped and nothing is removed.
            if ((this.parent.position < this.parent.adapter.expressions.size())
                    && (((BaseExpressionSummary) this.parent.adapter.expressions
                            .get(this.parent.position)).getId().equals(this.parent.summary.getId()))) {

                this.parent.adapter.expressions.remove(this.parent.position);
            }

            // Redraws so the removed row disappears and the remaining rows recompute their
            // backgrounds.
            this.parent.adapter.refreshView();
        }

    }
}

/*
 * Work item that, when the task framework runs it, asks the stored symbol data strategy to update
 * itself.
 */
package unnamed;

import com.iflytek.inputmethod.newui.view.skin.CommonSymbolDataStrategy;
import com.iflytek.thread.WorkTask;

public final class SymbolDataTask extends WorkTask {
    final CommonSymbolDataStrategy strategy;

    SymbolDataTask(CommonSymbolDataStrategy aStrategy) {
        this.strategy = aStrategy;
    }

    @Override
    protected final void execute() {
        this.strategy.updateStrategy();
    }
}

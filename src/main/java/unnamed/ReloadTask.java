/*
 * Work task whose execute passes its MenuManager to MenuManager.loadMenuResources.
 */
package unnamed;

import com.iflytek.thread.WorkTask;

// 在工作线程中执行 MenuManager 的任务
final class ReloadTask extends WorkTask {
    final MenuManager owner;

    ReloadTask(MenuManager menumanager) {
        super();
        owner = menumanager;
    }

    @Override
    protected final void execute() {
        MenuManager.loadMenuResources(owner);
    }
}

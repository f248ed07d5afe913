/*
 * Installs a downloaded dictionary file off the main thread and, on success, asks the page's
 * handler to merge it into the list.
 */
package unnamed;

import com.iflytek.thread.WorkTask;

final class LoadDictTask extends WorkTask {
    final ClassDictView owner;
    final String path;

    LoadDictTask(ClassDictView view1, String s) {
        super();
        this.owner = view1;
        this.path = s;
    }

    @Override
    protected final void execute() {
        // 安装并加载词库
        int error = InstallManager.instance.installDict(owner.keystokeInput, path, false);
        // Only result 0 triggers the list update; any other result sends nothing.
        if (error == 0) {
            // 安装词库成功，更新展现词库信息
            owner.handler.sendEmptyMessage(2);
        }
    }
}

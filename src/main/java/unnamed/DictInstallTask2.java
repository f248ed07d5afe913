/*
 * Installs one dictionary package off the UI thread. Under the activity's lock it waits for the
 * decoder input, then runs InstallManager.installDict with the source kept. It posts the result to
 * the activity's handler, using the install type as the message code.
 */
package unnamed;

import com.iflytek.inputmethod.install.FlyDeliverActivity;
import com.iflytek.thread.WorkTask;

public final class DictInstallTask2 extends WorkTask {
    final FlyDeliverActivity activity;
    final String dictPath;

    public DictInstallTask2(FlyDeliverActivity activity, String path) {
        super();
        this.activity = activity;
        this.dictPath = path;
    }

    @Override
    public final void execute() {
        synchronized (FlyDeliverActivity.getLock(this.activity)) {
            // give the decoder service up to a second to connect
            if (FlyDeliverActivity.getKeystokeInput(this.activity) == null) {
                try {
                    // wait releases the lock, so the service connection's callback can enter its
                    // block. On timeout or interrupt the install still runs, with whatever input
                    // is present, possibly null.
                    FlyDeliverActivity.getLock(this.activity).wait(1000);
                } catch (InterruptedException e) {
                }
            }

            InstallResult result = new InstallResult();
            result.status = InstallManager.instance.installDict(FlyDeliverActivity.getKeystokeInput(this.activity), this.dictPath, true);
            FlyDeliverActivity.getHandler(this.activity).sendMessage(FlyDeliverActivity.getHandler(this.activity).obtainMessage(FlyDeliverActivity.getInstallType(this.activity), result));
        }
    }
}

/*
 * Handler for PinyinCloudPreference that reports, on any message, whether the adapter service is
 * ready.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler {
    final PinyinCloudPreference page;

    ResultHandler(PinyinCloudPreference pinyinCloudPreference) {
        this.page = pinyinCloudPreference;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        boolean z;
        // A binder that has not arrived yet counts as not ready, so the page shows the failure
        // message.
        if (this.page.adapterService != null) {
            z = this.page.adapterService.isReady();
        } else {
            z = false;
        }
        PinyinCloudPreference.showBindResult(this.page, z);
    }
}

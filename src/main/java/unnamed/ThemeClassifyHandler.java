/*
 * Applies category-page results through the owner's handler: 0 shows the content and refreshes the
 * grid, 1 shows retry and a toast whose string id is msg.obj, and 2 dismisses the progress dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * handler
 * */
final class ThemeClassifyHandler extends Handler {

    final ThemeClassifyPage owner;

    ThemeClassifyHandler(ThemeClassifyPage themeClassifyPage) {
        owner = themeClassifyPage;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Messages arriving after the page is destroyed are dropped.
        if (!owner.destroyed) {
            switch (msg.what) {
                // 正常
                case 0: {
                    owner.showContent();
                    owner.classAdapter.notifyDataSetChanged();
                    break;
                }

                // 加载失败
                case 1: {
                    owner.showRetry();
                    owner.showToast((Integer) msg.obj);
                    break;
                }

                // 取消进度框
                case 2: {
                    owner.dismissProgressDialog();
                    break;
                }
            }
        }
    }
}

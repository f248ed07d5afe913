/*
 * Handles picks in the view's menu popup. The popup is closed and released first. Position 1 tries
 * to launch a fixed activity of the package given at construction, using a VIEW action, the
 * BROWSABLE category and a fixed URL. Position 0, and any position other than 1, opens
 * SuggestionActivity.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.inputmethod.setting.SuggestionActivity;
import com.iflytek.inputmethod.setting.more.MoreSettingView;
import com.iflytek.util.DisplayUtils;

public final class MoreSettingItemClickListener implements AdapterView.OnItemClickListener {
    final MoreSettingView view;
    final String packageName;

    public MoreSettingItemClickListener(MoreSettingView view, String packageName) {
        this.view = view;
        this.packageName = packageName;
    }

    @Override
    public final void onItemClick(AdapterView parent, View item, int position, long id) {
        // The reference is cleared after dismissing, so a later click does not try to dismiss the
        // same popup again.
        if (MoreSettingView.getMenuPopup(view) != null) {
            MoreSettingView.getMenuPopup(view).dismiss();
            MoreSettingView.clearMenuPopup(view);
        }
        switch (position) {
            case 0:
                MoreSettingView.launchActivity(view, SuggestionActivity.class);
                break;
            case 1:
                String[] categories = new String[]{"android.intent.category.BROWSABLE"};
                boolean launched = AppUtils.launchActivity(MoreSettingView.getHostContext(view),
                        packageName,
                        "com.tencent.mm.ui.qrcode.GetQRCodeInfoUI",
                        "android.intent.action.VIEW",
                        categories,
                        "http://weixin.qq.com/r/73Xn-xfEI0pcrVOc9yD9");
                // When AppUtils.launchActivity reports failure, a tip is shown. The returned toast
                // is stored on the view so the next tip is passed the same toast.
                if (!launched) {
                    MoreSettingView.setToast(view, DisplayUtils.showToastTip(
                            MoreSettingView.getHostContext(view),
                            MoreSettingView.getToast(view),
                            ResourceIds.launchFailedTip));
                }
                break;
            default:
                MoreSettingView.launchActivity(view, SuggestionActivity.class);
                break;
        }
    }
}

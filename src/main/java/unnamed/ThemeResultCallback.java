package unnamed;

import android.app.Dialog;

import com.iflytek.inputmethod.setting.skin.theme.ThemeClassifyDetailActivity;

/**
 * Theme Share Callback
 */
public final class ThemeResultCallback implements ResultCallback {
    final ThemeClassifyDetailActivity activity;
    final Dialog dialog;
    private String title;
    private String content;

    /**
     * Create a ThemeResultCallback instance
     *
     * @param activity used to host the activity
     * @param dialog   current dialog
     */
    public ThemeResultCallback(ThemeClassifyDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Shares the theme text, together with the file at the given path if any
     *
     * @param path store path
     */
    private void showResult(String path) {
        // Once the activity is destroyed nothing is shared, and the dialog is left as it is.
        if (!ThemeClassifyDetailActivity.hasBeenDestroyed(activity)) {
            title = ThemeClassifyDetailActivity.getSkinInfo(activity).getShareText();
            // Without share text, the title is formatted from the skin name. A missing share URL
            // is replaced by fixed content.
            if (title == null) {
                title = String.format(activity.getString(StringRes.share_theme_title_format),
                        ThemeClassifyDetailActivity.getSkinInfo(activity).getSkinName());
            }
            content = ThemeClassifyDetailActivity.getSkinInfo(activity).getShareUrl();
            if (content == null) {
                content = activity.getString(StringRes.share_theme_content);
            }
            // Title and content are joined with no separator. onFinished passes a null path.
            IntentUtils.shareText(activity, title + content, path);
            dialog.dismiss();
        }
    }

    @Override
    public final void onFinished() {
        showResult(null);
    }

    @Override
    public final void onFinishedWithPath(String path) {
        showResult(path);
    }
}

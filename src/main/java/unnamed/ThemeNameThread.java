/*
 * Thread that loads the image used to share the current theme and hands the activity's result
 * callback along. When there is a preview URL, it loads that URL under a key built from the
 * resource id, "#", and the URL's last path segment. When there is none, it falls back to loading
 * the preview image.
 */
package unnamed;

import android.text.TextUtils;

import com.iflytek.inputmethod.setting.skin.theme.ThemeClassifyDetailActivity;

import java.io.File;

/**
 * Thread that loads the image of the shown theme.
 */
public final class ThemeNameThread extends Thread {
    final ThemeClassifyDetailActivity activity;

    private ThemeNameThread(ThemeClassifyDetailActivity activity) {
        this.activity = activity;
    }

    public ThemeNameThread(ThemeClassifyDetailActivity activity, byte marker) {
        this(activity);
    }

    @Override
    public final void run() {
        String path = ThemeClassifyDetailActivity.getSkinInfo(activity).getPreviewUrl();
        if (path != null) {
            // For example, preview "a/b/c.png" with resId "12" gives key "12#c.png".
            String[] res = TextUtils.split(path, File.separator);
            ThemeClassifyDetailActivity.loadShareImage(activity, ThemeClassifyDetailActivity.getSkinInfo(activity).getResId() + "#" + res[res.length - 1], path, ThemeClassifyDetailActivity.getResultCallback(activity));
        } else {
            ThemeClassifyDetailActivity.loadPreviewImage(activity, ThemeClassifyDetailActivity.getResultCallback(activity));
        }
    }
}

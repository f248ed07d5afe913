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
        String path = ThemeClassifyDetailActivity.getSkinData(activity).getPreviewUrl();
        if (path != null) {
            String[] res = TextUtils.split(path, File.separator);
            ThemeClassifyDetailActivity.loadImage(activity, ThemeClassifyDetailActivity.getSkinData(activity).getId() + "#" + res[res.length - 1], path, ThemeClassifyDetailActivity.getImageLoadCallback(activity));
        } else {
            ThemeClassifyDetailActivity.loadFallbackImage(activity, ThemeClassifyDetailActivity.getImageLoadCallback(activity));
        }
    }
}

/*
 * Background job that fills a skin list for a ThemeLoader. It first sends a placeholder entry for
 * importing a local skin. It then lists ".it" skin files under the skinConvert directory, reports
 * the default theme when it is flagged, and loads the listed themes. Finally it runs the loader's
 * onStart, onError, onCancel and reportProgress hooks in that order. After each step from the
 * placeholder send onward it checks the loader's cancelled flag and returns early when it is set.
 */
package unnamed;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.setting.skin.manager.data.SettingThemeData;
import com.iflytek.thread.WorkTask;

import java.io.File;

final class LoadTask extends WorkTask {
    final ThemeLoader loader;

    LoadTask(ThemeLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void execute() {
        // Entry for importing a local skin
        SettingThemeData d = new SettingThemeData();
        // Priority 16, the local flag and the placeholder mark make this an entry rather than a
        // real skin; it is sent before any cancellation check, so the listener always receives it.
        d.setPriority(16);
        d.setFlags(SkinFlags.SKIN_FLAG_LOCAL);
        d.setPlaceholder(true);
        d.setSkinName(loader.context.getString(StringRes.local_skin_entry));
        loader.listener.onSkinResult(0, d);
        if (loader.cancelled) {
            return;
        }
        loader.onFinish();
        if (loader.cancelled) {
            return;
        }
        String themeBasePath;
        String[] entries;
        int flags = SkinFlags.SKIN_FLAG_DEFAULT;
        // themeBasePath is rooted at SKIN_DIR, while path is relative under "skin" for
        // listSkinFiles; both end with the same skinConvert suffix.
        themeBasePath = SkinPaths2.SKIN_DIR
                + "/skinConvert/it/";
        String path = "skin" + File.separator
                + "/skinConvert/it/";
        // These combined flags are passed unchanged to loadThemes for every listed entry.
        flags = flags | 0x10 | 0x400;
        entries = SkinUtils.listSkinFiles(loader.context, path,
                ".it", 4);
        SettingThemeData defaultData = loader.loadDefaultTheme();
        if (defaultData != null) {
            // Only a default theme whose flags have the 0x400 bit set is reported and marks the
            // loader as running; otherwise it is silently skipped.
            boolean differentSkinVersion = SkinFlags.isBitSet400(defaultData.getFlags());
            if (differentSkinVersion) {
                loader.running = true; // This skin is currently in use
                if (loader.listener != null && !loader.cancelled) {
                    loader.listener.onSkinResult(0, defaultData);
                }
            }
        }
        // A null listing only skips theme loading; the remaining hooks still run.
        if (entries != null) {
            loader.loadThemes(entries, themeBasePath, 4, flags);
        }
        if (loader.cancelled) {
            return;
        }
        loader.onStart();
        if (loader.cancelled) {
            return;
        }
        loader.onError();
        if (loader.cancelled) {
            return;
        }
        loader.onCancel();
        if (loader.cancelled) {
            return;
        }
        loader.reportProgress(0);
    }
}

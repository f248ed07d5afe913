/*
 * Changes how a directory is read when the config is a ThemeInfo2 naming a theme: the folder is
 * then read together with its layout-tag subfolder through loadWithOverrides. Any other config
 * uses the plain single-folder read.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public final class SubdirSkinLoader
        extends DefaultSkinLoader {
    public SubdirSkinLoader(Context aContext) {
        super(aContext);
    }

    @Override
    protected final boolean loadDirectory(String aScreenDir, boolean isLandType, boolean flagBit) {
        ThemeInfo2 info;
        boolean b2;
        boolean ld;
        if (config instanceof ThemeInfo2) {
            info = (ThemeInfo2) config;
            // A null or empty themeName means the plain single-folder read.
            ld = TextUtils.isEmpty(info.themeName);
            if (ld) b2 = false;
            else b2 = true;
            if (b2 == false) ld = super.loadDirectory(aScreenDir, isLandType, flagBit);
            else {
                // the layout subfolder is read as the fallback of the base folder
                StringBuilder sb = new StringBuilder();
                // aScreenDir "skins/a" with layout tag "t" gives the fallback directory
                // "skins/a/t".
                sb.append(aScreenDir);
                sb.append(File.separator);
                sb.append(info.getLayoutTag());
                ld = super.loadWithOverrides(aScreenDir, sb.toString(), isLandType, flagBit);
            }
        } else ld = super.loadDirectory(aScreenDir, isLandType, flagBit);
        return ld;
    }
}

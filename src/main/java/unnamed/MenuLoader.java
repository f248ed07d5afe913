/*
 * Loads the skin's menus: each of five sections of menu.ini is built into a ScaledItemList. The
 * listed icon names are fetched as drawables scaled for the current screen and cached by name.
 * load runs its body only when isFlagsA(false) returns false, and calls setFlagsA(false) once it
 * finishes.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.util.DisplayUtils;

import java.util.TreeMap;

// 菜单加载器
public final class MenuLoader extends SkinStateBase {

    public MenuLoader(LayoutResourceLoader layoutresourceloader) {
        iconNames = (new String[] { "Image_Logo_Icon" });
        resourceLoader = layoutresourceloader;
    }

    /**
     * Returns null when menu.ini is missing or the section resolves to nothing. Otherwise the
     * section's map is built with landscape off and cast to ScaledItemList.
     */
    private ScaledItemList loadMenu(String section) {
        ScaledItemList scaleditemlist = null;
        IniFile2 inifile = resourceLoader.getFile("menu.ini");
        if (inifile != null) {
            // The resolver is made on first use and kept for the later sections.
            if (resolver == null) {
                resolver = new ParsedMapResolver();
            }
            TreeMap treemap = resolver.resolve(inifile, section);
            if (treemap != null) {
                SkinLayoutConfig skinlayoutconfig = new SkinLayoutConfig();
                skinlayoutconfig.landscape = false;
                scaleditemlist = (ScaledItemList) skinlayoutconfig.build(treemap, null);
            }
        }
        return scaleditemlist;
    }

    public final void load() {
        if (!isFlagsA(false)) {
            entrySectionMenu = loadMenu("MENU_ENTRY");
            switchSectionMenu = loadMenu("MENU_SWITCH");
            toolMenu = loadMenu("MENU_TOOL");
            otherMenu = loadMenu("MENU_OTHER");
            editMenu = loadMenu("MENU_EDIT");
            float scaleRatio = 1.0F;
            // The literal splits into "800" and "480". After the absolute screen width and height,
            // the second part is passed before the first.
            String baseSize[] = SkinUtils.splitEscaped("800x480", 'x');
            if (baseSize != null && baseSize.length == 2) {
                // If parsing or the ratio call throws, scaleRatio stays 1.0 and loading carries
                // on.
                try {
                    scaleRatio = DisplayUtils.getScaleRatio(ImeEnvironment.getInstance().getAbsScreenWidth(),
                            ImeEnvironment.getInstance().getAbsScreenHeight(),
                            Integer.valueOf(baseSize[1]).intValue(), Integer.valueOf(baseSize[0]).intValue());
                } catch (Exception exception) {
                }
            }
            // An icon is cached under its own name only when MenuManager returns a drawable. The
            // map is created inside the loop, so it stays null when there are no icon names.
            for (int k = 0; k < iconNames.length;) {
                String iconName = iconNames[k];
                if (iconCache == null) {
                    iconCache = new TreeMap();
                }
                Drawable drawable = MenuManager.getInstance().getCachedDrawable(iconName, false, scaleRatio);
                if (drawable != null) {
                    iconCache.put(iconName, drawable);
                }
                k++;
            }

            // Called only after all menus and icons are loaded, so an exception above skips it.
            setFlagsA(false);
        }
    }

    TreeMap iconCache;
    ScaledItemList entrySectionMenu;
    ScaledItemList switchSectionMenu;
    ScaledItemList toolMenu;
    ScaledItemList otherMenu;
    ScaledItemList editMenu;
    private LayoutResourceLoader resourceLoader;
    private MapResolver resolver;
    private final String iconNames[];
}

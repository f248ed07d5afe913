/*
 * A grid menu item that can hold several variants, each given as a '|'-separated spec for icons,
 * labels or key codes. The setters split such a spec into an array and copy its first entry into
 * the label, keyCode or drawable fields of MenuItemBase, so code reading those fields sees the
 * first variant. A spec without '|' is passed to the base setter unchanged. Drawables are loaded
 * when the base getDrawable finds none set, and every icon entry is loaded in one pass from the
 * current skin source.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

public final class GridMenuItem extends MenuItemBase {

    /**
     * Reference to parent grid menu
     */
    final GridMenuData menu2;

    /**
     * Drawable names, one per entry
     */
    public String[] iconNames;

    /**
     * Drawables loaded from the icon names
     */
    private Drawable[] drawables;

    /**
     * Key codes parsed from a '|'-separated spec
     */
    private int[] keyCodes;

    /**
     * Labels parsed from a '|'-separated spec
     */
    private String[] labelParts;

    /**
     * Constructor
     *
     * @param menu Parent grid menu data
     */
    public GridMenuItem(GridMenuData menu) {
        super(menu);
        this.menu2 = menu;
    }

    /**
     * Load drawables for all icon names
     */
    @Override
    protected final void loadDrawable() {
        if (this.iconNames != null) {
            int count = this.iconNames.length;
            // An empty icon array is skipped, which leaves drawable untouched and avoids the
            // drawables[0] read below.
            if (count != 0) {
                this.drawables = new Drawable[count];
                for (int i = 0; i < count; i++) {
                    ThemeCache cache = ThemeCache.instance;
                    String name = this.iconNames[i];
                    boolean landscape = ImeEnvironment.clearProxySettings().isScreenLandscape();
                    // The skin manager is created on first use and kept in its static instance,
                    // the same one MenuItemBase uses.
                    if (SkinManager2.instance == null) {
                        SkinManager2.instance = new SkinManager2();
                    }
                    SkinDataSource source = SkinManager2.instance.getLayoutCache();
                    // With no layout cache this entry stays null; the current screen orientation
                    // is passed to the loader.
                    this.drawables[i] = source == null ? null : source.loadDrawable(name, landscape);
                }
                // Only the first icon becomes the displayed drawable; the others stay in
                // drawables.
                this.drawable = this.drawables[0];
            }
        }
    }

    /**
     * Set the label, or several labels separated by '|' where the first becomes the label
     *
     * @param paramString Label text
     */
    public final void setLabels(String paramString) {
        if (paramString != null) {
            // Labels keep their case, unlike key codes. For "A|B" the parts are A and B, and the
            // label becomes A.
            if (paramString.contains("|")) {
                labelParts = SkinUtils.splitEscaped(paramString, '|');
                label = labelParts[0];
            } else {
                super.setLabel(paramString);
            }
        }
    }

    @Override
    public final void setKeyCode(String keyCodeSpec) {
        if (keyCodeSpec != null) {
            // Upper-casing first lets lowercase prefixes such as "f12" be read as F codes.
            String str = keyCodeSpec.toUpperCase();
            if (str.contains("|")) {
                String[] parts = SkinUtils.splitEscaped(str, '|');
                if (parts != null) {
                    int count = parts.length;
                    this.keyCodes = new int[count];
                    for (int i = 0; i < count; i++) {
                        // Same encoding as MenuItemBase.setKeyCode: "F12" gives -(12 + 1000) =
                        // -1012, "M5" gives -5 and "65" gives 65.
                        if (parts[i].startsWith("F")) {
                            this.keyCodes[i] =
                                    -(SkinUtils.parseInt(parts[i].substring(1)) + 1000);
                        } else if (parts[i].startsWith("M")) {
                            this.keyCodes[i] =
                                    -SkinUtils.parseInt(parts[i].substring(1));
                        } else {
                            this.keyCodes[i] =
                                    SkinUtils.parseInt(parts[i]);
                        }
                    }
                    // The first parsed code becomes the active key code.
                    this.keyCode = this.keyCodes[0];
                }
            } else {
                // A single spec is passed on already upper-cased, and the base method parses it
                // with the same F/M rules.
                super.setKeyCode(str);
            }
        }
    }
}

package unnamed;

import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

/**
 * The base menu item: the drawable is loaded lazily from the current skin, and the key code is
 * parsed from a prefixed spec.
 */
public class MenuItemBase {
    /**
     * Reference to parent menu data
     */
    final GridMenuData menu;

    /**
     * Current drawable
     */
    protected Drawable drawable;

    /**
     * Drawable name/path for loading
     */
    protected String drawableName;

    /**
     * Display label text
     */
    protected String label;

    /**
     * Key code value
     */
    protected int keyCode;

    /**
     * Constructor
     *
     * @param menu Parent grid menu data
     */
    public MenuItemBase(GridMenuData menu) {
        this.menu = menu;
    }

    /**
     * Load the drawable from the current skin
     */
    protected void loadDrawable() {
        String name = this.drawableName;
        if (name != null) {
            ThemeCache cache = ThemeCache.instance;
            boolean landscape = ImeEnvironment.clearProxySettings().isScreenLandscape();

            SkinDataSource source;
            if (SkinManager2.instance == null) {
                SkinManager2.instance = new SkinManager2();
            }
            source = SkinManager2.instance.getLayoutCache();
            // With no skin source the drawable stays null, so getDrawable will try to load it
            // again on the next call.
            drawable = source == null ? null : source.loadDrawable(name, landscape);
        }
    }

    /**
     * Get key code
     *
     * @return Key code value
     */
    public final int getKeyCode() {
        return this.keyCode;
    }

    /**
     * Set key code from string
     *
     * @param keyCodeSpec Key code specification
     */
    public void setKeyCode(String keyCodeSpec) {
        if (keyCodeSpec == null) {
            return;
        }

        String str = keyCodeSpec.toUpperCase();
        // "F" gives -(1000+n) and "M" gives -n; for example, "F5" becomes -1005 and "M5" becomes
        // -5. Any other spec is parsed as a plain integer.
        if (str.startsWith("F")) {
            int value = SkinUtils.parseInt(str.substring(1));
            keyCode = -(1000 + value);
        } else if (str.startsWith("M")) {
            int value = SkinUtils.parseInt(str.substring(1));
            keyCode = -value;
        } else {
            keyCode = SkinUtils.parseInt(str);
        }
    }

    /**
     * Get the drawable, loading if needed
     *
     * @return Drawable
     */
    public final Drawable getDrawable() {
        if (this.drawable == null) {
            loadDrawable();
        }
        return this.drawable;
    }

    /**
     * Set label
     *
     * @param paramString Label text
     */
    public final void setLabel(String paramString) {
        label = paramString;
    }

    /**
     * Set drawable name for loading
     *
     * @param name Drawable resource name
     */
    public final void setDrawableName(String name) {
        this.drawableName = name;
    }
}

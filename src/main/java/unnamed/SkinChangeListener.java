/*
 * Single-method callback; ThemeTypeClickListener invokes it for the third theme-type entry.
 */
package unnamed;

public interface SkinChangeListener {
    void onSkinChanged();
}

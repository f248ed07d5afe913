package unnamed;

import android.graphics.drawable.Drawable;

/**
 * One tab of a tab bar: its icons, title and type code, and the state the tab views keep for it.
 */
public final class TabItem {
    /** Icon shown while the tab is not selected. */
    public Drawable icon;
    /** Icon shown while the tab is selected. */
    public Drawable selectedIcon;
    public String title;
    /** Type code; the tab views pick the page to build from it. */
    public int type;
    /** Drawn as a divider to the right of the tab; null for none. */
    public Drawable splitLineDrawable;
    /** Sub-page offset handed to the page when it is built. */
    public int offset;
    /** The tab starts in the selected state. */
    public boolean selected;
    /** A mark is shown on the tab's top-right corner. */
    public boolean showBadge;
    /** The tab's page has been built. */
    public boolean added;

    /**
     * Only the five display fields are set here; offset stays zero and selected, showBadge and
     * added stay false until callers set them.
     */
    public TabItem(Drawable icon, Drawable selectedIcon, String title, int type, Drawable splitLineDrawable) {
        this.icon = icon;
        this.selectedIcon = selectedIcon;
        this.title = title;
        this.type = type;
        this.splitLineDrawable = splitLineDrawable;
    }
}

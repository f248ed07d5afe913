package unnamed;

/**
 * Layout resource ids, named after the screens and items the code inflates.
 */
public final class LayoutRes {
    public static int USER_CENTER = R.layout.user_center;
    public static int USER_CENTER_LOGGED_OUT = R.layout.user_center_logged_out;
    /**
     * Not final, so the ids are read from R at run time; short names are kept as the layout files
     * are named.
     */
    public static int Y = R.layout.y;
    public static int ap = R.layout.ap;
    public static int aq = R.layout.aq;
    public static int as = R.layout.as;
    public static int at = R.layout.at;
    public static int au = R.layout.au;
    public static int skin_class_item = R.layout.skin_class_item;
    public static int skin_class_panel = R.layout.skin_class_panel;
    public static int skin_preview_item = R.layout.skin_preview_item;
    public static int transparencyDialog = R.layout.transparency_dialog;
}

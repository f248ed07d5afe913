package unnamed;

/**
 * Drawable ids of the status icons the input method shows for its input modes.
 */
public final class IconIds {
    /**
     * Not final, so callers read these ids from R at run time rather than having them copied in as
     * constants.
     */
    public static int ICON_2 = R.drawable.icon_2;
    public static int ICON_4_DEFAULT = R.drawable.icon_4_default;
    public static int ICON_4_THREE = R.drawable.icon_4_three;
    public static int ICON_4_TWO = R.drawable.icon_4_two;
    public static int ICON_5_DEFAULT = R.drawable.icon_5_default;
    public static int ICON_5_THREE = R.drawable.icon_5_three;
    public static int ICON_5_TWO = R.drawable.icon_5_two;
    public static int ICON_6 = R.drawable.icon_6;
    public static int ICON_PRIMARY = R.drawable.icon_primary;
}

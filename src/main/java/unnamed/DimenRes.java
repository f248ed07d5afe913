/*
 * Holds dimension resource ids as public static ints so other code can pass them to resource
 * lookups. The first group holds fixed literal values. The second group copies the same-named
 * field of R.dimen. None of the fields is final or private, so any code can overwrite an id, and
 * every later reader sees the new value.
 */
package unnamed;

public final class DimenRes
{
  /**
   * These literals are not read from R, so if the resource ids in R change, these values will no
   * longer match them.
   */
  public static int dimen7f09001e = 2131296286;
  public static int dimen7f090012 = 2131296274;
  public static int dimen7f090011 = 2131296273;
  public static int dimen7f090004 = 2131296260;
  public static int dimen7f090007 = 2131296263;
  public static int dimen7f090010 = 2131296272;
  public static int dimen7f090005 = 2131296261;
  public static int dimen7f09000f = 2131296271;
  public static int dimen7f090006 = 2131296262;
  public static int dimen7f090013 = 2131296275;
  public static int dimen7f09000e = 2131296270;
  public static int dimen7f09001d = 2131296285;
  public static int dimen7f090000 = 2131296256;
  public static int dimen7f090001 = 2131296257;
  public static int dimen7f090002 = 2131296258;
  public static int dimen7f09000d = 2131296269;
  public static int dimen7f09001c = 2131296284;
  public static int dimen7f09001b = 2131296283;
  public static int dimen7f090017 = 2131296279;
  public static int dimen7f090016 = 2131296278;
  public static int dimen7f090003 = 2131296259;
  public static int dimen7f090008 = 2131296264;
  public static int dimen7f090020 = 2131296288;
  public static int dimen7f09000a = 2131296266;
  public static int dimen7f090009 = 2131296265;
  public static int dimen7f09000b = 2131296267;
  public static int dimen7f09000c = 2131296268;
  public static int dimen7f09001f = 2131296287;
  public static int dimen7f090018 = 2131296280;
  public static int dimen7f09001a = 2131296282;
  public static int dimen7f090019 = 2131296281;
  public static int dimen7f090014 = 2131296276;
  public static int dimen7f090015 = 2131296277;
  /**
   * From here on, each field takes its value from the R.dimen field of the same name, so it
   * follows whatever id R assigns. Short names such as D, E and G are kept exactly as R declares
   * them.
   */
  public static int D = R.dimen.D;
  public static int E = R.dimen.E;
  public static int G = R.dimen.G;
  public static int ITEM_MARGIN = R.dimen.ITEM_MARGIN;
  public static int PAGE_TAB_BAR_HEIGHT = R.dimen.PAGE_TAB_BAR_HEIGHT;
  public static int POPUP_WIDTH = R.dimen.POPUP_WIDTH;
  public static int TAB_BAR_HEIGHT = R.dimen.TAB_BAR_HEIGHT;
  public static int defaultBrushSize = R.dimen.defaultBrushSize;
  public static int hintMargin = R.dimen.hintMargin;
  public static int indicatorMarginBottom = R.dimen.indicatorMarginBottom;
  public static int indicatorMarginRight = R.dimen.indicatorMarginRight;
  public static int indicatorPadding = R.dimen.indicatorPadding;
  public static int item_icon_margin = R.dimen.item_icon_margin;
  public static int j = R.dimen.j;
  public static int menuSideMargin = R.dimen.menuSideMargin;
  public static int menuVerticalSpacing = R.dimen.menuVerticalSpacing;
  /**
   * menu_vertical_spacing and menuVerticalSpacing read separate R.dimen entries, so each holds its
   * own id, and changing one does not affect the other.
   */
  public static int menu_vertical_spacing = R.dimen.menu_vertical_spacing;
  public static int o = R.dimen.o;
  public static int r = R.dimen.r;
  public static int speechRefMargin = R.dimen.speechRefMargin;
  public static int speechRefPadding = R.dimen.speechRefPadding;
  public static int sub_icon_text_size = R.dimen.sub_icon_text_size;
  public static int switchRightMargin = R.dimen.switchRightMargin;
  public static int switchTopMargin = R.dimen.switchTopMargin;
  public static int t = R.dimen.t;
  public static int tabContentPaddingTop = R.dimen.tabContentPaddingTop;
  public static int tabIconMarginTop = R.dimen.tabIconMarginTop;
  public static int tabSplitLineWidth = R.dimen.tabSplitLineWidth;
  /**
   * tab_bar_height and TAB_BAR_HEIGHT likewise read two distinct R.dimen fields despite their
   * similar names.
   */
  public static int tab_bar_height = R.dimen.tab_bar_height;
  public static int tab_text_margin_horizontal = R.dimen.tab_text_margin_horizontal;
  public static int tab_text_margin_vertical = R.dimen.tab_text_margin_vertical;
  public static int tipBottomOffset = R.dimen.tipBottomOffset;
  public static int u = R.dimen.u;
  public static int verticalSpacing = R.dimen.verticalSpacing;
  public static int w = R.dimen.w;
  public static int writeSensitiveBase = R.dimen.writeSensitiveBase;
}

/*
 * Holds color resource ids: six literal values sharing the 0x7F06 prefix, plus one field copied
 * from the generated R.raw class when this class is initialized.
 */
package unnamed;

public final class ColorIds {
    public static int color_7f060000 = 0x7F060000;
    public static int color_7f060001 = 0x7F060001;
    public static int color_7f060002 = 0x7F060002;
    public static int color_7f060003 = 0x7F060003;
    public static int color_7f060004 = 0x7F060004;
    public static int color_7f060005 = 0x7F060005;
    public static int strokeMd5Data = R.raw.stroke_md5_data;
}

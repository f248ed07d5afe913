package unnamed;

/**
 * Layout ids form an unbroken run from 0x7F030000 to 0x7F030050, which is 81 layouts, all with the
 * 0x7F03 prefix.
 */
public final class LayoutIds {
    /**
     * Each name repeats its hex value, so changing a value without renaming the field breaks the
     * link between the two.
     */
    public static int layout_7f030000 = 0x7F030000;
    public static int layout_7f030001 = 0x7F030001;
    public static int layout_7f030002 = 0x7F030002;
    public static int layout_7f030003 = 0x7F030003;
    public static int layout_7f030004 = 0x7F030004;
    public static int layout_7f030005 = 0x7F030005;
    public static int layout_7f030006 = 0x7F030006;
    public static int layout_7f030007 = 0x7F030007;
    public static int layout_7f030008 = 0x7F030008;
    public static int layout_7f030009 = 0x7F030009;
    public static int layout_7f03000a = 0x7F03000A;
    public static int layout_7f03000b = 0x7F03000B;
    public static int layout_7f03000c = 0x7F03000C;
    public static int layout_7f03000d = 0x7F03000D;
    public static int layout_7f03000e = 0x7F03000E;
    public static int layout_7f03000f = 0x7F03000F;
    public static int layout_7f030010 = 0x7F030010;
    public static int layout_7f030011 = 0x7F030011;
    public static int layout_7f030012 = 0x7F030012;
    public static int layout_7f030013 = 0x7F030013;
    public static int layout_7f030014 = 0x7F030014;
    public static int layout_7f030015 = 0x7F030015;
    public static int layout_7f030016 = 0x7F030016;
    public static int layout_7f030017 = 0x7F030017;
    public static int layout_7f030018 = 0x7F030018;
    public static int layout_7f030019 = 0x7F030019;
    public static int layout_7f03001a = 0x7F03001A;
    public static int layout_7f03001b = 0x7F03001B;
    public static int layout_7f03001c = 0x7F03001C;
    public static int layout_7f03001d = 0x7F03001D;
    public static int layout_7f03001e = 0x7F03001E;
    public static int layout_7f03001f = 0x7F03001F;
    public static int layout_7f030020 = 0x7F030020;
    public static int layout_7f030021 = 0x7F030021;
    public static int layout_7f030022 = 0x7F030022;
    public static int layout_7f030023 = 0x7F030023;
    public static int layout_7f030024 = 0x7F030024;
    public static int layout_7f030025 = 0x7F030025;
    public static int layout_7f030026 = 0x7F030026;
    public static int layout_7f030027 = 0x7F030027;
    public static int layout_7f030028 = 0x7F030028;
    public static int layout_7f030029 = 0x7F030029;
    public static int layout_7f03002a = 0x7F03002A;
    public static int layout_7f03002b = 0x7F03002B;
    public static int layout_7f03002c = 0x7F03002C;
    public static int layout_7f03002d = 0x7F03002D;
    public static int layout_7f03002e = 0x7F03002E;
    public static int layout_7f03002f = 0x7F03002F;
    public static int layout_7f030030 = 0x7F030030;
    public static int layout_7f030031 = 0x7F030031;
    public static int layout_7f030032 = 0x7F030032;
    public static int layout_7f030033 = 0x7F030033;
    public static int layout_7f030034 = 0x7F030034;
    public static int layout_7f030035 = 0x7F030035;
    public static int layout_7f030036 = 0x7F030036;
    public static int layout_7f030037 = 0x7F030037;
    public static int layout_7f030038 = 0x7F030038;
    public static int layout_7f030039 = 0x7F030039;
    public static int layout_7f03003a = 0x7F03003A;
    public static int layout_7f03003b = 0x7F03003B;
    public static int layout_7f03003c = 0x7F03003C;
    public static int layout_7f03003d = 0x7F03003D;
    public static int layout_7f03003e = 0x7F03003E;
    public static int layout_7f03003f = 0x7F03003F;
    public static int layout_7f030040 = 0x7F030040;
    public static int layout_7f030041 = 0x7F030041;
    public static int layout_7f030042 = 0x7F030042;
    public static int layout_7f030043 = 0x7F030043;
    public static int layout_7f030044 = 0x7F030044;
    public static int layout_7f030045 = 0x7F030045;
    public static int layout_7f030046 = 0x7F030046;
    public static int layout_7f030047 = 0x7F030047;
    public static int layout_7f030048 = 0x7F030048;
    public static int layout_7f030049 = 0x7F030049;
    public static int layout_7f03004a = 0x7F03004A;
    public static int layout_7f03004b = 0x7F03004B;
    public static int layout_7f03004c = 0x7F03004C;
    public static int layout_7f03004d = 0x7F03004D;
    public static int layout_7f03004e = 0x7F03004E;
    public static int layout_7f03004f = 0x7F03004F;
    public static int layout_7f030050 = 0x7F030050;
}

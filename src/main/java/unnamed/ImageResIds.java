/*
 * Holds drawable image ids as mutable static ints. Most fields are literal ids of the form
 * 0x7F02xxxx whose name repeats the value. The last seven are copied from the generated R.drawable
 * class when this class is initialized. No field is final, so none is a compile-time constant:
 * every read goes through the field, no field can serve as a switch case label, and any code can
 * overwrite a value at runtime.
 */
package unnamed;

/**
 * Every literal here follows the Android resource id layout: 0x7F as the top byte, 0x02 as the
 * second byte, shared by all of them, and the entry in the low 16 bits. For example,
 * image_7f0200cb and image_7f020017 differ only in that last part, 0x00CB against 0x0017.
 */
public final class ImageResIds {
    /**
     * Each field name is derived from its value, so a changed literal or a renamed field silently
     * breaks the pairing. Keep the hex suffix and the literal in step, e.g. image_7f020000 must
     * hold 0x7F020000.
     */
    public static int image_7f020000 = 0x7F020000;
    public static int image_7f020001 = 0x7F020001;
    public static int image_7f020002 = 0x7F020002;
    public static int image_7f020003 = 0x7F020003;
    public static int image_7f020004 = 0x7F020004;
    public static int image_7f020005 = 0x7F020005;
    public static int image_7f020006 = 0x7F020006;
    public static int image_7f020007 = 0x7F020007;
    public static int image_7f020008 = 0x7F020008;
    public static int image_7f020009 = 0x7F020009;
    public static int image_7f02000a = 0x7F02000A;
    public static int image_7f02000b = 0x7F02000B;
    public static int image_7f02000c = 0x7F02000C;
    public static int image_7f02000d = 0x7F02000D;
    public static int image_7f02000e = 0x7F02000E;
    public static int image_7f02000f = 0x7F02000F;
    public static int image_7f020010 = 0x7F020010;
    public static int image_7f020011 = 0x7F020011;
    public static int image_7f020012 = 0x7F020012;
    public static int image_7f020013 = 0x7F020013;
    public static int image_7f020014 = 0x7F020014;
    public static int image_7f020015 = 0x7F020015;
    public static int image_7f020016 = 0x7F020016;
    /**
     * The fields are not sorted by value: entry 0x00CB sits between 0x0016 and 0x0017. Each
     * initializer is a plain literal that refers to no other field, so declaration order has no
     * effect on any value.
     */
    public static int image_7f0200cb = 0x7F0200CB;
    public static int image_7f020017 = 0x7F020017;
    public static int image_7f020018 = 0x7F020018;
    public static int image_7f020019 = 0x7F020019;
    public static int image_7f02001a = 0x7F02001A;
    public static int image_7f02001b = 0x7F02001B;
    public static int image_7f02001c = 0x7F02001C;
    public static int image_7f02001d = 0x7F02001D;
    public static int image_7f02001e = 0x7F02001E;
    public static int image_7f02001f = 0x7F02001F;
    public static int image_7f020020 = 0x7F020020;
    public static int image_7f020021 = 0x7F020021;
    public static int image_7f020022 = 0x7F020022;
    public static int image_7f020023 = 0x7F020023;
    public static int image_7f020024 = 0x7F020024;
    public static int image_7f020025 = 0x7F020025;
    public static int image_7f020026 = 0x7F020026;
    /**
     * Entry 0x00C3 is also out of numeric order, placed between 0x0026 and 0x0027. Like the
     * entries above, its value does not depend on its position.
     */
    public static int image_7f0200c3 = 0x7F0200C3;
    public static int image_7f020027 = 0x7F020027;
    public static int image_7f020028 = 0x7F020028;
    public static int image_7f020029 = 0x7F020029;
    public static int image_7f02002a = 0x7F02002A;
    public static int image_7f02002b = 0x7F02002B;
    public static int image_7f02002c = 0x7F02002C;
    public static int image_7f02002d = 0x7F02002D;
    public static int image_7f02002e = 0x7F02002E;
    public static int image_7f02002f = 0x7F02002F;
    public static int image_7f020030 = 0x7F020030;
    public static int image_7f020031 = 0x7F020031;
    public static int image_7f020032 = 0x7F020032;
    public static int image_7f020033 = 0x7F020033;
    public static int image_7f020034 = 0x7F020034;
    public static int image_7f020035 = 0x7F020035;
    public static int image_7f020036 = 0x7F020036;
    public static int image_7f020037 = 0x7F020037;
    public static int image_7f020038 = 0x7F020038;
    public static int image_7f020039 = 0x7F020039;
    public static int image_7f02003a = 0x7F02003A;
    public static int image_7f02003b = 0x7F02003B;
    public static int image_7f02003c = 0x7F02003C;
    public static int image_7f02003d = 0x7F02003D;
    public static int image_7f02003e = 0x7F02003E;
    public static int image_7f02003f = 0x7F02003F;
    public static int image_7f020040 = 0x7F020040;
    public static int image_7f020041 = 0x7F020041;
    public static int image_7f020042 = 0x7F020042;
    public static int image_7f020043 = 0x7F020043;
    public static int image_7f020044 = 0x7F020044;
    public static int image_7f020045 = 0x7F020045;
    public static int image_7f020046 = 0x7F020046;
    /**
     * Entry 0x00C7 sits between 0x0046 and 0x0047; a reader scanning for gaps in the sequence
     * should search by value, not by position.
     */
    public static int image_7f0200c7 = 0x7F0200C7;
    public static int image_7f020047 = 0x7F020047;
    public static int image_7f020048 = 0x7F020048;
    public static int image_7f020049 = 0x7F020049;
    public static int image_7f02004a = 0x7F02004A;
    public static int image_7f02004b = 0x7F02004B;
    public static int image_7f02004c = 0x7F02004C;
    public static int image_7f02004d = 0x7F02004D;
    public static int image_7f02004e = 0x7F02004E;
    public static int image_7f02004f = 0x7F02004F;
    public static int image_7f020050 = 0x7F020050;
    public static int image_7f020051 = 0x7F020051;
    public static int image_7f020052 = 0x7F020052;
    public static int image_7f020053 = 0x7F020053;
    public static int image_7f020054 = 0x7F020054;
    public static int image_7f020055 = 0x7F020055;
    public static int image_7f020056 = 0x7F020056;
    public static int image_7f020057 = 0x7F020057;
    /**
     * Entry 0x00D3 appears here, between 0x0057 and 0x0058.
     */
    public static int image_7f0200d3 = 0x7F0200D3;
    public static int image_7f020058 = 0x7F020058;
    public static int image_7f020059 = 0x7F020059;
    public static int image_7f02005a = 0x7F02005A;
    public static int image_7f02005b = 0x7F02005B;
    public static int image_7f02005c = 0x7F02005C;
    public static int image_7f02005d = 0x7F02005D;
    public static int image_7f02005e = 0x7F02005E;
    public static int image_7f02005f = 0x7F02005F;
    public static int image_7f020060 = 0x7F020060;
    /**
     * Entry 0x00C4 appears here, between 0x0060 and 0x0061.
     */
    public static int image_7f0200c4 = 0x7F0200C4;
    public static int image_7f020061 = 0x7F020061;
    public static int image_7f020062 = 0x7F020062;
    public static int image_7f020063 = 0x7F020063;
    public static int image_7f020064 = 0x7F020064;
    public static int image_7f020065 = 0x7F020065;
    public static int image_7f020066 = 0x7F020066;
    public static int image_7f020067 = 0x7F020067;
    public static int image_7f020068 = 0x7F020068;
    public static int image_7f020069 = 0x7F020069;
    public static int image_7f02006a = 0x7F02006A;
    public static int image_7f02006b = 0x7F02006B;
    public static int image_7f02006c = 0x7F02006C;
    public static int image_7f02006d = 0x7F02006D;
    public static int image_7f02006e = 0x7F02006E;
    public static int image_7f02006f = 0x7F02006F;
    public static int image_7f020070 = 0x7F020070;
    public static int image_7f020071 = 0x7F020071;
    public static int image_7f020072 = 0x7F020072;
    public static int image_7f020073 = 0x7F020073;
    public static int image_7f020074 = 0x7F020074;
    public static int image_7f020075 = 0x7F020075;
    public static int image_7f020076 = 0x7F020076;
    public static int image_7f020077 = 0x7F020077;
    public static int image_7f020078 = 0x7F020078;
    public static int image_7f020079 = 0x7F020079;
    public static int image_7f02007a = 0x7F02007A;
    public static int image_7f02007b = 0x7F02007B;
    public static int image_7f02007c = 0x7F02007C;
    public static int image_7f02007d = 0x7F02007D;
    public static int image_7f02007e = 0x7F02007E;
    public static int image_7f02007f = 0x7F02007F;
    public static int image_7f020080 = 0x7F020080;
    public static int image_7f020081 = 0x7F020081;
    /**
     * Entries 0x00D1 and 0x00D2 sit together between 0x0081 and 0x0082.
     */
    public static int image_7f0200d1 = 0x7F0200D1;
    public static int image_7f0200d2 = 0x7F0200D2;
    public static int image_7f020082 = 0x7F020082;
    public static int image_7f020083 = 0x7F020083;
    public static int image_7f020084 = 0x7F020084;
    public static int image_7f020085 = 0x7F020085;
    public static int image_7f020086 = 0x7F020086;
    public static int image_7f020087 = 0x7F020087;
    public static int image_7f020088 = 0x7F020088;
    public static int image_7f020089 = 0x7F020089;
    public static int image_7f02008a = 0x7F02008A;
    public static int image_7f02008b = 0x7F02008B;
    public static int image_7f02008c = 0x7F02008C;
    public static int image_7f02008d = 0x7F02008D;
    public static int image_7f02008e = 0x7F02008E;
    public static int image_7f02008f = 0x7F02008F;
    public static int image_7f020090 = 0x7F020090;
    public static int image_7f020091 = 0x7F020091;
    public static int image_7f020092 = 0x7F020092;
    public static int image_7f020093 = 0x7F020093;
    public static int image_7f020094 = 0x7F020094;
    public static int image_7f020095 = 0x7F020095;
    public static int image_7f020096 = 0x7F020096;
    public static int image_7f020097 = 0x7F020097;
    public static int image_7f020098 = 0x7F020098;
    public static int image_7f020099 = 0x7F020099;
    public static int image_7f02009a = 0x7F02009A;
    public static int image_7f02009b = 0x7F02009B;
    public static int image_7f02009c = 0x7F02009C;
    public static int image_7f02009d = 0x7F02009D;
    public static int image_7f02009e = 0x7F02009E;
    public static int image_7f02009f = 0x7F02009F;
    public static int image_7f0200a0 = 0x7F0200A0;
    public static int image_7f0200a1 = 0x7F0200A1;
    public static int image_7f0200a2 = 0x7F0200A2;
    public static int image_7f0200a3 = 0x7F0200A3;
    public static int image_7f0200a4 = 0x7F0200A4;
    public static int image_7f0200a5 = 0x7F0200A5;
    public static int image_7f0200a6 = 0x7F0200A6;
    public static int image_7f0200a7 = 0x7F0200A7;
    public static int image_7f0200a8 = 0x7F0200A8;
    public static int image_7f0200a9 = 0x7F0200A9;
    public static int image_7f0200aa = 0x7F0200AA;
    public static int image_7f0200ab = 0x7F0200AB;
    public static int image_7f0200ac = 0x7F0200AC;
    /**
     * A run of high entries, 0x00C5 to 0x00D0 (with 0x00CC just below), is interleaved with the
     * 0x00AD block. Each literal matches its field's suffix, and Java forbids duplicate field
     * names, so no two literal fields hold the same id.
     */
    public static int image_7f0200c5 = 0x7F0200C5;
    public static int image_7f0200c6 = 0x7F0200C6;
    public static int image_7f0200cd = 0x7F0200CD;
    public static int image_7f0200ce = 0x7F0200CE;
    public static int image_7f0200d0 = 0x7F0200D0;
    public static int image_7f0200cf = 0x7F0200CF;
    public static int image_7f0200ad = 0x7F0200AD;
    public static int image_7f0200ae = 0x7F0200AE;
    public static int image_7f0200cc = 0x7F0200CC;
    public static int image_7f0200af = 0x7F0200AF;
    public static int image_7f0200b0 = 0x7F0200B0;
    public static int image_7f0200b1 = 0x7F0200B1;
    public static int image_7f0200b2 = 0x7F0200B2;
    public static int image_7f0200b3 = 0x7F0200B3;
    public static int image_7f0200b4 = 0x7F0200B4;
    public static int image_7f0200b5 = 0x7F0200B5;
    public static int image_7f0200b6 = 0x7F0200B6;
    /**
     * Entries 0x00D4, 0x00C2 and 0x00D5 break into the 0x00B6 to 0x00B7 run. A new literal must
     * not reuse any of these values, because the name-to-value pairing would then clash with an
     * existing field name.
     */
    public static int image_7f0200d4 = 0x7F0200D4;
    public static int image_7f0200c2 = 0x7F0200C2;
    public static int image_7f0200d5 = 0x7F0200D5;
    public static int image_7f0200b7 = 0x7F0200B7;
    public static int image_7f0200b8 = 0x7F0200B8;
    public static int image_7f0200b9 = 0x7F0200B9;
    public static int image_7f0200ba = 0x7F0200BA;
    public static int image_7f0200bb = 0x7F0200BB;
    public static int image_7f0200bc = 0x7F0200BC;
    public static int image_7f0200bd = 0x7F0200BD;
    /**
     * Entries 0x00C8, 0x00CA and 0x00C9 are placed before 0x00BE. Among themselves they are not in
     * ascending order.
     */
    public static int image_7f0200c8 = 0x7F0200C8;
    public static int image_7f0200ca = 0x7F0200CA;
    public static int image_7f0200c9 = 0x7F0200C9;
    public static int image_7f0200be = 0x7F0200BE;
    public static int image_7f0200bf = 0x7F0200BF;
    public static int image_7f0200c0 = 0x7F0200C0;
    public static int image_7f0200c1 = 0x7F0200C1;
    /**
     * From here the values come from R.drawable rather than literals, so they follow whatever ids
     * the resource build assigns. Static initializers run in textual order, so these fields are
     * set after every literal field above.
     */
    public static int indicator_normal = R.drawable.indicator_normal;
    public static int indicator_selected = R.drawable.indicator_selected;
    public static int menu_arrow = R.drawable.menu_arrow;
    public static int menu_bottom_bg = R.drawable.menu_bottom_bg;
    public static int menu_top_bg = R.drawable.menu_top_bg;
    public static int skin_default_preview = R.drawable.skin_default_preview;
    /**
     * This field is named in camelCase, while the R.drawable entry it copies is spelled in
     * snake_case. Both names refer to the same value.
     */
    public static int speechRefBackground = R.drawable.speech_ref_background;
}

package unnamed;

/**
 * String ids under the 0x7F0B prefix, unsorted, from 0x7F0B0000 to 0x7F0B001A; all 27 values in
 * that run are present.
 */
public final class StringIds {
    public static int string_7f0b0009 = 0x7F0B0009;
    public static int string_7f0b0005 = 0x7F0B0005;
    public static int string_7f0b0016 = 0x7F0B0016;
    public static int string_7f0b0011 = 0x7F0B0011;
    public static int string_7f0b0013 = 0x7F0B0013;
    public static int string_7f0b0015 = 0x7F0B0015;
    public static int string_7f0b0012 = 0x7F0B0012;
    public static int string_7f0b0014 = 0x7F0B0014;
    public static int string_7f0b0003 = 0x7F0B0003;
    public static int string_7f0b0010 = 0x7F0B0010;
    public static int string_7f0b0008 = 0x7F0B0008;
    public static int string_7f0b000b = 0x7F0B000B;
    public static int string_7f0b0000 = 0x7F0B0000;
    public static int string_7f0b0017 = 0x7F0B0017;
    public static int string_7f0b000a = 0x7F0B000A;
    public static int string_7f0b0018 = 0x7F0B0018;
    public static int string_7f0b000d = 0x7F0B000D;
    public static int string_7f0b000e = 0x7F0B000E;
    public static int string_7f0b000c = 0x7F0B000C;
    public static int string_7f0b000f = 0x7F0B000F;
    public static int string_7f0b0006 = 0x7F0B0006;
    public static int string_7f0b0007 = 0x7F0B0007;
    public static int string_7f0b0001 = 0x7F0B0001;
    public static int string_7f0b0002 = 0x7F0B0002;
    public static int string_7f0b0004 = 0x7F0B0004;
    public static int string_7f0b001a = 0x7F0B001A;
    public static int string_7f0b0019 = 0x7F0B0019;
}

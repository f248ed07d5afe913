/*
 * Holds string and style resource ids as mutable static ints. The string_ fields are literal ids
 * sharing the 0x7F0B prefix, each named after its own value. The upper-case fields copy ids from
 * the generated R.string class, and the last two copy ids from R.style. All of these are read when
 * this class is first initialized. No field is final, so each can be reassigned at runtime and
 * none can be used as a switch case label.
 */
package unnamed;

public final class StringIds {
    /**
     * Declaration order is unrelated to value: entry 0x0009 comes first and 0x0000 appears in the
     * middle. Each initializer is a standalone literal, so reordering these lines changes no
     * value.
     */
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
    /**
     * From here the ids are taken from R.string, so their values are whatever the resource build
     * assigns, not fixed literals.
     */
    public static int ERROR_LOAD_FAILED = R.string.ERROR_LOAD_FAILED;
    public static int ERROR_NO_DATA = R.string.ERROR_NO_DATA;
    public static int LOADING_TEXT = R.string.LOADING_TEXT;
    public static int NETWORK_ERROR = R.string.NETWORK_ERROR;
    public static int POPUP_TEXT = R.string.POPUP_TEXT;
    public static int PROGRESS_MESSAGE = R.string.PROGRESS_MESSAGE;
    public static int PROGRESS_TITLE = R.string.PROGRESS_TITLE;
    public static int RETRY_TEXT = R.string.RETRY_TEXT;
    public static int SCAN_FAILED = R.string.SCAN_FAILED;
    /**
     * These two ids come from R.style, not R.string, although they live in this class. Callers
     * must use them where a style id is expected.
     */
    public static int miuiTheme = R.style.miuiTheme;
    public static int tipAnimation = R.style.tipAnimation;
}

package unnamed;

/**
 * Values of the "hardkeyboard_support" setting: how the input method serves a hard keyboard.
 */
public final class HardKeyboardConstants {
    /**
     * Not chosen yet; the first adapter found for the keyboard turns it into ENABLED_SUPPORT.
     */
    public static final int DEFAULT_SUPPORT = 0;

    /**
     * The input method always handles the hard keyboard; the user cannot switch it off.
     */
    public static final int SUPPORT_ALWAYS = 1;
    /**
     * Same value as SUPPORT_ALWAYS; KeyboardConstants.HARD_KEYBOARD_TYPE equals it as well.
     */
    public static final int HARDKEYBOARD_SUPPORT = SUPPORT_ALWAYS;

    /**
     * Keys are handled through the adapter data loaded for the keyboard.
     */
    public static final int ENABLED_SUPPORT = 2;
    /**
     * HARDKEYBOARD_ADAPT and SUPPORTED share ENABLED_SUPPORT's value, so a test on any of these
     * names matches the same setting.
     */
    public static final int HARDKEYBOARD_ADAPT = ENABLED_SUPPORT;
    public static final int SUPPORTED = ENABLED_SUPPORT;

    /**
     * The hard keyboard is left to the system.
     */
    public static final int SUPPORT_NEVER = 3;
    /**
     * Same value as SUPPORT_NEVER.
     */
    public static final int NOT_SUPPORTED = SUPPORT_NEVER;
}

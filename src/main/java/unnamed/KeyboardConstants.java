package unnamed;

/**
 * Keyboard values compared with the "hardkeyboard_support" setting.
 */
public final class KeyboardConstants {
    /**
     * The input method always serves the hard keyboard, so switching keyboards needs no notice.
     */
    public static final int HARD_KEYBOARD_TYPE = HardKeyboardConstants.SUPPORT_ALWAYS;
}

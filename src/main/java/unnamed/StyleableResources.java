package unnamed;

/**
 * Styleable attribute groups read by the decoder; keyMap holds key codes, char code and key char
 * code, in that index order.
 */
public final class StyleableResources {
    /**
     * The reference is final but the array is shared, so writing an element changes it for every
     * reader.
     */
    public static final int[] keyMap = R.styleable.KeyMap;
}

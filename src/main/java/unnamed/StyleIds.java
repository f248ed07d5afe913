package unnamed;

/**
 * Style resource ids.
 */
public final class StyleIds {
    /**
     * Not final, so callers read the current id rather than an inlined copy.
     */
    public static int POPUP_ANIMATION = R.style.POPUP_ANIMATION;
}

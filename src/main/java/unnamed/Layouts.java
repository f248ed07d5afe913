package unnamed;

/**
 * Layout resource ids of the feedback dialog.
 */
public final class Layouts {
    /**
     * Read from R when the class loads, not copied into callers.
     */
    public static int feedback = R.layout.feedback;
}

package unnamed;

/**
 * String resource ids used by the feedback and guide screens.
 */
public final class Strings {
    /**
     * Unlike the other id holders these are final, fixed once this class initializes.
     */
    public static final int progress_title = R.string.progress_title;
    public static final int feedback_submitting = R.string.feedback_submitting;
    public static final int network_not_connected = R.string.network_not_connected;
    public static final int feedback_error = R.string.feedback_error;
    public static final int feedback_failed = R.string.feedback_failed;
    public static final int feedback_success = R.string.feedback_success;
    public static final int feedback_length_limit = R.string.feedback_length_limit;
    public static final int guide_exit_title = R.string.guide_exit_title;
    public static final int guide_exit_message = R.string.guide_exit_message;
    public static final int guide_exit_button = R.string.guide_exit_button;
}

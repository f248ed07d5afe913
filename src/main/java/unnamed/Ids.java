package unnamed;

/**
 * View ids of the feedback dialog.
 */
public final class Ids {
    /**
     * Not final; the ids are read from R at run time.
     */
    public static int feedback_contact = R.id.feedback_contact;
    public static int feedback_content = R.id.feedback_content;
    public static int feedback_submit = R.id.feedback_submit;
    public static int feedback_upload_log = R.id.feedback_upload_log;
}

package unnamed;

/**
 * Told when a contact import has finished successfully.
 */
public interface ImportResultCallback {
    /**
     * Called only on success; a failed import does not call it.
     */
    public void onImportFinished();
}

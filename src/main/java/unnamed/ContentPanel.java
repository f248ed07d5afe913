package unnamed;

/**
 * Told by DownloadProcessor once a download it was asked for has been started or found.
 */
public interface ContentPanel {
    public void onDownloadRequested(int callbackId);
}

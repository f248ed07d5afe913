package unnamed;

/**
 * Held by DownloadWatcher and DownloadProcessor for the owner of a watched download.
 */
public interface WatchCallback {
}

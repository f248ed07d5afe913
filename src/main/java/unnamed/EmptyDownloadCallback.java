package unnamed;

/**
 * A no-op install callback, so the download processor always has a non-null config.
 */
final class EmptyDownloadCallback implements InstallCallback {
    final HotWordUpdater owner;

    EmptyDownloadCallback(HotWordUpdater hotWordUpdater) {
        owner = hotWordUpdater;
    }

    @Override
    public final void onInstalled(long s, int percentage, int id, String currentVersion, String pkgName) {
    }
}

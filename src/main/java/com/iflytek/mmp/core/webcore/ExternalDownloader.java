package com.iflytek.mmp.core.webcore;

import android.os.Bundle;

/**
 * Takes over the downloads a page starts; without one the system handles them.
 */
public interface ExternalDownloader {

	/**
	 * @param info the download's description (title, desc, ...), may be null
	 */
	public void startDownload(String url, Bundle info);
}

/*
 * Passes browser download requests on to a DownloadProcessor. The processor is created lazily,
 * either in setOnDownloadProcessListener or on the first startDownload, and reused afterwards, so
 * listener settings made earlier carry over. startDownload takes the title and description from
 * the bundle, falls back to string resources when they are missing, and starts the processor with
 * the stored type, origin and show-info flag. By default show-info is on, the origin is
 * RECOMMEND_NORMAL and the type is 8.
 */
package com.iflytek.viafly.mmp;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.inputmethod.download.DownloadProcessor.DownloadOrigin;
import com.iflytek.mmp.core.webcore.ExternalDownloader;

import unnamed.ContentPanel;
import unnamed.DialogLauncher;
import unnamed.ResourceIds;
import unnamed.SpeechDialogShower;

public class MmpDownload implements ExternalDownloader
{

    /** information parameter it needed when download, which contains title of application. */
    public static final String TITLE = "title";

    /** information parameter it needed when download, which contains introduction of application. */
    public static final String DESCRIPTION = "desc";

    /** information parameter it needed when download, which contains package name of application. */
    public static final String PACKAGE_NAME = "pkg";

    /** information parameter it needed when download, which contains version of application. */
    public static final String VERSION = "ver";

    private DownloadProcessor mDownloadProcessor;

    private SpeechDialogShower mListener;

    private Context mContext;

    private boolean mShowInfo;

    private DownloadOrigin mDownloadOrigin;

    /** Type of downLoad. */
    private int mType;

    /**
     * Uses a new DialogLauncher as the dialog shower; the second constructor takes one from the
     * caller instead.
     */
    public MmpDownload(Context context)
    {
        mContext = context;
        mListener = new DialogLauncher();
        mShowInfo = true;
        mDownloadOrigin = DownloadOrigin.RECOMMEND_NORMAL;
        mType = 8;
    }

    public MmpDownload(Context context, SpeechDialogShower listener)
    {
        mContext = context;
        mListener = listener;
        mShowInfo = true;
        mDownloadOrigin = DownloadOrigin.RECOMMEND_NORMAL;
        mType = 8;
    }

    public void setDownloadOrigin(DownloadOrigin downloadOrigin)
    {
        mDownloadOrigin = downloadOrigin;
    }

    /**
     * Creates the processor if needed, so the progress listener and callback id set here apply to
     * the next startDownload.
     */
    public void setOnDownloadProcessListener(ContentPanel contentPanel, int callbackId)
    {
        if (mDownloadProcessor == null)
        {
            mDownloadProcessor = new DownloadProcessor(mContext, mListener);
        }
        mDownloadProcessor.progressListener = contentPanel;
        mDownloadProcessor.callbackId = callbackId;
    }

    public void setShowInfo(boolean info)
    {
        mShowInfo = info;
    }

    public void setType(int type)
    {
        mType = type;
    }

    @Override
    public void startDownload(String url, Bundle bundle)
    {
        try
        {
            if (mDownloadProcessor == null)
            {
                mDownloadProcessor = new DownloadProcessor(mContext, mListener);
            }
            else
            {
                // If an existing processor's dialog is still showing, the request is dropped, so a
                // second request while the dialog is open does nothing.
                if (mDownloadProcessor.dialog != null)
                {
                    if (mDownloadProcessor.dialog.isShowing())
                    {
                        return;
                    }
                }
            }
            String title = null;
            String description = null;
            if (bundle != null)
            {
                title = bundle.getString(TITLE);
                description = bundle.getString(DESCRIPTION);
            }
            mDownloadProcessor.origin = mDownloadOrigin;
            // Each missing key falls back on its own: a bundle with only a title still gets the
            // default description, and a null bundle gets both defaults.
            if (title == null)
            {
                title = mContext.getString(ResourceIds.downloadDefaultTitle);
            }
            if (description == null)
            {
                description = mContext.getString(ResourceIds.downloadDefaultDescription);
            }
            mDownloadProcessor.start(mType, title, description, url, mShowInfo);

        }
        catch (Exception e)
        {
            // Any exception during setup or start abandons the download without notice.
            return;
        }
    }
}

/*
 * Extends a server recommend item with the local state the adapters need: a status that selects a
 * row's button or marks the loading placeholder, the path of a downloaded file, and whether the
 * logo image has been shown.
 */
package unnamed;

import android.graphics.Bitmap;

import com.iflytek.business.operation.entity.RecommendItem;

public final class RecommendEntry extends RecommendItem
{

    public RecommendEntry()
    {
        loaded = false;
    }

    /**
     * Copies each field from the given item. A decoded bitmap is preferred, and the raw bytes are
     * copied only when there is none. Status starts at 0, which the app list shows as an enabled
     * Download button.
     */
    public RecommendEntry(RecommendItem recommenditem)
    {
        loaded = false;
        setAppRecommendType(recommenditem.getAppRecommendType());
        Bitmap bitmap = recommenditem.getBitmap();
        if(bitmap != null)
            setBitmap(bitmap);
        else
            setBitmaoBytes(recommenditem.getBitmapBytes());
        setDownloadCount(recommenditem.getDownloadCount());
        setGrade(recommenditem.getGrade());
        setId(recommenditem.getId());
        setLinkUrl(recommenditem.getLinkUrl());
        setLogoUrl(recommenditem.getLogoUrl());
        setPkgName(recommenditem.getPkgName());
        setPkgSize(recommenditem.getPkgSize());
        setPosFixed(recommenditem.isPosFixed());
        setSortNo(recommenditem.getSortNo());
        setShowed(recommenditem.isShowed());
        status = 0;
        setSummary(recommenditem.getSummary());
        setTitle(recommenditem.getTitle());
        setVersion(recommenditem.getVersion());
    }

    public final int getStatus()
    {
        return status;
    }

    public final void setStatus(int i)
    {
        status = i;
    }

    public final void setFilePath(String s)
    {
        filePath = s;
    }

    public final String getFilePath()
    {
        return filePath;
    }

    public final boolean isLoaded()
    {
        return loaded;
    }

    public final void markLoaded()
    {
        loaded = true;
    }

    private String filePath;
    /**
     * Set by the logo callbacks once a bitmap is displayed, and never cleared in this class.
     */
    private boolean loaded;
    private int status;
}

package com.iflytek.inputmethod.plugin.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.business.operation.entity.BasePluginSummary;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import unnamed.ImeEnvironment;
import unnamed.PluginSummaryCreator;

public class PluginSummary extends BasePluginSummary
    implements Parcelable, Cloneable
{

    public static final android.os.Parcelable.Creator CREATOR = new PluginSummaryCreator();
    public boolean valid;
    private boolean available;
    private boolean dualScreen;
    private boolean hidden;
    private String iconPath;
    private String label;
    private boolean loaded;
    private float maxScale;
    private String maxSize;
    private float minScale;
    private String minSize;
    private String packageName;
    private String path;
    private int pluginKind;
    private boolean pinned;
    private String resolutions[];
    private String screenSize;
    private boolean selected;
    private String title;

    public PluginSummary()
    {
        setType(1);
    }

    public PluginSummary(Parcel parcel)
    {
        super(parcel);
        label = parcel.readString();
        // Packs hidden and pinned into one boolean array of length 2, matching writeToParcel. Only
        // these fields, plus what the base class writes, survive parcelling; scale, size and
        // selection state do not.
        boolean aflag[] = new boolean[2];
        parcel.readBooleanArray(aflag);
        hidden = aflag[0];
        pinned = aflag[1];
        pluginKind = parcel.readInt();
        path = parcel.readString();
    }

    /**
     * Computes the scale for the declared screen size (min) and for the best matching resolution
     * (max), comparing each by its shorter and longer side against the screen's absolute width and
     * height. Example: a declared size of "800x480" on a 480x854 screen gives minSize "480" and
     * minScale = min(480/480, 854/800) = 1.0.
     */
    private synchronized void updateScreenScale()
    {
        ImeEnvironment appconfig = ImeEnvironment.clearProxySettings();
        int i = appconfig.getAbsScreenWidth();
        int j = appconfig.getAbsScreenHeight();
        if (screenSize != null)
        {
            int ai[] = SkinUtils.splitToIntArray(screenSize, 'x');
            if (ai.length >= 2)
            {
                int k;
                int l;
                if (ai[0] > ai[1])
                {
                    k = ai[1];
                    l = ai[0];
                } else
                {
                    k = ai[0];
                    l = ai[1];
                }
                minSize = String.valueOf(k);
                // The smaller ratio is taken so both sides fit on the screen.
                minScale = Math.min((float)i / (float)k, (float)j / (float)l);
            } else if (ai.length == 1)
            {
                minScale = (float)i / (float)ai[0];
            }
        }
        if (resolutions != null && resolutions.length != 0)
        {
            int i1 = resolutions.length;
            int j1 = -1;
            int k1 = -1;
            float f = Float.MAX_VALUE;
            int l1 = 0;
            // Pick the resolution closest to the screen, favouring ones not smaller than it
            while (l1 < i1)
            {
                // Each entry must split into at least two numbers, otherwise indexing ai1[1]
                // throws.
                int ai1[] = SkinUtils.splitToIntArray(resolutions[l1], 'x');
                int i2;
                int j2;
                if (ai1[0] > ai1[1])
                {
                    j2 = ai1[1];
                    i2 = ai1[0];
                } else
                {
                    j2 = ai1[0];
                    i2 = ai1[1];
                }
                // Relative difference of each side from the screen; the side with the larger
                // absolute difference is kept.
                float f1 = (float)j2 / (float)i - 1.0F;
                float f2 = (float)i2 / (float)j - 1.0F;
                float f3 = Math.abs(f1);
                if (!(Math.abs(f2) > f3))
                    f2 = f1;
                // When the candidate and the current best lie on the same side of the screen size,
                // the closer one wins. Crossing sides needs a lead of more than 0.2: a larger
                // candidate is accepted if it is within the best's distance plus 0.2, while a
                // smaller candidate has to beat the best by 0.2.
                if (f2 > 0.0F && f > 0.0F || f2 < 0.0F && f < 0.0F)
                {
                    if (!(Math.abs(f2) < Math.abs(f)))
                    {
                        f2 = f;
                        j2 = j1;
                        i2 = k1;
                    }
                } else if (f2 > 0.0F)
                {
                    if (!(Math.abs(f2) < Math.abs(f) + 0.2F))
                    {
                        f2 = f;
                        j2 = j1;
                        i2 = k1;
                    }
                } else if (!(Math.abs(f2) + 0.2F < Math.abs(f)))
                {
                    f2 = f;
                    j2 = j1;
                    i2 = k1;
                }
                l1++;
                j1 = j2;
                k1 = i2;
                f = f2;
            }
            // Stays unset if no resolution was ever accepted, for example when every entry ties at
            // the starting distance.
            if (j1 > 0 && k1 > 0)
            {
                maxSize = String.valueOf(j1);
                maxScale = Math.min((float)i / (float)j1, (float)j / (float)k1);
                // Scales within 5% of 1 are snapped to exactly 1.
                if (Math.abs(maxScale - 1.0F) < 0.05F)
                    maxScale = 1.0F;
            }
        } else
        {
            // With no resolutions listed, max falls back to the min values; both stay null if
            // screenSize was also null, so every later getter call recomputes.
            maxSize = minSize;
            maxScale = minScale;
        }
    }

    public final void setPluginKind(int i)
    {
        pluginKind = i;
    }

    public final void setScreenSize(String s)
    {
        screenSize = s;
    }

    public final void setSelected(boolean flag)
    {
        selected = flag;
    }

    public final void setResolutions(String as[])
    {
        resolutions = as;
    }

    public final boolean isSelected()
    {
        return selected;
    }

    public final void setPackageName(String s)
    {
        packageName = s;
    }

    public final void setValid(boolean flag)
    {
        valid = flag;
    }

    public final boolean isValid()
    {
        return valid;
    }

    public final void setTitle(String s)
    {
        title = s;
    }

    public final void setDualScreen(boolean flag)
    {
        dualScreen = flag;
    }

    public final boolean isDualScreen()
    {
        return dualScreen;
    }

    @Override
    protected Object clone()
    {
        try
        {
            // Shallow copy: the resolutions array and the strings are shared with the copy.
            Object obj = super.clone();
            return obj;
        }
        catch (CloneNotSupportedException clonenotsupportedexception)
        {
            return null;
        }
    }

    public final void setIconPath(String s)
    {
        iconPath = s;
    }

    public final void setAvailable(boolean flag)
    {
        available = flag;
    }

    public final boolean isAvailable()
    {
        return available;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public final String getPath()
    {
        return path;
    }

    public final void setPath(String s)
    {
        path = s;
    }

    /**
     * Whether the plugin shows a shortcut in the settings (SHORTCUTINSETTING); its local icon is
     * then used.
     */
    public final boolean isInstalled()
    {
        return loaded;
    }

    public final void setLoaded(boolean flag)
    {
        loaded = flag;
    }

    public final String getLabel()
    {
        return label;
    }

    public final void setLabel(String s)
    {
        label = s;
    }

    public final void setHidden(boolean flag)
    {
        hidden = flag;
    }

    public final int getPluginKind()
    {
        return pluginKind;
    }

    public final void setPinned(boolean flag)
    {
        pinned = flag;
    }

    public final boolean isCustomKind()
    {
        return pluginKind == 2;
    }

    public final String getMinSize()
    {
        // The sizes are computed lazily on first access and are not recomputed when screenSize or
        // resolutions change afterwards, unless the value is still null.
        if (minSize == null)
            updateScreenScale();
        return minSize;
    }

    public final String getMaxSize()
    {
        if (maxSize == null)
            updateScreenScale();
        return maxSize;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        super.writeToParcel(parcel, i);
        parcel.writeString(label);
        boolean aflag[] = new boolean[2];
        aflag[0] = hidden;
        aflag[1] = pinned;
        parcel.writeBooleanArray(aflag);
        parcel.writeInt(pluginKind);
        parcel.writeString(path);
    }

}

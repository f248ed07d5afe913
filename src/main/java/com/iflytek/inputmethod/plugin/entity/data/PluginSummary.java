/*
 * Describes a plugin for display and scaling: flags, labels, paths, a plugin kind and screen-size
 * data. From the declared screenSize and the list of supported resolutions it lazily derives a
 * minimum and a maximum size and scale against the current screen. getMinSize and getMaxSize start
 * that work when their value is still null. Only label, hidden, pinned, kind and path are added to
 * the parcel on top of what the base class writes, so the other fields are not carried across a
 * Parcel.
 */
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
        // Only the no-argument constructor sets type 1; the parcel constructor does not call
        // setType.
        setType(1);
    }

    public PluginSummary(Parcel parcel)
    {
        super(parcel);
        label = parcel.readString();
        // The two booleans travel as one array, hidden first and pinned second, matching
        // writeToParcel.
        boolean hiddenAndPinned[] = new boolean[2];
        parcel.readBooleanArray(hiddenAndPinned);
        hidden = hiddenAndPinned[0];
        pinned = hiddenAndPinned[1];
        pluginKind = parcel.readInt();
        path = parcel.readString();
    }

    private synchronized void updateScreenScale()
    {
        ImeEnvironment env = ImeEnvironment.clearProxySettings();
        int screenWidth = env.getAbsScreenWidth();
        int screenHeight = env.getAbsScreenHeight();
        if (screenSize != null)
        {
            // With two or more numbers the smaller one is the short side. For example, "800x480"
            // on a 720x1280 screen gives minSize "480" and minScale min(720/480, 1280/800) = 1.5.
            int declaredSides[] = SkinUtils.splitToIntArray(screenSize, 'x');
            if (declaredSides.length >= 2)
            {
                int shortSide;
                int longSide;
                if (declaredSides[0] > declaredSides[1])
                {
                    shortSide = declaredSides[1];
                    longSide = declaredSides[0];
                } else
                {
                    shortSide = declaredSides[0];
                    longSide = declaredSides[1];
                }
                minSize = String.valueOf(shortSide);
                minScale = Math.min((float)screenWidth / (float)shortSide, (float)screenHeight / (float)longSide);
            } else if (declaredSides.length == 1)
            {
                // A single number sets only minScale and leaves minSize null, so getMinSize
                // recomputes on each call.
                minScale = (float)screenWidth / (float)declaredSides[0];
            }
        }
        if (resolutions != null && resolutions.length != 0)
        {
            int count = resolutions.length;
            int bestShortSide = -1;
            int bestLongSide = -1;
            float bestDistance = Float.MAX_VALUE;
            int index = 0;
            // Pick the resolution closest to the screen, favouring ones not smaller than it
            while (index < count)
            {
                // Each entry must split into at least two numbers, otherwise indexing sides[1]
                // throws.
                int sides[] = SkinUtils.splitToIntArray(resolutions[index], 'x');
                int candidateLongSide;
                int candidateShortSide;
                if (sides[0] > sides[1])
                {
                    candidateShortSide = sides[1];
                    candidateLongSide = sides[0];
                } else
                {
                    candidateShortSide = sides[0];
                    candidateLongSide = sides[1];
                }
                // Each distance is a signed ratio minus one: positive means larger than the
                // screen, negative means smaller.
                float shortSideDistance = (float)candidateShortSide / (float)screenWidth - 1.0F;
                float distance = (float)candidateLongSide / (float)screenHeight - 1.0F;
                float absShortSideDistance = Math.abs(shortSideDistance);
                // Keeps whichever side's distance has the larger magnitude, and takes the short
                // side on a tie.
                if (!(Math.abs(distance) > absShortSideDistance))
                    distance = shortSideDistance;
                // When the candidate has the same sign as the best so far, it wins only if it is
                // strictly closer; the first entry wins against the starting Float.MAX_VALUE.
                if (distance > 0.0F && bestDistance > 0.0F || distance < 0.0F && bestDistance < 0.0F)
                {
                    if (!(Math.abs(distance) < Math.abs(bestDistance)))
                    {
                        distance = bestDistance;
                        candidateShortSide = bestShortSide;
                        candidateLongSide = bestLongSide;
                    }
                } else if (distance > 0.0F)
                {
                    // A larger candidate against a smaller or exact best wins even when it is up
                    // to 0.2 farther. On 720x1280, 480x800 gives -0.375, then 1080x1920 gives 0.5
                    // and replaces it because 0.5 < 0.575.
                    if (!(Math.abs(distance) < Math.abs(bestDistance) + 0.2F))
                    {
                        distance = bestDistance;
                        candidateShortSide = bestShortSide;
                        candidateLongSide = bestLongSide;
                    }
                } else if (!(Math.abs(distance) + 0.2F < Math.abs(bestDistance)))
                {
                    // Reached when the candidate is not above zero and the best is not below it:
                    // the candidate must be more than 0.2 closer to win, otherwise the best is
                    // restored.
                    distance = bestDistance;
                    candidateShortSide = bestShortSide;
                    candidateLongSide = bestLongSide;
                }
                // Losing candidates were overwritten with the best values above, so these
                // assignments keep the best either way.
                index++;
                bestShortSide = candidateShortSide;
                bestLongSide = candidateLongSide;
                bestDistance = distance;
            }
            // Left unset if no winner has positive sides. With the 1080x1920 winner on 720x1280,
            // maxSize becomes "1080" and maxScale min(0.667, 0.667), about 0.667.
            if (bestShortSide > 0 && bestLongSide > 0)
            {
                maxSize = String.valueOf(bestShortSide);
                maxScale = Math.min((float)screenWidth / (float)bestShortSide, (float)screenHeight / (float)bestLongSide);
                // Scales within 0.05 of 1 snap to exactly 1.
                if (Math.abs(maxScale - 1.0F) < 0.05F)
                    maxScale = 1.0F;
            }
        } else
        {
            // Without resolutions the maximum equals the minimum, including a null minSize.
            maxSize = minSize;
            maxScale = minScale;
        }
    }

    public final void setPluginKind(int pluginKind)
    {
        this.pluginKind = pluginKind;
    }

    public final void setScreenSize(String screenSize)
    {
        this.screenSize = screenSize;
    }

    public final void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public final void setResolutions(String resolutions[])
    {
        this.resolutions = resolutions;
    }

    public final boolean isSelected()
    {
        return selected;
    }

    public final void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public final void setValid(boolean valid)
    {
        this.valid = valid;
    }

    public final boolean isValid()
    {
        return valid;
    }

    public final void setTitle(String title)
    {
        this.title = title;
    }

    public final void setDualScreen(boolean dualScreen)
    {
        this.dualScreen = dualScreen;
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
            // On CloneNotSupportedException this returns null, which the PluginInfo copy
            // constructor would store as its summary.
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            return null;
        }
    }

    public final void setIconPath(String iconPath)
    {
        this.iconPath = iconPath;
    }

    public final void setAvailable(boolean available)
    {
        this.available = available;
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

    public final void setPath(String path)
    {
        this.path = path;
    }

    /**
     * Whether the plugin shows a shortcut in the settings (SHORTCUTINSETTING); its local icon is
     * then used.
     */
    public final boolean isInstalled()
    {
        return loaded;
    }

    public final void setLoaded(boolean loaded)
    {
        this.loaded = loaded;
    }

    public final String getLabel()
    {
        return label;
    }

    public final void setLabel(String label)
    {
        this.label = label;
    }

    public final void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }

    public final int getPluginKind()
    {
        return pluginKind;
    }

    public final void setPinned(boolean pinned)
    {
        this.pinned = pinned;
    }

    public final boolean isCustomKind()
    {
        // Kind 2 is the only value counted as custom.
        return pluginKind == 2;
    }

    public final String getMinSize()
    {
        // Computed from the current screen only while minSize is null, so a value once set is not
        // refreshed by later screen changes.
        if (minSize == null)
            updateScreenScale();
        return minSize;
    }

    public final String getMaxSize()
    {
        // Follows the same lazy rule; computing the maximum also fills minSize when screenSize has
        // two numbers.
        if (maxSize == null)
            updateScreenScale();
        return maxSize;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        super.writeToParcel(parcel, flags);
        parcel.writeString(label);
        boolean hiddenAndPinned[] = new boolean[2];
        hiddenAndPinned[0] = hidden;
        hiddenAndPinned[1] = pinned;
        // Must stay in step with the parcel constructor: label, the hidden and pinned array, kind,
        // then path.
        parcel.writeBooleanArray(hiddenAndPinned);
        parcel.writeInt(pluginKind);
        parcel.writeString(path);
    }

}

/*
 * Holds one animation's settings read from skin data and loads its frame drawables on demand.
 * setTypeByCode maps codes 0 to 11 to a type. setFrameNames clears the loaded flag, so the next
 * loadFrames rebuilds the frames from the SkinManager2 layout cache. clone returns a shallow copy
 * that shares the name and frame arrays with its source.
 */
package com.iflytek.inputmethod.newui.entity.data;

import android.graphics.drawable.Drawable;

import unnamed.SkinDataSource;
import unnamed.SkinManager2;
import unnamed.ThemeCache;

public class AnimationData implements Cloneable {
    /**
     * Starts as NONE until a type or a code is set.
     */
    protected AnimationType type = AnimationType.NONE;
    protected long duration;
    protected long startTime;
    protected String[] frameNames;
    protected Drawable[] frames;
    protected boolean repeat;
    protected boolean reverse;
    protected int frameCount;
    protected int delay;
    /**
     * Cleared by setFrameNames; loadFrames sets it even when no names are present.
     */
    protected boolean framesLoaded;

    private AnimationData copyData() {
        AnimationData obj = null;
        try {
            // Object.clone copies fields shallowly, so a clone shares frameNames and frames with
            // this object.
            obj = (AnimationData) super.clone();
        } catch (final CloneNotSupportedException e) {
        }
        return obj;
    }

    public final void setTypeByCode(final int typeInt) {
        // Codes outside 0 to 11 leave the current type unchanged, unlike fromCode, which returns
        // NONE for them.
        switch (typeInt) {
            case 0:
                this.type = AnimationType.NONE;
                break;
            case 1:
                this.type = AnimationType.ALPHA;
                break;
            case 2:
                this.type = AnimationType.TRANSLATE;
                break;
            case 3:
                this.type = AnimationType.SCALE;
                break;
            case 4:
                this.type = AnimationType.ROTATE;
                break;
            case 5:
                this.type = AnimationType.ROTATE3D;
                break;
            case 6:
                this.type = AnimationType.ATSET;
                break;
            case 7:
                this.type = AnimationType.AUTO_FRAME;
                break;
            case 8:
                this.type = AnimationType.PAGE;
                break;
            case 9:
                this.type = AnimationType.MANUAL_SWITCH;
                break;
            case 10:
                this.type = AnimationType.MANUAL_ROTATE;
                break;
            case 11:
                this.type = AnimationType.MANUAL_FRAME;
                break;
        }
    }

    public final int getDelay() {
        return delay;
    }

    public final void setDelay(final int delay) {
        this.delay = delay;
    }

    public final long getDuration() {
        return duration;
    }

    public final void setDuration(final long dutn) {
        this.duration = dutn;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final void setStartTime(final long strtTim) {
        this.startTime = strtTim;
    }

    public final AnimationType getType() {
        return type;
    }

    public final void setType(final AnimationType type) {
        this.type = type;
    }

    public final void setRepeat(final boolean repeat) {
        this.repeat = repeat;
    }

    public final void setReverse(final boolean reverse) {
        this.reverse = reverse;
    }

    public final void setFrameCount(final int frameCount) {
        this.frameCount = frameCount;
    }

    public final void setFrameNames(final String[] frmName) {
        this.frameNames = frmName;
        framesLoaded = false;
    }

    public final Drawable[] loadFrames(final boolean forceLoad) {
        // Rebuilds when the flag is cleared or no array exists yet. With null frameNames, frames
        // is left as it was, yet the flag is still set below.
        if (!framesLoaded || this.frames == null) {
            if (frameNames != null) {
                final int len = frameNames.length;
                frames = new Drawable[len];
                SkinDataSource layoutCache;
                for (int i = 0; i < len; i++) {
                    ThemeCache themeCache = ThemeCache.instance;
                    // The shared manager is created on first use, inside the loop, before its
                    // layout cache is read.
                    if (SkinManager2.instance == null) {
                        SkinManager2.instance = new SkinManager2();
                    }
                    layoutCache = SkinManager2.instance.getLayoutCache();
                    // Without a layout cache each slot is null, but the array length still matches
                    // the names, e.g. three names give an array of three nulls.
                    frames[i] = (layoutCache == null) ? null : layoutCache.loadDrawable(frameNames[i], forceLoad);
                }
            }
        }

        framesLoaded = true;
        return frames;
    }

    @Override
    public Object clone() {
        return copyData();
    }

    /**
     * Animation kinds, from the type codes 0 to 11.
     */
    public enum AnimationType {
        NONE,
        ALPHA,
        TRANSLATE,
        SCALE,
        ROTATE,
        ROTATE3D,
        ATSET,
        AUTO_FRAME,
        PAGE,
        MANUAL_SWITCH,
        MANUAL_ROTATE,
        MANUAL_FRAME;

        /**
         * The code is the ordinal; codes outside 0 to 11 give NONE.
         */
        public static AnimationType fromCode(final int code) {
            final AnimationType[] types = values();
            // Example: fromCode(7) gives AUTO_FRAME, while 12 or -1 give NONE.
            return code >= 0 && code < types.length ? types[code] : NONE;
        }
    }
}

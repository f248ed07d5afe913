/*
 * Extends SkinInformation with a theme's layout support mode, tag and inner layout names, and
 * every constructor forces hasLayout to true. Parcelling appends the mode as an int and the tag as
 * a string after the parent's block, and the private Parcel constructor reads them back in that
 * order. themeLayouts is not written, so an unparcelled copy has it null.
 */
package com.iflytek.inputmethod.setting.skin.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfo.LayoutSupport;

import java.io.Serializable;

import unnamed.ThemeData;
import unnamed.ThemeInformationCreator;

public class ThemeInformation extends SkinInformation implements Parcelable, Serializable {

    public static final Parcelable.Creator CREATOR = new ThemeInformationCreator();
    private String themeTag;// 主题的标签
    private LayoutSupport layoutSupport;
    private String[] themeLayouts;

    public ThemeInformation() {
        hasLayout = true;
    }

    private ThemeInformation(Parcel in) {
        super(in);
        // Reads in the order writeToParcel writes: the parent block, then the mode code, then the
        // tag.
        int tag = in.readInt();
        String temp = in.readString();
        LayoutSupport layout = LayoutSupport.NO_REPLACE;
        // Maps codes 0, 1 and 2 back by fixed cases, so a round trip restores the same mode only
        // while the enum's ordinals follow this order. Any other code becomes NO_REPLACE.
        switch (tag) {
            case 0:
                layout = LayoutSupport.NO_REPLACE;
                break;
            case 1:
                layout = LayoutSupport.INTERNAL_REPLACE;
                break;
            case 2:
                layout = LayoutSupport.UNIVERSAL_REPALCE;
                break;
            default:
                layout = LayoutSupport.NO_REPLACE;
                break;
        }
        themeTag = temp;
        layoutSupport = layout;
        // Overrides whatever hasLayout the parent read from the parcel.
        hasLayout = true;
    }

    // 供外部访问私有的 Parcel 构造
    public ThemeInformation(Parcel in, byte marker) {
        this(in);
    }

    public ThemeInformation(ThemeData data, String preview) {
        super(data, preview);
        // Layout mode and inner layouts come only from ThemeInfo data; any other ThemeData leaves
        // both null.
        if (data instanceof ThemeInfo) {
            layoutSupport = ((ThemeInfo) data).getLayoutSupport();
            themeLayouts = ((ThemeInfo) data).getInnerLayouts();
        }
        hasLayout = true;
    }

    public final LayoutSupport getLayoutSupport() {
        return layoutSupport;
    }

    public final void setThemeTag(String theme) {
        themeTag = theme;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getThemeTag() {
        return themeTag;
    }

    public final String[] getThemeLayouts() {
        return themeLayouts;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null mode is written as 0 and comes back as NO_REPLACE.
        dest.writeInt(layoutSupport != null ? layoutSupport.ordinal() : 0);
        dest.writeString(themeTag);
    }
}

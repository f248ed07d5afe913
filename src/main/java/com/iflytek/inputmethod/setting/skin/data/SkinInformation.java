/*
 * Holds one skin's metadata on top of NetworkSkinItem's network fields and carries it across
 * processes through a Parcel. Install state, hidden, recommended and type are mirrored into one
 * bit word, flags: applyState, the hidden and recommended branches of the Parcel constructor, and
 * setType each set or clear their own bit. The Parcel constructor must read values in exactly the
 * order writeToParcel writes them, because a Parcel has no field names. Subclasses append their
 * own values after this block.
 */
package com.iflytek.inputmethod.setting.skin.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.business.operation.entity.NetworkSkinItem;

import java.io.Serializable;

import unnamed.SkinInformationCreator;
import unnamed.ThemeData;

public class SkinInformation extends NetworkSkinItem implements Parcelable, Serializable {

    public static final Parcelable.Creator CREATOR = new SkinInformationCreator();

    private boolean updatable = false;
    private boolean selected = false;

    private int sourceType;

    /**
     * 是否拥有外观
     */
    boolean hasLayout;

    /**
     * Bit word kept in step with the state fields: 0x8000 hidden, 0x4000 recommended, 0x2000 state
     * 1, 0x1000 state 8, 0x800 type 2, 0x100 state 4 or 0.
     */
    private int flags;

    private String cacheKey;
    private String resourcePath;
    private String previewPath;//预览图路径
    /**
     * Starts at -1 so that the first applyState with any real state counts as a change and
     * recomputes the state bits.
     */
    private int installState = -1;

    /**
     * 版本验证码
     */
    private String checksum;

    private boolean hidden = false;

    private boolean recommended = false;

    public SkinInformation() {
    }

    /**
     * Mirror of writeToParcel: reading one value out of order shifts every later field.
     */
    public SkinInformation(Parcel in) {
        setResId(in.readString());
        setVersion(in.readFloat());
        resourcePath = in.readString();
        previewPath = in.readString();
        int state = in.readInt();
        applyState(state);
        setSkinName(in.readString());

        boolean isHidden = (in.readInt() != 0);
        // Only a change from the current value touches bit 0x8000.
        if (hidden != isHidden) {
            hidden = isHidden;
            if (hidden) {
                flags |= 0x8000;
            } else {
                flags &= ~0x8000;
            }

        }

        updatable = (in.readInt() != 0);
        boolean recommend = (in.readInt() != 0);
        if (recommended != recommend) {
            recommended = recommend;
            if (recommended) {
                flags |= 0x4000;
            } else {
                flags &= ~0x4000;
            }
        }

        setType(in.readInt());
        setDownUrl(in.readString());
        setPreUrl(in.readString());
        cacheKey = in.readString();
        setNetId(in.readLong());
        // Replaces every bit set above by applyState, the hidden and recommended branches and
        // setType, so after unparcelling flags is exactly the word the sender wrote.
        flags = in.readInt();
        sourceType = in.readInt();
        hasLayout = (in.readInt() != 0);
        setSize(in.readString());
        setDownCnt(in.readLong());
        setAuthor(in.readString());
        setSkinDesc(in.readString());
        setImageUrls(in.createStringArray());

        setShareText(in.readString());
        setShareImgUrl(in.readString());
        setShareUrl(in.readString());
        // preUrl is written twice. This second read consumes that slot and sets the same value
        // again, which keeps the following reads aligned.
        setPreUrl(in.readString());
        setAuthorUrl(in.readString());
    }

    /**
     * 本地资源文件
     * @param data 资源数据
     * @param preview 预览的路径
     */
    public SkinInformation(ThemeData data, String preview) {
        setAuthor(data.getAuthor());
        setSkinDesc(data.getDescription());
        previewPath = preview;
        setResId(data.getId());
        setSkinName(data.getName());
        setVersion(data.getVersion());
        // State 4 sets bit 0x100 and clears 0x2000 and 0x1000.
        applyState(4);
        resourcePath = data.getPath();
        sourceType = data.themeFrom;
    }

    public final int getState() {
        return installState;
    }

    // 根据状态同步标志位
    private void applyState(int state) {
        // Equal states leave flags untouched. Example: state 1 sets 0x2000 and clears 0x1000 and
        // 0x100; a later state 8 clears 0x2000 and sets 0x1000.
        if (installState != state) {
            installState = state;
            if (SkinInformation.this.installState == 1) {
                flags |= 0x2000;
            } else {
                flags &= ~0x2000;
            }
            if (SkinInformation.this.installState == 8) {
                flags |= 0x1000;
            } else {
                flags &= ~0x1000;
            }
            if (SkinInformation.this.installState == 4
                    || SkinInformation.this.installState == 0) {
                flags |= 0x100;
            } else {
                flags &= ~0x100;
            }
        }
    }

    public final void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public final String getResourcePath() {
        return resourcePath;
    }

    public final void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public final int getSourceType() {
        return sourceType;
    }

    public final void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void setType(int type) {
        super.setType(type);
        // Bit 0x800 is only set here and never cleared, so changing the type away from 2 leaves it
        // on.
        if (mType == 2) {
            flags |= 0x800;
        }
    }

    @Override
    public void writeToParcel(final Parcel dest, int flags) {
        dest.writeString(mResId);
        dest.writeFloat(mVersion);
        dest.writeString(resourcePath);
        dest.writeString(previewPath);
        dest.writeInt(installState);
        dest.writeString(mSkinName);
        // Booleans travel as 1 or 0 ints and are read back with != 0.
        dest.writeInt((hidden ? 1 : 0));
        dest.writeInt((updatable ? 1 : 0));
        dest.writeInt((recommended ? 1 : 0));
        dest.writeInt(mType);
        dest.writeString(mDownUrl);
        dest.writeString(mPreUrl);
        dest.writeString(cacheKey);
        dest.writeLong(mNetId);
        dest.writeInt(this.flags);
        dest.writeInt(sourceType);
        dest.writeInt((hasLayout ? 1 : 0));
        dest.writeString(mSize);
        dest.writeLong(mDownCnt);
        dest.writeString(mAuthor);
        dest.writeString(mSkinDesc);
        dest.writeStringArray(mImageUrls);
        dest.writeString(mShareText);
        dest.writeString(mShareImgUrl);
        dest.writeString(mShareUrl);
        dest.writeString(mPreUrl);
        dest.writeString(mAuthorUrl);
    }
}

/*
 * Holds the descriptive data for one skin (id, name, version, description, author, category,
 * online flag, priority, extra data, extra tag and flags) and carries it across Android Parcels.
 * An instance is built empty, from a network item, or from a Parcel. writeToParcel and the Parcel
 * constructor must handle the same twelve fields in the same order, and subclasses append their
 * own fields after these. Priority and flags start at -1 until something sets them.
 */
package com.iflytek.inputmethod.setting.skin.manager.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.business.operation.entity.NetworkSkinItem;

import unnamed.BaseSkinDataCreator;

public class BaseSkinData implements Parcelable {

    protected String resId;// 唯一标识
    protected String skinName;// 皮肤名称
    protected float version;// 显示的版本号
    protected String skinDesc;// 描述
    protected String author;// 作者
    protected long classId;// 分类id
    protected String className;// 分类名称
    protected boolean online;// 是否为线上
    /**
     * Keeps its -1 default for empty and network-item construction until setPriority is called.
     */
    protected int priority = -1;
    /**额外数据**/
    protected String extraData;
    /**额外的标记**/
    private String extraTag;

    /**
     * In two's complement -1 has every bit set, so a mask test such as (flags & 0x100) == 0x100 is
     * true until setFlags stores a real value.
     */
    protected int flags = -1;

    public BaseSkinData()
    {
        
    }
    public BaseSkinData(Parcel in)
    {
        resId = in.readString();
        skinName = in.readString();
        version = in.readFloat();
        skinDesc = in.readString();
        author = in.readString();
        classId = in.readLong();
        className = in.readString();
        // Any nonzero int reads as true, which matches the 1/0 that writeToParcel writes.
        online = in.readInt() == 0?false:true;
        priority = in.readInt();
        extraData = in.readString();
        extraTag = in.readString();
        // Goes through setFlags rather than the field, so a subclass override of setFlags also
        // applies to the value read here.
        setFlags(in.readInt());
    }
    public BaseSkinData(NetworkSkinItem item)
    {
        // Copies seven fields only; online, priority, flags, extraData and extraTag keep their
        // defaults (false, -1, -1, null, null), so callers set them afterwards, as NetSkinData
        // does.
        author = item.getAuthor();
        classId = item.getClassId();
        className = item.getClassName();
        skinDesc = item.getSkinDesc();
        resId = item.getResId();
        skinName = item.getSkinName();
        version = item.getVersion();
    }
    /**
     * @return the flags
     */
    public final int getFlags()
    {
        return flags;
    }

    /**
     * @param flags the flags to set
     */
    public void setFlags(int flags)
    {
        this.flags = flags;
    }

    /**
     * @return the extraTag
     */
    public final String getExtraTag()
    {
        return extraTag;
    }

    /**
     * @param extraTag the extraTag to set
     */
    public final void setExtraTag(String extraTag)
    {
        this.extraTag = extraTag;
    }

    /**
     * 获取作者名称
     */
    public final String getAuthor()
    {
        return author;
    }
    /**
     * @param version the version to set
     */
    public final void setVersion(float version)
    {
        this.version = version;
    }
    /**
     * @param priority the priority to set
     */
    public final void setPriority(int priority)
    {
        this.priority = priority;
    }
    /**
     * @param author the author to set
     */
    public final void setAuthor(String author)
    {
        this.author = author;
    }
    /**
     * @param online the online to set
     */
    public final void setOnline(boolean online)
    {
        this.online = online;
    }
    /**
     * 获取描述
     */
    public final String getSkinDesc()
    {
        return skinDesc;
    }
    /**
     * 这里所指的唯一标识可以理解为网络版本的resId，为空时使用皮肤名称
     */
    public final String getResId()
    {
        // Falls back to skinName and stores it, so after the first call resId equals skinName;
        // e.g. resId null and skinName "Blue" returns "Blue", and a later writeToParcel writes
        // "Blue". If both are null it returns null.
        if (resId == null){
        	resId = skinName;
        }
        return resId;
    }
    /**
     * 获取显示名称
     */
    public final String getSkinName()
    {
        return skinName;
    }
    /**
     * 获取显示的版本号
     */
    public final float getVersion()
    {
        return version;
    }
    /**
     * @param extraData the extraData to set
     */
    public final void setExtraData(String extraData)
    {
        this.extraData = extraData;
    }
    /**
     * 是否线上数据
     */
    public final boolean isOnline()
    {
        return online;
    }
    /**
     * 获取优先级
     */
    public final int getPriority()
    {
        return priority;
    }
    /**
     * 获取额外的数据
     */
    public final String getExtraData()
    {
        return extraData;
    }
    @Override
    public int describeContents()
    {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int f)
    {
        // Writes the resId field directly, not getResId, so the skinName fallback is written only
        // if getResId ran before; the write order here must match BaseSkinData(Parcel).
        dest.writeString(resId);
        dest.writeString(skinName);
        dest.writeFloat(version);
        dest.writeString(skinDesc);
        dest.writeString(author);
        dest.writeLong(classId);
        dest.writeString(className);
        // The boolean travels as an int, 1 for true and 0 for false.
        dest.writeInt(online?1:0);
        dest.writeInt(priority);
        dest.writeString(extraData);
        dest.writeString(extraTag);
        dest.writeInt(flags);
    }
    
    /**
     * Android's Parcelable mechanism reads this static CREATOR field to rebuild instances from a
     * Parcel.
     */
    public static final Creator CREATOR = new BaseSkinDataCreator();
    
    public final void setResId(String resId) {
		this.resId = resId;
			
	}
    public final void setSkinDesc(String skinDesc) {
		this.skinDesc = skinDesc;
	}
    public final void setSkinName(String skinName) {
		this.skinName = skinName;
	}
}

/*
 * Extends the base skin record with download, preview, sharing, rating, size, image-list and
 * author-page data taken from a NetworkSkinItem, and carries it across Parcels. The Parcel
 * constructor first lets BaseSkinData read the shared fields, then reads this class's fields in
 * exactly the order writeToParcel writes them after super.writeToParcel. A skin built from a
 * network item is marked online, gets priority 8, and takes its flags from the caller's value,
 * with one bit added for type-2 items.
 */
package com.iflytek.inputmethod.setting.skin.manager.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.business.operation.entity.NetworkSkinItem;

import unnamed.NetSkinDataCreator;

public class NetSkinData extends BaseSkinData implements Parcelable {

    private long netId;// 皮肤网络id
    private String previewUrl;// 下载地址
    private long downCount;// 下载次数
    private String previewUrl2;// 预览地址
    private String shareText;// 分享文字
    private String shareImgUrl;// 分享图片
    private String shareUrl;// 分享地址
    private int score;//评分 
    private String size;// 皮肤文件大小
    private String[] imageUrls;// 网络图片预览地址
    private String authorUrl;//作者主页
    
    public NetSkinData(){}
    
    /**
     * Private; outside code reaches it through the constructor that also takes a byte.
     */
    private NetSkinData(Parcel in)
    {
        super(in);
        previewUrl = in.readString();
        previewUrl2 = in.readString();
        shareText = in.readString();
        shareImgUrl = in.readString();
        shareUrl = in.readString();
        size = in.readString();
        score = in.readInt();
        downCount = in.readLong();
        netId = in.readLong();
        // createStringArray returns null when a null array was written, so a null imageUrls
        // survives the round trip as null.
        imageUrls = in.createStringArray();
        authorUrl = in.readString();
    }
    public NetSkinData(Parcel in, byte marker)
    {
        // The marker byte is never read; this constructor only delegates to the private Parcel
        // constructor.
        this(in);
    }
    public NetSkinData(NetworkSkinItem item, int delFlags)
    {
        super(item);
        // Replaces the -1 priority left by super(item).
        setPriority(8);
        downCount = item.getDownCnt();
        // previewUrl holds the item's download URL and is what getDownUrl returns, while
        // previewUrl2 holds getPreUrl and is what getPreviewUrl returns.
        previewUrl = item.getDownUrl();
        imageUrls = item.getImageUrls();
        netId = item.getNetId();
        previewUrl2 = item.getPreUrl();
        score = item.getScore();
        shareText = item.getShareText();
        shareImgUrl = item.getShareImgUrl();
        shareUrl = item.getShareUrl();
        size = item.getSize();
        setOnline(true);
        // Type 2 items get bit 0x1000 added to the caller's flags, e.g. delFlags 0x4 becomes
        // 0x1004; other types keep delFlags as passed, and BaseSkinData.setFlags stores the value
        // unchanged.
        if (item.getType() == 2)
        {
            delFlags |= 0x1000;
        }
        setFlags(delFlags);
        authorUrl = item.getAuthorUrl();
    }
    @Override
    public int describeContents()
    {
        return 0;
    }
    /**
     * @return the downCount
     */
    public final long getDownCount()
    {
        return downCount;
    }
    /**
     * @return the previewUrl
     */
    public final String getDownUrl()
    {
        return previewUrl;
    }
    /**
     * @return the imageUrls
     */
    public final String[] getImageUrls()
    {
        return imageUrls;
    }
    /**
     * @return the netId
     */
    public final long getNetId()
    {
        return netId;
    }
    /**
     * @return the previewUrl2
     */
    public final String getPreviewUrl()
    {
        return previewUrl2;
    }
    /**
     * @return the shareText
     */
    public final String getShareText()
    {
        return shareText;
    }
    /**
     * @return the shareImgUrl
     */
    public final String getShareImgUrl()
    {
        return shareImgUrl;
    }
    /**
     * @return the shareUrl
     */
    public final String getShareUrl()
    {
        return shareUrl;
    }
    /**
     * @return the size
     */
    public final String getSize()
    {
        return size;
    }
    /**
     * @return the authorUrl
     */
    public final String getAuthorUrl()
    {
        return authorUrl;
    }
    @Override
    public void writeToParcel(Parcel dest, int f)
    {
        // Base fields go first, so the private Parcel constructor, which calls super(in) first,
        // reads everything back in the same sequence.
        super.writeToParcel(dest, f);
        dest.writeString(previewUrl);
        dest.writeString(previewUrl2);
        dest.writeString(shareText);
        dest.writeString(shareImgUrl);
        dest.writeString(shareUrl);
        dest.writeString(size);
        dest.writeInt(score);
        dest.writeLong(downCount);
        dest.writeLong(netId);
        dest.writeStringArray(imageUrls);
        dest.writeString(authorUrl);
    }
    public static final Creator CREATOR = new NetSkinDataCreator();
}

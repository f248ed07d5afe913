/*
 * Carries the fields of a downloadable theme category through an Android Parcel. writeToParcel
 * writes six values in a fixed order and the Parcel constructor reads them back in that same
 * order. The static CREATOR field is the one Android's Parcelable mechanism looks up when it
 * rebuilds these objects.
 */
package com.iflytek.inputmethod.setting.skin.theme;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.business.operation.entity.NetworkClassSkinItem;

import java.io.Serializable;

import unnamed.ClassThemeInfomationCreator;

/**
 * 下载主题分类信息数据结构
 */
public class ClassThemeInfomation extends NetworkClassSkinItem implements Parcelable, Serializable {
    /**
     * 序列化
     */
    public static final Parcelable.Creator CREATOR = new ClassThemeInfomationCreator();

    public ClassThemeInfomation() {
    }

    /**
     * 从Parcel中按写入顺序读取数据
     */
    public ClassThemeInfomation(Parcel dataIn) {
        // The read order (string, string, long, string, int, string) must match writeToParcel
        // exactly; a single shifted read misreads every later field.
        setResId(dataIn.readString());
        setPreUrl(dataIn.readString());
        setNetId(dataIn.readLong());
        setClassName(dataIn.readString());
        setClassType(dataIn.readInt());
        setSkinDesc(dataIn.readString());
    }

    /**
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        // A return of 0 tells the platform that the parcel holds no file descriptors or other
        // special objects.
        return 0;
    }

    /**
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dataOut, int flags) {
        // Any field added here must be read at the same position in the Parcel constructor.
        dataOut.writeString(getResId());
        dataOut.writeString(getPreUrl());
        dataOut.writeLong(getNetId());
        dataOut.writeString(getClassName());
        dataOut.writeInt(getClassType());
        dataOut.writeString(getSkinDesc());
    }
}

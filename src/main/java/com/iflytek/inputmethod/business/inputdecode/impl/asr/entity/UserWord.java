package com.iflytek.inputmethod.business.inputdecode.impl.asr.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户自定义词，可跨进程传递
 */
public class UserWord implements Parcelable
{
    public static final Parcelable.Creator CREATOR = new UserWordCreator();

    public String word;

    /**
     * Reads the fields in the same order writeToParcel writes them; change the two together.
     */
    UserWord(Parcel in)
    {
        word = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(word);
    }
}

/*
 * Parcelable creator for UserWord: createFromParcel rebuilds an instance through UserWord's Parcel
 * constructor, and newArray gives a correctly typed array for bulk unparcelling.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.asr.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class UserWordCreator implements Parcelable.Creator {
    UserWordCreator() {
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel in) {
        return new UserWord(in);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new UserWord[size];
    }
}

/*
 * Parcelable creator for recognition results: it rebuilds one through the result's parcel
 * constructor and allocates typed arrays of them.
 */
package com.iflytek.inputmethod.speech.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class SpeechResultCreator implements Parcelable.Creator{

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new SpeechResult(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SpeechResult[size];
    }
}

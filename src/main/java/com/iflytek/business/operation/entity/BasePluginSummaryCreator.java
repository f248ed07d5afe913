/*
 * Lets Android's Parcelable mechanism rebuild BasePluginSummary objects, passing the Parcel to
 * that class's constructor and allocating typed arrays of the requested size.
 */
package com.iflytek.business.operation.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class BasePluginSummaryCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        return new BasePluginSummary(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BasePluginSummary[size];
    }

}

/*
 * Lets Android's Parcelable mechanism rebuild NetPluginSummary objects, passing the Parcel to that
 * class's constructor and allocating typed arrays of the requested size.
 */
package com.iflytek.business.operation.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class NetPluginSummaryCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        return new NetPluginSummary(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new NetPluginSummary[size];
    }

}

/*
 * Rebuilds NetSkinData objects from a Parcel for Android's Parcelable mechanism, and allocates
 * arrays typed as NetSkinData.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.inputmethod.setting.skin.manager.data.NetSkinData;

/**
 * Creates instances of NetSkinData from a Parcel.
 */
public final class NetSkinDataCreator implements Parcelable.Creator
{

	@Override
	public final Object createFromParcel(final Parcel in)
	{
		return new NetSkinData(in, (byte) 0);
	}

	@Override
	public final Object[] newArray(final int size)
	{
		return new NetSkinData[size];
	}

}//end NetSkinDataCreator

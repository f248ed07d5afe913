/*
 * Rebuilds SkinInformation objects from a Parcel for Android's Parcelable mechanism, and allocates
 * arrays typed as SkinInformation.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.inputmethod.setting.skin.data.SkinInformation;

/**
 * Creates instances of SkinInformation from a Parcel.
 */
public final class SkinInformationCreator implements Parcelable.Creator
{

	@Override
	public final Object createFromParcel(final Parcel in)
	{
		return new SkinInformation(in);
	}

	@Override
	public final Object[] newArray(final int size)
	{
		return new SkinInformation[size];
	}

}//end SkinInformationCreator

/*
 * Rebuilds ThemeInformation objects from a Parcel for Android's Parcelable mechanism, passing a
 * byte 0 as the second argument, and allocates arrays typed as ThemeInformation.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.inputmethod.setting.skin.data.ThemeInformation;

/**
 * Creates instances of ThemeInformation from a Parcel.
 */
public final class ThemeInformationCreator implements Parcelable.Creator
{

	@Override
	public final Object createFromParcel(final Parcel in)
	{
		return new ThemeInformation(in, (byte) 0);
	}

	@Override
	public final Object[] newArray(final int size)
	{
		return new ThemeInformation[size];
	}

}//end ThemeInformationCreator

/*
 * Rebuilds BaseSkinData objects from a Parcel for Android's Parcelable mechanism, and allocates
 * arrays typed as BaseSkinData so callers can cast them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.inputmethod.setting.skin.manager.data.BaseSkinData;

/**
 * Creates instances of BaseSkinData from a Parcel.
 */
public final class BaseSkinDataCreator implements Parcelable.Creator
{

	@Override
	public final Object createFromParcel(final Parcel in)
	{
		return new BaseSkinData(in);
	}

	@Override
	public final Object[] newArray(final int size)
	{
		return new BaseSkinData[size];
	}

}//end BaseSkinDataCreator

/*
 * Rebuilds ClassThemeInfomation objects from a Parcel and allocates arrays of that type, serving
 * as its Parcelable creator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.inputmethod.setting.skin.theme.ClassThemeInfomation;

public final class ClassThemeInfomationCreator
	implements Parcelable.Creator
{
		public final ClassThemeInfomation createFromParcel(Parcel paramParcel)
		{
						return new ClassThemeInfomation(paramParcel);
		}

		public final Object[] newArray(int i)
		{
						return new ClassThemeInfomation[i];
		}
}

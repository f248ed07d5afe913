/*
 * Adapts a ParcelCreator to Android's Parcelable.Creator by forwarding createFromParcel and
 * newArray unchanged, so the wrapped reader decides both the object built and the array returned.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreatorAdapter2 implements Parcelable.Creator {

	private final ParcelCreator reader;

	public ParcelCreatorAdapter2(ParcelCreator original) {
		this.reader = original;
	}

	@Override
	public final Object createFromParcel(Parcel source) {
		return this.reader.createFromParcel(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return this.reader.newArray(size);
	}

}

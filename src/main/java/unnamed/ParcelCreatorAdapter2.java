package unnamed;

import android.os.Parcel;

public final class ParcelCreatorAdapter2 implements ParcelableCreator {

	private final ParcelCreator reader;

	public ParcelCreatorAdapter2(ParcelCreator original) {
		this.reader = original;
	}

	@Override
	public final Object createFromParcel(Parcel source) {
		return this.reader.newInstanceFromParcel(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return this.reader.newArrayOfSize(size);
	}

}

package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator that delegates to a ParcelCreator.
 */
public final class ParcelCreatorAdapter implements Parcelable.Creator {
    /**
     * Every call passes straight to this delegate, whose results are returned unchanged.
     */
    final ParcelCreator mCreator;

    public ParcelCreatorAdapter(ParcelCreator creator) {
        mCreator = creator;
    }

    /**
     * Creates an object from the given parcel.
     * 
     * @param parcel The Parcel to read the object's data from.
     * @return the object created by the delegate.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return mCreator.createFromParcel(parcel);
    }

    /**
     * Creates an array of the given size.
     * 
     * @param n Size of the array.
     * @return the array created by the delegate.
     */
    @Override
    public final Object[] newArray(int n) {
        return mCreator.newArray(n);
    }
}

/*
 * Factory contract for rebuilding objects from a Parcel and allocating arrays of them.
 */
package unnamed;

import android.os.Parcel;

public interface ParcelCreator {
    Object createFromParcel(Parcel parcel);

    Object[] newArray(int i);
}

package unnamed;

import android.os.Parcel;
import android.support.v4.view.ViewPager$SavedState;

/**
 * Parcel creator for ViewPager saved state.
 */
public final class SavedStateCreator
  implements ParcelCreator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    return new ViewPager$SavedState(parcel);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new ViewPager$SavedState[size];
  }
}

/*
 * Forwards both parcel reading and array creation unchanged to ViewPager.SavedState.CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.support.v4.view.ViewPager;

public final class SavedStateCreator
  implements ParcelCreator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    return ViewPager.SavedState.CREATOR.createFromParcel(parcel);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return ViewPager.SavedState.CREATOR.newArray(size);
  }
}

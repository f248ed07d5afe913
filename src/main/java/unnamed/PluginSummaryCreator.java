/*
 * Parcelable creator for PluginSummary that leaves all field reading to the PluginSummary
 * constructor taking a Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.inputmethod.plugin.entity.data.PluginSummary;

public final class PluginSummaryCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    return new PluginSummary(parcel);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new PluginSummary[size];
  }
}

/*
 * Rebuilds a PluginInfo from a Parcel by reading its summary, interface and resource parts as
 * nested parcelables, in that order. Parcel reads are positional, so the writing side must write
 * the parts in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.entity.data.PluginInterface;
import com.iflytek.inputmethod.plugin.entity.data.PluginResource;
import com.iflytek.inputmethod.plugin.entity.data.PluginSummary;

public final class PluginInfoCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    PluginInfo pluginInfo = new PluginInfo();
    // Each read uses the class loader of that part's own class, so the nested creator can be
    // found.
    PluginInfo.setPluginSummary2(pluginInfo, (PluginSummary)parcel.readParcelable(PluginSummary.class.getClassLoader()));
    PluginInfo.setPluginInterface2(pluginInfo, (PluginInterface)parcel.readParcelable(PluginInterface.class.getClassLoader()));
    PluginInfo.setPluginResource2(pluginInfo, (PluginResource)parcel.readParcelable(PluginResource.class.getClassLoader()));
    return pluginInfo;
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new PluginInfo[size];
  }
}

/*
 * Rebuilds a PluginInterface from a Parcel by reading its id as an int and then its name as a
 * string; the writing side must use the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.inputmethod.plugin.entity.data.PluginInterface;

public final class PluginInterfaceCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    PluginInterface pluginInterface = new PluginInterface();
    PluginInterface.setInterfaceId(pluginInterface, parcel.readInt());
    PluginInterface.setInterfaceName(pluginInterface, parcel.readString());
    return pluginInterface;
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new PluginInterface[size];
  }
}

/*
 * Rebuilds a PluginResource from a Parcel as three maps, read in the order files-lib path, SD-card
 * resource path, files resource path. A writer that used a different order would swap the maps.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.inputmethod.plugin.entity.data.PluginResource;

import java.util.HashMap;

public final class PluginResourceCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    PluginResource pluginResource = new PluginResource();
    PluginResource.setFilesLibPath2(pluginResource, parcel.readHashMap(HashMap.class.getClassLoader()));
    PluginResource.setSdCardResPath2(pluginResource, parcel.readHashMap(HashMap.class.getClassLoader()));
    PluginResource.setFilesResPath2(pluginResource, parcel.readHashMap(HashMap.class.getClassLoader()));
    return pluginResource;
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new PluginResource[size];
  }
}

/*
 * Carries a plugin interface's numeric id and name, both settable on an instance or through static
 * helpers that also return the value, and writes them to a Parcel.
 */
package com.iflytek.inputmethod.plugin.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.PluginInterfaceCreator;

public class PluginInterface
    implements Parcelable
{

    public static final android.os.Parcelable.Creator CREATOR = new PluginInterfaceCreator();
    private int interfaceId;
    private String interfaceName;

    public PluginInterface()
    {
    }

    public static int setInterfaceId(PluginInterface plugininterface, int i)
    {
        plugininterface.interfaceId = i;
        return i;
    }

    public static String setInterfaceName(PluginInterface plugininterface, String s)
    {
        plugininterface.interfaceName = s;
        return s;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public final String getInterfaceName()
    {
        return interfaceName;
    }

    public final void setInterfaceId(int i)
    {
        interfaceId = i;
    }

    public final void setInterfaceName(String s)
    {
        interfaceName = s;
    }

    public final int getInterfaceId()
    {
        return interfaceId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // The id is written before the name; reading them back in another order would mix up the
        // int and string slots.
        parcel.writeInt(interfaceId);
        parcel.writeString(interfaceName);
    }

}

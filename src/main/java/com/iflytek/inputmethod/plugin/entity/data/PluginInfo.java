/*
 * Groups a plugin's summary, interface and resource records and writes them to a Parcel in that
 * order. The copy constructor clones only the summary, so a copy shares its interface and resource
 * objects with the source. Each static two-argument setter assigns a field on the given instance
 * and returns the value.
 */
package com.iflytek.inputmethod.plugin.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ImeEnvironment;
import unnamed.PluginInfoCreator;

public class PluginInfo
    implements Parcelable
{

    public static final android.os.Parcelable.Creator CREATOR = new PluginInfoCreator();
    private PluginInterface pluginInterface;
    private PluginResource resource;
    private PluginSummary summary;

    public PluginInfo()
    {
    }

    public PluginInfo(PluginInfo plugininfo)
    {
        // The source must already have a summary, since getPluginSummary() is dereferenced; if
        // cloning fails, clone() returns null and the copy holds no summary.
        summary = (PluginSummary)plugininfo.getPluginSummary().clone();
        pluginInterface = plugininfo.getPluginInterface();
        resource = plugininfo.getPluginResource();
    }

    public static PluginInterface setPluginInterface2(PluginInfo plugininfo, PluginInterface plugininterface)
    {
        plugininfo.pluginInterface = plugininterface;
        return plugininterface;
    }

    public static PluginResource setPluginResource2(PluginInfo plugininfo, PluginResource pluginresource)
    {
        plugininfo.resource = pluginresource;
        return pluginresource;
    }

    public static PluginSummary setPluginSummary2(PluginInfo plugininfo, PluginSummary pluginsummary)
    {
        plugininfo.summary = pluginsummary;
        return pluginsummary;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public PluginInterface getPluginInterface()
    {
        return pluginInterface;
    }

    public PluginResource getPluginResource()
    {
        return resource;
    }

    public PluginSummary getPluginSummary()
    {
        return summary;
    }

    public boolean isVersionValid()
    {
        // Throws NullPointerException when no summary is set; otherwise the plugin is valid when
        // its minimum app version does not exceed the running version code.
        return summary.getMinAppVersion() <= ImeEnvironment.clearProxySettings().getVersionCode();
    }

    public void setPluginInterface(PluginInterface plugininterface)
    {
        pluginInterface = plugininterface;
    }

    public void setPluginResource(PluginResource pluginresource)
    {
        resource = pluginresource;
    }

    public void setPluginSummary(PluginSummary pluginsummary)
    {
        summary = pluginsummary;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // A reader must restore summary, interface and resource in this same order.
        parcel.writeParcelable(summary, i);
        parcel.writeParcelable(pluginInterface, i);
        parcel.writeParcelable(resource, i);
    }

}

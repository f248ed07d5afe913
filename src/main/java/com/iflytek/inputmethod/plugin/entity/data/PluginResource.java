/*
 * Holds three maps of plugin file paths (library, resource and sd-card) and a flag that marks
 * resource analysis as finished. Only the three maps are written to a Parcel, in the order
 * library, sd-card, resource; the flag is not part of the parcel.
 */
package com.iflytek.inputmethod.plugin.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import unnamed.PluginResourceCreator;

public class PluginResource
    implements Parcelable
{

    public static final android.os.Parcelable.Creator CREATOR = new PluginResourceCreator();
    private HashMap filesLibPath;
    private HashMap filesResPath;
    private boolean resAnalysisEnd;
    private HashMap sdCardResPath;

    public PluginResource()
    {
    }

    /**
     * The static setters assign the map to the given instance and return it, so the assignment can
     * be used as an expression.
     */
    public static HashMap setFilesLibPath2(PluginResource pluginresource, HashMap hashmap)
    {
        pluginresource.filesLibPath = hashmap;
        return hashmap;
    }

    public static HashMap setFilesResPath2(PluginResource pluginresource, HashMap hashmap)
    {
        pluginresource.filesResPath = hashmap;
        return hashmap;
    }

    public static HashMap setSdCardResPath2(PluginResource pluginresource, HashMap hashmap)
    {
        pluginresource.sdCardResPath = hashmap;
        return hashmap;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public HashMap getFilesLibPath()
    {
        return filesLibPath;
    }

    public HashMap getFilesResPath()
    {
        return filesResPath;
    }

    public HashMap getSdCardResPath()
    {
        return sdCardResPath;
    }

    public boolean isFilesSave(String s)
    {
        // False when the resource map is null, empty or has no non-null value for the key; for
        // example, a map holding key "a" mapped to null still gives false for "a".
        return filesResPath != null && !filesResPath.isEmpty() && filesResPath.get(s) != null;
    }

    public boolean isResAnalysisEnd()
    {
        return resAnalysisEnd;
    }

    public void setFilesLibPath(HashMap hashmap)
    {
        filesLibPath = hashmap;
    }

    public void setFilesResPath(HashMap hashmap)
    {
        filesResPath = hashmap;
    }

    public void setResAnalysis(boolean flag)
    {
        resAnalysisEnd = flag;
    }

    public void setSdCardResPath(HashMap hashmap)
    {
        sdCardResPath = hashmap;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeMap(filesLibPath);
        parcel.writeMap(sdCardResPath);
        parcel.writeMap(filesResPath);
    }

}

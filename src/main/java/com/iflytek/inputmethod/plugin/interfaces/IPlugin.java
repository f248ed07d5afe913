package com.iflytek.inputmethod.plugin.interfaces;

import android.content.Context;

import com.iflytek.inputmethod.plugin.entity.data.PluginResource;

/**
 * The app's side of the plugin contract: the class a plugin names as its interface is loaded from
 * the plugin's dex and seen through this type.
 */
public interface IPlugin {
    /** Id of the plugin package, as in its summary. */
    public String getId();

    /**
     * Display name only. The package is identified by getId, and painters are looked up by
     * getType.
     */
    public String getName();

    /** Interface type the plugin serves, e.g. 17 for handwriting painters. */
    public int getType();

    /**
     * Prepares the plugin with its unpacked resources; false when it cannot run.
     */
    public boolean init(Context context, PluginResource resource);

    /** Releases what init took. */
    public void recycle();
}

package com.iflytek.viafly.mmp.components;

import android.app.Activity;

/**
 * Closes the login and register screens once a login has been handled; how depends on the device.
 */
public abstract class ActivityComponentsHandler
{
    /**
     * Each subclass decides what closing means for the given activity.
     */
    public abstract void finish(Activity activity);
}

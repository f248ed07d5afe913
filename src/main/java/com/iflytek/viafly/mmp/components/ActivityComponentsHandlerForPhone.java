package com.iflytek.viafly.mmp.components;

import android.app.Activity;

/**
 * Phone handler: the login and register screens are activities of their own, so the activity
 * closes.
 */
public class ActivityComponentsHandlerForPhone extends ActivityComponentsHandler
{
    @Override
    public void finish(Activity activity)
    {
        // Ends the activity itself, so the caller should not use it afterwards.
        activity.finish();
    }
}

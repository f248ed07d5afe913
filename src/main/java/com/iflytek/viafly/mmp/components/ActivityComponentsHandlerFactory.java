/*
 * Picks the handler that closes the login screens. Phones always get the phone handler. Other
 * devices get the pad handler only when ImeEnvironment reports an SDK version of 11 or higher, and
 * the phone handler otherwise.
 */
package com.iflytek.viafly.mmp.components;

import com.iflytek.inputmethod.xiaomi.AppPlatform;

import unnamed.ImeEnvironment;

public class ActivityComponentsHandlerFactory
{
    public static ActivityComponentsHandler createHandler()
    {
        ActivityComponentsHandler componentsHandler = null;
        int sdkVersion = 0;
        if (AppPlatform.isPhone())
        {
            componentsHandler = new ActivityComponentsHandlerForPhone();
            return componentsHandler;
        }
        sdkVersion = ImeEnvironment.getInstance().getSdkVersion();
        if (sdkVersion >= 11)
        {
            componentsHandler = new ActivityComponentsHandlerForPad();
        }
        else
        {
            componentsHandler = new ActivityComponentsHandlerForPhone();
        }
        return componentsHandler;
    }
}

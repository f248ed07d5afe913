/*
 * Static slot for one shared SettingClassFinder; it stays null until some code assigns it.
 */
package unnamed;

import com.iflytek.inputmethod.process.interfaces.SettingClassFinder;

public final class SettingClassFinderHolder
{

    public SettingClassFinderHolder()
    {
        super();
    }

    public static SettingClassFinder settingClassFinder = null;
}

/*
 * Lets the settings controllers inflate and look up preferences without depending on which
 * activity or fragment hosts them.
 */
package unnamed;

import android.preference.Preference;

public interface PreferenceHost
{

    public abstract Preference findPreference(String s);

    public abstract void addPreferencesFromResource(int i);
}

/*
 * Callback that receives a preference and the entry value string chosen for it.
 */
package unnamed;

import android.preference.Preference;

public interface PreviewValueListener {
    void onValueSelected(Preference preference, String str);
}

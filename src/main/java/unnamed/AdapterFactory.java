/*
 * Maps an adapter type code to a new adapter: 1 builds a HardKeyboardAdapter, 2 a SettingsAdapter,
 * and any other code returns null.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public final class AdapterFactory {

    public static DataAdapter create(Context context, int type, ArrayList dataItems) {
        BaseDataAdapter dataAdapter = null;
        switch(type) {
        case 1:
            dataAdapter = new HardKeyboardAdapter(context, dataItems);
            break;

        case 2:
            dataAdapter = new SettingsAdapter(context, dataItems);
            break;

        }
        return dataAdapter;
    }

}

/*
 * Shared base for adapters that load data from a list of configuration items. It keeps the
 * context, the items and a ResourceLoader built from the context. Subclasses set type, fill
 * adapterData in loadData and finish in init, and isReady is true once adapterData is non-null.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * <p>
 *   Base class of HardKeyboardAdapter and SettingsAdapter.
 * </p>
 */
public abstract class BaseDataAdapter
	implements DataAdapter {
    private final char pathSeparator = (char)0x3A; // ':'
    private final String assetsPrefix = (String)("asserts");
    
    protected StringPair adapterData;
    protected ArrayList configItems;
    
    protected Context context;
    protected int type;
    protected ResourceLoader dataLoader;
    
    public BaseDataAdapter(Context context1, ArrayList arraylist) {
        context = context1;
        dataLoader = new ResourceLoader(context1);
        configItems = arraylist;
    }

    @Override
    public final boolean isReady() {
        return adapterData != null;
    }

    /**
	 * Loads the adapter data from the configured items.
	 */
	protected abstract void loadData();

	protected abstract void init();

	protected final boolean hasItems() {
	    	// False for both a null and an empty item list.
	    	return configItems != null && !configItems.isEmpty();
	}
}

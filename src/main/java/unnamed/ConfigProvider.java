/*
 * Declares per-type access to configuration item lists, setting a condition, and a snapshot.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Provides configuration items for adapters.
 */
public interface ConfigProvider {
    ArrayList getConfigs(int adapterType);
    void setConfig(int adapterType, TelephoneCondition condition);
    FloatSparseArray getSnapshot();
}

/*
 * Declares a holder of a DataAdapter, with access to it, result delivery, reset, release and a
 * readiness check.
 */
package unnamed;

import com.iflytek.business.operation.entity.AdapterResultInfoItem;

/**
 * Holder of a data adapter.
 */
public interface AdapterHolder {
    
    DataAdapter getAdapter();
    
    void onResultReceived(AdapterResultInfoItem info);
    
    void reset();
    
    void release();
    
    boolean isReady();
}

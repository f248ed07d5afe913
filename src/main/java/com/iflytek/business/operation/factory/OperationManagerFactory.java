package com.iflytek.business.operation.factory;

import android.content.Context;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.util.system.BaseEnvironment;

/**
 * 创建业务请求管理器；网络代理取自环境
 */
public final class OperationManagerFactory {

    /**
     * Only the static obtain is meant to be used.
     */
    private OperationManagerFactory() {
    }

    /**
     * @param callbackOnCreatorThread true 时结果在调用本方法的线程回调
     */
    public static OperationManager obtain(Context context, BaseEnvironment environment, AppConfig appConfig,
            OnOperationResultListener listener, boolean callbackOnCreatorThread) {
        // Call this on the thread that should receive results when callbackOnCreatorThread is
        // true, because the manager creates its handler in its constructor.
        return new OperationManager(new BaseEnvironmentHttpContext(environment, context), appConfig, listener,
                callbackOnCreatorThread);
    }
}

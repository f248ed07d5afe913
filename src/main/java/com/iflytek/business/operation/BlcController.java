package com.iflytek.business.operation;

import android.content.Context;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.factory.OperationManagerFactory;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.util.system.BaseEnvironment;

/**
 * 业务入口：保存环境与终端信息，为每个监听者创建业务请求管理器
 */
public final class BlcController {

    private final Context context;

    private final BaseEnvironment environment;

    private final AppConfig appConfig;

    /**
     * Instances come from newInstance. The same context, environment and config go to every
     * manager obtained.
     */
    private BlcController(Context context, BaseEnvironment environment, AppConfig appConfig) {
        this.context = context;
        this.environment = environment;
        this.appConfig = appConfig;
    }

    public static BlcController newInstance(Context context, BaseEnvironment environment, AppConfig appConfig) {
        return new BlcController(context, environment, appConfig);
    }

    /**
     * @param listener 结果回调
     * @param callbackOnCreatorThread true 时结果在调用本方法的线程（通常是主线程）回调，否则在请求线程回调
     */
    public OperationManager obtain(OnOperationResultListener listener, boolean callbackOnCreatorThread) {
        // The stored values are passed on unchanged; only the listener and the callback thread
        // differ per call.
        return OperationManagerFactory.obtain(context, environment, appConfig, listener, callbackOnCreatorThread);
    }
}

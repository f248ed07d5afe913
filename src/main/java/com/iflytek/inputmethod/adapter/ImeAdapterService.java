/*
 * Android bound service that creates an update manager and an IPC binder when it starts, and
 * returns that binder to each client that binds.
 */
package com.iflytek.inputmethod.adapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.ImeAdapterBinder;
import unnamed.UpdateManager;

public class ImeAdapterService extends Service
{
    public static final String TAG = ImeAdapterService.class.getSimpleName();
    
    // IPC服务端
    private ImeAdapterBinder adapterBinder;
    // 更新管理
    private UpdateManager adapterManager;
    
    
    /**
     * 获取AdapterService的AdapterManager
     * @param service
     */
    public static UpdateManager getAdapterManager(ImeAdapterService service)
    {
        // Static accessor for the private field; it is null until onCreate has run.
        return service.adapterManager;
    }
    
    @Override
    public IBinder onBind(Intent intent)
    {
        return adapterBinder;
    }
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        adapterManager = new UpdateManager(super.getApplicationContext());
        // onCreate runs before onBind, so adapterBinder is already set by the time a client binds.
        adapterBinder = new ImeAdapterBinder(this);
    }
    
}

/*
 * Android service that exposes a PluginServiceBinder to bound clients. The binder is built in
 * onCreate with this service passed twice, returned from every onBind, and told to clear its
 * plugins in onDestroy.
 */
package com.iflytek.inputmethod.plugin.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.PluginServiceBinder;

/**
 * 插件宿主Service
 */
public class PluginService extends Service {

    private PluginServiceBinder pluginManager;

    @Override
    public IBinder onBind(Intent paramIntent) {
        return this.pluginManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.pluginManager = new PluginServiceBinder(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.pluginManager.clearPlugins();
    }
}

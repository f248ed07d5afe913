/*
 * Common application startup. onCreate enables debug logging, loads server addresses, measures the
 * screen and calls the subclass's initApp. It then creates the download, notification, install,
 * logging and certificate services, which use the app configuration held by the environment. The
 * network receiver is built in the constructor and registered for connectivity changes during
 * onCreate.
 */
package com.iflytek.inputmethod.xiaomi;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.iflytek.animation.PaintCreator;
import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.download.DownloadManager;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.notification.NotificationController;
import com.iflytek.util.DebugLog;

import unnamed.ImeEnvironment;
import unnamed.InstallManager;
import unnamed.NetworkChangeReceiver;
import unnamed.PiracyChecker;
import unnamed.ServerConfig;
import unnamed.UserExperienceCallback;

public abstract class FlyAppBase extends Application {
    private BroadcastReceiver receiver = null;

    public FlyAppBase() {
        // Built with the application as its context, ready to be registered in onCreate.
        receiver = new NetworkChangeReceiver(this);
    }

    protected abstract void initApp();

    @Override
    public void onCreate() {
        super.onCreate();
        // 开启调试日志
        DebugLog.setDebugLogging(true);

        // 加载静态服务器配置
        ServerConfig.loadUrlsFromXml(this);

        ImeEnvironment imeEnv = ImeEnvironment.getInstance();
        // Measured before initApp, so subclass setup can rely on the screen size.
        imeEnv.computeScreenSize(this);

        // Subclass setup runs before the services below, which read the environment's app config
        // after initApp has configured it.
        initApp();

        PaintCreator.init(this);

        AppConfig appConfig = imeEnv.getAppConfig();

        DownloadManager.newInstance(this, imeEnv, appConfig, getPackageName());
        NotificationController.newInstance(this);
        if (null == InstallManager.instance) {
            InstallManager.instance = new InstallManager(this);
        }
        InstallManager installManager = InstallManager.instance;

        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");


        // Registered on the application context for connectivity broadcasts; nothing in this class
        // unregisters it.
        registerReceiver(receiver, intentFilter);
        IFlyLogger.initLogSystem(this, imeEnv, appConfig, new UserExperienceCallback(this));
        PiracyChecker.loadCertificate(this);
    }
}

package com.iflytek.util.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * 当前网络连接的状态
 */
public class ConnectionManager
{
    
    private Context context;
    
    private ConnectivityManager connectivityManager;
    
    public ConnectionManager(Context context)
    {
        this.context = context;
        // May be null; every query below then reports no connection.
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
    
    private NetworkInfo getActiveNetworkInfo()
    {
        return connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
    }
    
    /**
     * 当前连接的网络类型（ConnectivityManager.TYPE_*），没有连接时为 -1
     */
    public int getCurrentNetworkType()
    {
        NetworkInfo info = getActiveNetworkInfo();
        // An active network that is still connecting also gives -1.
        if (info == null || !info.isConnected())
        {
            return -1;
        }
        return info.getType();
    }
    
    /**
     * 当前连接的网络子类型（TelephonyManager.NETWORK_TYPE_*），没有连接时为 -1
     */
    public int getNetSubType()
    {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected())
        {
            return -1;
        }
        return info.getSubtype();
    }
    
    public boolean isNetworkConnected()
    {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
    
    public boolean isAirPlaneModeOn()
    {
        // Settings.Global needs API 17. An unset value reads as off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
}

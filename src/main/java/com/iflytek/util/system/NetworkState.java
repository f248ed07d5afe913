package com.iflytek.util.system;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * 网络状态：0 未连接，1 WIFI，2 移动网络；实例保存最近一次 refresh 的结果
 */
public class NetworkState
{
    
    public static final int NONE = 0;
    
    public static final int WIFI = 1;
    
    public static final int MOBILE = 2;
    
    private Context context;
    
    private int state;
    
    public NetworkState(Context context)
    {
        this.context = context;
        // Read once here; later changes show only after refresh.
        refresh();
    }
    
    public static int getNetworkState(Context context)
    {
        int type = new ConnectionManager(context).getCurrentNetworkType();
        if (type == -1)
        {
            return NONE;
        }
        // Any connected type other than WIFI, ethernet or Bluetooth for instance, counts as
        // MOBILE.
        return type == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }
    
    /**
     * 重新读取当前网络状态
     */
    public void refresh()
    {
        state = getNetworkState(context);
    }
}

package com.iflytek.util.system;

import android.telephony.TelephonyManager;

/**
 * 移动网络子类型的分类
 */
public class NetworkType
{
    
    /**
     * 3G 及以上的网络为快速网络；GPRS、EDGE、CDMA 1x 等 2G 网络不是
     */
    public static boolean isFastNetwork(int subType)
    {
        // TelephonyManager constants are compile-time ints, so listing NR does not need a newer
        // device at run time.
        switch (subType)
        {
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return true;
            default:
                // Unlisted and unknown subtypes, and -1 for no connection, count as slow.
                return false;
        }
    }
}

package com.iflytek.util.system;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 读取 SIM 卡的运营商信息
 */
public class SimInfoManager
{
    
    private TelephonyManager telephonyManager;
    
    public SimInfoManager(Context context)
    {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
    
    /**
     * 运营商编号，MCC + MNC，例如 46000
     */
    public String getSimOperator()
    {
        // Any state other than a ready SIM, absent or locked for instance, gives an empty code.
        if (telephonyManager == null
                || telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY)
        {
            return "";
        }
        String operator = telephonyManager.getSimOperator();
        return operator == null ? "" : operator;
    }
    
    public String getMCCNumber()
    {
        String operator = getSimOperator();
        // For "46000" this gives "460". Codes shorter than three characters give an empty string.
        return operator.length() >= 3 ? operator.substring(0, 3) : "";
    }
    
    public String getMNCNumber()
    {
        String operator = getSimOperator();
        // Everything after the MCC: "46000" gives "00". A code of three or fewer characters gives
        // an empty string.
        return operator.length() > 3 ? operator.substring(3) : "";
    }
    
    public SimType getSimType()
    {
        String operator = getSimOperator();
        if (TextUtils.isEmpty(operator))
        {
            return SimType.NULL;
        }
        if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007"))
        {
            return SimType.CHINA_MOBILE;
        }
        if (operator.equals("46001") || operator.equals("46006"))
        {
            return SimType.CHINA_UNICOM;
        }
        if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011"))
        {
            return SimType.CHINA_TELECOM;
        }
        // A readable code that is in none of the lists above.
        return SimType.UNKNOWN;
    }
}

package com.iflytek.business.operation.entity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.iflytek.util.system.ApnAccessorType;
import com.iflytek.util.system.ApnManager;
import com.iflytek.util.system.BaseEnvironment;

import java.util.List;

/**
 * 与服务器通信时携带的终端信息（应用、版本、渠道、设备、网络）以及服务器下发的终端与用户身份
 */
public class AppConfig
{
    
    private static Context sContext;
    
    private Context context;
    
    private String downloadFromId;
    
    private String version;
    
    private String blcUrl;
    
    private String logUrl;
    
    private String upLogUrl;
    
    private String uid;
    
    private String sid;
    
    private String symResolution;
    
    private BaseEnvironment environment;
    
    private String topActivity;
    
    private boolean login;
    
    private String userName;
    
    private String userId;
    
    private String loginSid;
    
    private boolean personal;
    
    /**
     * @param context
     * @param downloadFromId 渠道号
     * @param platformMode 是否为平台（内置）版本
     */
    public AppConfig(Context context, String downloadFromId, boolean platformMode)
    {
        // Holds the application context when there is one, so no Activity is kept alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The static copy lets getCurTopActivity work without an instance; each new AppConfig
        // replaces it.
        sContext = this.context;
        this.downloadFromId = downloadFromId;
        try
        {
            version = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            version = null;
        }
        // From here on, version is never null: it is an empty string when the package info had no
        // versionName or could not be read.
        if (version == null)
        {
            version = "";
        }
    }
    
    /**
     * 当前前台界面的类名，取不到时为 null
     */
    @SuppressWarnings("deprecation")
    public static String getCurTopActivity()
    {
        // Null until the first AppConfig has been constructed.
        if (sContext == null)
        {
            return null;
        }
        try
        {
            ActivityManager am = (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for the top task only. Since Android 5.0, this returns only the caller's own
            // tasks.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null)
            {
                return tasks.get(0).topActivity.getClassName();
            }
        }
        catch (SecurityException e)
        {
        }
        // Also reached when the permission for running tasks is denied.
        return null;
    }
    
    private TelephonyManager getTelephonyManager()
    {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
    
    /**
     * 应用标识
     */
    public String getAid()
    {
        return context.getPackageName();
    }
    
    @SuppressWarnings("deprecation")
    public String getIMEI()
    {
        try
        {
            // Returns an empty string rather than null or an exception when the permission to read
            // phone state is missing.
            String imei = getTelephonyManager().getDeviceId();
            return imei == null ? "" : imei;
        }
        catch (SecurityException e)
        {
            return "";
        }
    }
    
    public String getIMSI()
    {
        try
        {
            String imsi = getTelephonyManager().getSubscriberId();
            return imsi == null ? "" : imsi;
        }
        catch (SecurityException e)
        {
            return "";
        }
    }
    
    /**
     * 本机号码
     */
    public String getCaller()
    {
        // Same rule as getIMEI: never null.
        try
        {
            String number = getTelephonyManager().getLine1Number();
            return number == null ? "" : number;
        }
        catch (SecurityException e)
        {
            return "";
        }
    }
    
    public String getOSID()
    {
        // There is no separator, so release "9" gives "Android9".
        return "Android" + Build.VERSION.RELEASE;
    }
    
    public String getUserAgent()
    {
        return Build.MODEL;
    }
    
    public String getVersion()
    {
        return version;
    }
    
    public String getDownloadFromId()
    {
        return downloadFromId;
    }
    
    public ApnAccessorType getApnType()
    {
        // A new ApnManager is made on each call; nothing is cached here.
        return new ApnManager(context).getAPNType();
    }
    
    public ApnAccessorType getAllApnType()
    {
        return new ApnManager(context).getAllAPNType();
    }
    
    /**
     * 当前网络的子类型名，例如 LTE；没有网络时为空串
     */
    public String getNetSubName()
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns an empty string both without a ConnectivityManager and without an active
        // network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || info.getSubtypeName() == null)
        {
            return "";
        }
        return info.getSubtypeName();
    }
    
    public String getBlcUrl()
    {
        return blcUrl;
    }
    
    public void setBlcUrl(String blcUrl)
    {
        this.blcUrl = blcUrl;
    }
    
    public void setLogUrl(String logUrl)
    {
        this.logUrl = logUrl;
    }
    
    public String getUpLogUrl()
    {
        return upLogUrl;
    }
    
    public void setUpLogUrl(String upLogUrl)
    {
        this.upLogUrl = upLogUrl;
    }
    
    public String getUid()
    {
        return uid;
    }
    
    public void setUid(String uid)
    {
        this.uid = uid;
    }
    
    public String getSid()
    {
        return sid;
    }
    
    public void setSid(String sid)
    {
        this.sid = sid;
    }
    
    public void setSymResolution(String symResolution)
    {
        this.symResolution = symResolution;
    }
    
    public void setEnvironment(BaseEnvironment environment)
    {
        this.environment = environment;
    }
    
    public String getTopActivity()
    {
        return topActivity;
    }
    
    public void setTopActivity(String topActivity)
    {
        this.topActivity = topActivity;
    }
    
    /**
     * False until setLogin is called.
     */
    public boolean isLogined()
    {
        return login;
    }
    
    public void setLogin(boolean login)
    {
        this.login = login;
    }
    
    public String getUserName()
    {
        return userName;
    }
    
    public void setUserName(String userName)
    {
        this.userName = userName;
    }
    
    public String getUserId()
    {
        return userId;
    }
    
    public void setUserId(String userId)
    {
        this.userId = userId;
    }
    
    public String getLoginSid()
    {
        return loginSid;
    }
    
    public void setLoginSid(String loginSid)
    {
        this.loginSid = loginSid;
    }
    
    public boolean isPersonal()
    {
        return personal;
    }
    
    public void setIsPersonal(boolean personal)
    {
        this.personal = personal;
    }
}

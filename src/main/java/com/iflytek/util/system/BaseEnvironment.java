/*
 * Caches per-process device and app facts: screen size and orientation, display density, app
 * version, SDK level and channel id and name from an XML resource. It also turns the current
 * network into HTTP proxy settings: networkConnectionChange reads the preferred APN through
 * ApnManager and writes proxy system properties, an HttpHost and Basic credentials, or clears them
 * all on Wi-Fi. onConfigurationChanged must run before the screen, density and version getters
 * return real values. Channel data is parsed lazily on first request.
 */
package com.iflytek.util.system;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.iflytek.util.log.Logging;
import com.iflytek.util.security.Base64;

import java.io.IOException;
import java.util.Properties;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BaseEnvironment {

    public final static int LDPI_240 = 240;

    public final static int MDPI_320 = 320;

    public final static int HDPI_480 = 480;

    public final static int HDPI_640 = 640;

    public static final String PLATFORM = "android";

    /**
     * A private copy kept current by updateFrom in onConfigurationChanged.
     */
    private Configuration configuration;

    private int screenWidth;

    private int screenHeight;

    private String basicLogin;

    private HttpHost httpHost = null;

    private UsernamePasswordCredentials userPasswordCred = null;

    private int sdkVersion;

    private boolean screenLandscape;

    private String channelId;

    private String channelName;

    private float density;

    private int displayMetricsWidth;

    private int displayMetricsHeight;

    /**
     * Density is taken from the first onConfigurationChanged call only and never refreshed
     * afterward.
     */
    private boolean densityInitialized = false;
    
    private String versionName;
    
    /**
     * A value of -1 means the package version has not been loaded yet.
     */
    private int versionCode = -1;

    public BaseEnvironment() {
        configuration = new Configuration();
        basicLogin = null;
    }

    /**
     * Refreshes screen size and orientation on every call; density and version are loaded only
     * once.
     */
    public void onConfigurationChanged(Configuration newConfig, Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        if (!densityInitialized) {
            density = dm.density;
            densityInitialized = true;
        }

        // Display metrics are stored in portrait order, so an 800x480 landscape screen gives
        // displayMetricsWidth 480 and displayMetricsHeight 800; equal width and height counts as
        // landscape.
        if (screenHeight > screenWidth) {
            screenLandscape = false;
            displayMetricsWidth = dm.widthPixels;
            displayMetricsHeight = dm.heightPixels;
        } else {
            screenLandscape = true;
            displayMetricsWidth = dm.heightPixels;
            displayMetricsHeight = dm.widthPixels;
        }
        
        if (versionCode < 0)
		{
			try {
				versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
				versionName  = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				// Only the name gets a default on failure; versionCode stays -1, so the lookup is
				// tried again on the next call.
				versionName  = "1.1.0";
			}
		}
		
        configuration.updateFrom(newConfig);
    } 
    
    public String getVersionName() {
    	return versionName;
    }
    
    public int getVersionCode() {
    	return versionCode;
    }

    /**
     * True as soon as any network reports CONNECTED, whatever its type.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean avaliable = false;
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] info = cm.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    avaliable = true;
                    break;
                }
            }
        }
        return avaliable;
    }
    
	/**
	 * 判断wifi网络是否已连接
	 */
	public boolean isWifiNetworkType(Context context) {
		// True only if some connected network is of type Wi-Fi.
		boolean out = false;
		ConnectivityManager cm = 
			(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] info = cm.getAllNetworkInfo();
		if (info != null && info.length > 0) {
			for (NetworkInfo net : info) {
				if (net.isConnected() && net.getType() == ConnectivityManager.TYPE_WIFI) {
					out = true;
					break;
				}
			}
		}
		return out;
	}

    /**
     * 当网络发生变化时应该调用这个方法更新Environment中的代理信息
     * 
     * @param context
     */
    public void networkConnectionChange(Context context) {
        // Should be called after each connectivity change so that the proxy and credential fields
        // match the current network.
        ConnectionManager connectionManager = new ConnectionManager(context);
        int networkType = connectionManager.getCurrentNetworkType();
        if (networkType == ConnectivityManager.TYPE_WIFI) { // 使用wifi的情况
            clearProxySettings();
        } else { // 使用apn的情况
            SimInfoManager simManager = new SimInfoManager(context);
            ApnManager apnManager = new ApnManager(context, simManager);
            APNEntity apn = apnManager.getDefaultAPN();
            // A proxy is applied only when both host and port are non-empty; otherwise all proxy
            // state is cleared.
            if (apn != null && apn.getProxy() != null && apn.getProxy().length() > 0 && apn.getPort() != null
                    && apn.getPort().length() > 0) {
                Properties props = System.getProperties();
                props.put("proxySet", Boolean.TRUE.toString());
                props.setProperty("http.proxyHost", apn.getProxy());
                props.setProperty("http.proxyPort", apn.getPort());
                if (Logging.isDebugLogging()) {
                    Logging.i("BaseEnvironment", "set proxy:" + apn.getProxy() + " / " + apn.getPort());
                }
                
                // The system property keeps the raw port string, but HttpHost falls back to 80
                // when the port does not parse as an integer.
                int port = 80;
                try {
					port = Integer.parseInt(apn.getPort());
				} catch (NumberFormatException e) {
				}
                httpHost = new HttpHost(apn.getProxy(), port);
            } else {
                clearProxySettings();
            }
            // 设置 basicLogin
            String name = null, password = null;
            // The user must be non-empty, but an empty password is still accepted.
            if (apn != null && apn.getUser() != null && apn.getUser().length() > 0 && apn.getPassword() != null) {
                name = apn.getUser();
                password = apn.getPassword();
            } 
            if (name != null && password != null) {
                String up = name + ":" + password;
                // The Basic login is the Base64 of the bytes of "user:password"; for user "a" and
                // password "b", the encoded text is "a:b".
                basicLogin = Base64.encode(up.getBytes());
                userPasswordCred = new UsernamePasswordCredentials(apn.getUser(), apn.getPassword());
            } else {
                basicLogin = null;
                userPasswordCred = null;
            }
        }
    }

    /**
     * Also resets the credentials, so a later Wi-Fi connection never keeps APN login data.
     */
    private void clearProxySettings() {
        Properties props = System.getProperties();
        props.remove("proxySet");
        props.remove("http.proxyHost");
        props.remove("http.proxyPort");
        basicLogin = null;
        httpHost = null;
        userPasswordCred = null;
    }

    public HttpHost getHttpHost() {
        return httpHost;
    }

    public UsernamePasswordCredentials getUserPasswordCred() {
        return userPasswordCred;
    }

    public String getBasicLogin() {
        return basicLogin;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    /**
     * Returns the portrait width as text, using the height field when the screen is landscape.
     */
    public String getSysResolution() {
        if (isScreenLandscape()) {
            return String.valueOf(screenHeight);
        } else {
            return String.valueOf(screenWidth);
        }
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Both absolute getters report portrait dimensions, swapping width and height in landscape.
     */
    public int getAbsScreenWidth() {
        return screenLandscape ? screenHeight : screenWidth;
    }

    public int getAbsScreenHeight() {
        return screenLandscape ? screenWidth : screenHeight;
    }

    public int getSdkVersion() {
        // Zero doubles as "not parsed", so a failed parse leaves 0 and is retried on the next
        // call.
        if (sdkVersion == 0) {
            try {
                sdkVersion = Integer.parseInt(Build.VERSION.SDK);
            } catch (NumberFormatException nfe) {
            }
        }
        return sdkVersion;
    }

    public boolean isScreenLandscape() {
        return screenLandscape;
    }

    public String getChannelId(Context context, int channelResId) {
        // If the XML has no id text, channelId stays null and every call parses the resource
        // again.
        if (channelId == null) {
            parseChannelXml(context, channelResId);
        }
        return channelId;
    }

    public String getChannelName(Context context, int channelResId) {
        if (channelName == null) {
            parseChannelXml(context, channelResId);
        }
        return channelName;
    }

    private void parseChannelXml(Context context, int channelXmlId) {
        XmlPullParser xml = context.getResources().getXml(channelXmlId);
        // 1 marks text inside an "id" element and 2 text inside a "name" element, matched ignoring
        // case; 0 ignores the text.
        int tag = 0;
        try {
            int event = xml.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                case XmlPullParser.START_TAG:
                    String tagName = xml.getName();
                    if (tagName.equalsIgnoreCase("id")) {
                        tag = 1;
                    } else if (tagName.equalsIgnoreCase("name")) {
                        tag = 2;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Any end tag resets the state, so text after a nested element's end inside id
                    // or name is ignored.
                    tag = 0;
                    break;
                case XmlPullParser.TEXT:
                    if (tag == 1) {
                        // Each match overwrites the field, so the last id or name element in the
                        // document wins.
                        channelId = xml.getText();
                    } else if (tag == 2) {
                        channelName = xml.getText();
                    }
                    break;
                default:
                    break;
                }
                event = xml.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public float getDensity() {
        return density;
    }

    public int getDisplayMetricsWidth() {
        return displayMetricsWidth;
    }

    public int getDisplayMetricsHeight() {
        return displayMetricsHeight;
    }
}

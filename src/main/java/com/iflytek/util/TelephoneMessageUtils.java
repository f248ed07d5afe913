/*
 * Reports device build properties from android.os.Build, either one at a time or as a fixed
 * nine-field record, and offers model checks for specific devices. getLocalTeleMsgArray and
 * getLocalTeleMsgString gather the same values in the same order: model, SDK int, brand, filtered
 * fingerprint, manufacturer, product, codename, incremental and release. Manufacturer, model and
 * product go through getBuildField, which reads Build fields by reflection and returns an empty
 * string on any failure.
 */
package com.iflytek.util;

import android.os.Build;

import com.iflytek.logcollection.LogUtils;

import java.lang.reflect.Field;
import java.util.Locale;

import unnamed.AppConfig2;

public class TelephoneMessageUtils {
    /**
     * Build fields are static, so the Build instance passed to Field.get is ignored. A missing
     * field throws NoSuchFieldException and a null value throws on toString; both are caught and
     * give the empty string.
     */
    private static String getBuildField(String fieldName) {
        String value = "";
        try {
            Field field = Build.class.getField(fieldName);
            Build build = new Build();
            if (field == null) {
                return value;
            }
            return field.get(build).toString();
        } catch (Exception e) {
            return value;
        }
    }

    public static String[] getLocalTeleMsgArray() {
        int sTelephoneVer = AppConfig2.getInstance().getSdkVersion();
        String[] msg = new String[9];
        msg[0] = getTelephoneModel();
        msg[1] = String.valueOf(getTelephoneSDKVersionInt());
        msg[2] = getTelephoneBrand();
        msg[3] = LogUtils.patternFilter(getTelephoneFingerprint(), ",");
        msg[4] = getTelephoneManufacturer();
        msg[5] = getTelephoneProduct();
        // The codename is fetched only when AppConfig2 reports SDK version 4 or higher; below
        // that, this slot is null.
        msg[6] = sTelephoneVer < 4 ? null : TelephoneMessageUtils4.getTelephoneCodeName();
        msg[7] = getTelephoneIncremental();
        msg[8] = getTelephoneRelease();
        return msg;
    }

    public static String getLocalTeleMsgString() {
        int sTelephoneVer = AppConfig2.getInstance().getSdkVersion();
        StringBuilder builder = new StringBuilder();
        builder.append(getTelephoneModel());
        builder.append(",");
        builder.append(getTelephoneSDKVersionInt());
        builder.append(",");
        builder.append(getTelephoneBrand());
        builder.append(",");
        builder.append(LogUtils.patternFilter(getTelephoneFingerprint(), ","));
        builder.append(",");
        builder.append(getTelephoneManufacturer());
        builder.append(",");
        builder.append(getTelephoneProduct());
        builder.append(",");
        // Appending null here writes the text null into the record, unlike the array form, where
        // the slot holds a real null.
        builder.append(sTelephoneVer < 4 ? null : TelephoneMessageUtils4.getTelephoneCodeName());
        builder.append(",");
        builder.append(getTelephoneIncremental());
        builder.append(",");
        builder.append(getTelephoneRelease());
        return builder.toString();
    }

    public static String getTelephoneBrand() {
        return Build.BRAND;
    }

    public static String getTelephoneFingerprint() {
        return Build.FINGERPRINT;
    }

    public static String getTelephoneIncremental() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getTelephoneManufacturer() {
        return getBuildField("MANUFACTURER");
    }

    public static String getTelephoneModel() {
        return getBuildField("MODEL");
    }

    public static String getTelephoneProduct() {
        return getBuildField("PRODUCT");
    }

    public static String getTelephoneRelease() {
        return Build.VERSION.RELEASE;
    }

    public static int getTelephoneSDKVersionInt() {
        // Parses the string SDK field, so a non-numeric value throws NumberFormatException.
        return Integer.parseInt(Build.VERSION.SDK);
    }

    public static String getTelephoneSDKVersionString() {
        return Build.VERSION.SDK;
    }

    public static String getTelephoneSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Substring match on Build.MODEL, returning false when MODEL is null.
     */
    public static boolean isA3288() {
        return (Build.MODEL == null || !Build.MODEL.contains("dopod A3288")) ? false : true;
    }

    public static boolean isHTCG14Z710e() {
        return (Build.MODEL == null || !Build.MODEL.contains("Z710e")) ? false : true;
    }

    public static boolean isHTCG3() {
        return (Build.MODEL == null || !Build.MODEL.contains("HTC Hero")) ? false : true;
    }

    public static boolean isHuawei4_1_2() {
        // Lower-cases the model with the default locale and also requires the release string to be
        // exactly 4.1.2.
        return Build.MODEL.toLowerCase(Locale.getDefault()).contains("huawei") && "4.1.2".equals(Build.VERSION.RELEASE);
    }

    /**
     * Requires both a model containing M9 in upper case and an absolute screen of exactly 640 by
     * 960 from AppConfig2; any other size gives false.
     */
    public static boolean isM9() {
        boolean z = false;
        AppConfig2 config = AppConfig2.getInstance();
        int screenWidth = config.getAbsScreenWidth();
        int screenHeight = config.getAbsScreenHeight();
        if (Build.MODEL != null) {
            if (Build.MODEL.toUpperCase(Locale.getDefault()).contains("M9") && screenWidth == 640 && screenHeight == 960) {
                z = true;
            }
            return z;
        }
        return false;
    }

    public static boolean isMi2() {
        return Build.MODEL != null && Build.MODEL.toUpperCase(Locale.getDefault()).contains("MI 2");
    }

    public static boolean isMoto() {
        return Build.MODEL != null && Build.MODEL.toLowerCase(Locale.getDefault()).contains("moto");
    }

    /**
     * The whole lower-cased model must equal motoa953, not merely contain it.
     */
    public static boolean isMotoA953() {
        return Build.MODEL.toLowerCase(Locale.getDefault()).equals("motoa953");
    }

    /**
     * Checks Build.DEVICE rather than Build.MODEL.
     */
    public static boolean isMotoXT316() {
        return "XT316".equals(Build.DEVICE);
    }
}

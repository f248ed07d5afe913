/*
 * Direct Build reads. TelephoneMessageUtils calls the codename getter only when the SDK is 4 or
 * higher.
 */
package com.iflytek.util;

import android.os.Build;

public class TelephoneMessageUtils4 {
    public static String getTelephoneCodeName() {
        return Build.VERSION.CODENAME;
    }

    public static String getTelephoneManufacturer() {
        return Build.MANUFACTURER;
    }
}

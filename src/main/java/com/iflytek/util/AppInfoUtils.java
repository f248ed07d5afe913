/*
 * Static helpers over the PackageManager. They collect the package names of installed apps,
 * optionally only those without FLAG_SYSTEM, drop recommendation items whose package is already in
 * such a list, and test whether an Intent resolves to an activity. The two public name getters
 * share getPackageNames and differ only in the system flag they pass.
 */
package com.iflytek.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.iflytek.business.operation.entity.RecommendItem;
import com.iflytek.util.log.Logging;

import java.util.ArrayList;
import java.util.List;

public class AppInfoUtils {
    /**
     * Returns package names in the order the PackageManager lists them, or null (not an empty
     * list) when it returns no packages. The debug logs bracket the scan with timestamps so its
     * duration can be read.
     */
    private static ArrayList getPackageNames(Context c, boolean haveSystem){
        if (Logging.isDebugLogging()) {
            Logging.d("app", "begin time = " + System.currentTimeMillis());
        }
        PackageManager pm = c.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        if (packageInfos != null && !packageInfos.isEmpty()) {
            ArrayList<String> list = new ArrayList<String>();

            int size = packageInfos.size();
            for (int index = 0; index < size; index++) {
                PackageInfo info = packageInfos.get(index);

                if (info == null) {
                    continue;
                }

                if (haveSystem) {
                    if (Logging.isDebugLogging()) {
                        Logging.d("app", "info.packageName = " + info.packageName);
                    }
                    list.add(info.packageName);
                } else {
                    // Packages with no ApplicationInfo are skipped here because their system flag
                    // cannot be checked; with haveSystem true they are still listed.
                    if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        if (Logging.isDebugLogging()) {
                            Logging.d("app", "info.packageName = " + info.packageName);
                        }
                        list.add(info.packageName);
                    }
                }

            }
            if (Logging.isDebugLogging()) {
                Logging.d("app", "end time = " + System.currentTimeMillis());
            }
            return list;
        }

        return null;
    }

    /**
     * Keeps, in order, the items whose package name is not contained in has. For items with
     * packages a and b and has holding b, the result is [a]. A null has yields null rather than an
     * empty list, so callers must tell the two apart.
     */
    public static ArrayList filterInstalledApp(ArrayList<RecommendItem> data, ArrayList has) {
        ArrayList<RecommendItem> ret = new ArrayList<RecommendItem>();
        if(has==null) {
            ret = null;
        } else {
            for (RecommendItem item : data) {
                if (!has.contains(item.getPkgName()))
                    ret.add(item);
            }
        }
        return ret;
    }

    public static ArrayList getAllAppPackageNames(Context c){
        return getPackageNames(c, true);
    }

    public static ArrayList getOutlayAppPackageNames(Context c){
        return getPackageNames(c, false);
    }

    public static boolean isIntentAvailable(Intent intent, Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        // MATCH_DEFAULT_ONLY limits matches to activities that accept CATEGORY_DEFAULT; a null or
        // empty result means no such activity exists.
        return list != null && !list.isEmpty();
    }
}

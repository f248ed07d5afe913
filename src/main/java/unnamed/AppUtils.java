/*
 * Two static helpers. One reads an installed package's versionName and turns its leading number
 * into an int. The other builds an explicit or package-restricted Intent from optional parts,
 * starts it, and reports whether an activity was found.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class AppUtils {
    /**
     * Returns the integer before the first dot, so "3.1.2" gives 3. A non-numeric lead such as
     * "beta.1" makes valueOf throw; that exception is caught, so the result stays 0. An unknown
     * package still throws NameNotFoundException to the caller.
     */
    public static int getAppMajorVersion(Context context, String pkgName) throws PackageManager.NameNotFoundException {
        int iRet = 0;
        try {
            String strVersion = context.getPackageManager().getPackageInfo(pkgName, 0).versionName;
            // A versionName without a dot is parsed whole.
            int dot = strVersion.indexOf(".");
            iRet = Integer.valueOf(dot < 0 ? strVersion : strVersion.substring(0, dot));
        } catch (NumberFormatException e) {
        }
        return iRet;
    }

    public static boolean launchActivity(Context context, String packageName, String className, String action, String[] categories, String strUri) {
        boolean success = false;
        ImeEnvironment config = ImeEnvironment.getInstance();
        Intent intent = new Intent();
        // Above SDK 3 the intent is limited to the package even without a class name. At SDK 3 or
        // below, a class is set only when both names are given.
        if (config.getSdkVersion() > 3) {
            if (packageName != null) {
                if (className != null) {
                    intent.setClassName(packageName, className);
                }
                intent.setPackage(packageName);
            }
        } else if (!(packageName == null || className == null)) {
            intent.setClassName(packageName, className);
        }
        intent.setAction(action);
        if (categories != null) {
            for (String addCategory : categories) {
                intent.addCategory(addCategory);
            }
        }
        if (strUri != null) {
            intent.setData(Uri.parse(strUri));
        }
        // new task, clear top, single top
        intent.setFlags(872415232);
        // Returns false instead of throwing when no activity matches.
        try {
            context.startActivity(intent);
            success = true;
        } catch (ActivityNotFoundException e) {
        }
        return success;
    }
}

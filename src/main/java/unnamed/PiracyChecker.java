/*
 * Decides whether the running app's package name and label match values read from an encrypted
 * asset, and offers a dialog to uninstall the app when they don't. loadCertificate fills the
 * static expected values, and checkLicense compares against them and caches the answer in
 * licenseStatus for the life of the process. createDialog or showDialog builds one shared dialog
 * whose buttons call back into this object through small listener classes. showDialog only
 * displays that dialog when a host was given.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.iflytek.util.DebugLog;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.FileUtils;

import java.io.InputStream;

public final class PiracyChecker {
    // -1: not checked yet, 0: genuine, 1: pirated
    private static int licenseStatus;
    private static String expectedPackageName = null;
    private static String expectedAppLabel = null;
    private static String alternateAppLabel = null;
    private Dialog dialog;
    Context context;
    InputMethodUiController host;

    static {
        licenseStatus = -1;
    }

    public PiracyChecker(InputMethodUiController host) {
        this.host = host;
        this.context = this.host.getContext();
    }

    public PiracyChecker(Context context) {
        this.context = context;
    }

    /**
     * Runs only while expectedPackageName is null. The asset must split into exactly three
     * comma-separated fields; otherwise all three stay null and a later call tries again.
     */
    public static void loadCertificate(Context context) {
        if (expectedPackageName == null) {
            InputStream stream = FileUtils.getAssetsInputStream(context, "certificate");
            String certificate = FileUtils.dencryptFileToString(stream, 8);
            DebugLog.d("PiracyChecker", "certificate = " + certificate);
            if (certificate != null) {
                String[] certificates = TextUtils.split(certificate, ",");
                if (certificates != null && certificates.length == 3) {
                    expectedPackageName = certificates[0];
                    expectedAppLabel = certificates[1];
                    alternateAppLabel = certificates[2];
                }
            }
        }
    }

    public static void uninstallPackage(Context context, String packageName) {
        Uri uri = Uri.parse("package:" + packageName);
        Intent intent = new Intent("android.intent.action.DELETE", uri);
        // The flag is Intent.FLAG_ACTIVITY_NEW_TASK, which is needed because context need not be
        // an Activity.
        intent.setFlags(268435456);
        context.startActivity(intent);
    }

    // Returns true when the installed package does not match the certificate
    public static boolean checkLicense(Context context) {
        // loadCertificate must run first: while the expected values are still null, equals fails
        // and status 1 is cached. Any exception, such as a missing package, caches 0.
        if (licenseStatus == -1) {
            try {
                String packageName = context.getPackageName();
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                String packageLabel = (String) packageManager.getApplicationLabel(applicationInfo);
                boolean isGenuine = packageName.equals(expectedPackageName) && (packageLabel.equals(expectedAppLabel) || packageLabel.equals(alternateAppLabel));
                if (isGenuine) {
                    licenseStatus = 0;
                } else {
                    licenseStatus = 1;
                }
            } catch (Exception ex) {
                licenseStatus = 0;
            }
        }
        return licenseStatus == 1;
    }

    public final Dialog createDialog(DialogInterface.OnCancelListener cancelListener) {
        // createDialog and showDialog share this field, so whichever runs first fixes the buttons;
        // later calls to either one return that dialog and ignore new listeners.
        if (dialog == null) {
            dialog = DialogBuilder.createDecisionDialog(context,
                    context.getString(ResourceIds.piracyDialogTitle),
                    context.getString(ResourceIds.piracyDialogMessage),
                    new UninstallConfirmClickListener(this),
                    context.getString(ResourceIds.uninstallButton),
                    cancelListener);
        }
        return dialog;
    }

    public final void showDialog() {
        if (dialog == null) {
            dialog = DialogBuilder.createDecisionDialog(context,
                    context.getString(ResourceIds.piracyDialogTitle),
                    context.getString(ResourceIds.piracyDialogMessage),
                    new UninstallClickListener2(this),
                    context.getString(ResourceIds.uninstallButton),
                    new HostActionClickListener(this),
                    context.getString(ResourceIds.ignoreButton),
                    new HostCancelListener(this));
        }
        // When built with the Context constructor, host is null, so the dialog is created but
        // never shown.
        if (host != null) {
            host.showDialog(dialog);
        }
    }
}

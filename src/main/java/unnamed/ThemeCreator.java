/*
 * Starts the camera, gallery and crop activities used to build a user-defined theme image. Each
 * one is started with startActivityForResult on the held activity, so results arrive in that
 * activity's onActivityResult. Capture and crop output go to files in ImeEnvironment.imageCacheDir
 * obtained through getImageFile. startCamera and startPick first check SD-card status and that
 * some activity handles the intent; if either check fails, they show a toast and start nothing.
 * startCrop sizes its output from the screen and names it after the current theme id.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.iflytek.inputmethod.setting.skin.userdefine.MyCropActivity;
import com.iflytek.util.DebugLog;
import com.iflytek.util.system.SDCardHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class ThemeCreator {
    /**
     * Returns a file named themeId in the image cache directory, creating missing parent
     * directories and an empty file if none exists, or null when the SD-card check fails.
     * createNewFile returns false for an existing file, which is only logged. An IOException is
     * printed and the File is still returned.
     */
    public static File getImageFile(String themeId) {
        File file = null;
        if (SDCardHelper.checkSDCardStatus()) {
            file = new File(ImeEnvironment.imageCacheDir, themeId);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            try {
                DebugLog.i("SettingUserDefThemeMgr", "f.createNewFile(): " + file.createNewFile());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return file;
    }

    public Activity activity;
    public SkinChangeListener callback;

    public ThemeCreator(Activity activity, SkinChangeListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public final void startCamera() {
        boolean ok = true;
        if(!SDCardHelper.checkSDCardStatus()) {
            ok = false;
            Toast.makeText(this.activity, this.activity.getString(R.string.sdcard_unavailable), Toast.LENGTH_LONG).show();
        }
        if(ok) {
            // The previous capture is deleted so the camera writes into a fresh file. The
            // getImageFile call below recreates it empty.
            File tempFile = new File(ImeEnvironment.imageCacheDir, "image");
            if(tempFile.exists()) {
                tempFile.delete();
            }

            Intent imageIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The output extra asks the camera app to save the full-size photo to that file
            // instead of returning a small bitmap.
            imageIntent.putExtra("output", Uri.fromFile(getImageFile("image")));
            // Checking for a handling activity first avoids an ActivityNotFoundException when no
            // camera app is installed.
            List imageList = this.activity.getPackageManager().queryIntentActivities(imageIntent, 0);
            if(imageList.size() <= 0) {
                ok = false;
                Toast.makeText(this.activity, this.activity.getString(R.string.camera_unavailable), Toast.LENGTH_LONG).show();
            }

            if(ok) {
                this.activity.startActivityForResult(imageIntent, ImeConstants.REQUEST_CAPTURE_IMAGE);
            }
        }

    }

    public final void startCrop(Uri mUri, int requestCode, Bitmap bitmap) {
        Intent intent = new Intent(this.activity, MyCropActivity.class);
        Bundle myExtras = new Bundle();
        // Crop aspect ratio and output size are full screen width by half screen height; for
        // example, a 1080x1920 screen gives a 1080x960 image.
        int width = ImeEnvironment.clearProxySettings().getAbsScreenWidth();
        int height = ImeEnvironment.clearProxySettings().getAbsScreenHeight()/2;
        // The caller's requestCode travels inside the extras, while the crop activity itself is
        // always started with request code 4.
        myExtras.putInt("requestCode", requestCode);
        myExtras.putInt("aspectX", width);
        myExtras.putInt("aspectY", height);
        myExtras.putInt("outputX", width);
        myExtras.putInt("outputY", height);
        myExtras.putBoolean("scale", true);
        myExtras.putBoolean("noFaceDetection", true);
        // A bitmap is attached only when one is given; otherwise the crop activity works from the
        // data URI alone.
        if(bitmap != null) {
            myExtras.putParcelable("data", bitmap);
        }

        intent.setData(mUri);
        intent.putExtra("extras", myExtras);
        // The crop result is written as PNG to the image file named by the current user-defined
        // theme id from the settings store.
        String imageName = (String) PreferenceHelper.settingsStore.get("user_defined_theme_id");
        DebugLog.i("SettingUserDefThemeMgr", "getTempUri: " + Uri.fromFile(getImageFile(imageName)).toString());
        intent.putExtra("output", Uri.fromFile(getImageFile(imageName)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        this.activity.startActivityForResult(intent, 4);
    }

    public final void startPick() {
        boolean ok = true;
        if(!SDCardHelper.checkSDCardStatus()) {
            ok = false;
            Toast.makeText(this.activity, this.activity.getString(R.string.sdcard_unavailable), Toast.LENGTH_LONG).show();
        }

        if(ok) {
            Intent intent = new Intent("android.intent.action.PICK");
            intent.setType("image/*");
            List imageList = this.activity.getPackageManager().queryIntentActivities(intent, 0);
            if(imageList.size() <= 0) {
                ok = false;
                Toast.makeText(this.activity, this.activity.getString(R.string.gallery_unavailable), Toast.LENGTH_LONG).show();
            }

            if(ok) {
                this.activity.startActivityForResult(intent, ImeConstants.REQUEST_PICK_IMAGE);
            }
        }

    }
}

package com.iflytek.inputmethod.setting.skin.userdefine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.CropHandler;

/**
 * Crops the picture chosen for a user-defined theme: the largest centred area with the requested
 * aspect (aspectX:aspectY) is cut out, scaled to outputX x outputY and written as PNG to the
 * "output" file uri. The result code is RESULT_OK when the file was written.
 */
public class MyCropActivity extends Activity {

    private Uri sourceUri;
    private Uri outputUri;
    private Bundle options;
    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sourceUri = intent.getData();
        outputUri = (Uri) intent.getParcelableExtra("output");
        options = intent.getBundleExtra("extras");
        // Missing extras become an empty bundle, so every later getInt falls back to 0 or to its
        // default.
        if (options == null) {
            options = new Bundle();
        }
        // The result stays cancelled until the file has been written, so leaving early or failing
        // reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        // Loading and cropping run after onCreate returns, from the handler.
        new CropHandler(this).sendEmptyMessage(0);
    }

    /**
     * Reads the picture: the bitmap passed as "data", else the one at the intent's uri.
     */
    public static void loadCropImage(MyCropActivity activity) {
        Bitmap bitmap = (Bitmap) activity.options.getParcelable("data");
        if (bitmap == null && activity.sourceUri != null) {
            InputStream in = null;
            try {
                in = activity.getContentResolver().openInputStream(activity.sourceUri);
                // A picture that cannot be decoded leaves null; cropComplete then writes nothing.
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                bitmap = null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        activity.source = bitmap;
    }

    /**
     * Cuts, scales and writes the picture, then closes the screen.
     */
    public static void cropComplete(MyCropActivity activity) {
        Bitmap bitmap = activity.source;
        // Without a picture or an output uri, nothing is written and the result stays
        // RESULT_CANCELED.
        if (bitmap != null && activity.outputUri != null) {
            Rect area = cropArea(bitmap.getWidth(), bitmap.getHeight(),
                    activity.options.getInt("aspectX"), activity.options.getInt("aspectY"));
            // Without outputX or outputY, the crop keeps its own size on that axis, so the scale
            // on that axis is 1.
            int outputX = activity.options.getInt("outputX", area.width());
            int outputY = activity.options.getInt("outputY", area.height());
            Bitmap cropped = Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height());
            Bitmap output = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
            OutputStream out = null;
            try {
                // ThemeCreator hands a file uri (the theme's image file).
                out = new FileOutputStream(activity.outputUri.getPath());
                // Only a successful compress changes the result. An IOException or a false return
                // leaves RESULT_CANCELED.
                if (output.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    Intent data = new Intent();
                    data.setData(activity.outputUri);
                    data.putExtras(activity.options);
                    // The input bitmap is removed from the returned extras, so it is not sent back
                    // with the result.
                    data.removeExtra("data");
                    activity.setResult(RESULT_OK, data);
                }
            } catch (IOException e) {
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        activity.finish();
    }

    /**
     * The largest centred rectangle of the given aspect inside a width x height picture; the whole
     * picture when no aspect is given.
     */
    static Rect cropArea(int width, int height, int aspectX, int aspectY) {
        // A zero or negative aspect means no cropping. This is also what happens when the extras
        // are absent, because getInt then gives 0.
        if (aspectX <= 0 || aspectY <= 0) {
            return new Rect(0, 0, width, height);
        }
        int cropWidth = width;
        // The long cast keeps width * aspectY from overflowing int before the division. Example: a
        // 1000x800 picture at 1:1 gives height 1000, which is too tall, so the crop becomes
        // 800x800 at left 100, top 0.
        int cropHeight = (int) ((long) width * aspectY / aspectX);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = (int) ((long) height * aspectX / aspectY);
        }
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        return new Rect(left, top, left + cropWidth, top + cropHeight);
    }
}

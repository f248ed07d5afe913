package com.iflytek.inputmethod.setting.skin.userdefine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyCropActivityTest {

    /**
     * Builds the extras as the crop screen reads them; "data" is left out when there is no
     * picture.
     */
    private Intent cropIntent(Bitmap picture, File output, int aspectX, int aspectY, int outputX, int outputY) {
        Bundle extras = new Bundle();
        // The request code is echoed back in the result intent.
        extras.putInt("requestCode", 4);
        extras.putInt("aspectX", aspectX);
        extras.putInt("aspectY", aspectY);
        extras.putInt("outputX", outputX);
        extras.putInt("outputY", outputY);
        if (picture != null) {
            extras.putParcelable("data", picture);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCropActivity.class);
        intent.putExtra("extras", extras);
        intent.putExtra("output", Uri.fromFile(output));
        return intent;
    }

    @Test
    public void cropsThePictureToTheRequestedSizeAndWritesIt() throws Exception {
        File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "theme.png");
        // A 400×300 picture cropped at aspect 2:1 and scaled to 200×100.
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Activity activity = Robolectric.buildActivity(MyCropActivity.class,
                cropIntent(picture, output, 2, 1, 200, 100)).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals(4, Shadows.shadowOf(activity).getResultIntent().getIntExtra("requestCode", 0));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the size, without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(output.getPath(), options);
        assertEquals(200, options.outWidth);
        assertEquals(100, options.outHeight);
    }

    @Test
    public void cancelsWhenThereIsNoPicture() {
        File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.png");
        Activity activity = Robolectric.buildActivity(MyCropActivity.class,
                cropIntent(null, output, 2, 1, 200, 100)).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(activity).getResultCode());
        // On cancel nothing is written to the output path.
        assertEquals(false, output.exists());
    }
}

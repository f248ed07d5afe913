package com.iflytek.inputmethod.setting.skin.userdefine.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Helpers shared by the gallery image lists that a user picks a theme background from.
 */
public final class ImageManager {

    /**
     * Returns the bitmap turned by the given degrees; 0, a null bitmap or a failed turn gives the
     * bitmap back unchanged.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees != 0 && bitmap != null) {
            Matrix matrix = new Matrix();
            // The bitmap turns about its centre. At 90 or 270 degrees the result's width and
            // height swap.
            matrix.setRotate(degrees, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
            // On OutOfMemoryError the original bitmap is returned as it was and is not recycled.
            try {
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // createBitmap can return the same object, and recycling it then would destroy the
                // bitmap being returned.
                if (rotated != bitmap) {
                    bitmap.recycle();
                    bitmap = rotated;
                }
            } catch (OutOfMemoryError e) {
            }
        }
        return bitmap;
    }

    /**
     * Position of the column in the projection, or -1 when it is not there.
     */
    public static int getColumnIndex(String[] columns, String name) {
        // The first match wins. The comparison is exact and case-sensitive.
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }
}

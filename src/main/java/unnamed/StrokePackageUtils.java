/*
 * Locates and validates a stroke map data file. One method opens the copy in the app's private
 * files directory as a descriptor covering the whole file. Another gives the external storage path
 * of a zip. A third checks a candidate file against a fixed size, a trailing version marker and a
 * 16-byte digest stored in a bundled raw resource. The methods share no state and can be called in
 * any order.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.util.log.Logging;
import com.iflytek.util.system.SDCardHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public final class StrokePackageUtils {
    public static AssetFileDescriptor getStrokeMapDescriptor(Context context) {
        // The parent of the files directory plus "/files/" resolves back to the files directory
        // itself.
        File strokeFile = new File(context.getFilesDir().getParent() + "/files/" + "st_map.jet");
        if (strokeFile.canRead()) {
            try {
                ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(strokeFile, 268435456);
                // The descriptor spans offset 0 to the stat size, so readers see the entire file.
                return new AssetFileDescriptor(fileDescriptor, 0, fileDescriptor.getStatSize());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Returns null when the file is unreadable or cannot be opened, so callers must check for
        // it.
        return null;
    }

    public static String getStrokeMapZipPath() {
        return SDCardHelper.getExternalStorageDirectory() + "/" + "iFlyIME/st_map.zip";
    }

    public static boolean verifyStrokeData(Context context, String filePath) {
        boolean checkPassed = false;
        byte[] srcMd5 = new byte[16];
        byte[] dstMd5 = new byte[16];
        byte[] versionValue = new byte[4];
        try {
            RandomAccessFile randomFile = new RandomAccessFile(new File(filePath), "r");
            long fileSize = randomFile.length();
            // The last four bytes hold the version marker, which is read little-endian below.
            randomFile.seek(fileSize - 4L);
            randomFile.read(versionValue);
            // A file with exactly this size and version marker is checked by md5; others are rejected
            if (fileSize == 941222L && SkinUtils.readIntLittleEndian(versionValue) == 20110124) {
                // The file's digest sits at bytes 16 to 31.
                randomFile.seek(16L);
                randomFile.read(srcMd5);
                InputStream inputStream = context.getResources().openRawResource(ColorIds.strokeMd5Data);
                // The reference digest begins 24 bytes before the end of the resource, and the
                // read takes 16 of those bytes.
                inputStream.skip(inputStream.available() - 24);
                inputStream.read(dstMd5);
                boolean md5Matched = true;
                // The first differing byte fails the check at once.
                for (int i = 0; i < 16; i++) {
                    if (srcMd5[i] != dstMd5[i]) {
                        Logging.e("IME_StrokePackageManager", "strok data file md5 check faild.");
                        md5Matched = false;
                        break;
                    }
                }
                randomFile.close();
                return md5Matched;
            }
            randomFile.close();
        } catch (FileNotFoundException e) {
            Logging.e("IME_StrokePackageManager", "strok data file not found");
        } catch (IOException e) {
            Logging.e("IME_StrokePackageManager", "strok data file IOException");
        }
        // This is reached for a rejected size or version, or after an I/O failure, and yields
        // false.
        return checkPassed;
    }
}

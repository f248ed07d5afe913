package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.iflytek.cache.entity.CacheData;
import com.iflytek.cache.entity.ExpressionCacheData;
import com.iflytek.cache.entity.ExpressionInfoCacheData;
import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.ExpressionCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ExpressionLoader2Test {

    /**
     * Writes each {name, content} pair as a UTF-8 zip entry in the app cache directory. A name
     * ending in "/" gives a directory entry with empty content. A file of the same name is
     * overwritten.
     */
    private static File zip(String name, String[][] entries) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        for (String[] entry : entries) {
            out.putNextEntry(new ZipEntry(entry[0]));
            out.write(entry[1].getBytes("utf-8"));
            out.closeEntry();
        }
        out.close();
        return file;
    }

    @Test
    public void loadsAPackageIntoTheCache() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // The package holds info.ini with ID, NAME and VERSION, plus expression and image ini
        // files under layout, layout_land and default/.
        File file = zip("smile.zip", new String[][] {
                {"smile01/", ""},
                {"smile01/info.ini", "[INFO]\nID=smile01\nNAME=Smile\nVERSION=1.2\nPREVIEW=preview.png\n"},
                {"smile01/layout/expression.ini",
                        "[laugh]\nTITLE=laugh\nTAG=:D\nIMAGE=img_laugh\nSTART_INDEX=2\nSIZE=4\n"},
                {"smile01/layout/image.ini", "[img_laugh]\nSRC=images/laugh.png\n"},
                {"smile01/layout_land/image.ini", "[img_laugh]\nSRC=images/laugh.png\n"},
                {"smile01/default/layout/image.ini", "[img_base]\nSRC=images/base.png\n"},
                {"smile01/default/layout_land/image.ini", "[img_base]\nSRC=images/base.png\n"},
                {"smile01/images/laugh.png", "png"},
        });
        ExpressionLoader2 loader = new ExpressionLoader2(context);
        Map files = loader.archiveReader.readZipFile(file.getPath());
        ExpressionPackage expressionPackage = loader.parsePackage(files);
        assertNotNull(expressionPackage);
        loader.saveToCache(expressionPackage);

        // The cast fails if cache table 8 is not an ExpressionCache.
        ExpressionCache cache = (ExpressionCache) CacheManager.getInstance(context).getCacheTable(8);
        List<CacheData> infos = cache.queryInfo("smile01");
        assertEquals(1, infos.size());
        ExpressionInfoCacheData info = (ExpressionInfoCacheData) infos.get(0);
        assertEquals("Smile", info.getName());
        // VERSION=1.2 is read as a float, so the comparison allows a small tolerance.
        assertEquals(1.2F, info.getVersion(), 0.001F);
        // Expression rows are looked up by package id and by the directory recorded in its info
        // row.
        List<CacheData> items = cache.queryData("smile01", info.getDir(), false);
        assertEquals(1, items.size());
        ExpressionCacheData item = (ExpressionCacheData) items.get(0);
        assertEquals(":D", item.getTag());
        // 2 comes from START_INDEX=2 in expression.ini.
        assertEquals(2, item.getImageStartIndex());
        // The image was unpacked where the cached path points.
        assertTrue(new File(item.getmImagePath()).exists());
    }

    @Test
    public void packageWithoutIdIsRejected() throws IOException {
        // info.ini has no ID line. parsePackage returns null rather than throwing.
        File file = zip("noid.zip", new String[][] {
                {"x/info.ini", "[INFO]\nNAME=No id\nVERSION=1.0\n"},
                {"x/layout/expression.ini", "[a]\nTITLE=a\n"},
        });
        ExpressionLoader2 loader = new ExpressionLoader2(RuntimeEnvironment.getApplication());
        assertNull(loader.parsePackage(loader.archiveReader.readZipFile(file.getPath())));
    }

    @Test
    public void packageWithoutExpressionsIsRejected() throws IOException {
        // Only info.ini is present and there is no expression.ini, so this package is rejected in
        // the same way.
        File file = zip("empty.zip", new String[][] {
                {"y/info.ini", "[INFO]\nID=y\nNAME=Empty\nVERSION=1.0\n"},
        });
        ExpressionLoader2 loader = new ExpressionLoader2(RuntimeEnvironment.getApplication());
        assertNull(loader.parsePackage(loader.archiveReader.readZipFile(file.getPath())));
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class IniFile2Test {

    @Test
    public void readsSkinIniFromFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "layout.ini");
        FileOutputStream out = new FileOutputStream(file);
        // The text starts with a BOM and a comment line, has "=" inside a value, and has an empty
        // section name "[]" whose entry still lands in KEY1. KEY2 is left empty.
        out.write("\uFEFF# comment\n[KEY1]\nTEXT = a=b\nWIDTH=12\n[]\nHEIGHT=3\n[KEY2]\n".getBytes("utf-8"));
        out.close();

        IniFile2 ini = new IniFile2(context, file.getPath(), false);
        TreeMap key1 = ini.getSection("KEY1");
        // Only the first "=" splits the line, and the spaces around it are dropped.
        assertEquals("a=b", key1.get("TEXT"));
        assertEquals("3", key1.get("HEIGHT"));
        assertTrue(ini.getSection("KEY2").isEmpty());
        // A missing file sets the failed flag and leaves getSections null instead of throwing.
        assertTrue(new IniFile2(context, "missing.ini", false).isFailed());
        assertNull(new IniFile2(context, "missing.ini", false).getSections());
    }
}

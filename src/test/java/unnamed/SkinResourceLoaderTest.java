package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SkinResourceLoaderTest {

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("utf-8"));
        out.close();
    }

    @Test
    public void landscapeSectionsReplacePortraitOnes() throws Exception {
        // FlyApp's start-up skin tasks write files/skin and the ini caches too: let them finish first
        SkinManager2Test.awaitStartupTasks();
        Context context = RuntimeEnvironment.getApplication();
        File base = new File(context.getFilesDir(), "skin/layout");
        write(new File(base, "layout_info.ini"), "[THEME_INFO]\nPLATFORM=android\nNAME=a\nID=a\nVERSION=5.0\n"
                + "RESOLUTION=480x800\nDEFAULT_RES=480x800\n");
        write(new File(base, "480/layout/style.ini"), "[Style_A]\nTEXT_COLOR=1\n[Style_B]\nTEXT_COLOR=1\nBG_COLOR=1\n");
        write(new File(base, "480/layout-land/style.ini"), "[Style_B]\nTEXT_COLOR=2\n");
        write(new File(base, "480/layout/key.ini"), "[Key_A]\nTEXT=a\n");
        ThemeInfo2 info = ThemeInfo2.load(new IniFile2(null, new File(base, "layout_info.ini").getPath(), false));
        DefaultSkinLoader loader = new DefaultSkinLoader(context);
        loader.reset();

        // a landscape load reads portrait first, then lays the landscape file over a copy of it
        loader.load(info, base.getPath(), false, true);

        IniFile2 portrait = IniCache.lookupIni("style.ini", false, IniCache.defaultCache, IniCache.overrideCache);
        IniFile2 land = IniCache.lookupIni("style.ini", true, IniCache.defaultCache, IniCache.overrideCache);
        assertEquals("1", portrait.getSection("Style_B").get("TEXT_COLOR"));
        assertEquals("1", land.getSection("Style_A").get("TEXT_COLOR"));
        // whole sections are replaced, not single keys
        assertEquals("2", land.getSection("Style_B").get("TEXT_COLOR"));
        assertNull(land.getSection("Style_B").get("BG_COLOR"));
        // with no landscape file the portrait one serves both
        assertEquals("a", IniCache.lookupIni("key.ini", true, IniCache.defaultCache, IniCache.overrideCache).getSection("Key_A").get("TEXT"));
    }

    @Test
    public void aMenuWithoutMenuTypeIsParsed() throws Exception {
        SkinManager2Test.awaitStartupTasks();
        Context context = RuntimeEnvironment.getApplication();
        File base = new File(context.getFilesDir(), "skin/layout");
        write(new File(base, "layout_info.ini"), "[THEME_INFO]\nPLATFORM=android\nNAME=a\nID=a\nVERSION=5.0\n"
                + "RESOLUTION=480x800\nDEFAULT_RES=480x800\n");
        // a layout menu that gives its size but no MENU_TYPE
        write(new File(base, "480/layout/menu.ini"), "[MENU_LAYOUT]\nCOUNT=2\n");
        ThemeInfo2 info = ThemeInfo2.load(new IniFile2(null, new File(base, "layout_info.ini").getPath(), false));
        DefaultSkinLoader loader = new DefaultSkinLoader(context);
        loader.reset();
        loader.load(info, base.getPath(), false, false);

        MenuTypeProvider menu = new SkinResourceManager(context, NormalValueStore.instance).getMenu("MENU_LAYOUT", false);

        assertEquals(2, ((com.iflytek.inputmethod.newui.entity.data.MenuData) menu).getCount());
    }
}

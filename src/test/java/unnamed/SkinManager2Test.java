package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.iflytek.inputmethod.newui.entity.data.LayoutData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.thread.WorkTask;
import com.iflytek.thread.WorkThreadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SkinManager2Test {

    /**
     * Waits until the background queue has run what FlyApp.onCreate put on it; twice, because the
     * skin load queues its own follow-up tasks (layout preload, then the release of layout ini files).
     */
    static void awaitStartupTasks() throws InterruptedException {
        // Each round queues a marker task and waits for it to run. Tasks that the earlier work
        // queues itself land behind the marker, which is why a second round is needed.
        for (int round = 0; round < 2; round++) {
            final CountDownLatch done = new CountDownLatch(1);
            WorkThreadManager.executeTaskInBackground(new WorkTask() {
                @Override
                protected void execute() {
                    done.countDown();
                }
            });
            // Allows 30 s per round. If await returns false, the test fails instead of hanging.
            assertTrue(done.await(30, TimeUnit.SECONDS));
        }
    }

    @Test
    public void loadsBuiltInPackagesIntoKeyboardLayout() throws Exception {
        // FlyApp.onCreate queues start-up task 8 (unzips both packages from assets into files/skin),
        // then task 3 (handleLoadSkin parses them)
        awaitStartupTasks();
        // This is the shared instance that the start-up tasks loaded, not a fresh one.
        SkinManager2 manager = SkinManager2.instance;

        assertEquals("theme_xiaomi", manager.currentTheme.getId());
        assertEquals("layout_default", manager.getCurrentSkinInfo().getId());
        LayoutData layout = manager.getLayout("Layout_Pinyin26", false);
        assertNotNull(layout);
        // layout -> candidate bar and keyboard -> key area -> rows -> keys
        ArrayList keyboards = layout.collectChildren(null);
        // The candidate bar comes first and the keyboard second, so index 1 is followed into the
        // key area.
        assertEquals(2, keyboards.size());
        ArrayList rows = ((LayoutItem) ((LayoutItem) keyboards.get(1)).collectChildren(null).get(0)).collectChildren(null);
        // The keyboard's first child is the key area, whose children are the four rows.
        assertEquals(4, rows.size());
        CandidateLayout q = (CandidateLayout) ((LayoutItem) rows.get(0)).collectChildren(null).get(0);
        assertEquals("q", q.getMainItem().getName());
        // A letter key's priority is its character: 'q' widens to the int 113 for the comparison.
        assertEquals('q', q.getMainItem().getPriority());
        ArrayList thirdRow = ((LayoutItem) rows.get(2)).collectChildren(null);
        // Taken from the end of the row, so keys added in front of it do not move the check.
        assertEquals(-1007, ((CandidateLayout) thirdRow.get(thirdRow.size() - 1)).getMainItem().getPriority());
        // key images come from the layout package (its image.ini outlives the release of the layout
        // ini files), theme images from the theme package
        assertNotNull(manager.getLayoutCache().loadDrawable(q.getStyle(1).getImagePath(), false));
        assertNotNull(manager.getPanelSource().loadDrawable("Image_Theme_Key_Normal", false));
    }

    @Test
    public void brokenLayoutPackageRestoresDefault() throws Exception {
        awaitStartupTasks();
        Context context = RuntimeEnvironment.getApplication();
        // A fresh manager, so the failed install cannot change the shared instance that the other
        // tests read.
        SkinManager2 manager = new SkinManager2();
        manager.context = context;
        // The bare constructor sets neither field. This path is the package the manager falls back
        // to once the install fails.
        manager.defaultLayoutPath = "skin/layout/package/layout_default.il";
        // Plain text and not a zip, so unpacking the package fails.
        File broken = new File(context.getFilesDir(), "broken.il");
        FileOutputStream out = new FileOutputStream(broken);
        out.write("not a zip".getBytes("utf-8"));
        out.close();
        ThemeInfo2 info = new ThemeInfo2();
        info.setId("broken");

        assertFalse(manager.installLayout(info, broken.getPath(), false));

        String infoFile = manager.getSkinSubPath("layout") + File.separator + "layout_info.ini";
        // After the failure, the layout directory's info file names the default package again.
        assertEquals("layout_default", ThemeInfo2.load(new IniFile2(null, infoFile, false)).getId());
    }

    @Test
    public void userThemeFromPictureIsInstalledAndLoaded() throws Exception {
        awaitStartupTasks();
        Context context = RuntimeEnvironment.getApplication();
        File picture = new File(context.getFilesDir(), "picture.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        SkinManager2 manager = SkinManager2.instance;

        // built as ThemeListAdapter.applyUserDefinedTheme does, applied as SkinController.applyTheme does,
        // then reloaded as the theme-changed handling does
        String path = SkinUtils.createUserTheme("user-defined", new int[] {480, 800}, picture.getPath());
        // The load runs on the background queue, so the test waits for it before going on.
        manager.queueThemeLoad(path, false);
        awaitStartupTasks();
        // The cache is cleared first, so task 3 reads the new theme from disk rather than serving
        // the previous one.
        manager.clearCache(false, true);
        WorkThreadManager.executeTaskInBackground(manager.obtainTask(3, true));
        awaitStartupTasks();

        assertEquals("user-defined", manager.currentTheme.getId());
        // The theme built from the picture must at least yield the layout background image.
        assertNotNull(manager.getPanelSource().loadDrawable("Image_Layout_Bg", false));
    }

    @Test
    public void themedLayoutIsCopiedOverTheDefault() throws Exception {
        awaitStartupTasks();
        Context context = RuntimeEnvironment.getApplication();
        // A fresh manager again, so the copy lands without the shared instance being touched.
        SkinManager2 manager = new SkinManager2();
        manager.context = context;
        manager.defaultLayoutPath = "skin/layout/package/layout_default.il";
        // a themed layout package that brings only its info file and one key file
        File pkg = new File(context.getFilesDir(), "themed.il");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pkg));
        // The top folder themed/ is stripped on install: themed/480/layout/key.ini ends up as
        // <layout dir>/480/layout/key.ini.
        zip.putNextEntry(new ZipEntry("themed/layout_info.ini"));
        zip.write("[THEME_INFO]\nPLATFORM=android\nNAME=themed\nID=themed".getBytes("utf-8"));
        // putNextEntry closes the previous entry, so no closeEntry call is needed in between.
        zip.putNextEntry(new ZipEntry("themed/480/layout/key.ini"));
        zip.write("[KEY]\n".getBytes("utf-8"));
        zip.close();
        ThemeInfo2 info = new ThemeInfo2();
        info.setId("themed");
        info.themeName = "blue";

        assertTrue(manager.installLayout(info, pkg.getPath(), false));

        String layoutDir = manager.getSkinSubPath("layout");
        assertEquals("themed", ThemeInfo2.load(new IniFile2(null, layoutDir + File.separator + "layout_info.ini", false)).getId());
        BufferedReader reader = new BufferedReader(new FileReader(new File(layoutDir, "480/layout/key.ini")));
        assertEquals("[KEY]", reader.readLine());
        reader.close();
        // the files the package does not bring stay from the default layout
        assertTrue(new File(layoutDir, "480/layout/area.ini").isFile());
    }
}

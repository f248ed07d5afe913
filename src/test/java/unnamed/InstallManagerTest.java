package unnamed;

import static org.junit.Assert.assertEquals;

import com.google.common.io.ByteStreams;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.xiaomi.FlyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = FlyApp.class)
public class InstallManagerTest {

    /** The built-in layout package under another id and version, as a download leaves it. */
    private static String layoutPackage(String id, String version) throws Exception {
        File file = File.createTempFile(id, ".il");
        InputStream assets = RuntimeEnvironment.getApplication().getAssets().open("skin/layout/package/layout_default.il");
        try (ZipInputStream in = new ZipInputStream(assets);
                ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                byte[] data = ByteStreams.toByteArray(in);
                if (entry.getName().endsWith("layout_info.ini")) {
                    // Only layout_info.ini is rewritten. The version swap matches nothing unless
                    // the built-in package reads exactly VERSION=5.0.
                    data = new String(data, "UTF-8").replaceAll("NAME=.*", "NAME=" + id)
                            .replace("VERSION=5.0", "VERSION=" + version).replace("layout_default", id).getBytes("UTF-8");
                }
                // Entry names are renamed too, so the package holds no layout_default path.
                out.putNextEntry(new ZipEntry(entry.getName().replace("layout_default", id)));
                out.write(data);
                out.closeEntry();
            }
        }
        return file.getPath();
    }

    /**
     * Reads back the installed layoutDir + id + ".il" and formats its version, e.g. 6.0 as "6.0".
     */
    private static String installedVersion(String id) {
        return String.valueOf(((ThemeInfo2) SkinUtils.loadSkinInfoFromFile(null, SkinPaths.layoutDir + id + ".il", false))
                .getVersion());
    }

    @Test
    public void aDownloadedLayoutInstallsUnlessANewerOneIsThere() throws Exception {
        InstallManager manager = InstallManager.instance;
        // Creates the layout directory so the install has somewhere to write.
        new File(SkinPaths.layoutDir).mkdirs();
        // Status 0 is an accepted install. The steps below depend on this order, because
        // layout_blue 6.0 must already be installed.
        assertEquals(0, manager.installLayout(layoutPackage("layout_blue", "6.0"), false).status);
        assertEquals("6.0", installedVersion("layout_blue"));

        // An older one of the same layout is refused and the installed one stays.
        assertEquals(7, manager.installLayout(layoutPackage("layout_blue", "4.0"), false).status);
        assertEquals("6.0", installedVersion("layout_blue"));

        // Another layout is not held back by the versions of the ones installed.
        assertEquals(0, manager.installLayout(layoutPackage("layout_green", "4.0"), false).status);
        assertEquals("4.0", installedVersion("layout_green"));
    }
}

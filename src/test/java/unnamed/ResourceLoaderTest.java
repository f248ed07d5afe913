package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ResourceLoaderTest {

    @Test
    public void everySettingOfAKeyReachesTheSettingsAdapter() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // a downloaded settings adapter file: one key, set for one app and by default for the others
        File file = new File(context.getFilesDir(), "settings_adapter.xml");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<settingfiles><settingfile>"
                    + "<key>setting_balloon_enable</key>"
                    + "<setting><activity>com.example.chat</activity><type>1</type><value>0</value><effective>1</effective></setting>"
                    + "<setting><activity>defalut_adapter</activity><type>1</type><value>1</value><effective>0</effective></setting>"
                    + "</settingfile></settingfiles>").getBytes("UTF-8"));
        }
        TelephoneCondition item = new TelephoneCondition();
        item.name = file.getAbsolutePath();
        ArrayList items = new ArrayList();
        items.add(item);

        // as AdapterFactory builds it from the matched configuration items
        SettingsAdapter adapter = new SettingsAdapter(context, items);

        assertEquals(Boolean.FALSE, adapter.getSetting("setting_balloon_enable", "com.example.chat").value);
        assertEquals(Boolean.TRUE, ((com.iflytek.inputmethod.adapter.entity.data.SettingUnit)
                adapter.getSettingMap().get("setting_balloon_enable")).value);
    }

    @Test
    public void withNoEntryForThisDeviceTheDefaultEntryIsUsed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the settings adapter list holds only the entry meant for every device
        File file = new File(ConfigPaths.getConfigPath(context, 2));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("[Adapter_Default]\nRES_PATH=" + new File(context.getFilesDir(), "settings_adapter.xml").getPath()
                    + "\nDEVICES=default,default\nVERSION=1.0\n").getBytes("UTF-8"));
        }

        TelephoneCondition item = new ResourceLoader(context).loadItem(2);

        assertNotNull(item);
        assertEquals("Adapter_Default", item.value);
    }
}

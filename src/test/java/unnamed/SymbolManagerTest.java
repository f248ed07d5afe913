package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SymbolManagerTest {

    @Test
    public void readsSymbolGroupsFromAssets() throws Exception {
        // FlyApp's start-up skin load reloads the symbols too: let it finish first
        SkinManager2Test.awaitStartupTasks();
        Context context = RuntimeEnvironment.getApplication();
        SymbolManager symbols = SymbolManager.getInstance();
        // Loaded explicitly before the groups are read, so the test sees this config.
        symbols.loadSymbolConfig(context, false);

        ArrayList groups = symbols.getSymbols(context);

        assertEquals(3, groups.size());
        assertEquals(20, ((SkinItemList) groups.get(0)).getMode());
        SkinItemList english = (SkinItemList) groups.get(2);
        assertEquals(3, english.getMode());
        // "\," in CONTENT is the comma itself, not a separator
        assertEquals(",", ((SkinFileItem) english.getItems().get(0)).getFullName());
        // The second item being "." shows that the escaped comma did not split off an extra item.
        assertEquals(".", ((SkinFileItem) english.getItems().get(1)).getFullName());
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.iflytek.business.operation.entity.AdapterResultInfoItem;
import com.iflytek.inputmethod.business.inputdecode.impl.InputDecodeImpl;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeyEventHandlerTest {

    /** A hard keyboard whose key 2 types a, b or c by repeated presses, on the keyboard panel. */
    private static final String KEY_MAPPING = "[Key_Mapping]\nDEVICES_NAME=Test keyboard\nKEYBOARD_TYPE=1\nRESPONSE_STYLE=0\n"
            + "MAPPING_SET=map_2\n[map_2]\nKEY_CODE=9\nMAP_STATUS_SET=status_2\n"
            + "[status_2]\nMODE=M7_1\nMAP_CODE_SET=key_2\n[key_2]\nMULTI_INPUT=a,b,c\n";

    private InputDecode decode;

    @After
    public void releaseEngines() {
        if (decode != null) {
            decode.release();
        }
    }

    /**
     * A down and an up with the same timestamp make one press.
     */
    private static void press(InputMethodController controller, int keyCode) {
        long time = SystemClock.uptimeMillis();
        controller.onKeyEvent(keyCode, new KeyEvent(time, time, KeyEvent.ACTION_DOWN, keyCode, 0));
        controller.onKeyEvent(keyCode, new KeyEvent(time, time, KeyEvent.ACTION_UP, keyCode, 0));
    }

    @Test
    public void repeatedPressesOfAMultiTapKeyCycleItsTextsAndCommitTheLastOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File config = new File(context.getFilesDir(), "hardkey.ini");
        FileWriter writer = new FileWriter(config);
        writer.write(KEY_MAPPING);
        writer.close();
        // The mapping file path reaches AdapterFactory, type 1, as the name of the only item.
        TelephoneCondition item = new TelephoneCondition();
        item.name = config.getPath();
        ArrayList items = new ArrayList();
        items.add(item);
        final DataAdapter adapter = AdapterFactory.create(context, 1, items);

        decode = InputDecodeImpl.getInstance(context, new DecoderCallbacks(context));
        decode.initialize();
        EditText editText = new EditText(context);
        EditorInfo info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;
        InputMethodService service = Robolectric.setupService(InputMethodService.class);
        ((InputMethod) service.onCreateInputMethodInterface()).startInput(editText.onCreateInputConnection(info), info);

        InputMethodController controller = new InputMethodController(service);
        KeyboardModeSwitcher states = new KeyboardModeSwitcher(controller);
        controller.setStateManager(states);
        controller.setKeyHandler(new HardKeyboardHandler(controller));
        controller.setInputMethodService(service);
        controller.setDecoder(decode);
        // The listener hands out the adapter built above. Its other callbacks do nothing.
        controller.setInputListener(new AdapterHolder() {
            public DataAdapter getAdapter() {
                return adapter;
            }

            public void onResultReceived(AdapterResultInfoItem info) {
            }

            public void reset() {
            }

            public void release() {
            }

            public boolean isReady() {
                return adapter.isReady();
            }
        });
        // checkEditorInfo runs after every setter, as in HardKeyboardHandlerTest.
        states.checkEditorInfo(info, true);
        // The presses below rely on the key mapping having been loaded.
        assertTrue(adapter.isReady());

        // KEYCODE_2 is 9, the KEY_CODE in the mapping, so two presses cycle a, b and stop on "b".
        press(controller, KeyEvent.KEYCODE_2);
        press(controller, KeyEvent.KEYCODE_2);
        // the second text shows, composing, until the multi-tap pause commits it
        assertEquals("b", editText.getText().toString());
        // A composing span starting at 0 means "b" is not yet committed.
        assertEquals(0, BaseInputConnection.getComposingSpanStart(editText.getText()));
        // The 800 ms of idle time must exceed the multi-tap pause for the commit to happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));

        assertEquals("b", editText.getText().toString());
        // -1 means no composing span remains, and the text was committed unchanged.
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(editText.getText()));
    }
}

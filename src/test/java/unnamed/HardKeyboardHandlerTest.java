package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.iflytek.inputmethod.business.inputdecode.impl.InputDecodeImpl;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.HcrResult;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HardKeyboardHandlerTest {

    private InputDecode decode;
    private EditText editText;
    private HardKeyboardHandler keys;

    /**
     * Each test gets a fresh decoder and an EditText bound through its own input connection, so
     * committed text lands in editText.
     */
    @Before
    public void bindToAnEditor() {
        Context context = RuntimeEnvironment.getApplication();
        // the engines as the decoder service builds them
        decode = InputDecodeImpl.getInstance(context, new DecoderCallbacks(context));
        decode.initialize();

        editText = new EditText(context);
        EditorInfo info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;
        InputMethodService service = Robolectric.setupService(InputMethodService.class);
        ((InputMethod) service.onCreateInputMethodInterface()).startInput(editText.onCreateInputConnection(info), info);

        // wired as FlyIME.initComponents does
        InputMethodController controller = new InputMethodController(service);
        KeyboardModeSwitcher states = new KeyboardModeSwitcher(controller);
        keys = new HardKeyboardHandler(controller);
        // checkEditorInfo runs last, after the controller has its state manager, key handler,
        // service and decoder.
        controller.setStateManager(states);
        controller.setKeyHandler(keys);
        controller.setInputMethodService(service);
        controller.setDecoder(decode);
        states.checkEditorInfo(info, true);
    }

    @After
    public void releaseEngines() {
        decode.release();
    }

    @Test
    public void typedPinyinAndAChosenCandidateCommitTheWordToTheEditor() {
        for (char key : "nihao".toCharArray()) {
            assertTrue(keys.insertText(key, null));
        }
        // chosen stays -1 until "你好" is found within the candidate limit. The loop stops at the
        // first match.
        int chosen = -1;
        for (int i = 0; i < keys.getCandidateLimit() && chosen < 0; i++) {
            if ("你好".equals(keys.getCandidateText(i))) {
                chosen = i;
            }
        }
        assertTrue(chosen >= 0);
        assertTrue(keys.commitText(chosen, null));

        assertEquals("你好", editText.getText().toString());
    }

    @Test
    public void theCompositionTakesNoMoreThan63Keys() {
        // 63 keys are accepted, the 64th is refused, and the input text stays 63 long.
        for (int i = 0; i < 63; i++) {
            assertTrue(keys.insertText('a', null));
        }
        assertFalse(keys.insertText('a', null));
        assertEquals(63, keys.getCandidateManager().getInputText().length());
    }

    @Test
    public void theSelectGestureSelectsWithTheDirectionKeysUntilItIsWrittenAgain() {
        editText.setText("hello");
        editText.setSelection(5);
        // The gesture setting is turned on in the preference store before any strokes are sent.
        PreferenceHelper.themeStore.put("gesture_setting", Boolean.TRUE);

        keys.setStrokes(gesture('\u001e'), true);
        // Two calls of function key -1041 take the moving end of the selection from 5 to 3,
        // selecting "lo".
        keys.keyDispatcher.handleFunctionKey(-1041, 0);
        keys.keyDispatcher.handleFunctionKey(-1041, 0);
        int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        assertEquals("lo", editText.getText().subSequence(start, end).toString());

        // written again, the gesture leaves the cursor at the moving end of the selection
        keys.setStrokes(gesture('\u001e'), true);
        assertEquals(3, editText.getSelectionStart());
        assertEquals(3, editText.getSelectionEnd());
    }

    /**
     * Wraps one character as the only handwriting result in a list, the form setStrokes takes.
     */
    private static List gesture(char control) {
        HcrResult result = new HcrResult();
        result.setResult(String.valueOf(control));
        List list = new ArrayList();
        list.add(result);
        return list;
    }
}

/*
 * Declares what the keyboard view offers the rest of the input method: showing, hiding and
 * refreshing the keyboard and its tip bar, enabling keys, bounds, mode and theme. Setters wire in
 * the decoder, focus manager, log handler, decode and engine listeners, key lists, labels and a
 * key action handler. It extends GestureHost, so implementers also provide its members.
 */
package unnamed;

import android.view.KeyEvent;

import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.newui.control.impl.ViewFocusManager;
import com.iflytek.logcollection.interfaces.PinyinInputLogHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 键盘视图回调接口 管理键盘视图的各种UI状态和操作
 */
public interface KeyboardViewCallback extends GestureHost {
    void resetKeyboard();

    boolean isKeyboardVisible();

    /**
     * 获取候选词管理器
     */
    CandidateManager getCandidateManager();

    /**
     * disableKeys and enableKeys act on keys as a group, while setKeyEnabled takes a single key
     * code.
     */
    void disableKeys();

    void setKeyboardBounds(int left, int top, int i, int j);

    void setKeyEnabled(int key, boolean enable);

    void setKeyboardListener(AdapterHolder handler);

    void setInputDecode(InputDecode inputDecode);

    void setFocusManager(ViewFocusManager focusManager);

    void setLogHandler(PinyinInputLogHandler context);

    void setDecodeListener(InputStateController listener);

    void setEngineListener(IntListener listener);

    void setKeyList(ArrayList functonKeyList);

    void setKeyLabels(List keyLabels);

    void setKeyboardStateListener(PluginServiceBinder listener);

    void setKeyActionListener(KeyActionHandler keyboard);

    boolean onKeyEvent(int keyCode, KeyEvent event);

    void updateLayout();

    void onKeyboardShown();

    void hideCandidates();

    void refreshKeyboard();

    void hideKeyboard();

    void clearKeyboard();

    void enableKeys();

    void showKeyboard();

    void showSpeechKey();

    void showTipBar();

    void hideTipBar();

    void setKeyboardMode(int keyboardMode);

    void setKeyboardTheme(int theme);

    boolean isEnabled();
}

/*
 * Declares what speech, dialog and candidate code may ask of the input method. It gives access to
 * the service, the editor connection, the context and the keyboard callback. It also offers calls
 * to show dialogs and popups, to commit, preview or list text, and to move speech through its
 * states. It extends SizeProvider, so implementers also supply its members. In this document,
 * SmsNoticeController reads getContext, OfflineSettingClickListener calls startServiceByClass, and
 * SpeechLanguageClickListener calls isSpeechRunning.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.iflytek.inputmethod.process.impl.DecodeHelperImpl;
import com.iflytek.util.TypePopupWindow;
import com.iflytek.util.MenuWindowType;

import java.util.ArrayList;

/**
 * 输入法用户界面交互接口
 */
public interface InputMethodUiController extends SizeProvider {

    /**
     * SpeechLanguageClickListener calls this when a language is picked and ignores the returned
     * value.
     */
    boolean isSpeechRunning();

    /**
     * 获取菜单窗口类型
     * 
     * @return MenuWindowType对象
     */
    MenuWindowType getMenuWindowType();

    void onSpeechStop();

    void clearInputState();

    /**
     * 获取候选词栏控制器
     */
    InputLayoutManager getCandidateBar();

    /**
     * 获取输入法服务
     * 
     * @return InputMethodService对象
     */
    InputMethodService getInputMethodService();

    /**
     * 获取输入连接
     * 
     * @return InputConnection对象
     */
    InputConnection getInputConnection();

    /**
     * 获取输入法编辑器信息
     * 
     * @return EditorInfo对象
     */
    EditorInfo getEditorInfo();

    String getComposingText();

    DownloadWatcher getSpeechStatusView();

    /**
     * 取消并释放语音状态视图
     */
    void releaseSuggestionPanel();

    boolean isSpeechEnabled();

    void onSpeechCancel();

    void onEditorChanged();

    void setInputMode2(int mode);

    /**
     * 显示对话框
     * 
     * @param dialog 要显示的对话框
     */
    void showDialog(Dialog dialog);

    /**
     * 显示对话框
     * 
     * @param dialog 要显示的对话框
     * @param cancelable 是否可取消
     */
    void showDialogCancelable(Dialog dialog, boolean cancelable);

    void startActivitySafely(Intent intent);

    /**
     * showPopupWindow takes an anchor view and a type code, while updatePopupWindow takes only the
     * popup and new coordinates, so an update cannot change the anchor or the type.
     */
    void showPopupWindow(View anchor, TypePopupWindow popupWindow, int type, int x, int y);

    void updatePopupWindow(TypePopupWindow popupWindow, int x, int y);

    /**
     * 启动指定的类
     * 
     * @param serviceClass 要启动的类
     */
    void startServiceByClass(Class serviceClass);

    void setPreeditText(String text);

    /**
     * Unlike setPreeditText, this variant also receives a commit length alongside the speech text.
     */
    void setPreeditTextWithCursor(String speechText, int commitTextLength);

    /**
     * Takes an untyped list, so the element type is an agreement between callers and the
     * implementation.
     */
    void updateCandidateList(ArrayList words);

    boolean supportsPreinput(DecodeHelperImpl.PreinputType type);

    /**
     * 检查菜单窗口是否显示
     * 
     * @param type 要检查的菜单类型
     */
    boolean isMenuWindowShowing(MenuWindowType type);

    boolean isCandidateVisible();

    void releaseSpeechResources();

    void selectCandidate(int cursorIndex);

    void setStatusMessage(String message, int duration);

    void setStatusCode(int statusCode);

    void commitText(String text);

    void showTip(String text, int duration);

    /**
     * With no duration argument, the implementation chooses how long the tip stays.
     */
    void showTip(String text);

    void updateState(int state);

    /**
     * 获取软键盘视图
     */
    View getContentView();

    boolean isRecording();

    KeyboardViewCallback getKeyboardViewCallback();

    /**
     * 获取输入法上下文
     * 
     * @return Context对象
     */
    Context getContext();

    void onSpeechResult();

    void resetSpeechState();

    void onDestroy();

    void dismissPopups();

    void hideDialogStateView();

    void refreshPopup();

    void hidePopups();

    boolean isPopupShowing();

    boolean isInputViewShown();

    /**
     * 横屏时按当前状态重新计算全屏模式
     */
    void refreshFullscreen();

    /**
     * 向编辑框发送一次按下和抬起的按键
     * 
     * @param keyCode 按键码
     */
    void showMessage(int keyCode);

    /**
     * 交给键盘处理一段按键文字
     */
    void showToast(String text);

    /**
     * 将文字直接提交到编辑框
     * 
     * @param text 要提交的文字
     * @param flags 输入标志，用于提交统计
     */
    void showTimedMessage(String text, int flags);

    /**
     * 向编辑框发送回车
     */
    void onSpeechStart();

    void onSpeechError();
}

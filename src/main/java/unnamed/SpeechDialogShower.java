package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * 语音对话框显示接口
 */
public interface SpeechDialogShower {
    /**
     * 显示对话框
     * 
     * @param imeContext 输入法上下文
     * @param dialog 要显示的对话框
     */
    public void showDialog(Context imeContext, Dialog dialog);

    /**
     * 启动指定的类
     * 
     * @param imeContext 输入法上下文
     * @param activityClass 要启动的类
     */
    public void launchActivity(Context imeContext, Class activityClass);
}

/*
 * Base for cancellable skin loading work that reports status to a SkinResultCallback. start runs
 * the subclass's execute, and the dataList and resultList fields are exposed through getters.
 */
package unnamed;

import android.content.Context;

import com.iflytek.inputmethod.setting.skin.manager.data.SettingThemeData;
import com.iflytek.thread.WorkTask;

import java.util.ArrayList;

public abstract class SkinLoadTask {
    protected Context context;
    protected SkinResultCallback listener;
    protected SettingThemeData themeData;
    protected ArrayList dataList;
    protected ArrayList resultList;
    protected boolean running;
    /**
     * Set by cancel and cleared by resetState; once it is set, reportProgress sends nothing.
     */
    protected volatile boolean cancelled;
    protected WorkTask workTask;
    
    public SkinLoadTask(Context context, SkinResultCallback listener) {
         this.context = context;
         this.listener = listener;
     }
    
    public final ArrayList getDataList() {
        return dataList;
    }
    
    public void reportProgress(int status) {
        if (listener != null && !cancelled) {
             listener.onStatusChanged(status);
        }
    }
    
    public final void setThemeData(SettingThemeData data) {
        themeData = data;
    }
    
    public final ArrayList getResultList() {
        return resultList;
    }
    
    /**
     * Runs execute directly on the calling thread; any threading belongs to the subclass.
     */
    public final void start() {
         execute();
    }
    
    public final void cancel() {
         cancelled = true;
    }
    
    protected abstract void execute();
    
    protected abstract void onStart();
    
    protected abstract void onFinish();
    
    protected abstract void onError();
    
    protected abstract void onCancel();
    
    /**
     * Clears both flags so the task can be started again.
     */
    protected final void resetState() {
        running = false;
        cancelled = false;
    }
}

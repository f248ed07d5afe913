/*
 * Shared base for theme panels. It holds the hosting activity and grid, and offers a reusable
 * toast, a loading popup built on first use and anchored on the content view, and a progress
 * dialog built on first use whose cancel goes to the subclass's onCancel. Subclasses must set
 * activity before any helper runs, since each one reads it. The destroyed flag is read by
 * hideLoadingDelayed and by subclasses to stop work after teardown.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.iflytek.util.DialogBuilder;
import com.iflytek.util.DisplayUtils;

/**
 * 皮肤面板基类
 * */
public abstract class BaseThemePanel implements DialogInterface.OnCancelListener {
    
    /**
     * 当前界面的Activity上下文
     * */
    protected Activity activity;

    /**
     * 主界面显示
     */
    protected GridView gridView;

    /**
     * 已经销毁
     */
    protected boolean destroyed;

    /**
     * Toast
     */
    protected Toast toast;

    public final void showToast(int stringId) {
        String content = activity.getString(stringId);
        // Keeps the Toast returned by DisplayUtils so the next call can pass it back in.
        toast = DisplayUtils.showToastTip(activity, toast, content);
    }

    /**
     * 正在加载
     */
    protected TipPopupHelper loadingView;

    public final void showLoading() {
        if (loadingView == null) {
            // Built once and anchored on getContentView, so a subclass overriding that method
            // changes where the popup appears.
            loadingView = new TipPopupHelper(activity, getContentView());
        }
        loadingView.showTip(StringRes.loading_tip);
    }

    public final void hideLoadingDelayed() {
        if (loadingView != null) {
            // Passes the current destroyed state to the popup before the dismiss message is queued
            // 1500 ms later.
            loadingView.keepShowing = destroyed;
            loadingView.dismissHandler.sendEmptyMessageDelayed(0, 1500);
        }
    }

    public final void dismissLoading() {
        if (loadingView != null
                && loadingView.popupWindow != null
                && loadingView.popupWindow.isShowing()) {
            loadingView.popupWindow.dismiss();
        }
    }

    /**
     * 获取下载数据时，显示的进度条
     * */
    protected Dialog progressDialog;

    protected final void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = DialogBuilder.createIndeterminateProgressDlg(
                    activity,
                    activity.getString(StringRes.progress_title),
                    activity.getString(StringRes.progress_message), this);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public View getContentView() {
        return gridView;
    }

}

/*
 * A progress dialog built on AlertDialog, with either a horizontal bar showing bytes and percent
 * or a spinner with a message. Values given before onCreate are kept in fields and applied once
 * the views exist; later ones go straight to the ProgressBar. In horizontal style, changes queue
 * one message to ProgressUpdateHandler, which rewrites the number and percent texts from the bar.
 * setProgressStyle must be called before the dialog is created, because onCreate picks the layout
 * from it.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.NumberFormat;

public class DownloadProgressDialog extends AlertDialog {
    
    static final String TAG = DownloadProgressDialog.class.getSimpleName();
    
    /**
     * 百分比格式化
     */
    NumberFormat percentFormat = NumberFormat.getPercentInstance();
    
    /**
     * 显示百分比
     */
    TextView progressPercentView;
    
    /**
     * 显示进度
     */
    TextView progressNumberView;
    
    /**
     * 进度条
     */
    ProgressBar progressBar;
    
    /**
     * 进度条进度
     */
    private int progress;

    /**
     * 设置显示类型
     */
    private int progressStyle = 0;
    
    /**
     * 进度条最大值
     */
    private int maxProgress;
    
    /**
     * 提示信息
     */
    private TextView messageView; 
    
    /**
     * 次要进度
     */
    private int secondaryProgress; 
    
    /**
     * 增加的进度
     */
    private int incrementProgress;
    
    /**
     * 增加的次要进度
     */
    private int incrementSecondaryProgress;
    
    /**
     * 进度样式
     */
    private Drawable progressDrawable;
    
    /**
     * 不确定进度（即循环进度条）样式图片
     */
    private Drawable indeterminateDrawable;
    
    /**
     * 是否为不确定进度
     */
    private boolean indeterminate; 
    
    /**
     * 对话框是否正在显示
     */
    private boolean shown;
    
    /**
     * Created only for the horizontal style, in onCreate. It stays null otherwise, so
     * sendProgressMessage does nothing.
     */
    private Handler progressHandler; 
    
    /**
     * Holds the message text when setMessage is called before the views exist.
     */
    private CharSequence message;
    
    
    public DownloadProgressDialog(Context context) {
        super(context);
        
        // The percent text has no decimals, so 0.256 formats as 26%.
        percentFormat.setMaximumFractionDigits(0);
    }
    
    /**
     * Skips sending when a message 0 is already queued. Many updates in a row thus cause one text
     * refresh, which reads the bar's latest values.
     */
    private void sendProgressMessage() {
        if (progressStyle == ProgressDialog.STYLE_HORIZONTAL) {
            if (progressHandler != null
                    && !progressHandler.hasMessages(0)) {
                progressHandler.sendEmptyMessage(0);
            }
        }
    }
    
    /**
     * 设置进度
     * 
     * @param value
     * 
     */
    public final void setProgress(int value) {
        // Uses shown rather than a check on the bar. While the dialog is not started, the value is
        // only stored in the progress field and the bar is left unchanged.
        if (shown) {
            progressBar.setProgress(value);
            sendProgressMessage();
        } else {
            progress = value;
        }
    }

    /**
     * Before onCreate the flag is kept in a field. Afterwards the bar holds the state, and
     * isIndeterminate reads from the same place.
     */
    public final void setIndeterminate(boolean indeterminate) {
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        } else {
            this.indeterminate = indeterminate;
        }
    }

    public final boolean isIndeterminate() {
        return progressBar != null
                ? progressBar.isIndeterminate()
                : indeterminate;
    }

    /**
     * 设置最大值
     * 
     * @param max
     * 
     */
    public final void setMax(int max) {
        // Once the bar exists, max goes straight to it and triggers a text refresh. Before that it
        // is kept for onCreate, which passes it here when it is above 0.
        if (progressBar != null) {
            progressBar.setMax(max);
            sendProgressMessage();
        } else {
            this.maxProgress = max;
        }
    }

    /**
     * Compared against ProgressDialog.STYLE_HORIZONTAL; any other value gives the spinner layout
     * and no handler.
     */
    public final void setProgressStyle(int style) {
        progressStyle = style;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LayoutInflater loader = LayoutInflater.from(getContext());
        
        View dialogView = null;
        //如果是水平的进度
        if (progressStyle == ProgressDialog.STYLE_HORIZONTAL) {
            // The handler is made on the thread running onCreate, so its text updates run on that
            // thread.
            progressHandler = new ProgressUpdateHandler(this);
            dialogView = loader.inflate(LayoutIds.horizontalProgressDialog, null);
            progressBar = (ProgressBar) dialogView.findViewById(ViewIds.horizontalProgressBar);
            progressNumberView = (TextView) dialogView.findViewById(ViewIds.progressNumber);
            progressPercentView = (TextView) dialogView.findViewById(ViewIds.progressPercent);
            setView(dialogView);
        } else {
            dialogView = loader.inflate(LayoutIds.spinnerProgressDialog, null);
            progressBar = (ProgressBar) dialogView.findViewById(ViewIds.spinnerProgressBar);
            messageView = (TextView) dialogView.findViewById(ViewIds.progressMessage);
            setView(dialogView);
        }
        
        // The bar is reset to 0 of 0 first, so only stored values above 0 change it.
        progressBar.setProgress(0);
        progressBar.setMax(0);
        if (maxProgress > 0) {
            setMax(maxProgress);
        }
        if (progress > 0) {
            setProgress(progress);
        }
        if (secondaryProgress > 0) {
            progressBar.setSecondaryProgress(secondaryProgress);
            sendProgressMessage();
        }
        if (incrementProgress > 0) {
            progressBar.incrementProgressBy(incrementProgress);
            sendProgressMessage();
        }
        if (incrementSecondaryProgress > 0) {
            progressBar.incrementSecondaryProgressBy(incrementSecondaryProgress);
            sendProgressMessage();
        }
        if (progressDrawable != null) {
            progressBar.setProgressDrawable(progressDrawable);
        }
        if (indeterminateDrawable != null) {
            progressBar.setIndeterminateDrawable(indeterminateDrawable);
        }
        if (message != null) {
            // By now the bar exists, so setMessage routes the stored text by style instead of
            // storing it again.
            setMessage(message);
        }
        setIndeterminate(indeterminate);
        // One refresh here makes the number and percent texts match the bar when the dialog first
        // appears.
        sendProgressMessage();
        
        // super.onCreate runs last, after setView, so AlertDialog builds its content with this
        // view.
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // shown follows start and stop and decides whether setProgress writes to the bar.
        shown = true;
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        shown = false;
    }

    @Override
    public void setMessage(CharSequence message) {
        // Horizontal style uses AlertDialog's own message area, while the spinner layout has its
        // own message view. Before the views exist, the text is stored for onCreate.
        if (progressBar != null) {
            //如果是水平
            if (progressStyle == ProgressDialog.STYLE_HORIZONTAL) {
                super.setMessage(message);
            } else {
                messageView.setText(message);
            }
        } else {
            this.message = message;
        }
    }
}

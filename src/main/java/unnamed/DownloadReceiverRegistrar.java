/*
 * Registers a receiver on the given context for the download error and finished broadcasts and
 * turns those broadcasts into operation-log entries. registerReceiver creates a
 * DownloadLogReceiver, which filters on the type extra and calls back into the static
 * logDownloadEvent. The registered flag stops a second register call from adding another receiver.
 * unregisterReceiver needs an earlier registerReceiver, since the receiver field is null until
 * then.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.logcollection.LogUtils;

import java.util.TreeMap;

/**
 * 接收器
 */
public class DownloadReceiverRegistrar {
    public static final String TAG = DownloadReceiverRegistrar.class.getSimpleName();
    /**
     * 广播接收器
     */
    private BroadcastReceiver receiver;


    /**
     * 注册标记
     */
    private boolean registered = false;

    /**
     * 上下文
     */
    private Context context;

    public DownloadReceiverRegistrar(Context context) {
        this.context = context;
    }

    /**
     * 上报日志
     */
    protected static void logDownloadEvent(Intent intent) {
        // Each of the two actions builds its own sorted map of an action name and an appended
        // detail string, then collects it under category 8. Any other action logs nothing.
        String action = intent.getAction();
        TreeMap<String, String> params;
        if (action.equals("com.iflytek.download.error")) {
            params = new TreeMap<String, String>();
            params.put("key_oplog_action", "DownloadApp_Fail");
            // The foreground value is the negation of the visibility extra, which defaults to
            // true. So an intent without that extra logs foreground:false, and the error code
            // defaults to 0.
            params.put("key_oplog_append",
                    "errorcode:" + intent.getIntExtra("error_code", 0)
                            + DownloadSourceTags.DELIMITER + "foreground:"
                            + (!intent.getBooleanExtra("visibility", true)));
            IFlyLogger.collect(8, params);
        } else if (action.equals("com.iflytek.download.finished")) {
            params = new TreeMap<String, String>();
            params.put("key_oplog_action",
                    "DownloadApp_Succ");
            // The URL goes through the logging library's pattern filter before it is written into
            // the entry.
            params.put(
                    "key_oplog_append",
                    "url:"
                            + LogUtils.patternFilter(intent
                            .getStringExtra("url"))
                            + DownloadSourceTags.DELIMITER
                            + "foreground:"
                            + (!intent
                            .getBooleanExtra(
                                    "visibility", true)));
            IFlyLogger.collect(8, params);
        }
    }

    /**
     * 注册下载接收器
     */
    public final void registerReceiver() {
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.iflytek.download.error");
            filter.addAction("com.iflytek.download.finished");
            receiver = new DownloadLogReceiver(this);
            context.registerReceiver(receiver, filter);
            registered = true;
        }
    }

    public final void unregisterReceiver() {
        context.unregisterReceiver(receiver);
    }

}

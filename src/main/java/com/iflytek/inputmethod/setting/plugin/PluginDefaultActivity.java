/*
 * Shows a plugin's setup view as a full activity. onCreate binds to PluginService. loadPluginView
 * needs pluginManagerProvider to be set through setPluginManagerProvider first. It then reads the
 * plugin id and view type from the "plugin_default_bundle" extra, gets the plugin's setup window
 * from the PluginManager and uses the view it builds as the content, closing the activity when any
 * lookup comes back empty. The setup window is told when the activity becomes visible or hidden,
 * and is exited on destroy. onStop also finishes the activity, so it does not stay alive once
 * hidden.
 */
package com.iflytek.inputmethod.setting.plugin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.iflytek.inputmethod.miui.MiuiActivity;
import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.interfaces.CallBackPluginSetup;
import com.iflytek.inputmethod.plugin.interfaces.CustomPlugin;
import com.iflytek.inputmethod.plugin.interfaces.PluginDisplay;
import com.iflytek.inputmethod.plugin.interfaces.PluginSetup;
import com.iflytek.inputmethod.plugin.service.PluginService;

import unnamed.PluginDefaultServiceConnection;
import unnamed.PluginManager;
import unnamed.PluginServiceBinder;
import unnamed.ShareTextLoader;

public class PluginDefaultActivity extends MiuiActivity implements PluginDisplay
{
    /**
     * Set only by loadPluginView and null before that, which is why every lifecycle callback
     * checks it before use.
     */
    private PluginSetup setupWindow;
    private String pluginId;
    private int viewType;

    private PluginDefaultServiceConnection connection;
    /**
     * True only when bindService reported success, so onDestroy unbinds only a connection that was
     * actually made.
     */
    private boolean bound;
    private PluginServiceBinder pluginManagerProvider;

    private Toast toast;

    private static final String TAG = PluginDefaultActivity.class.getSimpleName();

    /**
     * Static and acting on the given activity. It reads pluginManagerProvider, so that field must
     * already hold a binder. The intent must carry the "plugin_default_bundle" extra, or getInt
     * fails on a null bundle.
     */
    public static void loadPluginView(final PluginDefaultActivity activity)
    {
        final Intent intent = activity.getIntent();
        final Bundle defaultBundle = intent.getBundleExtra("plugin_default_bundle");
        activity.viewType = defaultBundle.getInt("plugin_view_type");

        activity.pluginId = defaultBundle.getString("ID");

        final PluginManager manager = activity.pluginManagerProvider.getPluginManager();
        final PluginInfo info = manager.getPluginInfo(activity.pluginId);
        if (info != null)
        {
            final CustomPlugin plugin = (CustomPlugin)manager.getPlugin(info.getPluginInterface().getInterfaceId());
            if (plugin != null)
            {
                // Type 17 setup windows that accept callbacks also get a ShareTextLoader built
                // from the plugin's share text. Every other type just takes the setup window as
                // is.
                switch (plugin.getType())
                {
                    case 17:
                        activity.setupWindow = plugin.getSetupWindow();
                        if (activity.setupWindow instanceof CallBackPluginSetup)
                        {
                            ((CallBackPluginSetup) activity.setupWindow).setPluginCallBack(new ShareTextLoader(activity.pluginManagerProvider, info.getPluginSummary().getShareText()));
                        }
                        break;
                    default:
                        activity.setupWindow = plugin.getSetupWindow();
                        break;
                }
            }
        }
        // Reached when the plugin info, the plugin or its setup window is missing. There is
        // nothing to show, so the activity closes.
        if (activity.setupWindow == null)
        {
            activity.finish();
            return;
        }

        // All intent extras, including plugin_default_bundle itself, go to initView together with
        // the view type.
        final Bundle extras = (intent.getExtras() != null) ? intent.getExtras() : null;
        final View contentView = activity.setupWindow.initView(activity, activity, extras, activity.viewType);
        if (contentView != null)
        {
            final PluginServiceBinder provider = activity.pluginManagerProvider;
            final PluginManager pluginManager = provider.getPluginManager();
            final PluginInfo pluginInfo = pluginManager.getPluginInfo(activity
                    .pluginId);
            final String oldTitle = activity.getTitle().toString();
            // The plugin name is appended to the current title, for example "Settings" plus
            // "Clock" gives "Settings-Clock".
            final String newTitle = oldTitle + "-" + pluginInfo.getPluginSummary().getName();
            activity.setTitle(newTitle);
            activity.setContentView(contentView);
        }
        else
        {
            activity.finish();
        }
    }

    @Override
    public void closeWindow()
    {
        finish();
    }

    @Override
    public void showContentView(final int type, final int viewId, final Bundle result)
    {
    }

    @Override
    public void updateContentView(final View view)
    {
        if (view != null)
        {
            // The content is cleared before the new view is set. A null view leaves the current
            // content in place.
            setContentView(null);
            setContentView(view);
        }
    }

    @Override
    protected void onCreate(final Bundle icicle)
    {
        super.onCreate(icicle);

        // The guard stops a second bind, and the connection object is created once and reused.
        if (!bound)
        {
            if (connection == null)
            {
                connection = new PluginDefaultServiceConnection(this, (byte) 0);
            }
            bound = bindService(new Intent(PluginDefaultActivity.this, PluginService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // The setup window is exited before the service is unbound.
        if (setupWindow != null)
        {
            setupWindow.exit();
        }

        if (bound)
        {
            unbindService(connection);
            bound = false;
        }
    }

    @Override
    public void showDialog(final Dialog dialog)
    {
        if (!dialog.isShowing())
        {
            dialog.show();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if (setupWindow != null)
            setupWindow.setWindowStatus(true);
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        if (setupWindow != null)
            setupWindow.setWindowStatus(false);
        finish();
    }

    /**
     * These static accessors give code outside the class access to private fields. Each setter
     * returns the value it assigned.
     */
    public static Toast setToast(PluginDefaultActivity o, Toast t) {
        return o.toast = t;
    }

    public static PluginServiceBinder setPluginManagerProvider(PluginDefaultActivity o, PluginServiceBinder b) {
        return o.pluginManagerProvider = b;
    }

    public static Toast getToast(PluginDefaultActivity o) {
        return o.toast;
    }

    public static void finishActivity(PluginDefaultActivity o) {
        o.finish();
    }
}

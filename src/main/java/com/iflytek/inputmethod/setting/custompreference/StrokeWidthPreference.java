package com.iflytek.inputmethod.setting.custompreference;

import android.content.Context;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import com.iflytek.inputmethod.newui.view.draw.interfaces.IHandWritingPainter;
import com.iflytek.inputmethod.plugin.interfaces.IPlugin;
import com.iflytek.inputmethod.plugin.service.PluginService;

import unnamed.StrokeWidthConnection;
import unnamed.PluginServiceBinder;
import unnamed.PreferenceHelper;

/**
 * The handwriting brush's size setting ("brush_size"). While shown it binds the plugin service, so that a
 * chosen value also reaches a handwriting painter plugin that is already loaded.
 */
public class StrokeWidthPreference extends ListPreference {

    private PluginServiceBinder pluginService;

    private StrokeWidthConnection connection;

    public StrokeWidthPreference(Context context) {
        super(context);
    }

    public StrokeWidthPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static PluginServiceBinder getPluginService(StrokeWidthPreference preference) {
        return preference.pluginService;
    }

    public static void setPluginService(StrokeWidthPreference preference, PluginServiceBinder binder) {
        preference.pluginService = binder;
    }

    /**
     * Hands the current brush settings to the loaded painter plugin (interface type 17).
     */
    public static void onPluginServiceReady(StrokeWidthPreference preference) {
        IPlugin plugin = preference.pluginService.getPluginManager().getPlugin(17);
        if (plugin instanceof IHandWritingPainter) {
            ((IHandWritingPainter) plugin).setBrushParam(
                    ((Integer) PreferenceHelper.themeStore.getValue("brush_size")).intValue(),
                    ((Integer) PreferenceHelper.themeStore.getValue("brush_color")).intValue());
        }
    }

    @Override
    protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        super.onAttachedToHierarchy(preferenceManager);
        if (connection == null) {
            connection = new StrokeWidthConnection(this, (byte) 0);
            getContext().bindService(new Intent(getContext(), PluginService.class), connection,
                    Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onPrepareForRemoval() {
        if (connection != null) {
            getContext().unbindService(connection);
            connection = null;
            pluginService = null;
        }
        super.onPrepareForRemoval();
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // The change listener has stored the value by now.
        if (positiveResult) {
            if (pluginService != null) {
                onPluginServiceReady(this);
            }
        }
    }
}

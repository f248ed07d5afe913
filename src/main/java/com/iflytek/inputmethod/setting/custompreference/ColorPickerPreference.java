package com.iflytek.inputmethod.setting.custompreference;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import com.iflytek.inputmethod.newui.view.draw.interfaces.IHandWritingPainter;
import com.iflytek.inputmethod.plugin.interfaces.IPlugin;
import com.iflytek.inputmethod.plugin.service.PluginService;

import unnamed.ColorPickerConnection;
import unnamed.PluginServiceBinder;
import unnamed.PreferenceHelper;

/**
 * The handwriting brush's color setting ("brush_color"). While shown it binds the plugin service, so that a
 * chosen value also reaches a handwriting painter plugin that is already loaded.
 */
public class ColorPickerPreference extends ListPreference {

    private PluginServiceBinder pluginService;

    private ServiceConnection connection;

    public ColorPickerPreference(Context context) {
        super(context);
    }

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static PluginServiceBinder getPluginService(ColorPickerPreference preference) {
        return preference.pluginService;
    }

    public static void setPluginService(ColorPickerPreference preference, PluginServiceBinder binder) {
        preference.pluginService = binder;
    }

    /**
     * Hands the current brush settings to the loaded painter plugin (interface type 17).
     */
    public static void onPluginServiceReady(ColorPickerPreference preference) {
        // Reads the stored values, so it must run after the new value is stored. pluginService
        // must not be null.
        IPlugin plugin = preference.pluginService.getPluginManager().getPlugin(17);
        // Any other plugin under type 17, or none, is left alone.
        if (plugin instanceof IHandWritingPainter) {
            ((IHandWritingPainter) plugin).setBrushParam(
                    ((Integer) PreferenceHelper.themeStore.getValue("brush_size")).intValue(),
                    ((Integer) PreferenceHelper.themeStore.getValue("brush_color")).intValue());
        }
    }

    @Override
    protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        super.onAttachedToHierarchy(preferenceManager);
        // The null check stops a repeated attach from binding a second time.
        if (connection == null) {
            connection = newConnection();
            getContext().bindService(new Intent(getContext(), PluginService.class), connection,
                    Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * The connection that hands the plugin binder back to this preference.
     */
    protected ServiceConnection newConnection() {
        // Called once for each bind, from onAttachedToHierarchy.
        return new ColorPickerConnection(this, (byte) 0);
    }

    @Override
    protected void onPrepareForRemoval() {
        // Unbind only what was bound here. Clearing pluginService keeps onDialogClosed from using
        // a binder that is gone.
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
            // Before the service connects there is no binder; the value is still stored, but the
            // painter is not updated.
            if (pluginService != null) {
                onPluginServiceReady(this);
            }
        }
    }
}

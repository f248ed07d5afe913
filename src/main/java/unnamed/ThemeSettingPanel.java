/*
 * Panel for local and user-defined skins, backed by a ThemeListAdapter that gets this panel in
 * three listener roles. Skin actions from the adapter go to the manager once onSkinItemSelected
 * supplies it. Local list changes come back through onLocalSkinUpdated and onItemsLoaded. The
 * panel's handler, receiver field and progress dialog are shared with MediaScanHandler, which
 * starts a crop after a scan. onSkinChanged opens a fixed plugin's default view or its detail
 * page, depending on whether the plugin manager lists it among the custom-kind plugins.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.entity.data.PluginSummary;
import com.iflytek.inputmethod.setting.plugin.PluginDefaultActivity;
import com.iflytek.inputmethod.setting.plugin.PluginDetailActivity;
import com.iflytek.inputmethod.setting.skin.manager.data.BaseSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class ThemeSettingPanel implements SkinChangeListener, IdResolver, SkinDataListener, ThemeClassifyView{

    private View rootView;
    /**
     * MediaScanHandler unregisters this receiver and clears the field when a scan finishes.
     */
    public MediaScanReceiver mediaReceiver;
    public ThemeListAdapter skinPanel;
    /**
     * Created by MediaScanHandler when a scan starts, and dismissed on finish unless the scan was
     * cancelled.
     */
    Dialog progressDialog;
    public Activity activity;
    private SkinManager callback;
    private PluginServiceBinder pluginService;
    /**
     * Built in the field initializer, so it binds to the Looper of the thread that constructs the
     * panel.
     */
    Handler handler = new MediaScanHandler(this);
    private boolean loaded = false;

    public ThemeSettingPanel(Activity activity){
        this.activity = activity;
        this.rootView = LayoutInflater.from(this.activity).inflate(LayoutIds.THEME_SETTING_PANEL, null);
        if(skinPanel == null){
            skinPanel = new ThemeListAdapter(this.activity, this.rootView, this, this, this);
        }
    }

    @Override
    public final int resolveId(int i, String s) {
        if(callback != null){
            return callback.findSkinIdByName(i, s);
        }
        // Without a manager, lookups return SKIN_FLAG_DEFAULT rather than the grid panels'
        // SKIN_FLAG_NONE.
        return SkinFlags.SKIN_FLAG_DEFAULT;
    }

    @Override
    public final void showError(int i) {

    }

    @Override
    public final void onLocalSkinUpdated(int i, LocalSkinData localSkinData) {
        if(skinPanel != null){
            // Change code 1 adds, 2 removes and 4 updates. Any other code only refreshes the
            // selection.
            switch(i){
            case 1:
                skinPanel.addSkin(localSkinData);
                break;

            case 2:
                skinPanel.removeSkin(localSkinData);
                break;

            case 4:
                skinPanel.updateSkin(localSkinData);
                break;
            }
            skinPanel.refreshSelection();
        }
    }

    @Override
    public final void onSkinItemSelected(SkinManager skinManager, PluginServiceBinder pluginServiceBinder) {
        this.callback = skinManager;
        this.pluginService = pluginServiceBinder;
    }

    @Override
    public final void initHeader(Context context) {
    }

    @Override
    public final void onBaseSkinApplied(BaseSkinData baseSkinData) {
        if (callback != null) {
            // The resource id is the preferred key, and the skin name is the fallback.
            String s = baseSkinData.getResId();
            if (s == null)
                s = baseSkinData.getSkinName();
            int skinId = callback.findSkinIdByName(1, s);
            // 0x4000 equals 16384, so this tests whether that bit is clear. An id of 0x4001 has
            // the bit set and leaves the current skin as it is. An id of 0x0001 makes this skin
            // current with type 1.
            if ((skinId & 0x4000) != 16384)
                callback.setCurrentSkin(s, 1);
        }
    }

    @Override
    public final void onLocalSkinApplied(LocalSkinData localSkinData) {
        if (callback != null)
            callback.applyLocalSkin(localSkinData);
    }

    @Override
    public final void onItemsLoaded(ArrayList arraylist) {
        if (skinPanel != null) {
            skinPanel.addSkins(arraylist);
            skinPanel.refreshSelection();
        }
    }

    @Override
    public final void onDownloadComplete(ArrayList arraylist, boolean flag) {
    }

    @Override
    public final void onSkinChanged() {
        // flag ends true only if the fixed plugin id is found among the custom-kind plugins.
        boolean flag = false;
        ArrayList arraylist;
        // Without the plugin service the list stays null, so the detail page opens.
        if (pluginService == null)
            arraylist = null;
        else {
            Collection collection = pluginService.getPluginManager().getAllPlugins();
            arraylist = new ArrayList();
            Iterator iterator = collection.iterator();
            while (iterator.hasNext()) {
                PluginInfo pluginInfo = (PluginInfo) iterator.next();
                PluginSummary pluginSummary = pluginInfo.getPluginSummary();
                // Only plugins whose summary exists and is marked custom kind are kept. The search
                // below therefore reads only non-null summaries.
                if (pluginSummary != null && pluginSummary.isCustomKind())
                    arraylist.add(pluginInfo);
            }
        }
        if (arraylist != null && !arraylist.isEmpty()) {
            Iterator iterator1 = arraylist.iterator();
            // The loop stops at the first match.
            do {
                if (!iterator1.hasNext())
                    break;
                PluginInfo pluginInfo1 = (PluginInfo) iterator1.next();
                if (pluginInfo1.getPluginSummary().getId().equals("d10ba3a0-03e2-11e3-8ffd-0800200c9a66")) {
                    flag = true;
                    break;
                }
            } while (true);
        }
        // If the plugin is not found, the detail activity opens for its id. If it is found, the
        // default activity opens with the id and view type 3 in a bundle.
        if (!flag) {
            Intent intent = new Intent(activity, PluginDetailActivity.class);
            intent.putExtra("ID", "d10ba3a0-03e2-11e3-8ffd-0800200c9a66");
            intent.setFlags(0x34000000);
            activity.startActivity(intent);
        } else {
            Intent intent1 = new Intent(activity, PluginDefaultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("ID", "d10ba3a0-03e2-11e3-8ffd-0800200c9a66");
            bundle.putInt("plugin_view_type", 3);
            intent1.putExtra("plugin_default_bundle", bundle);
            intent1.setFlags(0x34000000);
            activity.startActivity(intent1);
        }
    }

    @Override
    public final void onPositionChanged(int i) {
    }

    @Override
    public final void onBaseSkinDeleted(BaseSkinData baseSkinData) {
        if (callback != null)
            callback.setCurrentSkin(baseSkinData.getResId(), 1);
    }

    @Override
    public final void onLocalSkinDeleted(LocalSkinData localSkinData) {
        if (callback != null)
            callback.deleteLocalSkin(localSkinData);
    }

    @Override
    public final void onLocalSkinSaved(LocalSkinData localSkinData) {
        if (callback != null)
            callback.saveLocalSkin(localSkinData);
    }

    @Override
    public final boolean isLoading() {
        // Returns loaded, which onShow sets.
        return loaded;
    }

    @Override
    public final int getPageType() {
        return 4;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onLogout() {
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onLogin() {
        // Releases the adapter and then unregisters its theme receiver. Each step checks that the
        // adapter exists.
        if(skinPanel != null){
            skinPanel.release();
        }
        if(skinPanel != null){
            skinPanel.unregisterThemeReceiver();
        }
    }

    @Override
    public final void onShow() {
        loaded = true;
        rootView.invalidate();
    }

    @Override
    public final void notifyDataChanged() {
        if(skinPanel != null){
            skinPanel.refreshSelection();
        }
    }

    @Override
    public final View getView() {
        return rootView;
    }

    @Override
    public final void setVisibility(int i) {
        rootView.setVisibility(i);
    }

    /**
     * 清除用户主题
     */
    public final void clearUserTheme() {
        skinPanel.getDialogHelper();
        // The file to delete is named by the stored user_defined_theme_id and sits under the image
        // cache directory. If the file is missing, nothing happens.
        String skinFile = (String) PreferenceHelper.settingsStore.getValue("user_defined_theme_id");
        File file = new File(ImeEnvironment.imageCacheDir, skinFile);
        if(file.exists()){
            file.delete();
        }
    }
}

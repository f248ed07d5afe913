/*
 * Shows the locally installed themes in a grid page built on SkinGridPage, and keeps the shared
 * skinList, its adapter and skinListener in step. The constructor registers a receiver for two
 * theme broadcasts, which stays registered until unregisterThemeReceiver is called.
 * onHandleMessage takes a batch of skin file paths, loads each one, and either replaces the entry
 * with the same id or inserts a new one. It then pushes the list to the adapter and reports the
 * change. Taps apply a theme or open the type dialog, and long presses run a chain of checks
 * before a delete confirmation. applyUserDefinedTheme and refreshSelection update the user-defined
 * entry and selectedSkin.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.SettingThemeData;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.util.DialogBuilder;

import java.util.ArrayList;

/**
 * Page listing the locally installed themes
 */
public final class ThemeListAdapter extends SkinGridPage {
    /**
     * Created with this page as its owner and registered in the constructor, so it receives
     * broadcasts for as long as this page is alive.
     */
    protected BroadcastReceiver themeReceiver = new ThemeClickReceiver(this);
    /**
     * Told about every applied, saved and deleted skin, so whatever it drives stays consistent
     * with skinList.
     */
    SkinDataListener skinListener;

    /**
     * Create a new ThemeListAdapter instance
     *
     * @param activity  used to host the activity
     * @param out the view used to host the theme list adapter
     * @param skinListener listener notified about applied, saved and deleted skins
     * @param resolver The determiner used to parse the Id value
     * @param listener   Theme switch listener
     */
    public ThemeListAdapter(Activity activity, View out, SkinDataListener skinListener, IdResolver resolver, SkinChangeListener listener) {
        super(activity, out, resolver, listener);
        this.skinListener = skinListener;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iflytek.inputmethod.enable.theme.click");
        filter.addAction("com.iflytek.inputmethod.enable.theme.start");
        // The registration must be paired with exactly one unregisterThemeReceiver call, or the
        // receiver outlives the activity.
        activity.registerReceiver(this.themeReceiver, filter);
    }

    @Override
    public final void onClick(View v) {
    }

    @Override
    protected final void initViews(View out) {
        // The grid is looked up inside the view passed to the constructor, so that layout must
        // contain gvRecommondSkinList.
        this.gridView = (GridView) out.findViewById(R.id.gvRecommondSkinList);
    }

    @Override
    public final void onResult(int s, InstallResult t) {
    }

    @Override
    protected final void onHandleMessage(Message msg) {
        // The sender must put an ArrayList<String> of skin file paths into msg.obj; any other type
        // fails this cast with ClassCastException.
        ArrayList<String> data = (ArrayList<String>) msg.obj;
        for (String path : data) {
            ThemeData skinInfo = SkinUtils.loadSkinInfoFromFile(this.activity, path, false);
            // Files that cannot be parsed, or that parse as invalid, are skipped without any
            // report.
            if (skinInfo != null && !skinInfo.isInvalid()) {
                // Skin type 4 is also the type ThemeLoader.onCancel uses for the .it and .is files
                // it finds.
                SettingThemeData skinData = new SettingThemeData(skinInfo, path, 4);
                skinData.setSourcePath(path);
                skinData.setFilePath(path);
                skinData.setDirPath(path); // Set its resource path
                // Bit 0x400 set here is what isBitSet400 tests below when this entry is later
                // replaced by a skin with the same id.
                int flags = SkinFlags.SKIN_FLAG_DEFAULT | 0x10 | 0x400;
                skinData.setFlags(flags);
                // Only ThemeInfo skins carry inner layouts; the first one becomes the default, and
                // the default stays unset when the array is empty or null.
                if (skinInfo instanceof ThemeInfo) {
                    final String[] keyboards = ((ThemeInfo) skinInfo).getInnerLayouts();
                    if (keyboards != null && keyboards.length > 0) {
                        skinData.setDefaultLayout(keyboards[0]);
                    }
                }
                String skinId = skinInfo.getId();
                int idx = 0;
                // An entry with the same id is replaced; otherwise the skin is inserted near the top
                if (skinList != null && !skinList.isEmpty()) {
                    // Linear scan by resource id; the first match wins, and entries with a null id
                    // never match.
                    for (int i = 0, size = skinList.size(); i < size; i++) {
                        LocalSkinData tmp = (LocalSkinData) skinList.get(i);
                        if (tmp.getResId() != null && tmp.getResId().equals(skinId)) {
                            idx = i;
                            break;
                        }
                    }
                }
                // When nothing matched, idx is still 0 and the skin is inserted. Example: with [A,
                // B(useState 1), C] it goes to index 2, giving [A, B, new, C]. With [A, B] and B
                // not in use it goes to index 1. With an empty list it goes to index 0.
                if (idx == 0) {
                    if (skinList == null) {
                        skinList = new ArrayList<LocalSkinData>();
                    }
                    if (skinList.size() > 1 && ((LocalSkinData) skinList.get(1)).getUseState() == 1) {
                        skinList.add(2, skinData);
                    } else {
                        skinList.add(Math.min(1, skinList.size()), skinData);
                    }
                } else {
                    // A replaced entry that carried bit 0x400 is reported as a deleted base skin,
                    // passing the new data, before the slot is overwritten.
                    if (SkinFlags.isBitSet400(((LocalSkinData) skinList.get(idx)).getFlags())) {
                        skinListener.onBaseSkinDeleted(skinData);
                    }
                    skinList.set(idx, skinData);
                }
                // Without an adapter the list still changes, but neither the adapter nor
                // onLocalSkinSaved hears of it.
                if (this.adapter != null) {
                    this.adapter.setSkinList(skinList);
                    skinListener.onLocalSkinSaved(skinData);
                }
            }
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        if (this.adapter != null) {
            // The position indexes skinList directly, so the list must hold SettingThemeData in
            // grid order.
            SettingThemeData skinData = (SettingThemeData) this.skinList
                    .get(position);
            // Entries flagged SKIN_FLAG_LOCAL open the type dialog and log an event. Every other
            // entry is applied through skinListener.
            if ((skinData.getFlags() & SkinFlags.SKIN_FLAG_LOCAL) == SkinFlags.SKIN_FLAG_LOCAL) {
                showSkinTypeDialog();
                IFlyLogger.collect(3, "1045", 1L);
            } else {
                skinListener.onBaseSkinApplied(skinData);
            }
        }
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                          long id) {
        if (this.adapter == null) {
            // Returning false leaves the long press unconsumed while the grid has no adapter.
            return false;
        }
        SettingThemeData skinData = (SettingThemeData) this.skinList
                .get(position);
        int flags = skinData.getFlags();
        // Local Theme
        if ((flags & SkinFlags.SKIN_FLAG_LOCAL) == SkinFlags.SKIN_FLAG_LOCAL) {
            showToast(StringRes.local_skin_entry_not_deletable);
            return true;
        }
        // An entry without a resource id is identified by its skin name for the checks below.
        String skinId = skinData.getResId();
        if (skinId == null) {
            skinId = skinData.getSkinName();
        }
        // Flags come from resolveId with selector 1, and only the combined-flag check below reads
        // them.
        int skinTypeFlag = this.skinOwner.resolveId(1, skinId);
        // The checks run in a fixed order: a local entry, an entry without SKIN_FLAG_NONE, a
        // combined theme, then the current theme. Each shows its own toast and consumes the press.
        if ((flags & SkinFlags.SKIN_FLAG_NONE) != SkinFlags.SKIN_FLAG_NONE) {
            showToast(StringRes.theme_not_deletable);
            return true;
        }
        if ((skinTypeFlag & SkinFlags.getFlagCombined()) == SkinFlags.getFlagCombined()) {
            showToast(StringRes.combined_theme_not_deletable);
            return true;
        }
        // The stored theme_id is used when present. Otherwise the id of the theme SkinManager2
        // reports is used, and the singleton is created on first use.
        String defSkinId = (String) PreferenceHelper.settingsStore.getValue("theme_id");
        if (defSkinId == null) {
            if (SkinManager2.instance == null) {
                SkinManager2.instance = new SkinManager2();
            }
            ThemeData skinInfo = SkinManager2.instance.getThemeInfo();
            if (skinInfo != null) {
                defSkinId = skinInfo.getId();
            }
        }
        if (skinId.equals(defSkinId)) {
            showToast(StringRes.current_theme_not_deletable);
            return true;
        }
        String appliedToastText = "";
        // The applied-theme notice is added to the dialog text only when every bit of the applied
        // flag is set on this entry.
        if ((SkinFlags.getAppliedFlag() & flags) == SkinFlags.getAppliedFlag()) {
            appliedToastText = this.activity.getString(StringRes.applied_theme_notice);
        }
        LocalSkinData localSkinData = (LocalSkinData) this.skinList.get(position);
        // The actual deletion is left to this listener, which receives the page and the entry.
        DialogInterface.OnClickListener deleteSkinListener = new DeleteConfirmListener
                (this, localSkinData);
        // The dialog message is the delete message, then the optional applied notice, then the
        // skin name.
        Dialog deleteDialog = DialogBuilder.createDecisionDialog(activity,
                this.activity.getString(StringRes.delete_theme_title),
                this.activity.getString(StringRes.delete_theme_message)
                        + appliedToastText
                        + ((LocalSkinData) this.skinList
                        .get(position)).getSkinName(), deleteSkinListener);
        deleteDialog.show();
        return true;
    }

    /**
     * Creates the user-defined theme from the given source and puts it into the list
     *
     * @param themePath Theme Path
     */
    public final void applyUserDefinedTheme(String themePath) {
        // The current screen size in pixels and the stored user_defined_theme_id are passed to
        // createUserTheme, which returns the path of the created theme.
        int width = AppConfig2.getInstance()
                .getDisplayMetricsWidth();
        int height = AppConfig2.getInstance()
                .getDisplayMetricsHeight();
        int[] screenSize = new int[]{width, height};
        String themeName = (String) PreferenceHelper.settingsStore.getValue("user_defined_theme_id");
        String customThemePath = SkinUtils.createUserTheme(themeName
                , screenSize, themePath);
        boolean needAddNew = false;
        int index = 0;
        // The scan remembers the last priority-16 entry seen before the break. The first entry
        // with priority 32, or with priority 0 and in use, is repointed at the new theme in place.
        // A priority-0 entry is promoted to 32, and the scan stops there.
        for (int i = 0, size = this.skinList.size(); i < size; ++i) {
            LocalSkinData skinData = (LocalSkinData) this.skinList.get(i);
            if (skinData.getPriority() == 16) {
                index = i;
            } else {
                if (skinData.getPriority() == 32
                        || (skinData.getPriority() == 0 && skinData
                        .getUseState() == 1)
                        ) {
                    skinData.setFilePath(customThemePath);
                    skinData.setDirPath(customThemePath);
                    skinData.setResId(themeName);
                    if (skinData.getPriority() == 0) {
                        skinData.setPriority(32);
                    }
                    // Both local and base deletion callbacks fire for the reused entry before the
                    // adapter is refreshed.
                    skinListener.onLocalSkinDeleted(skinData);
                    skinListener.onBaseSkinDeleted(skinData);
                    this.skinList.set(i, skinData);
                    this.adapter.setSkinList(this.skinList);
                    needAddNew = true;
                    break;
                }
            }
        }
        // When no entry was reused, a new overlay entry goes right after the priority-16 entry. It
        // goes at index 1 when there is none, because index starts at 0. Example: priority 16 at
        // index 2 puts the new entry at 3.
        if (!needAddNew) {
            ThemeData skinInfo = SkinUtils.loadSkinInfoFromFile(this.activity,
                    customThemePath, false);
            if (skinInfo != null) {
                int flags = SkinFlags.getFlagOverlay();
                SettingThemeData tmp = new SettingThemeData(skinInfo, customThemePath, 32, flags);
                tmp.setFilePath(customThemePath);
                tmp.setResId(themeName);
                tmp.setDirPath(customThemePath); // Set its resource path
                // When the selected skin is in use and that slot exists, the slot is overwritten
                // instead of shifting the list.
                if (selectedSkin.getUseState() == 1 && this.skinList.size() > (index + 1)) {
                    this.skinList.set(index + 1, tmp);
                    skinListener.onLocalSkinDeleted(tmp);
                } else {
                    this.skinList.add(index + 1, tmp);
                    skinListener.onLocalSkinDeleted(tmp);
                }
                skinListener.onBaseSkinDeleted(tmp);
                this.adapter.setSkinList(this.skinList);
            }
        }
    }

    /**
     * Marks the entry of the theme in use as selected and refreshes the list
     */
    public final void refreshSelection() {
        // The match is by resource id or skin name against the stored theme_id. Without a stored
        // id, the file path is compared with SkinManager2's customThemePath.
        String defSkinId = (String) PreferenceHelper.settingsStore
                .getValue("theme_id");
        if (SkinManager2.instance == null) {
            SkinManager2.instance = new SkinManager2();
        }
        String path = SkinManager2.instance
                .customThemePath;
        ArrayList<LocalSkinData> skinList = this.skinList;
        // The last matching entry wins. If nothing matches, selectedSkin keeps its previous value.
        for (LocalSkinData skin : skinList) {
            String skinId = skin.getResId();
            if ((defSkinId != null && (defSkinId.equals(skinId) || defSkinId.equals(skin.getSkinName())))
                    || (defSkinId == null && path != null && path.equals(skin.getFilePath()))) {
                this.selectedSkin = skin;
            }
        }
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unregisters the theme broadcast receiver
     */
    public final void unregisterThemeReceiver() {
        // This must be called once per page; Android throws IllegalArgumentException for a
        // receiver that is not registered.
        this.activity.unregisterReceiver(this.themeReceiver);
    }

}

/*
 * Dispatches taps on setting-menu entries and drives the keyboard transparency slider.
 * onPositionSelected turns a position into an item type through the overridable getItemType, logs
 * it, and switches on it. Branches toggle boolean theme preferences and refresh the menu, open
 * single-choice dialogs preselected through indexOf, launch settings screens through the setting
 * class finder, or fall back to keyboardHost.selectRange. Dialog listeners receive this instance,
 * and the vibrate, sound and dialog fields are written just before their dialogs open. The SeekBar
 * callbacks save the alpha and hold back handler message 3 until two seconds after release.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.inputmethod.download.DownloadActivity;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData$SubItem;
import com.iflytek.inputmethod.process.interfaces.SettingClassFinder;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.DisplayUtils;

public class SettingMenuClickListener implements SeekBar.OnSeekBarChangeListener, PositionListener {
    /**
     * Controller used by every branch for context, host, menus and stores.
     */
    final InputMenuController controller;
    /**
     * Replaced through setDataSource; getItemType and getLabel cast it to ScaledItemList, and the
     * -1306 branch and the subclass cast it to KeyItemList, so its real type must match the branch
     * in use.
     */
    protected ItemMetrics dataSource;
    /**
     * Filled from the theme store each time the -33 branch opens the vibrate dialog.
     */
    int vibrateDuration;
    /**
     * Filled from the theme store each time the -32 branch opens the key-sound dialog.
     */
    int keyPressSound;
    /**
     * Holds the feedback dialog built in the -13 branch, which may be null when
     * createFeedbackDialog returns null.
     */
    Dialog dialog;

    public SettingMenuClickListener(InputMenuController controller, ItemMetrics dataSource) {
        this.controller = controller;
        this.dataSource = dataSource;
    }

    /**
     * Linear search that returns the first index whose entry equals keyValue, or 0 when nothing
     * matches, keyValue is null or the array is empty. With entries {"1","3","5"}, "3" gives 1 and
     * "4" gives 0, so an unknown stored value preselects the first entry.
     */
    private static int indexOf(String keyValue, String[] entries) {
        for (int i = 0; i < entries.length; i++) {
            if (keyValue != null && keyValue.equals(entries[i])) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Display name of the visible item at i, which must be an ItemInfo.
     */
    private String getLabel(int i) {
        return ((ItemInfo) ((ScaledItemList) dataSource).getVisibleItems().get(i)).getName();
    }

    @Override
	public final void onPositionSelected(int position) {
        // getItemType can be overridden, so a subclass decides which list the position indexes.
        int itemType = getItemType(position);
        // The stat is logged before dispatch, so types that reach the default branch are logged
        // too.
        InputHandler2.collectStatLog(itemType);
        switch (itemType) {
            // -1308 stores display style 0 and -1307 stores 2; both then hide the host popups and
            // the layout popup.
            case -1308:
                PreferenceHelper.themeStore.put("setting_input_display_style_key", Integer.valueOf(0));
                controller.host.hidePopups();
                controller.layoutPopup.hide();
                break;
            case -1307:
                PreferenceHelper.themeStore.put("setting_input_display_style_key", Integer.valueOf(2));
                controller.host.hidePopups();
                controller.layoutPopup.hide();
                break;
            case -1306:
                // This branch casts dataSource to KeyItemList and expects a KeyboardThemeItem at
                // the position, whichever list getItemType used.
                ModeState layout = ((KeyboardThemeItem) ((KeyItemList) dataSource).items.get(position)).layoutInfo;
                controller.keyboardHost.setCandidate(layout);
                break;
            case -47:
                // -47 opens a fixed address through the controller.
                InputMenuController.openUrl(controller, "http://promo.example/yuanxiao2014");
                break;
            case -44: {
                String label = getLabel(position);
                // A null label falls back to the same selectRange call as the default branch;
                // otherwise the plugin is opened by label, and for the fixed plugin id a click
                // flag is also written with true as the third argument.
                if (label == null) {
                    controller.keyboardHost.selectRange(itemType, 0);
                } else {
                    controller.openPlugin(label, itemType);
                    if (label.equals("e381d800-00cd-11e3-b778-0800200c9a66")) {
                        PreferenceHelper.settingsStore.put("key_handwrite_plugin_click_showed", Boolean.valueOf(true), true);
                    }
                }
                break;
            }
            case -43:
                Class cls = SettingClassFinderHolder.settingClassFinder.getSettingClass(SettingClassFinder.SettingType.OfflineSpeechSettings);
                InputMenuController.launchSettingClass(controller, cls);
                break;
            case -42:
                InputMenuController.launchSettingClass(controller, SettingClassFinderHolder.settingClassFinder.getSettingClass(SettingClassFinder.SettingType.PluginSettings));
                break;
            case -40:
                // A stored -2 is replaced by config value "110018", and any negative result is
                // clamped to 0: stored -2 with config -1 preselects whichever entry is "0", or
                // index 0.
                int cloudKeyValue = (Integer) PreferenceHelper.themeStore.get("pinyin_cloud_key");
                if (cloudKeyValue == -2) {
                    cloudKeyValue = BlcConfig.getConfigValue("110018");
                }
                if (cloudKeyValue < 0) {
                    cloudKeyValue = 0;
                }
                // The listener receives the values array, while the dialog shows the entries
                // array, so a chosen index maps back to a stored value.
                String[] entries = controller.context.getResources().getStringArray(ArrayRes.cloudLevelValues);
                int selected = indexOf(String.valueOf(cloudKeyValue), entries);
                String dialogTitle = controller.context.getString(ResourceIds.pinyinCloudTitle);
                AlertDialog selectDialog = (AlertDialog) DialogBuilder.createSingleChoiceDialog(controller.context, dialogTitle, ArrayRes.cloudLevelEntries, selected, new PinyinCloudKeyListener(this, entries));
                controller.host.showDialogCancelable(selectDialog, false);
                break;
            case -39:
                controller.dismissMenus();
                InputMenuController.clearState();
                break;
            case -38:
                int handwriteCloudValue = (Integer) PreferenceHelper.themeStore.get("handwrite_cloud_key");
                // Only -1 falls back to config "110002", and there is no clamp, so other negative
                // values fall through indexOf to index 0 unless listed.
                if (handwriteCloudValue == -1) {
                    handwriteCloudValue = BlcConfig.getConfigValue("110002");
                }
                String[] entriesHandwrite = controller.context.getResources().getStringArray(ArrayRes.cloudLevelValues);
                int selectedHandwrite = indexOf(String.valueOf(handwriteCloudValue), entriesHandwrite);
                String title = controller.context.getString(ResourceIds.handwriteCloudTitle);
                AlertDialog handwriteDialog = (AlertDialog) DialogBuilder.createSingleChoiceDialog(controller.context, title, ArrayRes.cloudLevelEntries, selectedHandwrite, new HandwriteCloudKeyListener(this, entriesHandwrite));
                controller.host.showDialogCancelable(handwriteDialog, false);
                break;
            case -37:
                InputMenuController.launchIntent(controller, SettingClassFinderHolder.settingClassFinder.getSettingIntentWithFlag(itemType, controller.context, true));
                break;
            case -36: {
                LayoutInflater inflater = LayoutInflater.from(controller.context);
                LinearLayout dialogView = (LinearLayout) inflater.inflate(LayoutRes.transparencyDialog, null);
                // Alpha counts as 255 when key_support_alpha is false, otherwise the theme alpha
                // is used. With max 229 and progress 255 - alpha, alpha 255 puts the thumb at 0
                // and alpha 200 at 55, and the lowest alpha the bar can reach is 255 - 229 = 26.
                int alpha2 = !(Boolean) PreferenceHelper.settingsStore.get("key_support_alpha") ? 255 : PreferenceHelper.themeStore.getThemeAlpha();
                SeekBar seekBar = (SeekBar) dialogView.findViewById(ViewIds.transparencySeekBar);
                seekBar.setMax(229);
                seekBar.setProgress(255 - alpha2);
                seekBar.setOnSeekBarChangeListener(this);
                Dialog transparencyDialog = DialogBuilder.createCustomDialog(controller.context, null, dialogView, null, null, null, null);
                transparencyDialog.setTitle(ResourceIds.transparencyTitle);
                // Cancelling hands control to CancelHandlerListener, which is given this instance.
                transparencyDialog.setOnCancelListener(new CancelHandlerListener(this));
                View anchor = controller.host.getContentView();
                Window window = transparencyDialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                // The dialog is only shown when the host has a content view; otherwise it is built
                // but never displayed.
                if (anchor != null) {
                    // Offset is a third of the height difference, truncated toward zero: anchor
                    // 600 and screen 1920 give -1320 / 3 = -440.
                    params.y = 1 * (anchor.getHeight() - controller.displayInfo.getAbsScreenHeight()) / 3;
                    window.setAttributes(params);
                    controller.host.showDialog(transparencyDialog);
                    break;
                }
                break;
            }
            case -34:
                // Night mode flips the stored flag, broadcasts the change, then rebuilds the entry
                // section menu and refreshes with false.
                if ((Boolean) PreferenceHelper.themeStore.get("setting_night_mode")) {
                    PreferenceHelper.themeStore.put("setting_night_mode", Boolean.valueOf(false));
                } else {
                    PreferenceHelper.themeStore.put("setting_night_mode", Boolean.valueOf(true));
                }
                controller.context.sendBroadcast(new Intent("night_mode_has_changed"));
                InputMenuController.updateMenu(controller, controller.menuManager.getEntrySectionMenu(), itemType);
                InputMenuController.refreshMenu(controller, controller.needRefresh, false);
                break;
            case -33: {
                vibrateDuration = (Integer) PreferenceHelper.themeStore.get("setting_vibrate_duration");
                String valueStr = String.valueOf(vibrateDuration);
                String[] vibrateEntries = controller.context.getResources().getStringArray(ArrayRes.vibrateDurationValues);
                int selectedVibrate = indexOf(valueStr, vibrateEntries);
                String vibrateTitle = controller.context.getString(ResourceIds.vibrateDurationTitle);
                // This dialog gets two listeners: one given the values array and one given only
                // this instance.
                AlertDialog vibrateDialog = (AlertDialog) DialogBuilder.createSingleChoiceDialog(controller.context, vibrateTitle, ArrayRes.vibrateDurationEntries, selectedVibrate, new VibrateStrengthListener(this, vibrateEntries), new VibrateDurationListener(this));
                controller.host.showDialogCancelable(vibrateDialog, false);
                break;
            }
            case -32: {
                keyPressSound = (Integer) PreferenceHelper.themeStore.get("setting_key_press_sound");
                String soundValue = String.valueOf(keyPressSound);
                String[] soundEntries = controller.context.getResources().getStringArray(ArrayRes.keyPressSoundValues);
                int selectedSound = indexOf(soundValue, soundEntries);
                String soundTitle = controller.context.getString(ResourceIds.keyPressSoundTitle);
                AlertDialog soundDialog = (AlertDialog) DialogBuilder.createSingleChoiceDialog(controller.context, soundTitle, ArrayRes.keyPressSoundEntries, selectedSound, new SoundPlayListener(this, soundEntries), new KeyPressSoundListener(this));
                controller.host.showDialogCancelable(soundDialog, false);
                break;
            }
            case -31: {
                int ratio = (Integer) PreferenceHelper.themeStore.get("setting_candidate_text_size_ratio");
                String ratioValue = String.valueOf(ratio);
                String[] ratioEntries = controller.context.getResources().getStringArray(ArrayRes.candidateTextSizeValues);
                int selectedRatio = indexOf(ratioValue, ratioEntries);
                String ratioTitle = controller.context.getString(ResourceIds.candidateTextSizeTitle);
                // Besides the values array, the listener receives the current value as a string.
                AlertDialog ratioDialog = (AlertDialog) DialogBuilder.createSingleChoiceDialog(controller.context, ratioTitle, ArrayRes.candidateTextSizeEntries, selectedRatio, new CandidateTextSizeRatioListener(this, ratioEntries, ratioValue));
                controller.host.showDialogCancelable(ratioDialog, false);
                break;
            }
            case -30:
                // Balloon, mix input and correction follow the same flip, update, refresh pattern;
                // -29 and -28 also reload keyboard state afterwards.
                if ((Boolean) PreferenceHelper.themeStore.get("setting_balloon_enable")) {
                    PreferenceHelper.themeStore.put("setting_balloon_enable", Boolean.valueOf(false));
                } else {
                    PreferenceHelper.themeStore.put("setting_balloon_enable", Boolean.valueOf(true));
                }
                InputMenuController.updateMenu(controller, controller.menuManager.getEntrySectionMenu(), itemType);
                InputMenuController.refreshMenu(controller, controller.needRefresh, false);
                break;
            case -29:
                if ((Boolean) PreferenceHelper.themeStore.get("setting_mix_input_enable")) {
                    PreferenceHelper.themeStore.put("setting_mix_input_enable", Boolean.valueOf(false));
                } else {
                    PreferenceHelper.themeStore.put("setting_mix_input_enable", Boolean.valueOf(true));
                }
                InputMenuController.updateMenu(controller, controller.menuManager.getEntrySectionMenu(), itemType);
                InputMenuController.refreshMenu(controller, controller.needRefresh, false);
                controller.keyboardManager.reloadState();
                break;
            case -28:
                if ((Boolean) PreferenceHelper.themeStore.get("setting_correction")) {
                    PreferenceHelper.themeStore.put("setting_correction", Boolean.valueOf(false));
                } else {
                    PreferenceHelper.themeStore.put("setting_correction", Boolean.valueOf(true));
                }
                InputMenuController.updateMenu(controller, controller.menuManager.getEntrySectionMenu(), itemType);
                InputMenuController.refreshMenu(controller, controller.needRefresh, false);
                controller.keyboardManager.reloadState();
                break;
            case -27:
                InputMenuController.launchSettingClass(controller, SettingClassFinderHolder.settingClassFinder.getSettingClass(SettingClassFinder.SettingType.TrafficStatistics));
                break;
            case -26:
                InputMenuController.launchSettingClass(controller, SettingClassFinderHolder.settingClassFinder.getSettingClass(SettingClassFinder.SettingType.LayoutSettings));
                break;
            case -25:
                InputMenuController.launchSettingClass(controller, SettingClassFinderHolder.settingClassFinder.getSettingClass(SettingClassFinder.SettingType.AboutSettings));
                break;
            case -24:
                // -24 and -37 open the same kind of flagged setting intent; -23 also drops HOTWORD
                // items from the menu.
                InputMenuController.launchIntent(controller, SettingClassFinderHolder.settingClassFinder.getSettingIntentWithFlag(itemType, controller.context, true));
                break;
            case -23:
                InputMenuController.launchIntent(controller, SettingClassFinderHolder.settingClassFinder.getSettingIntentWithFlag(itemType, controller.context, true));
                controller.menuManager.removeItemsOfType(ListMenuData.ListMenuDataType.HOTWORD);
                break;
            case -21:
                if ((Boolean) PreferenceHelper.themeStore.get("setting_traditional_chinese")) {
                    PreferenceHelper.themeStore.put("setting_traditional_chinese", Boolean.valueOf(false));
                } else {
                    PreferenceHelper.themeStore.put("setting_traditional_chinese", Boolean.valueOf(true));
                }
                // The traditional-Chinese flip is broadcast before the entry menu is rebuilt.
                controller.context.sendBroadcast(new Intent("action_simplified_traditional_change"));
                InputMenuController.updateMenu(controller, controller.menuManager.getEntrySectionMenu(), itemType);
                InputMenuController.refreshMenu(controller, controller.needRefresh, false);
                break;
            case -20:
                new SmsNoticeController(controller.host, controller).showSmsNotice();
                // If a host popup is showing once the SMS notice is shown, menus are dismissed;
                // otherwise the switch section menu is rebuilt and refreshed.
                if (!controller.host.isPopupShowing()) {
                    InputMenuController.updateMenu(controller, controller.menuManager.getSwitchSectionMenu(), itemType);
                    InputMenuController.refreshMenu(controller, controller.needRefresh, false);
                } else {
                    controller.dismissMenus();
                }
                break;
            case -17:
                InputMenuController.launchSettingClass(controller, DownloadActivity.class);
                break;
            case -16: {
                // Uses the menu manager's preset item, not the tapped position, and opens its link
                // only for action 3001 or 3010 with a non-null URL.
                ListMenuData$SubItem selectedItem = controller.menuManager.getPresetItem();
                int subActionId = selectedItem.getActionId();
                if (subActionId == 3001 || subActionId == 3010) {
                    String openUrlValue = selectedItem.getOpenUrl();
                    if (openUrlValue != null) {
                        InputMenuController.openUrl(controller, selectedItem.getOpenUrl());
                    }
                }
                break;
            }
            case -13:
                try {
                    String packageName = controller.context.getString(ResourceIds.suggestionAppPackage);
                    // Major version 5 or later opens the suggestion settings, lower versions get
                    // the feedback dialog, and a NameNotFoundException, thrown when the package is
                    // not installed, also opens the suggestion settings.
                    int appVersion = AppUtils.getAppMajorVersion(controller.context, packageName);
                    if (appVersion >= 5) {
                        Class cls2 = SettingClassFinderHolder.settingClassFinder.getSettingClass(SettingClassFinder.SettingType.SuggestionSettings);
                        InputMenuController.launchSettingClass(controller, cls2);
                    } else {
                        dialog = IntentUtils.createFeedbackDialog(controller.context, new SuggestionMenuItemListener(this, packageName));
                        if (dialog != null) {
                            controller.host.showDialogCancelable(dialog, false);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Class cls3 = SettingClassFinderHolder.settingClassFinder.getSettingClass(SettingClassFinder.SettingType.SuggestionSettings);
                    InputMenuController.launchSettingClass(controller, cls3);
                }
                break;
            case -12: {
                // A fresh updater is built on each tap, wired to the speech status view and the
                // controller, and asked to check with true.
                HotWordUpdater updater = new HotWordUpdater(controller.context, controller);
                updater.setDownloadCallback(controller.host.getSpeechStatusView());
                updater.setListMenuListener(controller);
                updater.checkForUpdate(true);
                break;
            }
            case -11:
                InputMenuController.launchSettingClass(controller, SettingClassFinderHolder.settingClassFinder.getSettingClass(SettingClassFinder.SettingType.GuideSettings));
                break;
            case -10:
                // The toast handle returned by DisplayUtils is stored back on the controller for
                // reuse; the recommend-clicked flag is persisted whether or not the network was
                // available.
                if (controller.displayInfo.isNetworkAvailable(controller.context)) {
                    InputMenuController.launchIntent(controller, SettingClassFinderHolder.settingClassFinder.getSettingIntentWithFlag(itemType, controller.context, true));
                } else {
                    controller.toast = DisplayUtils.showToastTip(controller.context, controller.toast, ResourceIds.networkUnavailableTip);
                }
                PreferenceHelper.settingsStore.put("app_recommend_clicked", Boolean.valueOf(true), true);
                break;
            case -9:
                // Shares the lazily created update checker with MenuItemClickListener's -14
                // branch, configuring it only on creation.
                if (controller.popupHolder == null) {
                    controller.popupHolder = new UpdateChecker(controller.context, controller);
                    UpdateChecker updateHolder2 = controller.popupHolder;
                    updateHolder2.setDownloadCallback(controller.host.getSpeechStatusView());
                    controller.popupHolder.setUpdateListener(controller);
                }
                controller.popupHolder.checkUpdate();
                break;
            case -8:
                Context context = controller.context;
                String shareText = context.getString(ResourceIds.shareText);
                IntentUtils.shareWithQrCode(context, shareText);
                PreferenceHelper.settingsStore.put("share_clicked", Boolean.valueOf(true), true);
                break;
            case -7: {
                String heightValue;
                String[] heightEntries;
                String heightTitle;
                // Landscape and portrait read different ratio keys and use different titles and
                // listener classes but the same values and entries arrays.
                if (controller.displayInfo.isScreenLandscape()) {
                    int landHeightValue = (Integer) PreferenceHelper.themeStore.get("setting_land_keyboard_height_modify_ratio");
                    heightValue = String.valueOf(landHeightValue);
                    heightEntries = controller.context.getResources().getStringArray(ArrayRes.keyboardHeightValues);
                    int selectedLandHeight = indexOf(heightValue, heightEntries);
                    heightTitle = controller.context.getString(ResourceIds.landKeyboardHeightTitle);
                    AlertDialog landHeightDialog = (AlertDialog) DialogBuilder.createSingleChoiceDialog(controller.context, heightTitle, ArrayRes.keyboardHeightEntries, selectedLandHeight, new LandKeyboardHeightRatioListener(this, heightEntries, heightValue));
                    controller.host.showDialogCancelable(landHeightDialog, false);
                } else {
                    int portHeightValue = (Integer) PreferenceHelper.themeStore.get("setting_keyboard_height_modify_ratio");
                    heightValue = String.valueOf(portHeightValue);
                    heightEntries = controller.context.getResources().getStringArray(ArrayRes.keyboardHeightValues);
                    int selectedHeight = indexOf(heightValue, heightEntries);
                    heightTitle = controller.context.getString(ResourceIds.keyboardHeightTitle);
                    AlertDialog heightDialog = (AlertDialog) DialogBuilder.createSingleChoiceDialog(controller.context, heightTitle, ArrayRes.keyboardHeightEntries, selectedHeight, new KeyboardHeightRatioListener(this, heightEntries, heightValue));
                    controller.host.showDialogCancelable(heightDialog, false);
                }
                break;
            }
            case -6:
                InputMenuController.launchIntent(controller, SettingClassFinderHolder.settingClassFinder.getSettingIntentWithFlag(itemType, controller.context, true));
                // If any skin item (kind -35) or a type id 1002 or 1009 message is present, all
                // three groups are removed together after the launch.
                if (controller.menuManager.hasItemWithKind(-35) || controller.menuManager.hasItemOfTypeId(1002) || controller.menuManager.hasItemOfTypeId(1009)) {
                    controller.menuManager.removeItemsOfType(ListMenuData.ListMenuDataType.SKIN);
                    controller.menuManager.removeItemsByTypeId(1002);
                    controller.menuManager.removeItemsByTypeId(1009);
                    break;
                }
                break;
            case -5: {
                int sensitiveValue = (Integer) PreferenceHelper.themeStore.get("write_sensitive");
                String sensitiveStr = String.valueOf(sensitiveValue);
                String[] sensitiveEntries = controller.context.getResources().getStringArray(ArrayRes.writeSensitiveValues);
                int selectedSensitive = indexOf(sensitiveStr, sensitiveEntries);
                String sensitiveTitle = controller.context.getString(ResourceIds.writeSensitivityTitle);
                AlertDialog sensitiveDialog = (AlertDialog) DialogBuilder.createSingleChoiceDialog(controller.context, sensitiveTitle, ArrayRes.writeSensitiveEntries, selectedSensitive, new WriteSensitiveListener(this, sensitiveEntries, sensitiveStr));
                controller.host.showDialogCancelable(sensitiveDialog, false);
                break;
            }
            case -4:
                // The SkinManager2 instance is created on first use here if absent.
                if (SkinManager2.instance == null) {
                    SkinManager2.instance = new SkinManager2();
                }
                ThemeData currentTheme = SkinManager2.instance.getCurrentSkinInfo();
                // The key-map dialog opens unless the current skin is a ThemeInfo2 with themeId 1,
                // in which case only a tip is shown.
                if (currentTheme == null || !(currentTheme instanceof ThemeInfo2) || ((ThemeInfo2) currentTheme).themeId != 1) {
                    int writeSettingValue = (Integer) PreferenceHelper.themeStore.get("handwrite_setting_key_map_to_int");
                    // A stored 2 is shown as 1, so it preselects the same entry as 1.
                    if (writeSettingValue == 2) {
                        writeSettingValue = 1;
                    }
                    String[] mapEntries = controller.context.getResources().getStringArray(ArrayRes.handwriteKeyMapValues);
                    int selectedMap = indexOf(String.valueOf(writeSettingValue), mapEntries);
                    String mapTitle = controller.context.getString(ResourceIds.handwriteKeyMapTitle);
                    AlertDialog mapDialog = (AlertDialog) DialogBuilder.createSingleChoiceDialog(controller.context, mapTitle, ArrayRes.handwriteKeyMapEntries, selectedMap, new HandwriteSettingKeyMapListener(this, mapEntries));
                    controller.host.showDialogCancelable(mapDialog, false);
                    break;
                } else {
                    controller.host.showMessage(ResourceIds.handwriteKeyMapUnavailableTip);
                    break;
                }
            case -3:
                int isShow = (Integer) PreferenceHelper.settingsStore.get("is_show_agree_decl_key");
                // Any stored value other than 1 shows the authority dialog; 1 goes straight to the
                // controller's check.
                if (isShow != 1) {
                    AlertDialog authorityDialog = DialogBuilder.createAuthority(controller.context, true, controller);
                    controller.host.showDialog(authorityDialog);
                } else {
                    controller.onCheck();
                }
                break;
            default:
                // Unlisted types, and -44 with a null label, are passed to selectRange with 0.
                controller.keyboardHost.selectRange(itemType, 0);
                break;
        }
    }

    /**
     * The next getItemType or getLabel call reads the new source.
     */
    public final void setDataSource(ItemMetrics dataSource) {
        this.dataSource = dataSource;
    }

    @Override
	public final boolean canSelect() {
        // Selection is allowed exactly when the controller's suspended flag is true.
        return controller.suspended;
    }

    protected int getItemType(int position) {
        // Index of the visible item at the position, which must be a DrawableItem.
        return ((DrawableItem) ((ScaledItemList) dataSource).getVisibleItems().get(position)).getIndex();
    }

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// the bar runs opposite to the keyboard alpha
		PreferenceHelper.themeStore.saveThemeAlpha(255 - progress);
		controller.host.hidePopups();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// A pending message 3 is cancelled while the thumb is held.
		controller.handler.removeMessages(3);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Message 3 is posted again 2000 ms after release, so repeated drags keep pushing it back.
		controller.handler.sendEmptyMessageDelayed(3, 2000L);
	}
}

/*
 * Drives the input method's pop-up menus: showMenu closes any open menu, stores the anchor in
 * menuTarget and builds the grid edit menu, the logo menu, the layout-switch menu or a decision
 * dialog. The factory methods build each click listener once and afterwards only swap its data.
 * onSubItemClick and onTypeSelected drop items from the shared MenuManager and redraw the logo
 * menu. needRefresh, set by onMenuTouched and onClosed, steers logo-menu refreshes and state 3 of
 * isMenuSupported. suspended, flipped by the show animations and releaseMenu, gates
 * MenuItemCallback selection. keyboardManager and pluginManager arrive through setters.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.inputmethod.download.DownloadProcessor.DownloadOrigin;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData.ListMenuDataType;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData$SubItem;
import com.iflytek.inputmethod.newui.entity.data.MenuData.MenuType;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.entity.data.PluginSummary;
import com.iflytek.inputmethod.process.interfaces.SettingClassFinder.SettingType;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.DialogOnCheckListener;
import com.iflytek.util.TypePopupWindow;
import com.iflytek.viafly.mmp.MmpActivity;
import com.iflytek.viafly.mmp.MmpDownload;

import java.util.ArrayList;

public class InputMenuController implements DialogOnCheckListener, ContentPanel, MenuItemListener,
		SubItemClickListener2, MenuTypeListener, MenuFactory, SpeechDialogShower {
	/**
	 * Tag for the debug log lines written by dismissMenus and onClosed.
	 */
	static final String logTag = InputMenuController.class.getSimpleName();

	private MenuType menuType = MenuType.LIST;
	// 主输入法环境。
	InputHost host;
	/**
	 * Shared MenuManager singleton whose items updateMenu, isMenuSupported and the click handlers
	 * query and prune.
	 */
	MenuManager menuManager;

	/**
	 * Cached by createListMenu, createKeyItemMenu and createScaledItemMenu, so repeated calls
	 * reuse one instance per menu kind.
	 */
	private MenuItemClickListener listMenuCallback;
	private AltSettingMenuClickListener layoutMenuCallback;
	private SettingMenuClickListener subMenuCallback;
	/**
	 * Rebuilt on every showMenu(-18) from the current panel data.
	 */
	private MenuItemCallback gridMenuCallback;
	/**
	 * Created with no Looper argument, so MenuHandler runs on the thread that constructs the
	 * controller.
	 */
	Handler handler = new MenuHandler(this);

	/**
	 * Layout-switch popup from showMenu(-19); dismissMenus drops it only after hiding a visible
	 * one.
	 */
	SwitchMenu layoutPopup;
	/**
	 * While null, openPlugin does nothing and isMenuSupported(2) returns false.
	 */
	private PluginServiceBinder pluginManager;
	/** 提供按键事件。 */
	GestureHost keyboardHost;
	/**
	 * Anchor from the last showMenu call, reused when click handlers redraw the logo menu.
	 */
	LayoutParams menuTarget;
	/**
	 * Starts false; onMenuTouched and onClosed set it, and nothing in this class sets it back to
	 * false.
	 */
	boolean needRefresh;

	/** LOGO按钮浮窗。 */
	LogoMenu popupMenu;
	/**
	 * Grid edit menu from showMenu(-18); forwardMenuEvent reaches it only while this is non-null.
	 */
	private EditMenuPopup mainMenu;
	/** 标识虚拟键盘是否已销毁。 */
	boolean suspended;
	protected Toast toast;

	/** 输入键盘管理器。 */
	InputStateController keyboardManager;
	/**
	 * Taken from the host at construction and used for resources, dialogs and intents.
	 */
	Context context;
	/** 当前屏幕显示信息工具类。*/
	ImeEnvironment displayInfo;
	UpdateChecker popupHolder;

	/**
	 * keyboardManager and pluginManager stay null here until their setters run.
	 */
	public InputMenuController(InputHost host, GestureHost keyboardHost) {
		this.host = host;
		this.context = host.getContext();
		this.displayInfo = ImeEnvironment.getInstance();
		this.keyboardHost = keyboardHost;
		menuManager = MenuManager.getInstance();
	}

	/**
	 * Same order as launchSettingClass (close menus, notify editor, then start), but the host
	 * starts an activity from the intent.
	 */
	static void launchIntent(InputMenuController controller, Intent intent) {
		controller.dismissMenus();
		controller.host.onEditorChanged();
		controller.host.startActivitySafely(intent);
	}

	/**
	 * Unlike downloadUrl, the menus are dismissed and the editor notified before the service starts,
	 * so the panel is gone when the target comes up.
	 */
	static void launchSettingClass(InputMenuController controller, Class<?> targetClass) {
		controller.dismissMenus();
		controller.host.onEditorChanged();
		controller.host.startServiceByClass(targetClass);
	}

	/**
	 * Opens the target through IntentUtils with the controller's context rather than through the
	 * host.
	 */
	static void downloadUrl(InputMenuController controller, String target) {
		IntentUtils.openUrl(controller.context, target);
		controller.dismissMenus();
		controller.host.onEditorChanged();
	}

	/**
	 * The only button is the negative one with a null listener, which just closes the dialog; the
	 * host shows it with false as its second argument.
	 */
	static void showAlert(InputMenuController controller, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(controller.context);
		builder.setCancelable(true);
		builder.setTitle(title);
		builder.setNegativeButton(ResourceIds.cancel, null);
		builder.setMessage(message);
		controller.host.showDialogCancelable(builder.create(), false);
	}

	/**
	 * Registers the controller with requestId as the progress listener and passes desc in the
	 * bundle under "desc"; type 8, hidden info and the MESSAGE origin are the same on every call.
	 */
	static void openDownloadPrompt(InputMenuController controller, String url, String desc, int requestId) {
		MmpDownload download = new MmpDownload(controller.context, controller);
		download.setOnDownloadProcessListener(controller, requestId);
		Bundle bundle = new Bundle();
		bundle.putString("desc", desc);
		download.setType(8);
		download.setShowInfo(false);
		download.setDownloadOrigin(DownloadOrigin.MESSAGE);
		download.startDownload(url, bundle);
	}

	/**
	 * 根据当前设置刷新菜单项的显示、选中及提示状态。
	 */
	static void updateMenu(InputMenuController controller, ScaledItemList list, int id) {
		DrawableItem item = list.findItemById(id);
		// Ids not present in the list are ignored, so each case below works on an existing item.
		if (item == null) {
			return;
		}
		switch (id) {
		// -1308 and -1307 are complements: with display style 0 only -1307 can show, with any
		// other style only -1308, and both stay hidden whenever shouldShowMenu is false.
		case -1308:
			item.setVisible(((Integer) PreferenceHelper.themeStore.get("setting_input_display_style_key")).intValue() != 0
					&& controller.shouldShowMenu());
			break;
		case -1307:
			item.setVisible(((Integer) PreferenceHelper.themeStore.get("setting_input_display_style_key")).intValue() == 0
					&& controller.shouldShowMenu());
			break;
		case -47: {
			// The key is the prefix plus the id, "logo_menu_common_click_key-47"; frame 1 shows
			// while that flag is absent or false, and frame 0 once it is true.
			Object clicked = PreferenceHelper.settingsStore.get("logo_menu_common_click_key" + id);
			item.setFrameIndex((clicked != null ? !((Boolean) clicked).booleanValue() : true) ? 1 : 0);
			item.setVisible(MenuManager.isTimeWindowOpen());
			break;
		}
		case -44: {
			// For each child named with a plugin id: the id also used by launchPlugin is disabled
			// once "key_handwrite_plugin_click_showed" is true, and the other listed id hides item
			// -20 and stores both -20 flags as true.
			ArrayList<DrawableItem> items = list.items;
			if (items != null) {
				for (DrawableItem child : items) {
					if (child != null && id == item.getIndex()) {
						String pluginId = child.getName();
						if (pluginId != null) {
							if ("e381d800-00cd-11e3-b778-0800200c9a66".equals(pluginId)) {
								if ((Boolean) PreferenceHelper.settingsStore.get("key_handwrite_plugin_click_showed")) {
									child.setEnabled(false);
								} else {
									child.setEnabled(true);
								}
							} else if ("com.iflytek.inputmethod.inputhelper".equals(pluginId)) {
								DrawableItem hiddenItem = list.findItemById(-20);
								if (hiddenItem != null) {
									hiddenItem.setVisible(false);
								}
								PreferenceHelper.settingsStore.put("logo_menu_common_show_key-20", Boolean.valueOf(true), true);
								PreferenceHelper.settingsStore.put("logo_menu_common_click_key-20", Boolean.valueOf(true), true);
							}
						}
					}
				}
			}
			break;
		}
		case -43:
			// Hidden when IntentUtils.isNeonArmV7Device returns false; otherwise the item's
			// visibility is left as it was.
			if (!IntentUtils.isNeonArmV7Device()) {
				item.setVisible(false);
			}
			break;
		case -36:
			item.setVisible((Boolean) PreferenceHelper.settingsStore.get("key_support_alpha"));
			break;
		// This case and cases -30, -29, -28 and -21 mirror a boolean theme setting in the frame
		// index: 1 when on, 0 when off. The cast assumes the store returns a Boolean for each key.
		case -34:
			item.setFrameIndex(((Boolean) PreferenceHelper.themeStore.get("setting_night_mode")).booleanValue() ? 1 : 0);
			break;
		case -30:
			item.setFrameIndex(((Boolean) PreferenceHelper.themeStore.get("setting_balloon_enable")).booleanValue() ? 1 : 0);
			break;
		case -29:
			item.setFrameIndex(((Boolean) PreferenceHelper.themeStore.get("setting_mix_input_enable")).booleanValue() ? 1 : 0);
			break;
		case -28:
			item.setFrameIndex(((Boolean) PreferenceHelper.themeStore.get("setting_correction")).booleanValue() ? 1 : 0);
			break;
		case -23:
			item.setEnabled(controller.menuManager.hasItemWithKind(-15));
			break;
		case -21:
			item.setFrameIndex(((Boolean) PreferenceHelper.themeStore.get("setting_traditional_chinese")).booleanValue() ? 1 : 0);
			break;
		case -20:
			// Always reset to visible, disabled and frame 0, so a later updateMenu(-20) shows the
			// item again even after the -44 case hid it.
			item.setEnabled(false);
			item.setFrameIndex(0);
			item.setVisible(true);
			break;
		case -16: {
			// Takes its title from MenuManager's preset item, and is hidden when there is none.
			ListMenuData$SubItem notice = controller.menuManager.getPresetItem();
			if (notice != null) {
				item.setName(notice.getTitle());
				item.setVisible(true);
			} else {
				item.setVisible(false);
			}
			break;
		}
		case -10:
			// Cases -10 and -8 share a rule: frame 1 only when the clicked flag is false and the
			// BlcConfig value for their key equals 1. For example, clicked=false with a value of 0
			// still gives frame 0.
			item.setFrameIndex(!((Boolean) PreferenceHelper.settingsStore.get("app_recommend_clicked")).booleanValue()
					&& 1 == BlcConfig.getConfigValue("110013") ? 1 : 0);
			item.setEnabled(controller.menuManager.hasItemOfTypeId(1001));
			break;
		case -8:
			item.setFrameIndex(!((Boolean) PreferenceHelper.settingsStore.get("share_clicked")).booleanValue()
					&& 1 == BlcConfig.getConfigValue("110012") ? 1 : 0);
			break;
		case -6:
			item.setEnabled(controller.menuManager.hasItemWithKind(-35)
					|| controller.menuManager.hasItemOfTypeId(1002)
					|| controller.menuManager.hasItemOfTypeId(1009));
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing when the logo menu was never shown or was dropped by dismissMenus.
	 */
	static void refreshMenu(InputMenuController controller, boolean refresh, boolean force) {
		if (controller.popupMenu != null) {
			controller.popupMenu.refreshLogoMenu(controller.menuTarget, refresh, force);
		}
	}

	/**
	 * Logs one event per sort order; for -16 it also branches on type id. 1001 and 1004 share an
	 * event, 1014 logs only for action 3010, and any other value logs nothing. onSubItemClick
	 * covers the same cases under different event ids.
	 */
	static void reportSubItem(ListMenuData$SubItem item) {
		switch (item.getSortOrder()) {
		case -35:
			IFlyLogger.collect(3, "1084", 1L);
			break;
		case -16:
			switch (item.getTypeId()) {
			case 1004:
			case 1001:
				IFlyLogger.collect(3, "1030", 1L);
				break;
			case 1009:
				IFlyLogger.collect(3, "1031", 1L);
				break;
			case 1005:
				IFlyLogger.collect(3, "1034", 1L);
				break;
			case 1014:
				if (item.getActionId() == 3010) {
					IFlyLogger.collect(3, "1082", 1L);
				}
				break;
			}
			break;
		case -15:
			IFlyLogger.collect(3, "1033", 1L);
			break;
		case -14:
			IFlyLogger.collect(3, "1032", 1L);
			break;
		default:
			break;
		}
	}

	/**
	 * Starts MmpActivity from the controller's context rather than through the host; setFlags
	 * replaces the intent's flags with this fixed set instead of adding to them.
	 */
	static void openUrl(InputMenuController controller, String url) {
		controller.dismissMenus();
		controller.host.onEditorChanged();
		Intent intent = new Intent(controller.context, MmpActivity.class);
		intent.putExtra("url", url);
		intent.setFlags(872415232);
		controller.context.startActivity(intent);
	}

	static void showKeyMapDialog(InputMenuController controller) {
		int m = (Integer) PreferenceHelper.themeStore.get("handwrite_setting_key_map_to_int");
		// A stored 2 is shown as 1, and the dialog preselects the entry whose string matches. For
		// example, stored 2 becomes "1", and the index of "1" in keyMapValues is checked.
		m = m == 2 ? 1 : m;
		// 查找数值对应的下标。
		String[] sArray = controller.context.getResources().getStringArray(
				ArrayRes.keyMapValues);
		String value = String.valueOf(m);
		int i = 0;
		while (i < sArray.length && !value.equals(sArray[i])) {
			i++;
		}
		// A value absent from the array leaves i at sArray.length, so the first entry is
		// preselected instead.
		if (i >= sArray.length) {
			i = 0;
		}
		AlertDialog dialog = (AlertDialog) DialogBuilder.createSingleChoiceDialog(
				controller.context, controller.context.getString(ResourceIds.keyMapTitle),
				ArrayRes.keyMapLabels,
				i, new KeyMapChoiceListener(controller, sArray));
		controller.host.showDialogCancelable(dialog, false);
	}

	public static int getDefaultMode() {
		return 0;
	}

	public static boolean isHandwriteEnabled() {
		return PreferenceHelper.getNoticeState() == 2;
	}

	// Intentionally empty.
	static void clearState() {
	}

	/**
	 * Needs single-hand support, portrait orientation and an input mode whose isPanelMethod3 is
	 * false. keyboardManager must be set once the first two checks pass.
	 */
	final boolean shouldShowMenu() {
		return displayInfo.isSingleHandSupported() && !displayInfo.isScreenLandscape()
				&& !keyboardManager.getInputMode().isPanelMethod3();
	}

	@Override
	public final PositionListener createListMenu(ListMenuData data) {
		// A caller holding an earlier result sees the new data as well, because the same object is
		// returned.
		if (listMenuCallback == null) {
			listMenuCallback = new MenuItemClickListener(this, data);
		} else {
			listMenuCallback.menuData = data;
		}
		return listMenuCallback;
	}

	@Override
	public final PositionListener createKeyItemMenu(KeyItemList data) {
		if (layoutMenuCallback == null) {
			layoutMenuCallback = new AltSettingMenuClickListener(this, data);
		} else {
			layoutMenuCallback.setDataSource(data);
		}
		return layoutMenuCallback;
	}

	@Override
	public final PositionListener createScaledItemMenu(ScaledItemList dataSef) {
		if (subMenuCallback == null) {
			subMenuCallback = new SettingMenuClickListener(this, dataSef);
		} else {
			subMenuCallback.setDataSource(dataSef);
		}
		return subMenuCallback;
	}

	/**
	 * 关闭弹出的菜单。
	 */
	@Override
	public final void dismissMenus() {
		if (DebugLog.isDebugLogging()) {
			DebugLog.d(logTag, "onMenuDismiss");
		}

		// Each popup is hidden and its reference dropped only if it is visible; a popup that
		// exists but is hidden keeps its reference, so refreshMenu and forwardMenuEvent can still
		// reach it.
		if (mainMenu != null && mainMenu.isVisible()) {
			mainMenu.hide();
			mainMenu = null;
		}

		if (popupMenu != null && popupMenu.isVisible()) {
			popupMenu.hide();
			popupMenu = null;
		}

		if (layoutPopup != null && layoutPopup.isVisible()) {
			layoutPopup.hide();
			layoutPopup = null;
		}
	}

	@Override
	public final void onDownloadRequested(int what) {
		// Removes the items tied to that message id before the menus close.
		menuManager.removeItemsByMsgId(what);
		dismissMenus();
	}


	@Override
	public final void showDialog(Context context, Dialog dialog) {
		// The context argument is not used; the host shows the dialog with false as its second
		// argument.
		host.showDialogCancelable(dialog, false);
	}

	@Override
	public final void launchActivity(final Context context,
			final Class targetActivity) {
		// Same steps as launchSettingClass; the context argument is not used.
		dismissMenus();
		host.onEditorChanged();
		host.startServiceByClass(targetActivity);
	}

	@Override
	public final void onTypeSelected(ListMenuDataType type) {
		// Acts only when MenuManager holds items of that type. After removal the logo menu is
		// redrawn at menuTarget, with needRefresh as the second flag and true as the third.
		if (menuManager.hasItemOfType(type)) {
			menuManager.removeItemsOfType(type);
			boolean b = needRefresh;
			if (popupMenu != null) {
				popupMenu.refreshLogoMenu(menuTarget, b, true);
			}
		}
	}

	@Override
	public final void onSubItemClick(ListMenuData$SubItem item) {
		// Logs under event ids that parallel reportSubItem's; other sort orders log nothing.
		switch (item.getSortOrder()) {
		case -14:
			IFlyLogger.collect(3, "1075", 1L);
			break;
		case -15:
			IFlyLogger.collect(3, "1076", 1L);
			break;
		case -35:
			IFlyLogger.collect(3, "1085", 1L);
			break;
		case -16:
			switch (item.getTypeId()){
			case 1004:
			case 1001:
				IFlyLogger.collect(3, "1073", 1L);
				break;
			case 1009:
				IFlyLogger.collect(3, "1074", 1L);
				break;
			case 1005:
				IFlyLogger.collect(3, "1077", 1L);
				break;
			case 1014:
				if(item.getActionId()==3010){
					IFlyLogger.collect(3, "1083", 1L);
				}
				break;
			}
			break;
		}

		// Notify items are removed by their message id alone; any other item type removes every
		// item of that type.
		if (item.getItemType() == ListMenuDataType.NOTIFY) {
			int id = item.getMsgId();
			menuManager.removeItemsByMsgId(id);
		} else {
			menuManager.removeItemsOfType(item.getItemType());
		}
		// Same redraw as onTypeSelected, but here it runs even when nothing matched.
		boolean b = needRefresh;
		if (popupMenu != null) {
			popupMenu.refreshLogoMenu(menuTarget, b, true);
		}
	}

	/**
	 * Needed before any path that reads keyboardManager, such as showMenu(-19), shouldShowMenu or
	 * handleCandidateResult.
	 */
	public final void setKeyboardManager(InputStateController manager) {
		this.keyboardManager = manager;
	}

	@SuppressWarnings("deprecation")
	protected final void openPlugin(String pluginId, int menuId) {
		// Unknown plugins go to launchPlugin as version 0 and non-custom, which takes its flag-17
		// route. An installed type-2 plugin package is started directly at its interface class
		// with the editor's field id. Anything else goes through launchPlugin with its own version
		// and kind.
		if (pluginManager != null) {
			PluginManager manager = pluginManager.getPluginManager();
			if (manager == null) {
				return;
			}
			PluginInfo pluginInfo = manager.getPluginInfo(pluginId);
			if (pluginInfo == null) {
				launchPlugin(pluginId, 0f, false, menuId);
			} else {
				if (pluginInfo.getPluginSummary().getType() == 2
						&& PluginUtils.isPackageInstalled(context, pluginId)) {
					Bundle bundle = new Bundle();
					bundle.putInt("key_editorinfo_filedid", host.getEditorInfo().fieldId);
					bundle.putBoolean("key_is_support_commit", true);
					Intent intent = new Intent();
					intent.setComponent(new ComponentName(pluginId, pluginInfo.getPluginInterface()
							.getInterfaceName()));
					intent.putExtras(bundle);
					intent.putExtras(bundle);
					host.startActivitySafely(intent);
				} else {
					launchPlugin(pluginId, pluginInfo.getPluginSummary().getVersion(), pluginInfo
							.getPluginSummary().isCustomKind(), menuId);
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void launchPlugin(String id, float version, boolean custom, int menuId) {
		final String handWriteId = "e381d800-00cd-11e3-b778-0800200c9a66";
		// The flag-16 route with a default bundle is taken only for a custom plugin with this id,
		// version 7.0 or higher, opened from any menu but -44. For example, version 6.5 or menuId
		// -44 falls to flag 17 with just the ID extra.
		if (custom && id.equals(handWriteId) && menuId != -44 && version >= 7.0f) {
			Intent intent = SettingClassFinderHolder.settingClassFinder.getSettingIntentWithFlag(16, context, true);
			Bundle defaultBundle = new Bundle();
			defaultBundle.putString("ID", id);
			defaultBundle.putInt("plugin_view_type", 3);
			intent.putExtra("plugin_default_bundle", defaultBundle);
			Context context = this.context;
			dismissMenus();
			host.onEditorChanged();
			host.startActivitySafely(intent);
		} else {
			Intent intent = SettingClassFinderHolder.settingClassFinder.getSettingIntentWithFlag(17, context, true);
			intent.putExtra("ID", id);
			Context context = this.context;
			dismissMenus();
			host.onEditorChanged();
			host.startActivitySafely(intent);
		}
	}

	public final void handleCandidateResult(ModeState layout) {
		// A locked mode skips the switch and the first-use handwriting notice.
		if (layout != null && layout.isLocked()) {
			keyboardManager.isInputAvailable();
		} else {
			keyboardManager.switchInputMode(layout);
			// The notice appears at most once: the flag is stored as true before the dialog is
			// shown, and only when the new mode reports isFullInputMode. A null layout still
			// reaches switchInputMode.
			if (!(Boolean) PreferenceHelper.settingsStore.get("handwrite_screen_key_dialog")
					&& layout != null && layout.isFullInputMode()) {
				PreferenceHelper.settingsStore.put("handwrite_screen_key_dialog", Boolean.valueOf(true), true);
				AlertDialog dialog = (AlertDialog) DialogBuilder.createAlertDialog(context,
						context.getString(ResourceIds.handwriteTitle),
						context.getString(ResourceIds.handwriteMessage),
						null, context.getString(ResourceIds.confirm));
				host.showDialogCancelable(dialog, false);
			}
		}
		dismissMenus();
	}

	public final void forwardMenuEvent(StateToggle statelessButton) {
		if (mainMenu != null) {
			mainMenu.setData(statelessButton);
		}
	}

	public final void setPluginManager(PluginServiceBinder pluginManager) {
		this.pluginManager = pluginManager;
	}

	/**
	 * 创建并显示菜单。
	 */
	public final boolean showMenu(int state, LayoutParams target) {
		// Any open popup closes first, and menuTarget is updated even for unknown states, which
		// then return false.
		dismissMenus();
		this.menuTarget = target;
		switch (state) {
		case -1303: {
			final String title = context.getString(ResourceIds.decisionTitle);
			final String message = context.getString(ResourceIds.decisionMessage);
			final String positive = context.getString(ResourceIds.decisionPositive);
			final String negative = context.getString(ResourceIds.decisionNegative);
			AlertDialog dialog = (AlertDialog)
					DialogBuilder.createDecisionDialog(context, title, message, new DecisionDialogListener(this), positive, negative);
			host.showDialog(dialog);
			break;
		}
		case -18: {
			host.onSpeechCancel();
			host.getKeyboardViewCallback().getCandidateManager().clearCandidates();
			host.refreshPopup();
			GridMenuData item = MenuManager.getMenuPanel();
			mainMenu = new EditMenuPopup(context, keyboardHost);
			mainMenu.setData(item);
			// A fresh MenuItemCallback replaces the previous one on every call.
			gridMenuCallback = new MenuItemCallback(this, item);
			mainMenu.setData(gridMenuCallback);
			mainMenu.setCallback(this);
			gridMenuCallback.dataSource = item;
			host.updatePopupWindow(mainMenu.getWindow(), host.getPaddingLeft(), -host.getPaddingTop());
			break;
		}
		case -2: {
			popupMenu = new LogoMenu(context, this, keyboardHost);
			popupMenu.setCallback(this);
			// A new notice list opens the menu on its notice page.
			popupMenu.refreshLogoMenu(target, needRefresh, needRefresh);
			// Placed as the layout-switch menu below.
			if (!popupMenu.isReady()) {
				host.showPopupWindow(host.getContentView(), popupMenu.getWindow(), Gravity.TOP|Gravity.LEFT,
						host.getPaddingLeft(), -popupMenu.getItemCount());
			} else {
				// A popup that is already ready is only repositioned, not shown again.
				host.updatePopupWindow(popupMenu.getWindow(), host.getPaddingLeft(), -host.getPaddingTop());
			}
			break;
		}
		case -19: {
			layoutPopup = new SwitchMenu(context, this, keyboardHost);
			layoutPopup.setCallback(this);
			MenuTypeProvider item = MenuManager.getMenuResource(displayInfo
					.isScreenLandscape());
			if (item != null) {
				MenuType type = item.getMenuType();
				switch (type) {
				case LAYOUT:
					MenuData2 data2 = (MenuData2) item;
					ArrayList<MenuItem> list = data2
							.getItems();
					if (list != null && !list.isEmpty()) {
						for (int i = 0; i < list.size(); i++) {
							MenuItem menuItem = list
									.get(i);
							ModeStateCollection currentMode = menuItem
									.getInputMode();
							if (currentMode != null
									&& currentMode.contains(keyboardManager
											.getInputMode())) {
								break;
							}
						}
					}
					break;
				case GRID:
					keyboardManager.isComposing();
					break;
				default:
					break;
				}

			}
			layoutPopup.refreshSwitchMenu(target);
			if (!layoutPopup.isReady()) {
				TypePopupWindow popupWindow = layoutPopup.getWindow();
				int count = layoutPopup.getItemCount();

				// When displayInfo.isLegacySdk is true, the window hangs from the bottom-left with
				// no vertical offset; otherwise it hangs from the top-left, offset upward by the
				// item count as in the logo menu.
				if (displayInfo.isLegacySdk()) {
					View contentView = host.getContentView();
					host.showPopupWindow(contentView, popupWindow, Gravity.BOTTOM|Gravity.LEFT,
							host.getPaddingLeft(), -0);
				}else {
					View contentView = host.getContentView();
					host.showPopupWindow(contentView, popupWindow, Gravity.TOP|Gravity.LEFT,
							host.getPaddingLeft(), -count);
				}
			} else {
					host.updatePopupWindow(layoutPopup.getWindow(), host.getPaddingLeft(),
							-host.getPaddingTop());
			}
			break;
		}
		default:
			return false;
		}
		return true;
	}

	/**
	 * A touch on a shown menu: the menu has been seen, so the notice items are refreshed the next
	 * time the logo menu asks.
	 */
	@Override
	public final void onMenuTouched() {
		needRefresh = true;
	}

	/**
	 * Items cannot be selected while a menu is still animating in.
	 */
	@Override
	public final void onAnimationStart(Animation animation) {
		suspended = false;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Selection is allowed again once the show animation finishes.
		suspended = true;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		// The show animations do not repeat.
	}

	@Override
	public final void onClosed() {
		if (DebugLog.isDebugLogging()) {
			DebugLog.d(logTag, "onListChange");
		}

		menuType =  MenuType.LIST;
		// The notice list changed: the logo menu refreshes it and shows its notice page.
		needRefresh = true;
	}

	@Override
	public final boolean isMenuSupported(int state) {
		switch (state) {
		// State 0 holds while any of these kinds or type ids remains in MenuManager.
		case 0:
			if (menuManager.hasItemWithKind(-15) || menuManager.hasItemWithKind(-35)
					|| menuManager.hasItemOfTypeId(1002)
					|| menuManager.hasItemOfTypeId(1009)
					|| menuManager.hasItemOfTypeId(1001)) {
				return true;
			} else
				return false;
		case 2:
			// State 2 needs the plugin manager, this plugin installed and a false click-shown
			// flag, the same flag that updateMenu(-44) reads.
			if (pluginManager != null
					&& !(Boolean) PreferenceHelper.settingsStore
							.get("key_handwrite_plugin_click_showed")
					&& pluginManager.getPluginManager() != null
					&& pluginManager.getPluginManager().isPluginInstalled(
							"e381d800-00cd-11e3-b778-0800200c9a66")) {

				// 判断插件是否是可见的
				PluginSummary summary = pluginManager.getPluginManager()
						.getPluginInfo("e381d800-00cd-11e3-b778-0800200c9a66")
						.getPluginSummary();
				boolean isVisiable = true;
				// For plugin kind 0, the plugin's zip in the install directory must also exist.
				if (summary.getPluginKind() == 0) {

					String id = summary.getId();
					isVisiable = SkinUtils.fileExists(PluginUtils.getPluginInstallDir() + id + ".zip");
				}
				if (isVisiable) {
					isVisiable = summary != null
							&& summary.isCustomKind()
							&& summary.isAvailable()
							|| summary.isValid();
				}
				// 如果可见，显示通知
				if (isVisiable) {
					return true;
				}
			}

			return false;
		case 3:
			// Because of the &&, refreshMenuItems is not called at all while needRefresh is false.
			if (needRefresh && menuManager.refreshMenuItems() > 0) {
				return true;
			} else
				return false;
		default:
			return false;
		}
	}

	@Override
	public final SubItemClickListener2 getPanel() {
		return this;
	}

	public final void registerMenuListener() {
		// Hands this controller to the shared MenuManager as its notice listener.
		menuManager.setNoticeListener(this);
	}

	public final void reloadPanel() {
		keyboardManager.isInputAvailable();
	}

	public final void releaseMenu() {
		// The layout popup loses outside-touch handling and its callback, but the reference is
		// kept.
		if (this.layoutPopup != null) {
			this.layoutPopup.disableOutsideTouch();
			this.layoutPopup.setCallback((MenuItemListener) null);
		}

		// Once set, MenuItemCallback.canSelect returns true until a menu animates in again.
		suspended = true;
	}

	public final void releasePopup() {
		// The holder is dropped after stopping, so a second call does nothing.
		if (popupHolder != null) {
			popupHolder.stop();
			popupHolder = null;
		}
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onCheck() {
		// Opens the entry settings class with the same steps as launchSettingClass.
		Class<?> settingsClass = SettingClassFinderHolder.settingClassFinder
				.getSettingClass(SettingType.EntrySettings);
		dismissMenus();
		host.onEditorChanged();
		host.startServiceByClass(settingsClass);
	}

	@Override
	public void onDismiss() {
		host.isSpeechRunning();
	}
}

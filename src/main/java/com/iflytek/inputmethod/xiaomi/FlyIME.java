/*
 * Keeps the input method in step with system and app broadcasts, mostly around installing,
 * updating and applying themes. handleIntent records what each broadcast asks for in the fields at
 * the end of the class, and posts handler messages that handleServiceMessage later runs on the
 * handler thread. A theme change moves through several states: a details update sets _pendingTheme
 * and perhaps _themeUrl and _themeNeedChange, install results start ImeInputTask, and
 * MSG_UI_CHANGED reloads the skin and clears the pending state. refreshInputState posts at most
 * one delayed prompt per call. A commit broadcast is saved and handled on the next onStartInput.
 */
package com.iflytek.inputmethod.xiaomi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.iflytek.business.operation.entity.UpdateInfo;
import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.setting.skin.data.ThemeInformation;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.ClipboardUtilsLess11;
import com.iflytek.util.ClipboardUtilsMore11;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.SoundManager;
import com.iflytek.util.TelephoneMessageUtils;

import java.io.File;
import java.util.List;

import unnamed.SettingClassFinderHolder;
import unnamed.PreferenceHelper;
import unnamed.SettingsManager;
import unnamed.ImeInputTask;
import unnamed.ImeCancelListener;
import unnamed.ResourceIds;
import unnamed.KeyboardModeSwitcher;
import unnamed.InputStateController;
import unnamed.SkinPaths2;
import unnamed.ThemeInfo2;
import unnamed.ThemeData;
import unnamed.MenuManager;
import unnamed.ThemeCache;
import unnamed.SkinManager2;
import unnamed.PreTestManager;
import unnamed.InputMethodController;
import unnamed.PiracyChecker;
import unnamed.HardKeyboardHandler;
import unnamed.SettingActivityFinder;

public class FlyIME extends FlyIMEBase {

	/** Handles system broadcasts relevant to the IME. */
	@Override
	public final void handleIntent(Context context, Intent intent) {
		// Each branch matches the action exactly, and actions with no branch are ignored.
		String action = intent.getAction();
		if ("android.media.RINGER_MODE_CHANGED".equals(action)) {
			// The ringer mode has changed: read the new ringer mode and
			// update our copy.
			SoundManager.getInstance(context).updateRingerMode();
		} else if ("theme_has_changed".equals(action)) {
			// The layout flag clears firstCache and the theme flag clears secondCache. The reload
			// array stores them in the other order: theme at index 0, layout at index 1.
			if (viewManager != null) {
				viewManager.onStop();
				ThemeCache cache = ThemeCache.instance;
				boolean layoutChanged = intent.getBooleanExtra("com.iflytek.inputmethod.setting.layout", false);
				boolean themeChanged = intent.getBooleanExtra("com.iflytek.inputmethod.setting.theme", false);
				if (layoutChanged) {
					cache.firstCache.clear();
				}
				if (themeChanged) {
					cache.secondCache.clear();
				}
				if (_themeViewReload == null) {
					_themeViewReload = new boolean[2];
				}
				_themeViewReload[0] = themeChanged;
				_themeViewReload[1] = layoutChanged;
				// Removing before sending keeps at most one MSG_UI_CHANGED pending, and it runs
				// with the latest flags. Example: broadcasts (theme true, layout false) and then
				// (false, true) arrive before the handler runs; one message sees [false, true],
				// and no reload happens.
				handler.removeMessages(MSG_UI_CHANGED);
				handler.sendEmptyMessage(MSG_UI_CHANGED);
			}
		} else if ("keyboard_height_has_changed".equals(action)) {
			if (viewManager != null) {
				viewManager.hidePopups();
			}
		} else if ("input_display_style_has_changed".equals(action)) {
			if (viewManager != null) {
				viewManager.hidePopups();
			}
		} else if ("night_mode_has_changed".equals(action)) {
			if (viewManager != null) {
				viewManager.hidePopups();
			}
		} else if ("theme_details_activity_theme_update".equals(action)) {
			// The pending flag is set only when the broadcast names the theme that is currently
			// active. _pendingTheme is stored in every case, even when it is null.
			String themeId = intent.getStringExtra("theme_id");
			String url = intent.getStringExtra("url");
			if (themeId != null && themeId.equals((String) PreferenceHelper.settingsStore.getSetting("theme_id"))) {
				_themeUrl = url;
				_themeNeedChange = true;
			}
			_pendingTheme = themeId;
		} else if ("theme_enable".equals(action)) {
			String themeId = intent.getStringExtra("theme_id");
			String url = intent.getStringExtra("url");
			// This counts only if it confirms the theme named by the last details update. A
			// missing URL keeps the one stored earlier.
			if (_pendingTheme != null && _pendingTheme.equals(themeId)) {
				_themeNeedChange = true;
				if (url != null) _themeUrl = url;
			}
		} else if ("com.iflytek.download.removed".equals(action)) {
			String url = intent.getStringExtra("url");
			// Removing the tracked download cancels the pending theme change.
			if (_themeUrl != null && _themeUrl.equals(url)) _themeNeedChange = false;
		} else if ("com.iflytek.download.error".equals(action)) {
			String url = intent.getStringExtra("url");
			// On a failed tracked download the pending change is dropped. If a dialog is open, the
			// download entry is removed and the dialog is replaced by an error alert.
			if (_themeUrl != null && _themeUrl.equals(url)) {
				_themeNeedChange = false;
				if (viewManager.isDialogShowing()) {
					viewManager.isSpeechRunning();
					DownloadManager.getInstance().remove(url);
					Dialog errDialog = DialogBuilder.createAlertDialog(this, null, getString(ResourceIds.theme_down_error));
					viewManager.showDialog(errDialog);
				}
			}
		} else if ("com.iflytek.inputmethod.action.install_complete".equals(action)
				|| "com.iflytek.inputmethod.action.enable_skin_start".equals(action)) {
			// Missing error and result extras default to 0, so they count as success here. A
			// missing install_type (-1) falls through to the default branch and does nothing.
			int errorCode = intent.getIntExtra("error_code", 0);
			int resultCode = intent.getIntExtra("install_result", 0);
			int installType = intent.getIntExtra("install_type", -1);
			String path = intent.getStringExtra("file_path");
			String url = intent.getStringExtra("url");
			boolean auto = intent.getBooleanExtra("foreground", false);
			switch (installType) {
			case 1:
			case 7:
				// Types 1 and 7 hand the installed file to ImeInputTask on the pool thread. The
				// foreground extra only decides whether the "applying" toast is shown, while a
				// failure always shows a toast.
				if (errorCode == 0 && resultCode == 0) {
					ImeInputTask inputTask = new ImeInputTask(this, path, url, auto, installType);
					WorkThreadManager.executeTaskInPool(inputTask);
					if (auto) {
						viewManager.showToast2(getString(ResourceIds.auto_applying_theme));
					}
				} else {
					viewManager.showToast2(getString(ResourceIds.auto_apply_theme_failed));
				}
				break;
			case 5:
				{
					// install_result is read again here with a default of 255, so a missing extra
					// counts as failure for type 5, unlike types 1 and 7.
					int result = intent.getIntExtra("install_result", 255);
					if (viewManager != null) {
						if (0 == result) {
							viewManager.reloadInput();
							viewManager.notifyFocus();
							viewManager.showToast2(getString(ResourceIds.open_skin_success));
						} else {
							viewManager.showToast2(getString(ResourceIds.open_skin_failed));
						}
					}
				}
			break;
			case 6:
				{
					// The hot dictionary check runs as MSG_CHECK_BACKUP on the handler rather than
					// on the broadcast thread.
					handler.obtainMessage(MSG_CHECK_BACKUP).sendToTarget();
				}
			break;
			default:
				break;
			}
		} else if ("com.iflytek.inputmethod.action.gesture_enable_changed".equals(action)) {
			if (decoder != null && decoder.getHcrInput() != null) {
				boolean gesture = intent.getBooleanExtra("extra_gesture_value", false);
				decoder.getHcrInput().setGestureEnable(gesture);
			}
		} else if ("action_simplified_traditional_change".equals(action)) {
			if (decoder != null && decoder.getKeystokeInput() != null) {
				// The traditional-Chinese setting maps to convert type 1, and simplified maps to
				// 0.
				boolean traditional = ((Boolean) PreferenceHelper.themeStore.getSetting("setting_traditional_chinese")).booleanValue();
				decoder.getKeystokeInput().setCodeConvertType(traditional ? 1 : 0);
			}
		} else if ("keyboard_changed".equals(action)) {
			hardKeyboardShown = false;
		} else if ("android.intent.action.ACTION_SHUTDOWN".equals(action)) {
			if (decoder != null && decoder.getKeystokeInput() != null) {
				decoder.getKeystokeInput().saveUserWordsToDictionary();
			}
		} else if ("com.iflytek.inputmethod.commit".equals(action)) {
			Bundle commit = intent.getExtras();
			// The content and the target field id are only recorded here. onStartInput shows or
			// copies them when the next editor starts.
			if (commit != null && !commit.isEmpty()) {
				_commitContent = commit.getString("inputmethod_content");
				_editorInfoFiledId = commit.getInt("key_editorinfo_filedid");
				_commit = true;
			}
		}
	}

	@Override
	protected final void registerActions(IntentFilter filter) {
		// The filter contains every action that handleIntent tests, 16 in all. A new branch there
		// needs its action added here too.
		filter.addAction("android.media.RINGER_MODE_CHANGED");
		filter.addAction("theme_has_changed");
		filter.addAction("keyboard_height_has_changed");
		filter.addAction("input_display_style_has_changed");
		filter.addAction("night_mode_has_changed");
		filter.addAction("com.iflytek.inputmethod.action.install_complete");
		filter.addAction("com.iflytek.inputmethod.action.gesture_enable_changed");
		filter.addAction("action_simplified_traditional_change");
		filter.addAction("keyboard_changed");
		filter.addAction("com.iflytek.inputmethod.action.enable_skin_start");
		filter.addAction("theme_details_activity_theme_update");
		filter.addAction("theme_enable");
		filter.addAction("com.iflytek.download.removed");
		filter.addAction("com.iflytek.download.error");
		filter.addAction("android.intent.action.ACTION_SHUTDOWN");
		filter.addAction("com.iflytek.inputmethod.commit");
	}

	@Override
	public final void handleServiceMessage(FlyIMEBase service, Message msg) {
		// Cases match exact what values, not bit flags: 33 is its own code, beside 1, 2, 4, 8, 16,
		// 32, 64, 128 and 256.
		switch(msg.what) {
			// Posted by refreshInputState when PiracyChecker.checkLicense returns true.
			case 1: {
					InputMethodController controller = service.viewManager;
					PiracyChecker dialog = new PiracyChecker(controller);
					dialog.showDialog();
				}
				break;
			case 2:
				PreTestManager.isPreTestValid();
				service.showSetupDialog();
				break;
			case MSG_CHECK_BACKUP:
				// When the hot dictionary fails to load, the file at the hot dictionary path is
				// deleted if it exists.
				if (service.decoder != null && !service.decoder.getKeystokeInput().loadHotDictionary()) {
					String path = SettingsManager.getHotDictPath(service);
					File file = new File(path);
					if (file.exists()) file.delete();
				}
				break;
			case 8:
				service.showSetupDialog();
				break;
			case 16: {
					String info = (String) msg.obj;
					service.viewManager.showToast(info);
				}
				break;
			case 32:
				// The fullscreen mode is refreshed only while the input view is visible.
				if (service.isInputViewShown()) {
					service.viewManager.refreshFullscreen();
				}
				break;
			case 33:
				if (imeStateManager != null) {
					imeStateManager.onUpdateInfo((UpdateInfo) msg.obj);
				}
				break;
			case MSG_SHOW_UPDATE_DIALOG_ENTRANCE: {
					InputMethodController mainView = service.viewManager;
					MenuManager.getInstance().showUpdateDialog(mainView);
				}
				break;
			case MSG_THEME_INSTALL_APPLY: {
					// The current theme id comes from settings, or from SkinManager2's current
					// ThemeInfo when the setting is empty. The cancellable progress dialog appears
					// only when that id equals _pendingTheme.
					if (_themeNeedChange) {
						String themeId = (String) PreferenceHelper.settingsStore.getSetting("theme_id");
						// SkinManager2 is created on first use here, in MSG_UI_CHANGED and in
						// applyThemeFile.
						if (SkinManager2.instance == null) {
							SkinManager2.instance = new SkinManager2();
						}
						SkinManager2 manager = SkinManager2.instance;
						if (themeId == null || TextUtils.isEmpty(themeId)) {
							ThemeInfo oldThemeInfo = manager.getThemeInfo();
							if (oldThemeInfo != null) themeId = oldThemeInfo.getId();
						}
						if (themeId != null && _pendingTheme != null && themeId.equals(_pendingTheme)) {
							Dialog progressDialog = DialogBuilder.createIndeterminateProgressDlg(this, null, getString(ResourceIds.auto_apply_theme), new ImeCancelListener(this), null);
							this.viewManager.showDialog(progressDialog);
						}
					}
				}
				break;
			case MSG_UI_CHANGED: {
					if (SkinManager2.instance == null) {
						SkinManager2.instance = new SkinManager2();
					}
					SkinManager2 manager = SkinManager2.instance;
					// The array must be allocated before this message is posted; theme_has_changed
					// and applyThemeFile both allocate it first.
					boolean needReload = _themeViewReload[0];
					boolean needReloadObject = _themeViewReload[1];
					// The layout flag only matters together with the theme flag. [true, true]
					// resets the input mode and clears both caches; [true, false] clears the
					// caches without the reset. Either case then starts background task 3.
					if (needReload) {
						if (needReloadObject) {
							PreferenceHelper.settingsStore.resetInputMode();
						}
						manager.clearCache(needReload, needReloadObject);
						WorkThreadManager.executeTaskInBackground(manager.obtainTask(3, true));
					}
					// The flags are reset so that the next post starts from a clean state.
					_themeViewReload[0] = false;
					_themeViewReload[1] = false;
					// The view is stopped in both cases. When it is shown, the composing text is
					// also cleared and the current editor is checked again, so input continues
					// with the reloaded skin.
					if (isInputViewShown()) {
						this.viewManager.onStop();
						InputStateController controller = this.viewManager.getStateManager();
						if (controller != null) {
							controller.clearComposing();
							EditorInfo editorInfo = getCurrentInputEditorInfo();
							controller.checkEditorInfo(editorInfo, true);
						}
					} else {
						this.viewManager.onStop();
					}
					_themeNeedChange = false;
					_pendingTheme = null;
					this.viewManager.isSpeechRunning();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * The skin path is SKIN_DIR plus filePath, with "theme" and a separator in between for mode 7;
	 * for example, mode 7 and "a.zip" give SKIN_DIR + "theme/a.zip". The file is applied only when
	 * it is a newer version of the active theme. Otherwise, a URL matching the tracked download
	 * ends the pending change.
	 */
	public final void applyThemeFile(String filePath, String fileUrl, int mode) {
		StringBuilder pathBuilder = new StringBuilder();
		pathBuilder.append(SkinPaths2.SKIN_DIR);
		if (mode == 7) {
			pathBuilder.append("theme");
			pathBuilder.append(File.separator);
		}
		String path = pathBuilder.append(filePath).toString();
		ThemeData data = SkinUtils.loadSkinInfoFromFile(this, path, false);
		if (data != null) {
			String oldTheme = (String) PreferenceHelper.settingsStore.getSetting("theme_id");
			if (SkinManager2.instance == null) {
				SkinManager2.instance = new SkinManager2();
			}
			SkinManager2 manager = SkinManager2.instance;
			ThemeInfo oldThemeInfo = manager.getThemeInfo();
			if ((oldTheme == null || TextUtils.isEmpty(oldTheme)) && oldThemeInfo != null) {
				oldTheme = oldThemeInfo.getId();
			}
			// Example: the active theme "x" is version 2 and the file is "x" version 3, so it is
			// applied. If both are version 3, the file is not applied.
			if (oldTheme != null && oldTheme.equals(data.getId()) && oldThemeInfo != null && oldThemeInfo.getVersion() < data.getVersion()) {
				if (_themeViewReload == null) {
					_themeViewReload = new boolean[2];
				}
				ThemeInformation info = new ThemeInformation(data, filePath);
				info.setCacheKey(filePath);
				info.setResourcePath(path);
				info.setResourcePath(path);
				// The theme tag comes from the first layout id the theme declares, or else from
				// the first layout listed in the zip.
				if (info.getLayoutSupport() == ThemeInfo.LayoutSupport.INTERNAL_REPLACE) {
					String zipPath = info.getResourcePath();
					String[] layoutIds = info.getThemeLayouts();
					if (layoutIds != null && layoutIds.length > 0) {
						ThemeInfo2 tinfo = SkinUtils.readLayoutInfoFromZip(this, zipPath, layoutIds[0], false);
						if (tinfo != null) {
							info.setThemeTag(tinfo.getId());
						}
					} else {
						List<ThemeInfo2> tinfos = SkinUtils.readLayoutInfoList(this, zipPath, false);
						if (tinfos != null) {
							info.setThemeTag(tinfos.get(0).getId());
						}
					}
				}
				// Source type 1 asks queueThemeLoad to replace the theme.
				boolean replace = info.getSourceType() == 1;
				ThemeInfo.LayoutSupport support = info.getLayoutSupport();
				String newThemeId = info.getResId();
				if (newThemeId == null) newThemeId = info.getSkinName();
				// The preferences written depend on the layout support. INTERNAL_REPLACE stores
				// "id,layout,ordinal". UNIVERSAL_REPALCE resets the layout to the default asset
				// layout only when the old theme was not universal. NO_REPLACE uses the skin name
				// as the layout.
				switch (support) {
					case INTERNAL_REPLACE: {
						PreferenceHelper.setThemeId(newThemeId);
						String layoutId = info.getThemeTag();
						PreferenceHelper.setLayoutId(layoutId);
						PreferenceHelper.setUsedInnerThemeInfo(newThemeId + "," + layoutId + "," + info.getLayoutSupport().ordinal());
						break;
					}
					case UNIVERSAL_REPALCE:
						PreferenceHelper.setThemeId(newThemeId);
						if (oldThemeInfo != null && oldThemeInfo.getLayoutSupport() != ThemeInfo.LayoutSupport.UNIVERSAL_REPALCE) {
							PreferenceHelper.setLayoutId(SkinUtils.loadSkinInfoFromAssets(this, manager.defaultLayoutPath).getId());
						}
						break;
					case NO_REPLACE:
						PreferenceHelper.setThemeId(newThemeId);
						PreferenceHelper.setLayoutId(info.getSkinName());
						PreferenceHelper.setUsedInnerThemeInfo(info.getSkinName());
						break;
					default:
						break;
				}
				manager.queueThemeLoad(info.getResourcePath(), replace);
				// The layout-reload flag starts from its pending value and becomes true if either
				// the old or the new theme is not UNIVERSAL_REPALCE. Only a universal-to-universal
				// change keeps the pending value.
				boolean needReloadObject = _themeViewReload[1];
				if (oldThemeInfo != null) {
					if (oldThemeInfo.getLayoutSupport() != ThemeInfo.LayoutSupport.UNIVERSAL_REPALCE) {
						needReloadObject |= true;
					}
				}
				if (support != ThemeInfo.LayoutSupport.UNIVERSAL_REPALCE) {
					needReloadObject |= true;
				}
				// The theme reload is always requested, and the message is coalesced the same way
				// as for theme_has_changed.
				_themeViewReload[0] = true;
				_themeViewReload[1] = needReloadObject;
				handler.removeMessages(MSG_UI_CHANGED);
				handler.sendEmptyMessage(MSG_UI_CHANGED);
			} else if (fileUrl != null && fileUrl.equals(_themeUrl)) {
				_themeNeedChange = false;
			}
		}
	}

	@Override
	protected final void initComponents() {
		// Creates the controller that every other method reaches through viewManager, with its
		// mode switcher and hard-key handler attached.
		viewManager = new InputMethodController(this);
		viewManager.setStateManager(new KeyboardModeSwitcher(viewManager));
		viewManager.setKeyHandler(new HardKeyboardHandler(viewManager));
		viewManager.setInputMethodService(this);
		SettingClassFinderHolder.settingClassFinder = new SettingActivityFinder();
	}

	@Override
	protected final void refreshInputState() {
		// Only the first true condition is scheduled. Each delayed prompt fires 900 ms after the
		// last call, because any earlier copy of the same message is removed first.
		if (PiracyChecker.checkLicense(this)) {
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 900L);
		}
		else if (showInstallTip) {
			handler.removeMessages(8);
			handler.sendEmptyMessageDelayed(8, 900L);
		}
		else if (MenuManager.getInstance().hasUpdateItem()) {
			handler.removeMessages(MSG_SHOW_UPDATE_DIALOG_ENTRANCE);
			handler.sendEmptyMessageDelayed(MSG_SHOW_UPDATE_DIALOG_ENTRANCE, 900L);
		}
		else if (_themeNeedChange) {
			handler.removeMessages(MSG_THEME_INSTALL_APPLY);
			handler.sendEmptyMessageDelayed(MSG_THEME_INSTALL_APPLY, 900L);
		}
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onStartInput(EditorInfo attribute, boolean restarting) {
		super.onStartInput(attribute, restarting);
		// The content is shown in place only when the new editor has the same field id, and that
		// id is not -1. Otherwise non-empty content is copied to the clipboard, using the helper
		// that matches SDK 11 and above or below.
		if (_commit) {
			if (viewManager != null && _commitContent != null && !TextUtils.isEmpty(_commitContent)
					&& attribute.fieldId != -1 && _editorInfoFiledId == attribute.fieldId) {
				viewManager.showTimedMessage(_commitContent, 0);
			} else if (!TextUtils.isEmpty(_commitContent)) {
				// The target field is gone: hand the content over via the clipboard.
				if (TelephoneMessageUtils.getTelephoneSDKVersionInt() >= 11) {
					ClipboardUtilsMore11.copy(getApplicationContext(), _commitContent);
				} else {
					ClipboardUtilsLess11.copy(getApplicationContext(), _commitContent);
				}
				viewManager.showToast2(getString(ResourceIds.content_copied));
			}
			// The content and field id are cleared afterwards, so later editors find nothing to
			// show.
			_commitContent = null;
			_editorInfoFiledId = -1;
		}
	}

	/**
	 * Index 0 requests a theme reload and index 1 a layout reload. The array is allocated on first
	 * use.
	 */
	protected boolean[] _themeViewReload;
	/**
	 * Set by details-update and enable broadcasts. Cleared by download removal or error, by
	 * MSG_UI_CHANGED, or when applyThemeFile skips a file whose URL is tracked.
	 */
	protected boolean _themeNeedChange = false;
	/**
	 * Message codes that handleServiceMessage tests next to the literal codes 1, 2, 8, 16, 32 and
	 * 33.
	 */
	private final static int MSG_CHECK_BACKUP = 4;
	private final static int MSG_SHOW_UPDATE_DIALOG_ENTRANCE = 64;
	private final static int MSG_THEME_INSTALL_APPLY = 128;
	private final static int MSG_UI_CHANGED = 256;
	/**
	 * Theme id from the last details-update broadcast, cleared by MSG_UI_CHANGED.
	 */
	private String _pendingTheme;
	/**
	 * URL of the theme download that the pending change depends on.
	 */
	private String _themeUrl;
	/**
	 * -1 means no commit target is recorded.
	 */
	private int _editorInfoFiledId = -1;
	private String _commitContent;
	private boolean _commit = false;
}

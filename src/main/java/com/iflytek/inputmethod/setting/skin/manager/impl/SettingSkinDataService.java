/*
 * Runs as a bound service that keeps the settings screens' catalogue of local and online skins.
 * Listeners and loader tasks are registered per skin type. A LocalSkinRegistry, created lazily by
 * the first addCallback, addListener or addNetSkin, holds theme, layout and online entries, and a
 * SkinDownloader fetches paged online lists. Loader results and status changes are posted to the
 * handler as Messages: what picks the listener list and arg1 picks the action, so registry updates
 * and listener callbacks run in handleMessage. Online pages arrive in onListLoaded, are merged per
 * session into the registry and passed to a progress callback. Applying a theme or layout updates
 * preferences, the cached current theme and universalLayout, then notifies the listeners of that
 * type.
 */
package com.iflytek.inputmethod.setting.skin.manager.impl;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.business.operation.entity.NetworkSkinItem;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.setting.skin.manager.data.BaseSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.NetSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.SettingLayoutData;
import com.iflytek.inputmethod.setting.skin.manager.data.SettingThemeData;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.DisplayUtils;
import com.iflytek.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import unnamed.PreferenceHelper;
import unnamed.SkinLoadTask;
import unnamed.SkinDownloader;
import unnamed.SkinListResultListener;
import unnamed.SkinFlags;
import unnamed.LayoutSkinScanner;
import unnamed.SkinInstallReceiver;
import unnamed.SkinCheckCallback;
import unnamed.SkinServiceBinder;
import unnamed.SkinServiceHandler;
import unnamed.SkinController;
import unnamed.SkinChangeListener2;
import unnamed.SkinResultCallback;
import unnamed.SkinProgressListener;
import unnamed.SkinManager;
import unnamed.LimitedItemList;
import unnamed.LocalSkinRegistry;
import unnamed.ThemeLoader;
import unnamed.StringRes;
import unnamed.SkinPaths2;
import unnamed.ThemeInfo2;
import unnamed.ThemeData;
import unnamed.SkinManager2;
import unnamed.AppConfig2;
import unnamed.SpeechDialogShower;

/**
 * 皮肤 actual 实现类，包括皮肤的管理，加载，删除，同步，设置，下载，监听与判断
 * Skin types: 1 = theme, 16 = layout.
 */
public class SettingSkinDataService extends Service implements SkinListResultListener, SkinResultCallback, SkinManager
{
	/**
	 * Cached theme in use. getCurrentTheme fills it lazily, and setCurrentSkin replaces or clears
	 * it; a null value makes the next getCurrentTheme read it again from SkinManager2.
	 */
	protected SettingThemeData currentTheme;

	private IBinder binder;

	private SkinServiceHandler handler;

	private LocalSkinRegistry dataStore;
	/**
	 * Maps skin type to an ArrayList of SkinChangeListener2 in registration order. Duplicates are
	 * kept, so a listener added twice is notified twice.
	 */
	private TreeMap listenerMap;
	/**
	 * Maps skin type to its loader task. addListener creates at most one task per type, and only
	 * for types 1 and 16; onDestroy cancels every task and nulls the map.
	 */
	private TreeMap controllerMap;
	/**
	 * Maps callback slot to a progress listener; onListLoaded uses slot 2 if present, otherwise
	 * slot 1.
	 */
	private TreeMap callbackMap;

	private SkinDownloader netManager;

	private SkinController uiHelper;

	/**
	 * Passed to applySkinData and returned by isDownloading. After a theme change it is true
	 * unless the theme's layout support is UNIVERSAL_REPALCE; after a layout is applied it is true
	 * when that layout is not replaceable.
	 */
	private boolean universalLayout;

	/**
	 * Maps the request id returned by the downloader to the id the caller passed to calcSizeDelta.
	 * onListLoaded consumes each entry once.
	 */
	private TreeMap pendingIds;

	private SkinCheckCallback callback;

	/**
	 * handleMessage sets these to true for arg1 2 and arg1 3 respectively; nothing in this class
	 * sets them back to false.
	 */
	private boolean skinReady = false;
	private boolean layoutReady = false;

	/**
	 * Extra layout scan started by setCurrentSkin after a theme change. Any running scan is
	 * cancelled before it is replaced.
	 */
	private SkinLoadTask layoutScanner;

	private BroadcastReceiver skinReceiver = new SkinInstallReceiver(this);

	/**
	 * Static accessors that reach private state through a service instance.
	 */
	public static SkinCheckCallback getCheckCallback(SettingSkinDataService service) {
		return service.callback;
	}

	public static SkinController getUiHelper(SettingSkinDataService service) {
		return service.uiHelper;
	}

	/**
	 * Returns null when no theme listener has been registered.
	 */
	public static ArrayList getThemeListeners(SettingSkinDataService service) {
		return service.getListeners(1);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// onStatusChanged and onSkinResult post to this handler, so it must exist before any
		// loader reports back.
		binder = new SkinServiceBinder(this);
		handler = new SkinServiceHandler(this);

		uiHelper = new SkinController(this);

		// The receiver stays registered until onDestroy unregisters it.
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.iflytek.inputmethod.action.install_complete");
		filter.addAction("com.iflytek.inputmethod.action.enable_skin_start");
		filter.addAction("com.iflytek.inputmethod.action.del.theme");
		filter.addAction("theme_has_changed");
		registerReceiver(skinReceiver, filter);
	}

	@Override
	public void onDestroy()
	{
		// Stops every per-type loader task so none reports back to a destroyed service.
		if (null != controllerMap && !controllerMap.isEmpty()) {
			for (Object o : controllerMap.values()) {
				SkinLoadTask task = (SkinLoadTask) o;
				if (null != task) {
					task.cancel();
				}
			}
		}
		// With the map gone, getController returns null and later calls that depend on a
		// controller do nothing.
		controllerMap = null;
		if (null != layoutScanner) {
			layoutScanner.cancel();
			layoutScanner = null;
		}

		unregisterReceiver(skinReceiver);
		// Drops queued messages first; onStatusChanged and onSkinResult dereference handler, so
		// they must not run after this point.
		handler.cancelPending();
		handler = null;
		super.onDestroy();
	}

	@Override
	public final void loadSkins() {
		// Cancels only the theme loader task. The task stays in controllerMap, so a later
		// removeSkinType(1) restarts the same instance.
		if (null != controllerMap && !controllerMap.isEmpty()) {
			SkinLoadTask task = (SkinLoadTask) controllerMap.get(1);
			if (null != task) {
				task.cancel();
			}
		}
	}

	@Override
	public final void selectSkinType(int type) {
		// Rebuilds cached skin resources only when refreshSkins has not cleared both change flags
		// since they were raised.
		switch (type) {
			case 1:
			{
				SkinController skinHelper = uiHelper;
				// flags[0] and flags[1] are the two change flags that refreshSkins clears. If both
				// are false, nothing is cleared or rebuilt.
				boolean buttonsChanged = skinHelper.flags[0];
				boolean candidateChanged = skinHelper.flags[1];
				if (buttonsChanged || candidateChanged) {

					// Only the stored input-mode layouts go, as FlyIME does on a theme change; the
					// other settings stay.
					if (candidateChanged) {
						PreferenceHelper.settingsStore.resetInputMode();
					}

					// Clears the caches selected by the two flags, then rebuilds in the background
					// using task 3.
					skinHelper.skinManager.clearCache(buttonsChanged, candidateChanged);
					WorkThreadManager.executeTaskInBackground(skinHelper.skinManager.obtainTask(3, true));
				}
			}
			break;

			case 16:
			{
				SkinController skinHelper = uiHelper;
				// The layout path uses the shared SkinManager2 instance instead of the helper's
				// manager. It resets the stored input mode whenever either flag is set.
				if (!skinHelper.flags[0] && !skinHelper.flags[1]) {
					break;
				}
				if (null == SkinManager2.instance) {
					SkinManager2.instance = new SkinManager2();
				}
				SkinManager2.instance.clearCache(skinHelper.flags[0], skinHelper.flags[1]);
				PreferenceHelper.settingsStore.resetInputMode();

				if (null == SkinManager2.instance) {
					SkinManager2.instance = new SkinManager2();
				}
				WorkThreadManager.executeTaskInBackground(SkinManager2.instance.obtainTask(3, true));
			}
			break;

			default:
				break;
		}
	}

	@Override
	public final void refreshSkins() {
		SkinController skinHelper = uiHelper;
		// Marks both change flags clear, which makes selectSkinType do nothing until they are
		// raised again.
		skinHelper.flags[0] = false;
		skinHelper.flags[1] = false;
	}

	@Override
	public final void onListLoaded(int type, long sessionId, int errCode, ArrayList result, int totalCount) {
		// The listener in slot 2 takes precedence; if neither slot is filled, the result is
		// dropped.
		SkinProgressListener callbackListener = getProgressListener(2);
		if (null == callbackListener)
		{
			callbackListener = getProgressListener(1);
		}

		if (null == callbackListener)
		{
			return;
		}

		// Only errCode 30 is processed; any other code leaves the list and the callbacks
		// untouched.
		switch (errCode) {
		case 30:
		{
			// map the request id back to the id the caller registered
			Long tempId;
			// Example: if calcSizeDelta stored {42 → 7}, a result for request 42 is reported as
			// session 7 and the entry is removed. An unknown request becomes session 0.
			if (null != pendingIds && null != (tempId = (Long) pendingIds.get(sessionId))) {
				pendingIds.remove(Long.valueOf(sessionId));
				sessionId = tempId.longValue();
			} else {
				sessionId = 0L;
			}

			if (type == 0) {
				if (null != result && !result.isEmpty()) {
					ArrayList list = new ArrayList();

					for (Object o : result) {
						// Each online item is wrapped with the shared flag and indexed by resource
						// id, so findSkinIdByName can compare its version with a local copy.
						NetSkinData netSkin = new NetSkinData((NetworkSkinItem) o, SkinFlags.SKIN_FLAG_SHARED);
						list.add(netSkin);
						dataStore.addNetSkinEntry(netSkin.getResId(), netSkin);
					}

					if (!list.isEmpty()) {
						LocalSkinRegistry registry = dataStore;
						LimitedItemList limitedItemList;
						if (null == registry.allSkinMap) {
							limitedItemList = null;
						} else {
							// One LimitedItemList per session accumulates pages; it is created on
							// the first page of a session.
							limitedItemList = (LimitedItemList) registry.allSkinMap.get(sessionId);
						}
						if (null == limitedItemList) {
							limitedItemList = new LimitedItemList();
							LocalSkinRegistry registry2 = dataStore;
							if (null == registry2.allSkinMap) {
								registry2.allSkinMap = new TreeMap();
							}
							registry2.allSkinMap.put(sessionId, limitedItemList);
						}

						// The duplicate check must run before addAll. Otherwise every item would
						// already be present and none would count as new.
						ArrayList newSkins = mergeNewItems(limitedItemList.items, list);
						limitedItemList.items.addAll(list);
						// Raises the page limit by the number of items received and records the
						// server's total, which isOverLimit and hasMorePages read.
						limitedItemList.increaseLimit(list.size());
						limitedItemList.setCount(totalCount);

						// Only items whose resource id was not already in the session list are
						// passed on; the listener may receive null when every item was already
						// present.
						callbackListener.onListLoaded(newSkins, sessionId, limitedItemList.isOverLimit());
						break;
					}
					//have no more data
					callbackListener.onProgress(1, sessionId);
					break;
				}
				//empty response
				callbackListener.onProgress(0, sessionId);
				break;
			}
			// For any non-zero type, the type is passed to onProgress unchanged.
			callbackListener.onProgress(type, sessionId);
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Returns the items of list2 whose resource id is absent from list1, or null if there are
	 * none. Example: list1 ids [a, b] and list2 ids [b, c] give [c]. When list1 is null, all of
	 * list2 is copied. Null elements of list2 are skipped, and items with a null id never match,
	 * so they always count as new.
	 */
	private static ArrayList mergeNewItems(ArrayList list1, ArrayList list2) {
		ArrayList result = null;
		if (null == list1) {
			result = new ArrayList();
			result.addAll(list2);
		} else {
			int count1 = list1.size();
			int count2 = list2.size();

			NetSkinData skinData1 = null;
			NetSkinData skinData2 = null;

			boolean newFlag = true;
			for (int j = 0; j < count2; j ++) {
				skinData2 = (NetSkinData) list2.get(j);
				if (null != skinData2) {
					newFlag = true;
					for (int i = 0; i < count1; i ++) {
						skinData1 = (NetSkinData) list1.get(i);
						if ((null != skinData2.getResId()) && (skinData2.getResId().equals(skinData1.getResId()))) {
							newFlag = false;
							break;
						}
					}

					if (newFlag) {
						if (null == result) {
							result = new ArrayList();
						}
						result.add(skinData2);
					}
				}
			}
		}

		return result;
	}

	/**
	 * Handles the messages built by onSkinResult and onStatusChanged. The value of what selects
	 * theme listeners (0) or layout listeners (1), and arg1 selects the action.
	 */
	public static void handleMessage(SettingSkinDataService service, Message msg) {
		ArrayList listenerList;

		switch (msg.what)
		{
			case 0:
				listenerList = service.getListeners(1);
				break;

			case 1:
				listenerList = service.getListeners(16);
				break;

			default:
				listenerList = null;
				break;
		}

		switch (msg.arg1)
		{
			case 0:
			{
				SettingThemeData themeData = (SettingThemeData) msg.obj;
				// The registry result decides whether listeners hear of the change: only results 1
				// and 4 are forwarded, with that result as the second argument.
				int themeResult = service.dataStore.addLocalSkin(themeData);
				if (1 == themeResult || 4 == themeResult) {
					if (null != listenerList) {
						if (!listenerList.isEmpty()) {
							for (int i = 0; i < listenerList.size(); i++) {
								((SkinChangeListener2) listenerList.get(i)).onSkinChanged(1, themeResult, themeData);
							}
						}
					}
				}
			}
			break;

			case 1:
			{
				SettingLayoutData layoutData = (SettingLayoutData) msg.obj;
				int layoutResult = service.dataStore.addLocalSkin(layoutData);
				if (1 == layoutResult || 4 == layoutResult) {
					if (null != listenerList) {
						if (!listenerList.isEmpty()) {
							for (int i = 0; i < listenerList.size(); i++) {
								((SkinChangeListener2) listenerList.get(i)).onSkinChanged(16, layoutResult, layoutData);
							}
						}
					}
				}
			}
			break;

			case 2:
			{
				// A reset status arrives from onStatusChanged(0), which posts what 0 and arg1 2,
				// so the theme listeners receive onSkinReset.
				service.skinReady = true;
				if (null != listenerList)
				{
					if (!listenerList.isEmpty())
					{
						for (int i = 0; i < listenerList.size(); i++)
						{
							((SkinChangeListener2) listenerList.get(i)).onSkinReset();
						}
					}
				}
			}
			break;

			case 3:
			{
				service.layoutReady = true;
			}
			break;

			default:
				break;
		}
	}

	private SkinProgressListener getProgressListener(int method)
	{
		SkinProgressListener listener = null;
		if (null == callbackMap || callbackMap.isEmpty()) {
			return listener;
		}

		listener = (SkinProgressListener) callbackMap.get(Integer.valueOf(method));
		return listener;
	}

	/**
	 * The first listener stored for a slot wins; a later one is ignored until removeCallback frees
	 * the slot. A null listener is never stored. The registry and downloader are created here if
	 * they do not exist yet.
	 */
	public final void addCallback(int method, SkinProgressListener callbackListener)
	{
		if (null == dataStore) {
			dataStore = new LocalSkinRegistry(this);
		}

		if (null == callbackMap)
		{
			callbackMap = new TreeMap();
		}

		SkinProgressListener callback = (SkinProgressListener) callbackMap.get(method);
		if (null == callback && null != callbackListener) {
			callbackMap.put(method, callbackListener);
		}

		if (null == netManager) {
			netManager = new SkinDownloader(this, this);
		}
	}

	public final void removeCallback(int method) {
		if (null == callbackMap)
		{
			return;
		}
		callbackMap.remove(Integer.valueOf(method));
	}

	/**
	 * Returns null when no listener of any type has been registered, or none of this type.
	 */
	private ArrayList getListeners(int type)
	{
		if (null == listenerMap || listenerMap.isEmpty())
		{
			return null;
		}

		return (ArrayList) listenerMap.get(Integer.valueOf(type));
	}

	/**
	 * Registers the listener and, on the first registration of type 1 or 16, creates that type's
	 * loader task. For other types only the listener list is kept.
	 */
	@Override
	public final void addListener(int type, SkinChangeListener2 listener2) {
		if (null == dataStore) {
			dataStore = new LocalSkinRegistry(this);
		}

		if (null == listenerMap)
		{
			listenerMap = new TreeMap();
		}

		ArrayList list = (ArrayList) listenerMap.get(type);
		if (null == list)
		{
			list = new ArrayList();
			listenerMap.put(type, list);
		}
		list.add(listener2);

		if (null == controllerMap) {
			controllerMap = new TreeMap();
		}
		SkinLoadTask controller = (SkinLoadTask) controllerMap.get(type);
		if (null == controller) {
			switch (type) {
				case 1:
					controller = new ThemeLoader(this, this);
					break;

				case 16:
					controller = new LayoutSkinScanner(this, this);
					break;

				default:
					break;
			}

			if (null != controller) {
				controllerMap.put(type, controller);
			}
		}
	}

	@Override
	public final void removeListener(int type, SkinChangeListener2 listener2) {
		if (null != listenerMap) {
			ArrayList list = (ArrayList) listenerMap.get(type);
			if (null != list && !list.isEmpty()) {
				// ArrayList.remove drops only the first occurrence of a duplicated listener.
				list.remove(listener2);
			}
		}
	}

	private SkinLoadTask getController(int type) {
		if (null == controllerMap || controllerMap.isEmpty()) {
			return null;
		}

		return (SkinLoadTask) controllerMap.get(Integer.valueOf(type));
	}

	/**
	 * Builds the cached theme from SkinManager2. Built-in themes and themes whose path starts with
	 * "assert" get the applied flag and 1 as the third argument; other themes get 0 and the
	 * downloaded flag.
	 */
	private SettingThemeData getCurrentTheme() {
		if (null == currentTheme) {
			if (null == SkinManager2.instance) {
				SkinManager2.instance = new SkinManager2();
			}
			ThemeInfo value = SkinManager2.instance.getThemeInfo();
			if (null != value) {
				if (value.isBuiltin()) {
					currentTheme = new SettingThemeData(value, null, 1, SkinFlags.getAppliedFlag());
				} else {
					String themePath = value.getPath();
					// A null, empty or short path (7 characters or fewer) leaves currentTheme
					// null, so the lookup is retried on the next call.
					if (!TextUtils.isEmpty(themePath) && themePath.length() > 7) {
						if (themePath.startsWith("assert")) {
							currentTheme = new SettingThemeData(value, null, 1, SkinFlags.getAppliedFlag());
						} else {
							currentTheme = new SettingThemeData(value, null, 0, SkinFlags.getFlagDownloaded());
						}
					}
				}
			}
		}

		return currentTheme;
	}

	/**
	 * Returns the registry's own list for the session, not a copy, or null if the session has no
	 * list. dataStore must already exist.
	 */
	@Override
	public final ArrayList getSkinListForType(long sessionId) {
		LocalSkinRegistry registry = dataStore;
		LimitedItemList limitedItemList;
		if (null == registry.allSkinMap) {
			limitedItemList = null;
		} else {
			limitedItemList = (LimitedItemList) registry.allSkinMap.get(sessionId);
		}
		return null != limitedItemList ? limitedItemList.items : null;
	}

	/**
	 * Returns the registry's theme list, or null before any call has created the registry.
	 */
	@Override
	public final ArrayList getAllSkins() {
		ArrayList list = null;
		if (null == dataStore) {
			return list;
		}
		list = dataStore.getSkinList(1);
		return list;
	}

	/**
	 * Online skins are keyed by resource id, falling back to the skin name when the id is null.
	 */
	@Override
	public final void addNetSkin(NetSkinData skin) {
		if (null == dataStore) {
			dataStore = new LocalSkinRegistry(this);
		}

		String key = skin.getResId();
		if (null == key) {
			key = skin.getSkinName();
		}
		dataStore.addNetSkinEntry(key, skin);
	}

	/**
	 * Starts the loader task for the type; if no listener was registered for the type, there is no
	 * task and nothing happens.
	 */
	@Override
	public final void removeSkinType(int type) {
		SkinLoadTask controller = getController(type);
		if (null == controller) {
			return;
		}

		ArrayList list;
		if (null != dataStore) {
			list = dataStore.getSkinList(type);
		} else {
			list = null;
		}
		// A non-empty cached list is delivered to listeners at once. If the list is cached but
		// nobody listens, the method returns before restarting the task.
		boolean reclaim = list != null && !list.isEmpty();
		if (reclaim) {
			ArrayList listenerList = getListeners(type);
			if (null == listenerList || listenerList.isEmpty()) {
				return;
			}

			for (int i = 0; i < listenerList.size(); i ++) {
				((SkinChangeListener2) listenerList.get(i)).onSkinListLoaded(list);
			}
		}

		SettingThemeData skinData = getCurrentTheme();
		switch (type)
		{
			case 16:
			{
				if (null != skinData) {
					// A layout scan needs to know whether the current theme allows universal
					// layouts, so universalLayout is refreshed first.
					universalLayout = skinData.getLayoutSupport() != ThemeInfo.LayoutSupport.UNIVERSAL_REPALCE;
				}
			}
			break;

			default:
				break;
		}

		// The task runs with the current theme when one can be determined; otherwise it starts
		// without theme data.
		if (null != skinData) {
			controller.setThemeData(skinData);
		}
		controller.start();
	}

	/**
	 * Applies a local skin found by key and type, but only when at least one listener of that type
	 * exists.
	 */
	@Override
	public final void setCurrentSkin(String key, int type) {
		LocalSkinData skinData = dataStore.getLocalSkin(key, type);
		if (null == skinData) {
			return;
		}

		ArrayList listenerList = getListeners(type);
		if (null == listenerList || listenerList.isEmpty()) {
			return;
		}

		switch (type) {
		case 1: {
			// The apply time is stored for the key before the theme is applied.
			long time = System.currentTimeMillis();
			PreferenceHelper.themeStore.setAlphaTime(key, time);

			uiHelper.applyTheme(skinData);
			currentTheme = (SettingThemeData) skinData;
			// The new theme becomes the cached current theme, and the layout rule is recomputed
			// from it.
			universalLayout = currentTheme.getLayoutSupport() != ThemeInfo.LayoutSupport.UNIVERSAL_REPALCE;

			ArrayList listenerLayouts = getListeners(16);
			if (null != listenerLayouts && !listenerLayouts.isEmpty()) {
				// Layout listeners get onSkinChanged(16, 2, null) because the set of usable
				// layouts may change with the theme.
				for (int i = 0; i < listenerLayouts.size(); i++) {
					((SkinChangeListener2) listenerLayouts.get(i)).onSkinChanged(16, 2, null);
				}
			}

			ArrayList skinList;
			if (null != dataStore) {
				skinList = dataStore.getSkinList(16);
			} else {
				skinList = null;
			}
			// Dropping layoutMap clears the cached layout entries so the new scan below can
			// rebuild them for the new theme.
			if (null != skinList && !skinList.isEmpty()) {
				LocalSkinRegistry registry = dataStore;
				if (null != registry.layoutMap) {
					registry.layoutMap = null;
				}
			}

			// The layout scan is rerun only if a layout loader exists, that is, if a layout
			// listener has ever been registered.
			if (null != getController(16))
			{
				if (null != layoutScanner) {
					layoutScanner.cancel();
				}
				layoutScanner = new LayoutSkinScanner(this, this);
				SkinLoadTask controller = layoutScanner;
				SettingThemeData skinData2 = getCurrentTheme();
				if (null != skinData2)
				{
					controller.setThemeData(skinData2);
				}
				controller.start();
			}

			LocalSkinRegistry registry = dataStore;
			NetSkinData temp;
			if (null == registry.netSkinMap) {
				temp = null;
			} else {
				temp = (NetSkinData) registry.netSkinMap.get(key);
			}
			// If the online entry for this key has a higher version than the applied one, a
			// "theme_enable" broadcast carries its download URL and id.
			if (null != temp && temp.getVersion() > skinData.getVersion()) {
				Intent intent = new Intent("theme_enable");
				intent.putExtra("url", temp.getDownUrl());
				intent.putExtra("theme_id", key);
				sendBroadcast(intent);
			}
		}
		break;

		case 16: {
			SkinController skinHelper = uiHelper;
			boolean layoutFlag = universalLayout;
			int flag = skinData.getFlags();
			// The skin is applied with true only when every bit of the applied flag is set; a skin
			// carrying the replace flag shows a tip instead of being applied.
			if ((SkinFlags.getAppliedFlag() & flag) == SkinFlags.getAppliedFlag()) {
				skinHelper.applySkinData(skinData, true, layoutFlag);
			} else if ((flag & SkinFlags.getFlagReplace()) == SkinFlags.getFlagReplace()) {
				String tip = skinHelper.context.getString(StringRes.layoutDisabledTip);
				skinHelper.toast = DisplayUtils.showToastTip(skinHelper.context, skinHelper.toast, tip);
			} else {
				skinHelper.applySkinData(skinData, false, layoutFlag);
			}

			// A non-replaceable layout ties the current theme to the theme named by the layout.
			// Otherwise currentTheme is cleared so getCurrentTheme reloads it.
			universalLayout = !((SettingLayoutData) skinData).isReplaceable();
			if (universalLayout) {
				String themeId = ((SettingLayoutData) skinData).getLayoutName();
				if (null != dataStore) {
					currentTheme = (SettingThemeData) dataStore.getLocalSkin(themeId, 1);
				}
			} else {
				currentTheme = null;
			}
		}
		break;

		default:
			break;
		}

		// After either type, every listener of that type is told to refresh.
		int j = 0;
		while (j < listenerList.size()) {
			((SkinChangeListener2) listenerList.get(j)).onThemeRefresh();
			j++;
		}
	}

	/**
	 * Returns true when the session has no list yet, so callers request the first page.
	 */
	@Override
	public final boolean hasMorePages(long sessionId) {
		boolean hasMore = true;
		LocalSkinRegistry registry = dataStore;
		LimitedItemList limitedItemList;
		if (null == registry.allSkinMap) {
			limitedItemList = null;
		} else {
			limitedItemList = (LimitedItemList) registry.allSkinMap.get(sessionId);
		}
		if (null != limitedItemList) {
			hasMore = limitedItemList.isOverLimit();
		}
		return hasMore;
	}

	/**
	 * Builds a status bitmask for a theme or layout id. It combines the local flags, 16384 when
	 * the skin is the one in use, 0x2000 plus the online flags when an online copy exists, or only
	 * the online flags when there is no local copy. Example: a local theme "x" that matches
	 * theme_id, with an online version of 2.0 against a local 1.0, gives 16384 | local flags |
	 * 0x2000 | online flags.
	 */
	@Override
	public final int findSkinIdByName(int type, String themedIdOrLayoutName) {
		int flag = 0;
		LocalSkinRegistry registry = dataStore;
		TreeMap localMap;
		switch (type) {
			case 1:
				localMap = registry.themeMap;
				break;

			case 16:
				localMap = registry.layoutMap;
				break;

			default:
				localMap = null;
				break;
		}
		LocalSkinData localSkin;
		if (null != localMap) {
			localSkin = (LocalSkinData) localMap.get(themedIdOrLayoutName);
		} else {
			localSkin = null;
		}
		NetSkinData netSkin;
		if (null == registry.netSkinMap) {
			netSkin = null;
		} else {
			netSkin = (NetSkinData) registry.netSkinMap.get(themedIdOrLayoutName);
		}

		if (null != localSkin) {
			String id = localSkin.getResId();
			if (null == id) {
				id = localSkin.getSkinName();
			}

			// The skin's own id is kept here before id is overwritten with the id currently in
			// use, taken from preferences or, when that is null, from SkinManager2.
			String type_iid = id;
			if (1 == type) {
				id = (String) PreferenceHelper.settingsStore.get("theme_id");
				if (null == id) {
					if (null == SkinManager2.instance) {
						SkinManager2.instance = new SkinManager2();
					}
					ThemeData info = SkinManager2.instance.getThemeInfo();
					if (null != info) {
						id = info.getId();
					}
				}
			} else {
				id = (String) PreferenceHelper.settingsStore.get("layout_id");
				if (null == id) {
					if (null == SkinManager2.instance) {
						SkinManager2.instance = new SkinManager2();
					}
					ThemeData info = SkinManager2.instance.getCurrentSkinInfo();
					if (null != info) {
						id = info.getId();
					}
				}
			}

			// 16384: the skin is the one in use
			if (type_iid.equals(id)) {
				flag |= 16384;
			}

			flag |= localSkin.getFlags();

			if (null != netSkin) {
				float currentVersion = localSkin.getVersion();
				float newVersion = netSkin.getVersion();
				// 0x2000: a newer version is available online
				if (newVersion > currentVersion) {
					flag |= 0x2000;
				}
				flag |= netSkin.getFlags();
			}
		} else {
			if (null != netSkin) {
				flag |= netSkin.getFlags();
			} else {
				// With neither a local nor an online entry, the result is 0.
				if (localSkin == null && netSkin == null)
				{
					flag = 0;
				}
			}
		}

		return flag;
	}

	@Override
	public final void downloadSkin(NetSkinData data, SpeechDialogShower dialogShower) {
		if (null == netManager) {
			netManager = new SkinDownloader(this, this);
		}

		// A non-null return from the downloader is shown to the user as a toast.
		String tip = netManager.downloadSkin(dialogShower, data);
		if (null != tip) {
			SkinController uiHelper2 = uiHelper;
			uiHelper2.toast = DisplayUtils.showToastTip(uiHelper2.context, uiHelper2.toast, tip);
		}
	}

	/**
	 * Queues a theme for application and updates the registry. It needs at least one theme
	 * listener, which also guarantees that addListener created the theme loader used below.
	 */
	@Override
	public final void applyLocalSkin(LocalSkinData themeSkin) {
		ArrayList listenerList = getListeners(1);
		if (null == listenerList || listenerList.isEmpty()) {
			return;
		}

		ArrayList skinList = null;
		int flag = themeSkin.getFlags();
		// An applied skin is looked up in the loader's data list; any other skin is looked up in
		// its result list.
		if ((flag & SkinFlags.getAppliedFlag()) == SkinFlags.getAppliedFlag()) {
			skinList = getController(1).getDataList();
		} else {
			skinList = getController(1).getResultList();
		}

		SkinController uiHelper2 = uiHelper;
		String themeId = themeSkin.getResId();
		// For trial state 1, the theme is first removed from the deleted set and enabled, then
		// every list entry with the same id is queued for application.
		if (themeSkin.getTrialState() == 1) {
			PreferenceHelper.settingsStore.removeDeletedTheme(themeId);
			PreferenceHelper.themeStore.setAlphaEnabled(themeId, true);

			if (null != skinList && !skinList.isEmpty()) {
				for (int i = 0; i < skinList.size(); i ++) {
					LocalSkinData ss = (LocalSkinData) skinList.get(i);
					String cId = ss.getResId();
					if (null != cId && cId.equals(themeId)) {
						if (null == SkinManager2.instance) {
							SkinManager2.instance = new SkinManager2();
						}
						SkinManager2.instance.queueThemeApply(ss.getFilePath(), uiHelper2);
					}
				}
			}
		} else {
			// In every other trial state, the skin itself is queued for application, and it is
			// removed from the deleted set only if the loader list contains its id.
			if (null == SkinManager2.instance) {
				SkinManager2.instance = new SkinManager2();
			}
			SkinManager2.instance.queueThemeApply(themeSkin.getFilePath(), uiHelper2);

			if (null != skinList && !skinList.isEmpty()) {
				for (int i = 0; i < skinList.size(); i ++) {
					LocalSkinData ss = (LocalSkinData) skinList.get(i);
					String cId = ss.getResId();
					if (cId != null && cId.equals(themeId)) {
						PreferenceHelper.settingsStore.removeDeletedTheme(themeId);
					}
				}
			}
		}

		LocalSkinRegistry registry = dataStore;
		if (null != themeSkin) {
			String key = themeSkin.getResId();
			if (null == key) {
				key = themeSkin.getSkinName();
			}
			// The registry entry for this key is removed only when it describes the same skin.
			if (null != registry.themeMap) {
				LocalSkinData item = (LocalSkinData) registry.themeMap.get(key);
				if (null != item && item.isSameSkin((BaseSkinData) themeSkin)) {
					registry.themeMap.remove(key);
				}
			}
		}

		// Every theme listener then receives onSkinChanged(1, 2, skin).
		for (int i = 0; i < listenerList.size(); i ++) {
			((SkinChangeListener2) listenerList.get(i)).onSkinChanged(1, 2, themeSkin);
		}
	}

	/**
	 * Replaces the user-defined theme. The entry recorded earlier is removed from the registry and
	 * its folder under CUSTOM_THEME_DIR is deleted, then the id stored in preferences is recorded
	 * and the given skin is added.
	 */
	@Override
	public final void deleteLocalSkin(LocalSkinData skin) {
		if (null != skin && null != dataStore) {
			String oldKey = (String) PreferenceHelper.settingsStore.get("user_defined_theme_id");
			LocalSkinRegistry registry = dataStore;
			// drop the previous user-defined theme and its files
			if (null != registry.userDefinedThemeId && null != registry.themeMap
					&& null != registry.themeMap.get(registry.userDefinedThemeId)) {
				registry.themeMap.remove(registry.userDefinedThemeId);
				FileUtils.deleteFile(new File(AppConfig2.CUSTOM_THEME_DIR, registry.userDefinedThemeId));
			}
			registry.userDefinedThemeId = oldKey;
			dataStore.addLocalSkin(skin);
		}
	}

	@Override
	public final void saveLocalSkin(LocalSkinData themeSkin) {
		if ((null != themeSkin) && (null != dataStore)) {
			dataStore.addLocalSkin(themeSkin);
		}
	}

	/**
	 * netManager is dereferenced directly, so addCallback or downloadSkin must have created it.
	 */
	@Override
	public final void removeSkinById(long id) {
		netManager.cancelOperation(id);
	}

	@Override
	public final void reset() {
		if (null != netManager) {
			netManager.cancelDownload();
		}
	}

	/**
	 * Starts a download through the downloader and returns its request id. The height argument is
	 * remembered as the caller's id for that request; for an id already recorded, the first
	 * mapping is kept.
	 */
	@Override
	public final long calcSizeDelta(long width, long height) {
		long size = netManager.downloadClassSkin(width, height);
		if (null == pendingIds) {
			pendingIds = new TreeMap();
		}
		if (null == pendingIds.get(size)) {
			pendingIds.put(size, height);
		}
		return size;
	}

	/**
	 * Converts a loader status into a handler message: type 0 posts what 0 and arg1 2 (reset),
	 * type 1 posts what 1 and arg1 3 (layouts ready), and any other type posts arg1 -1, which
	 * handleMessage ignores.
	 */
	@Override
	public final void onStatusChanged(int type) {
		int what;
		switch (type) {
		case 0:
			what = 2;
			break;

		case 1:
			what = 3;
			break;

		default:
			what = -1;
			break;
		}

		Message msg = handler.obtainMessage(type, what, -1);
		handler.sendMessage(msg);
	}

	@Override
	public final void setCheckCallback(SkinCheckCallback callback2) {
		callback = callback2;
	}

	@Override
	public final boolean isDownloading() {
		return universalLayout;
	}

	@Override
	public final boolean hasPendingChanges() {
		return skinReady;
	}

	/**
	 * what and arg1 both carry msg, so 0 adds a theme and 1 adds a layout; the skin travels in
	 * obj.
	 */
	@Override
	public final void onSkinResult(int msg, BaseSkinData result) {
		handler.sendMessage(handler.obtainMessage(msg, msg, -1, result));
	}

	/**
	 * Handles a theme that has been installed or downloaded. The skin folder is SKIN_DIR, plus
	 * "theme" and a separator when code is 7, plus the theme id.
	 */
	public static void applySkinFile(SettingSkinDataService svc, String themeId, boolean isInstall, int code) {
		StringBuilder builder = new StringBuilder();
		builder.append(SkinPaths2.SKIN_DIR);
		if (code == 7) {
			builder.append("theme");
			builder.append(File.separator);
		}

		String skinDir = builder.append(themeId).toString();
		ThemeData skinInfo = SkinUtils.loadSkinInfoFromFile(svc, skinDir, false);
		if (null != skinInfo) {
			skinInfo.setPath(skinDir);
		}
		// The temporary entry is built even when the info file could not be read, but it is used
		// only when the info is present.
		SettingThemeData temp = new SettingThemeData(skinInfo, themeId, 4, SkinFlags.getFlagDownloaded());

		if (null != skinInfo) {
			String currKey = (String) PreferenceHelper.settingsStore.get("theme_id");
			if (null == SkinManager2.instance) {
				SkinManager2.instance = new SkinManager2();
			}
			SkinManager2 keyboardResources = SkinManager2.instance;
			// When no theme id is stored, the id of SkinManager2's current theme is used.
			if (null == currKey || TextUtils.isEmpty(currKey)) {
				ThemeInfo value2 = keyboardResources.getThemeInfo();
				if (null != value2) {
					currKey = value2.getId();
				}
			}

			// On install, an existing registry entry takes the new file path and name, then
			// becomes the current theme and is removed from the deleted set. Without an existing
			// entry nothing changes.
			if (isInstall) {
				String tmpKey = temp.getResId();
				if (null == tmpKey) {
					tmpKey = temp.getSkinName();
				}

				TreeMap map = svc.dataStore.themeMap;
				LocalSkinData item = null;
				if (null != map && !map.isEmpty()) {
					item = (LocalSkinData) map.get(tmpKey);
				}

				if (null != item) {
					item.setFilePath(temp.getFilePath());
					((SettingThemeData) item).setFileName(temp.getFileName());

					svc.setCurrentSkin(tmpKey, 1);

					String storeKey = item.getResId();
					if (PreferenceHelper.settingsStore.isThemeDeleted(storeKey)) {
						String customKey = item.getResId();
						PreferenceHelper.settingsStore.removeDeletedTheme(customKey);
					}
				}
			} else if (null == currKey || !currKey.equals(skinInfo.getId())) {
				// Otherwise the downloaded theme is registered, unless it is already the theme in
				// use.
				svc.applyDownloadedTheme(skinInfo, themeId, skinDir);
			}
		}
	}

	/**
	 * Registers a downloaded theme. An existing entry is updated in place; otherwise the new entry
	 * is added. Theme listeners receive onSkinChanged with result 1 for an added theme and 4 for
	 * an update, the same codes handleMessage forwards.
	 */
	private void applyDownloadedTheme(ThemeData skinInfo, String cacheKey, String skinDir) {
		SettingThemeData temp = new SettingThemeData(skinInfo, cacheKey, 4, SkinFlags.getFlagDownloaded());

		boolean newFlag = false;
		if (null != skinInfo) {
			String skinId = skinInfo.getId();
			// A downloaded theme starts with alpha disabled for its id.
			PreferenceHelper.themeStore.setAlphaEnabled(skinId, false);
		}

		temp.setFileName(cacheKey);
		temp.setDirPath(skinDir);
		temp.setInstallDir(skinDir);

		String key = temp.getResId();
		if (null == key) {
			key = temp.getSkinName();
		}

		LocalSkinData item = null;
		TreeMap item2 = dataStore.themeMap;
		if (null != item2 && !item2.isEmpty()) {
			item = (LocalSkinData) item2.get(key);
		}

		// An existing entry keeps its identity but takes the new path, version, flags and layout
		// support.
		if (null != item) {
			item.setFilePath(temp.getFilePath());
			item.setVersion(temp.getVersion());
			item.setFlags(temp.getFlags());
			((SettingThemeData) item).setLayoutSupport(temp.getLayoutSupport());
		} else {
			newFlag = true;
		}

		if (temp.getLayoutSupport() == ThemeInfo.LayoutSupport.INTERNAL_REPLACE) {
			// the theme carries its own layout: remember which one
			String topDir = temp.getFilePath();
			// The layout id is read from the first style in the archive, or, when there are no
			// styles, from the first layout in the folder's list. It is set on the new entry, not
			// on an existing entry that was updated.
			String[] styles = temp.getStyleNames();
			if (null != styles && styles.length > 0) {
				ThemeInfo2 layout = SkinUtils.readLayoutInfoFromZip(SettingSkinDataService.this, topDir, styles[0], false);
				if (null != layout) {
					temp.setLayoutId(layout.getId());
				}
			} else {
				List themeList = SkinUtils.readLayoutInfoList(SettingSkinDataService.this, topDir, false);
				if (null != themeList && !themeList.isEmpty()) {
					temp.setLayoutId(((ThemeInfo2) themeList.get(0)).getId());
				}
			}
		}

		if (newFlag) {
			dataStore.addLocalSkin(temp);

			ArrayList listenerList = getListeners(1);
			if (null != listenerList && !listenerList.isEmpty()) {
				for (int i = 0; i < listenerList.size(); i ++) {
					((SkinChangeListener2) listenerList.get(i)).onSkinChanged(1, 1, temp);
				}
			}
		} else {
			ArrayList listenerList = getListeners(1);
			if (null != listenerList && !listenerList.isEmpty()) {
				for (int i = 0; i < listenerList.size(); i ++) {
					((SkinChangeListener2) listenerList.get(i)).onSkinChanged(1, 4, temp);
				}
			}
		}
	}
}

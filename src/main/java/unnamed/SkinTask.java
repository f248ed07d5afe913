/*
 * Runs skin, theme and layout requests on a worker thread, dispatching on the queued message's
 * what code. Every request runs while holding the SkinManager2.instance monitor, so requests are
 * serialised against each other. Install, enable and delete requests read a ResourceRequest, fill
 * an InstallResult and report it to the request's callback along with the same code. The startup
 * case moves an old skin directory into place, then checks the installed layout and theme against
 * the bundled manifests, reinstalling or resetting them. The layout-loading cases fill
 * SkinDataManager fields for one orientation while holding manager.layoutLock. Each of them ends
 * with notifyAll, so threads waiting on that lock wake whether or not anything was loaded.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.iflytek.inputmethod.newui.entity.data.LayoutData;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.thread.WorkTask;
import com.iflytek.util.DebugLog;
import com.iflytek.util.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.TreeMap;

public final class SkinTask extends WorkTask {

	/**
	 * Held weakly, so execute returns without work or callback once the manager has been
	 * collected.
	 */
	private WeakReference managerRef;

	public SkinTask(int id, SkinManager2 manager)
	{
		super(id);
		managerRef = new WeakReference(manager);
	}

	@Override
	public final void execute()
	{
		// Layout cases take manager.layoutLock inside this monitor, so in this class the lock
		// order is always instance first, then layoutLock.
		synchronized (SkinManager2.instance) {
			SkinManager2 manager = (SkinManager2)managerRef.get();
			if(manager == null) return;

			Message message = getMessage();

			InstallResult result = new InstallResult();
			switch (message.what) {
				case 1: {
					ResourceRequest request = (ResourceRequest) message.obj;
					// arg1 carries the boolean flag as nonzero/zero; only the status is taken from
					// the manager.
					result.status = manager.enableTheme(request.key, message.arg1 != 0, null);
					if (request.callback != null) {
						// 安装完成，回调通知
						request.callback.onResult(1, result);
					}
					break;
				}

				case 2: {
					ResourceRequest request = (ResourceRequest) message.obj;
					boolean landscape = message.arg1 != 0;
					// arg1 becomes the landscape flag, while arg2 is passed through unchanged with
					// the key and extra string.
					result.status = manager.enableLayout(request.key, request.extra, message.arg2, landscape);
					if (request.callback != null) {
						// 安装完成，回调通知
						request.callback.onResult(2, result);
					}
					break;
				}

				case 3: {
					SkinManager2.handleLoadSkin(manager);
					break;
				}

				case 4:{
					ResourceRequest request = (ResourceRequest) message.obj;
					String key = request.key;
					boolean flag = message.arg1 != 0;

					// The whole result object is replaced by the installer's result, not just its
					// status.
					result = InstallManager.instance.installLayout(key, flag);
					if (request.callback != null) {
						// 安装完成，回调通知
						request.callback.onResult(4, result);
					}
					break;
				}

				case 5:{
					ResourceRequest request = (ResourceRequest) message.obj;
					String key = request.key;

					// Status is 8 when the key is empty or deleting fails, else 0; an empty key
					// never touches the file system.
					result.status = TextUtils.isEmpty(key) || !FileUtils.deleteFile(new File(key)) ? 8 : 0;
					if (request.callback != null) {
						// 删除完成，回调通知
						request.callback.onResult(5, result);
					}
					break;
				}

				case 6:{
					ResourceRequest request = (ResourceRequest) message.obj;
					String key = request.key;
					boolean flag = message.arg1 != 0;

					result = InstallManager.instance.installTheme(key, flag);
					if (request.callback != null) {
						// 安装完成，回调通知
						request.callback.onResult(6, result);
					}
					break;
				}

				case 7:{
					ResourceRequest request = (ResourceRequest) message.obj;
					String key = request.key;

					result.status = TextUtils.isEmpty(key) || !FileUtils.deleteFile(new File(key)) ? 8 : 0;
					if (request.callback != null) {
						// 删除完成，回调通知
						request.callback.onResult(7, result);
					}
					break;
				}

				case 8:{

					// 先处理旧皮肤
					String oldPkgName = (String) PreferenceHelper.settingsStore.get("skin_id");
					String path = manager.getSkinSubPath("theme");
					File file = new File(path);

					boolean b = false;
					if (oldPkgName != null) {
						String[] parts = SkinUtils.splitEscaped(oldPkgName, ',');
						String oldSkinPath = manager.getSkinSubPath(parts[0]);
						File oldSkinFile = new File(oldSkinPath);
						if (oldSkinFile.exists() && oldSkinFile.isDirectory()) {
							// On a successful rename the theme is already in place; on failure the
							// old directory is removed and b stays false, so the theme is rebuilt
							// below.
							if (oldSkinFile.renameTo(file)) b = true;
							else FileUtils.deleteFile(oldSkinFile);
						}

						//清除主题ID
						PreferenceHelper.setThemeId(null);
						PreferenceHelper.settingsStore.put("skin_id", null, true);
						PreferenceHelper.themeStore.put("skin_id", null);
					}

					ThemeData themeData = ThemeData.loadTheme(path + File.separator + "theme.ini");
					// b is true when the theme was just moved in or theme.ini reports category 0;
					// either way all layout and theme refresh below is skipped.
					if (themeData != null && themeData.getCategory() == 0) b = true;

					if(!b)
					{
						// 处理布局
						String layoutPath = manager.getSkinSubPath("layout");
						// The bundled layout is installed only when the layout directory is absent
						// and the stored last version is positive and within the bound; otherwise
						// the else branch runs, even with no directory.
						if (!new File(layoutPath).exists()
								&& ((Integer) PreferenceHelper.themeStore.get("setting_last_version")).intValue() > 0
								&& ((Integer) PreferenceHelper.themeStore.get("setting_last_version")).intValue() <= 1152) {
							ThemeInfo2 themeInfo = (ThemeInfo2) SkinUtils.loadSkinInfoFromAssets(manager.context, "skin/layout/package/layout_nostalgia.il");
							if (themeInfo != null) {
								manager.installLayout(themeInfo, "skin/layout/package/layout_nostalgia.il", true);
							}
						} else {
							String text = manager.getSkinSubPath("layout");
							String layoutInfoPath = text + File.separator + "layout_info.ini";
							ThemeInfo2 info = ThemeInfo2.load(new IniFile2(null, layoutInfoPath, false));
							// A category-0 layout is reinstalled from the asset named in the
							// manifest only if the manifest version is nonzero and differs, e.g.
							// installed 1.0 with manifest 1.2 reinstalls, while an ID absent from
							// the manifest gives 0 and keeps it.
							if (info != null && info.getCategory() == 0) {
								ManifestReader m = new ManifestReader(manager.context, "skin/layout/package/layoutmanifest.ini", "Layout_Manifest");
								float version = m.getVersion(info.getId());
								if (version != 0f && version != info.getVersion()) {
									manager.installLayout((ThemeInfo2) SkinUtils.loadSkinInfoFromAssets(manager.context, m.getName(info.getId())), m.getName(info.getId()), true);
								}
							} else {
								// Any other case (no readable info file or another category)
								// resets the layout id, rebuilds the directory from the default
								// package and writes a header so layout_info.ini exists next time.
								PreferenceHelper.setLayoutId(null);
								FileUtils.deleteFile(text);
								manager.unzipAndRename(manager.defaultLayoutPath, text);
								SkinManager2.appendToFile(layoutInfoPath, SkinManager2.buildPackageHeader(true, manager.defaultLayoutPath));
							}
						}

						// 处理皮肤，更新旧皮肤
						String themePath = manager.getSkinSubPath("theme");
						String themeInfoPath = themePath + File.separator + "theme_info.ini";
						ThemeInfo info = ThemeInfo.fromIniString(themeInfoPath);
						// Same version check as for the layout, using the theme manifest and
						// keeping the installed layout support.
						if (info != null && info.getCategory() == 0) {
							ManifestReader m = new ManifestReader(manager.context, "skin/theme/package/thememanifest.ini", "Theme_Manifest");
							float version = m.getVersion(info.getId());
							if (version != 0f && version != info.getVersion()) {
								manager.installTheme((ThemeInfo) SkinUtils.loadSkinInfoFromAssets(manager.context, m.getName(info.getId())), info.getLayoutSupport(), m.getName(info.getId()), null, true);
							}
						} else {
							PreferenceHelper.setThemeId(null);
							FileUtils.deleteFile(themePath);
							manager.unzipAndRename(manager.customThemePath, themePath);
							SkinManager2.appendToFile(themeInfoPath, SkinManager2.buildPackageHeader(true, manager.customThemePath));
						}
					}
					break;
				}

				case 9:{
					ResourceRequest request = (ResourceRequest) message.obj;
					String key = request.key;
					boolean flag = message.arg1 != 0;

					result = InstallManager.instance.installSkin(key, flag);
					if (request.callback != null) {
						// 安装完成，回调通知
						request.callback.onResult(9, result);
					}
					break;
				}

				case 10: {
					LayoutRequest lr = (LayoutRequest) message.obj;
					String tag = lr.tag;
					boolean flags = lr.landscape;

					synchronized (manager.layoutLock) {
						SkinDataManager cache = manager.layoutCache;
						// The landscape flag picks which of the two cached layout maps is used.
						TreeMap treeMap = flags ? cache.layoutsWithDefaults : cache.layoutsLocal;
						// notifyAll below runs even when the map is empty or the entry is already
						// initialised, so a waiter is always woken.
						if (treeMap != null && !treeMap.isEmpty()) {
							LayoutData data = (LayoutData) treeMap.get(tag);
							if (data != null && !data.isInitialized()) {
								SkinDataManager current = manager.layoutCache;
								// 找到基本布局
								LayoutData baseData;
								if (flags) {
									baseData = current.layoutsWithDefaults != null ? (LayoutData) current.layoutsWithDefaults.get(tag) : null;
								} else {
									baseData = current.layoutsLocal != null ? (LayoutData) current.layoutsLocal.get(tag) : null;
								}
								if (baseData != null && !baseData.isInitialized()) {
									// The resolved layout replaces the entry only when non-null;
									// otherwise the entry stays uninitialised and a later request
									// tries again.
									LayoutData loaded = (LayoutData) current.loader.resolveLayout(flags, baseData);
									if (loaded != null) {
										if (flags) {
											current.layoutsWithDefaults.put(tag, loaded);
										} else {
											current.layoutsLocal.put(tag, loaded);
										}
									}
								}
								if (DebugLog.isDebugLogging()) {
									DebugLog.i("SkinManager", "handle LoadLayoutData finish and notify|tag|land: " + tag + " " + flags);
								}
							}
						}
						manager.layoutLock.notifyAll();
					}
					break;
				}

				case 11:{
					boolean flags = ((LayoutRequest) message.obj).landscape;
					synchronized(manager.layoutLock){
						// This per-orientation flag marks the switch menu as loaded; the early
						// path still notifies, and break leaves the switch, releasing the lock.
						if(manager.layoutCache.isFlagsC(flags)){
							manager.layoutLock.notifyAll();
							break;
						}

						SkinDataManager dataManager = manager.layoutCache;

						// The switch menu is preferred; MENU_LAYOUT is the fallback, and landscape
						// results go to the Alt field.
						MenuTypeProvider menuType = dataManager.loader.getMenu("MENU_LAYOUT_SWITCH", flags);
						if(menuType != null){
							if(flags){
								dataManager.symbolDataAlt = menuType;
							} else {
								dataManager.symbolData = menuType;
							}
						} else {
							MenuTypeProvider menuTypeLayout = dataManager.loader.getMenu("MENU_LAYOUT", flags);
							if(flags){
								dataManager.symbolDataAlt = menuTypeLayout;
							} else {
								dataManager.symbolData = menuTypeLayout;
							}
						}
						// The flag is set even if both lookups returned null, so later requests do
						// not retry.
						manager.layoutCache.setFlagsC(flags);
						if(DebugLog.isDebugLogging()){
							DebugLog.i("SkinManager", "handle LoadSwitchMenu finish and notify|tag|land:  " + flags);
						}

						manager.layoutLock.notifyAll();
					}
					break;
				}

				case 12:{
					boolean flags = ((LayoutRequest) message.obj).landscape;
					synchronized(manager.layoutLock){
						// Same load-once pattern for the edit menu, with its own per-orientation
						// flag.
						if(manager.layoutCache.isFlagsD(flags)){
							manager.layoutLock.notifyAll();
							break;
						}

						SkinDataManager dataManager = manager.layoutCache;
						MenuTypeProvider menuType = dataManager.loader.getMenu("MENU_EDIT", flags);
						if(flags){
							dataManager.symbolDataFallbackAlt = menuType;
						} else {
							dataManager.symbolDataFallback = menuType;
						}

						manager.layoutCache.setFlagsD(flags);
						if(DebugLog.isDebugLogging()){
							DebugLog.i("SkinManager", "handle LoadEditMenu finish and notify|tag|land:  " + flags);
						}

						manager.layoutLock.notifyAll();
					}
					break;
				}

				case 13: {
					SkinManager2.handleReleaseLayout(manager, ((LayoutRequest) message.obj).landscape);
					break;
				}

				case 14: {
					boolean landscape = ((LayoutRequest) message.obj).landscape;
					synchronized(manager.layoutLock){
						// Balloon data loads once per orientation, guarded by its own flag.
						if(manager.layoutCache.isFlagsE(landscape)){
							manager.layoutLock.notifyAll();
							break;
						}
						manager.layoutCache.loadBalloons(landscape);
						manager.layoutCache.setFlagsE(landscape);
						if(DebugLog.isDebugLogging()){
							DebugLog.i("SkinManager", "handle LoadBalloonData finish and notify|tag|land:  " + landscape);
						}
						manager.layoutLock.notifyAll();
					}
					break;
				}

				case 16:{
					boolean landscape = ((LayoutRequest) message.obj).landscape;
					synchronized(manager.layoutLock){
						// Composing data follows the same load-once pattern, without a debug log.
						if(manager.layoutCache.isFlagsF(landscape)){
							manager.layoutLock.notifyAll();
							break;
						}
						manager.layoutCache.loadComposing(landscape);
						manager.layoutCache.setFlagsF(landscape);
						manager.layoutLock.notifyAll();
					}
					break;
				}

				// Codes with no case, such as 15, do nothing and call no callback.
				default:
					break;
			}
		}
	}
}

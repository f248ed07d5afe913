/*
 * Keeps the input method's list of notice and operation menu items and loads the skin's menu
 * resources. Items enter a master list, under key 0 of menuDataList, through addMenuItem.
 * initialize restores that list from a backup file, and saveMenuData writes it back;
 * refreshMenuItems splits it into derived lists that the query methods read. All list work
 * synchronizes on the lock, which also lets the menu getters wait for the background resource load
 * to call notify. Items with the notification show id are scheduled through the alarm manager, and
 * onAlarmAction posts them as system notifications; initialize must run first, because it creates
 * the context, the list array and the alarm manager.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.iflytek.business.operation.entity.NotifyInfo;
import com.iflytek.business.operation.impl.CommonAlarmManager;
import com.iflytek.business.operation.interfaces.OnAlarmActionListener;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData.ListMenuDataType;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData$SubItem;
import com.iflytek.inputmethod.newui.entity.data.bitmap.BitmapData;
import com.iflytek.inputmethod.newui.entity.data.bitmap.BitmapDataType;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.notification.NotificationController;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.BitmapUtils;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.FileUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Singleton reached through getInstance; it also acts as the alarm listener that initialize hands
 * to its CommonAlarmManager.
 */
public class MenuManager implements OnAlarmActionListener {
    private static MenuManager instance;
    private static final String TAG;
    private CommonAlarmManager alarmManager;
    /**
     * Zero-length array used only as a monitor: it guards every menuDataList access and pairs the
     * wait in waitForMenuHolder with the notify in loadMenuResources.
     */
    byte[] lock = new byte[0];
    Context context;
    /**
     * Keyed lists, judging by refreshMenuItems: 0 is the persisted master list, 1 a copy of every
     * master item, 2 and 3 the menu-visible text and image items, and 4 the superscript items.
     */
    private SparseArray menuDataList;
    /**
     * Id of the last posted notification, kept so onAlarmAction can cancel it before posting the
     * next one.
     */
    private int notificationId;
    /**
     * Keyed by the alarm action name, so it holds at most one pending item;
     * scheduleNotificationAlarm checks it to avoid registering twice.
     */
    private TreeMap pendingAlarmItems;
    /**
     * Cache key is the image key plus "2" for portrait or "1" for landscape, so each orientation
     * gets its own drawable.
     */
    private TreeMap drawableCache;
    /**
     * Filled by loadMenuResources; getters treat null, or a holder that is not ready, as a reason
     * to wait.
     */
    MenuLoader menuHolder;
    private MenuTypeListener noticeListener;
    /**
     * Exists only while loadMenuResources runs; it is reset and nulled afterwards, together with
     * bitmapDataFactory and iniParser.
     */
    LayoutResourceLoader resourceLoader;
    BitmapParser bitmapDataFactory;
    MapResolver iniParser;
    private KeyItemList menuResourceHolder;
    private UpdateListener updateListener;

    /**
     * Builds a drawable for one image entry. A portrait lookup tries the portrait resource
     * directory first and then the other orientation's directory; a landscape lookup tries only
     * its own directory. The first bitmap that loads becomes a BitmapFrame whose position code
     * records where it came from, and frame.scale decides any rescaling. A null result means no
     * path produced a bitmap.
     */
    private static Drawable loadDrawable(Context ctx, BitmapData bitmapData, float res, String module, boolean isPortrait) {
        String[] paths;
        BitmapFrame frame;
        String imagePath = bitmapData.getPath();
        // Portrait gets two candidate paths, so the loop below can fall back to the landscape copy
        // of the image.
        if (isPortrait) {
            paths = new String[]{SkinUtils.buildPath(module, SkinUtils.getResDirName(isPortrait), null, imagePath), SkinUtils.buildPath(module, SkinUtils.getResDirName(!isPortrait), null, imagePath)};
        } else {
            paths = new String[]{SkinUtils.buildPath(module, SkinUtils.getResDirName(isPortrait), null, imagePath)};
        }
        if (isPortrait) {
            frame = null;
            int i = 0;
            while (i < paths.length) {
                Bitmap bitmap = BitmapUtils.createBitmapForPath(ctx, paths[i], 1);
                if (bitmap != null) {
                    // With two paths, paths.length / 2 is 1, so a hit at index 0 gives position 2
                    // and a hit at index 1 gives position 3.
                    int position = i < paths.length / 2 ? 2 : 3;
                    frame = new BitmapFrame(position, bitmap, res);
                    break;
                }
                i++;
            }
        } else {
            frame = null;
            int j = 0;
            while (j < paths.length) {
                Bitmap bmp = BitmapUtils.createBitmapForPath(ctx, paths[j], 1);
                if (bmp != null) {
                    frame = new BitmapFrame(1, bmp, res);
                    break;
                }
                j++;
            }
        }
        Bitmap nineBitmap = frame != null ? frame.bitmap : null;
        // Scaling is skipped when the scale lies within 0.01 of 1, which avoids a bitmap copy for
        // scales that are close to 1.
        if (!(nineBitmap == null || Math.abs(frame.scale - 1.0f) <= 0.01f)) {
            nineBitmap = BitmapUtils.scaleBitmap(nineBitmap, frame.scale);
        }
        // Only NORMAL entries are cast to NinePatchBitmapData to encode a nine-patch chunk; other
        // types get no chunk.
        byte[] buf = bitmapData.getType() == BitmapDataType.NORMAL ? ((NinePatchBitmapData) bitmapData).encodeChunk(nineBitmap) : null;
        // With a chunk, the drawable is a nine-patch carrying the entry's padding; without one, it
        // is a plain bitmap drawable.
        Drawable drawable = buf != null ? BitmapUtils.createNinePatchDrawable(ctx, nineBitmap, buf, bitmapData.getPadding(), bitmapData.getPath()) : BitmapUtils.createBitmapDrawable(ctx, nineBitmap);
        if (drawable != null) {
            drawable.setDither(true);
        }
        return drawable;
    }

    /**
     * Creates the SkinManager2 singleton on demand and returns null when it has no layout cache
     * loaded.
     */
    public static MenuTypeProvider getMenuResource(boolean isPort) {
        if (SkinManager2.instance == null) {
            SkinManager2.instance = new SkinManager2();
        }
        SkinDataSource skin = SkinManager2.instance.getLayoutCache();
        return skin == null ? null : skin.getSymbolData(isPort);
    }

    /**
     * Created lazily on the first call; initialize(Context) must follow before any method that
     * touches context, menuDataList or the alarm manager.
     */
    public static MenuManager getInstance() {
        if (instance == null) {
            instance = new MenuManager();
        }
        return instance;
    }

    /**
     * Removes only the first item with the given type id from the list under flag. The break right
     * after items.remove keeps the iterator from advancing over a modified list, which would throw
     * ConcurrentModificationException.
     */
    private void removeTypeIdFromList(int flag, int id) {
        synchronized (this.lock) {
            ListMenuData lmd = (ListMenuData) this.menuDataList.get(flag);
            if (lmd != null) {
                ArrayList items = lmd.getItems();
                boolean needSave = false;
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    ListMenuData$SubItem subItem = (ListMenuData$SubItem) iterator.next();
                    if (id == subItem.getTypeId()) {
                        items.remove(subItem);
                        needSave = true;
                        break;
                    }
                }
                if (needSave && items.isEmpty()) {
                }
            }
        }
    }

    /**
     * Walks backwards, so a removal never shifts an index that is still to be visited. For flag 0
     * every item of the type is removed; for any other flag only the last match is removed. A null
     * type removes nothing.
     */
    private void removeItemsOfTypeFromList(int flag, ListMenuDataType type) {
        synchronized (this.lock) {
            ListMenuData lmd = (ListMenuData) this.menuDataList.get(flag);
            if (lmd != null) {
                ArrayList items = lmd.getItems();
                if (!(items == null || items.isEmpty())) {
                    boolean needSave = false;
                    for (int i = items.size() - 1; i >= 0; i--) {
                        ListMenuData$SubItem subItem = (ListMenuData$SubItem) items.get(i);
                        if (type != null && type == subItem.getItemType()) {
                            items.remove(subItem);
                            needSave = true;
                            // Nonzero flags stop after the first match counted from the end.
                            if (flag != 0) {
                                break;
                            }
                        }
                    }
                    if (needSave && items.isEmpty()) {
                    }
                }
            }
        }
    }

    /**
     * Loads the menu resources in the background and wakes up threads waiting for them.
     */
    static void loadMenuResources(MenuManager manager) {
        // Holds the lock for the whole load. Waiters in waitForMenuHolder therefore wake only
        // after menuHolder.load has finished and the temporary parsers are released.
        synchronized (manager.lock) {
            if (manager.resourceLoader == null) {
                manager.resourceLoader = new LayoutResourceLoader(manager.context);
            }
            manager.resourceLoader.load(null, "menu", true, false);
            if (manager.menuHolder == null) {
                manager.menuHolder = new MenuLoader(manager.resourceLoader);
            }
            manager.menuHolder.load();
            // After this point getCachedDrawable finds no resourceLoader, so keys not already
            // cached resolve to null.
            manager.resourceLoader.reset();
            manager.resourceLoader = null;
            manager.bitmapDataFactory = null;
            manager.iniParser = null;
            // A single notify wakes only one waiting getter; the others run until their own wait
            // times out.
            manager.lock.notify();
        }
    }

    /**
     * An item counts only when its show id matches and its time window is open, or when both times
     * are 0. For example, start 1000 and end 2000 is valid at now 1500 and invalid at now 2500 or
     * 900. Start 0 with end 0 is always valid, and start 0 with a future end is valid until that
     * end.
     */
    public static boolean isValidShowItem(ListMenuData$SubItem item, int showId) {
        if (item != null && item.getShowId() == showId) {
            long now = System.currentTimeMillis();
            long startTime = item.getStartTime();
            long endTime = item.getEndTime();
            if (!(startTime <= now && endTime > now)) {
                if (!(startTime == 0 && endTime == 0)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Removes the first item with the given message id from the list under flag, breaking at once
     * for the same iterator reason as removeTypeIdFromList.
     */
    private void removeMsgIdFromList(int flag, int msgId) {
        synchronized (this.lock) {
            ListMenuData lmd = (ListMenuData) this.menuDataList.get(flag);
            if (lmd != null) {
                ArrayList items = lmd.getItems();
                boolean needSave = false;
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    ListMenuData$SubItem subItem = (ListMenuData$SubItem) iterator.next();
                    if (msgId == subItem.getMsgId()) {
                        items.remove(subItem);
                        needSave = true;
                        break;
                    }
                }
                if (needSave && items.isEmpty()) {
                }
            }
        }
    }

    /**
     * Takes no lock itself, so callers must hold the lock. The list for flag is created on first
     * use, which is why the derived lists stay null until refreshMenuItems fills them.
     */
    private void addSubItem(ListMenuData$SubItem subItem, int flag) {
        ListMenuData lmd = (ListMenuData) this.menuDataList.get(flag);
        if (lmd == null) {
            lmd = new ListMenuData();
            lmd.addItem(subItem);
            this.menuDataList.append(flag, lmd);
            return;
        }
        lmd.addItem(subItem);
    }

    /**
     * Sets the notice state to 2 inside the time window, unless the logo menu has been marked as
     * shown.
     */
    public static void checkLogoMenuState() {
        Object logoShown = PreferenceHelper.settingsStore.getValue("logo_menu_common_show_key-47");
        // A missing preference is treated as not yet shown.
        boolean notShown = logoShown != null ? !((Boolean) logoShown).booleanValue() : true;
        if (notShown && isTimeWindowOpen()) {
            PreferenceHelper.setNoticeState(2);
        }
    }

    /**
     * Works only on the master list and removes just the first item with the show id.
     */
    private void removeShowIdFromList(int showId) {
        synchronized (this.lock) {
            ListMenuData lmd = (ListMenuData) this.menuDataList.get(0);
            if (lmd != null) {
                ArrayList items = lmd.getItems();
                boolean needSave = false;
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    ListMenuData$SubItem subItem = (ListMenuData$SubItem) iterator.next();
                    if (showId == subItem.getShowId()) {
                        items.remove(subItem);
                        needSave = true;
                        break;
                    }
                }
                if (needSave && items.isEmpty()) {
                }
            }
        }
    }

    /**
     * Passes the landscape flag to getSymbolDataAlt and casts the result to GridMenuData; returns
     * null without a layout cache.
     */
    public static GridMenuData getMenuPanel() {
        if (SkinManager2.instance == null) {
            SkinManager2.instance = new SkinManager2();
        }
        SkinDataSource skin = SkinManager2.instance.getLayoutCache();
        return skin == null ? null : (GridMenuData) skin.getSymbolDataAlt(AppConfig2.getInstance().isScreenLandscape());
    }

    /**
     * This and the helpers below return fixed numbers chosen only by screen orientation; they read
     * no menu state.
     */
    public static int getLayoutType() {
        return AppConfig2.getInstance().isScreenLandscape() ? 1 : 2;
    }

    public static int getMaxCount() {
        return AppConfig2.getInstance().isScreenLandscape() ? 5 : 4;
    }

    public static int getDefaultIndex() {
        return 1;
    }

    public static int getFixedIndex() {
        return 4;
    }

    public static int getRowCount() {
        return AppConfig2.getInstance().isScreenLandscape() ? 6 : 3;
    }

    /**
     * True from the earlier hard-coded timestamp, inclusive, up to but not including the later
     * one, as compared by UpgradeTimeHelper.
     */
    public static boolean isTimeWindowOpen() {
        return !UpgradeTimeHelper.isTimeAfterAndEquals("2014-2-15 23:59:59") && UpgradeTimeHelper.isTimeAfterAndEquals("2014-2-9 23:59:59");
    }

    /**
     * Waits once, for at most 50 seconds, when the holder is missing or isFlagsA(false) returns
     * false. After a timeout or an interrupt it returns whatever menuHolder is at that moment,
     * which can still be null.
     */
    private MenuLoader waitForMenuHolder() {
        synchronized (this.lock) {
            if (this.menuHolder == null || !this.menuHolder.isFlagsA(false)) {
                try {
                    // wait releases the lock, so loadMenuResources can take it and finish; an
                    // interrupt ends the wait early, and the interrupt is not recorded.
                    this.lock.wait(50000);
                } catch (InterruptedException e) {
                }
                return this.menuHolder;
            }
            return this.menuHolder;
        }
    }

    /**
     * Keeps items whose end time is 0 or still in the future. When every item has expired, temp
     * stays null and the list is set to an empty list. The list is only replaced when something was
     * dropped.
     */
    private void removeExpiredItems() {
        synchronized (this.lock) {
            ListMenuData lmd = (ListMenuData) this.menuDataList.get(0);
            if (lmd != null) {
                ArrayList items = lmd.getItems();
                if (!(items == null || items.isEmpty())) {
                    boolean needRemove = false;
                    ArrayList temp = null;
                    long now = System.currentTimeMillis();
                    Iterator iterator = items.iterator();
                    while (iterator.hasNext()) {
                        ListMenuData$SubItem subItem = (ListMenuData$SubItem) iterator.next();
                        // Items that have not started yet are kept, because only the end time is
                        // checked. For example, end 0 is kept and end 5000 is dropped at now 6000.
                        if (subItem.getEndTime() == 0 || subItem.getEndTime() > now) {
                            if (temp == null) {
                                temp = new ArrayList();
                            }
                            temp.add(subItem);
                        } else {
                            needRemove = true;
                        }
                    }
                    // When nothing expired, the original list object stays in place.
                    if (needRemove) {
                        lmd.setItems(temp != null ? temp : new ArrayList());
                    }
                }
            }
        }
    }

    /**
     * Returns null while the holder is unavailable or has no icon cache; otherwise it looks the
     * key up in the loaded icons.
     */
    public final Drawable getMenuDrawable(String key) {
        MenuLoader mh = waitForMenuHolder();
        return mh != null && mh.iconCache != null ? (Drawable) mh.iconCache.get(key) : null;
    }

    /**
     * Resolves key through image.ini and the parsers only while resourceLoader is set, so in
     * practice only during loadMenuResources. The drawable cache is read and written without the
     * lock.
     */
    public final Drawable getCachedDrawable(String key, boolean isPortrait, float res) {
        String cacheKey = key + (isPortrait ? "2" : "1");
        if (this.drawableCache == null) {
            this.drawableCache = new TreeMap();
        }
        Drawable drawable = (Drawable) this.drawableCache.get(cacheKey);
        // A null drawable is stored too, but get then returns null, so such keys are resolved
        // again on each call.
        if (drawable == null) {
            BitmapData bitmapData;
            if (this.resourceLoader == null) {
                bitmapData = null;
            } else {
                IniFile2 rf = this.resourceLoader.getFile("image.ini");
                if (rf == null) {
                    bitmapData = null;
                } else {
                    if (this.iniParser == null) {
                        this.iniParser = new ParsedMapResolver();
                    }
                    TreeMap treeMap = this.iniParser.resolve(rf, key);
                    if (treeMap == null || treeMap.isEmpty()) {
                        bitmapData = null;
                    } else {
                        if (this.bitmapDataFactory == null) {
                            this.bitmapDataFactory = new BitmapParser();
                        }
                        bitmapData = (BitmapData) this.bitmapDataFactory.build(treeMap, null);
                    }
                }
            }
            if (bitmapData != null) {
                drawable = loadDrawable(this.context, bitmapData, res, "menu", isPortrait);
            } else {
                drawable = null;
            }
            // TreeMap accepts null values, so a failed lookup still produces an entry for
            // cacheKey.
            this.drawableCache.put(cacheKey, drawable);
        }
        return drawable;
    }

    /**
     * Registers the alarm receiver before restoring data, so alarms can arrive as soon as
     * scheduleNotificationAlarm runs. The backup is kept only when the stored last version is 0 or
     * matches the current version code.
     */
    public final void initialize(Context ctx) {
        this.context = ctx;
        // Passing this makes onAlarmAction and onCancelAlarm the callbacks for the alarms.
        this.alarmManager = new CommonAlarmManager(ctx, this);
        this.alarmManager.addIntentFilter("MenuAlarmManager.notification");
        this.alarmManager.registerReceiver();
        this.pendingAlarmItems = new TreeMap();
        this.menuDataList = new SparseArray();
        String path = "/data/data/" + this.context.getPackageName() + "/list_menu.bak";
        int ver = AppConfig2.getInstance().getVersionCode();
        int lastVer = ((Integer) PreferenceHelper.themeStore.getValue("setting_last_version")).intValue();
        // A stored version of 0 is treated like a match, so a backup is read even when no version
        // was saved before.
        if (lastVer == 0 || lastVer == ver) {
            ArrayList arrayList = null;
            try {
                arrayList = (ArrayList) FileUtils.readObject(path);
            } catch (ClassCastException e) {
                FileUtils.deleteFile(path);
            }
            if (arrayList != null) {
                ListMenuData listMenu = new ListMenuData();
                listMenu.setItems(arrayList);
                this.menuDataList.append(0, listMenu);
                PreferenceHelper.themeStore.put("setting_last_version", Integer.valueOf(ver));
                PreferenceHelper.setNoticeState(2);
            }
        } else {
            FileUtils.deleteFile(path);
            PreferenceHelper.settingsStore.setValue("show_update_dialog_key", Boolean.valueOf(false), true);
        }
        // The reload runs on a pool thread; getters then block in waitForMenuHolder until it
        // notifies or the wait times out.
        WorkThreadManager.executeTaskInPool(new ReloadTask(this));
        checkLogoMenuState();
    }

    /**
     * Inserts an item into the master list, replacing a matching item in place instead of adding a
     * duplicate. It does not rebuild the derived lists; refreshMenuItems does that.
     */
    public final void addMenuItem(ListMenuData$SubItem item) {
        synchronized (this.lock) {
            if (item != null) {
                ListMenuData lmd = (ListMenuData) this.menuDataList.get(0);
                if (lmd == null) {
                    lmd = new ListMenuData();
                    this.menuDataList.append(0, lmd);
                }
                ArrayList items = lmd.getItems();
                boolean changed = false;
                int size = items.size();
                int i = 0;
                while (i < size) {
                    ListMenuData$SubItem subItem = (ListMenuData$SubItem) items.get(i);
                    // NOTIFY items match on the same message id, or on both items having the
                    // notification show id, or on both having the dialog show id. So the list
                    // keeps at most one NOTIFY notification and one NOTIFY dialog. For example, a
                    // new NOTIFY with msgId 9 and the notification show id replaces an existing
                    // one with msgId 5 at the same index.
                    if (item.getItemType() == ListMenuDataType.NOTIFY) {
                        if (!(subItem == null || subItem.getItemType() != ListMenuDataType.NOTIFY || (subItem.getMsgId() != item.getMsgId() && ((subItem.getShowId() != NotifyInfo.SHOW_NOTIFICATION || item.getShowId() != NotifyInfo.SHOW_NOTIFICATION) && (subItem.getShowId() != NotifyInfo.SHOW_DIALOG || item.getShowId() != NotifyInfo.SHOW_DIALOG))))) {
                            items.set(i, item);
                            changed = true;
                            break;
                        }
                    } else if (!(subItem == null || subItem.getItemType() != item.getItemType() || subItem.getShowId() != item.getShowId() || subItem.getMsgId() != item.getMsgId())) {
                        items.set(i, item);
                        changed = true;
                        break;
                    }
                    i++;
                }
                // No match was found, so the item is appended and the order of existing items is
                // kept.
                if (!changed) {
                    items.add(item);
                }
                // The notice is raised only if the new item is visible now in the menu or as a
                // superscript.
                if (isValidShowItem(item, NotifyInfo.SHOW_MENU) || isValidShowItem(item, NotifyInfo.SHOW_SUPERSCRIPTE)) {
                    if (this.noticeListener != null) {
                        this.noticeListener.onClosed();
                    }
                    PreferenceHelper.setNoticeState(2);
                }
            }
        }
    }

    public final void setNoticeListener(MenuTypeListener listener) {
        this.noticeListener = listener;
    }

    public final void setUpdateListener(UpdateListener listener) {
        this.updateListener = listener;
    }

    /**
     * Handles only the first master item that is currently valid for the dialog show id, then
     * removes it. An UPDATE item calls updateListener, so setUpdateListener must have been called
     * first. Other items show a dialog only when a prompt exists; otherwise they are removed
     * silently.
     */
    public final void showUpdateDialog(InputMethodUiController uiController) {
        synchronized (this.lock) {
            ListMenuData lmd = (ListMenuData) this.menuDataList.get(0);
            if (lmd != null) {
                ArrayList items = lmd.getItems();
                if (!(items == null || items.isEmpty())) {
                    Iterator iterator = items.iterator();
                    while (iterator.hasNext()) {
                        ListMenuData$SubItem subItem = (ListMenuData$SubItem) iterator.next();
                        if (isValidShowItem(subItem, NotifyInfo.SHOW_DIALOG)) {
                            if (subItem.getItemType() == ListMenuDataType.UPDATE) {
                                // removeShowIdFromList takes the same lock again, which
                                // synchronized allows because it is reentrant.
                                this.updateListener.onUpdateAvailable();
                                removeShowIdFromList(NotifyInfo.SHOW_DIALOG);
                            } else {
                                String title = subItem.getTitle();
                                String prompt = subItem.getPrompt();
                                // The title falls back to the default string resource in both
                                // dialog branches below.
                                if (prompt != null) {
                                    String openUrl = subItem.getOpenUrl();
                                    if (openUrl == null) {
                                        if (title == null) {
                                            title = this.context.getString(ResourceIds.defaultTitle);
                                        }
                                        uiController.showDialog(DialogBuilder.createAlertDialog(uiController.getContext(), title, prompt));
                                    } else if (subItem.getActionId() == NotifyInfo.ACTION_OPEN_BROWSER) {
                                        if (title == null) {
                                            title = this.context.getString(ResourceIds.defaultTitle);
                                        }
                                        uiController.showDialog(DialogBuilder.createDecisionDialog(uiController.getContext(), title, prompt, new ConfirmClickListener2(this, openUrl), this.context.getString(ResourceIds.positiveButton), this.context.getString(ResourceIds.negativeButton)));
                                    } else {
                                        uiController.showDialog(null);
                                    }
                                }
                                removeShowIdFromList(NotifyInfo.SHOW_DIALOG);
                            }
                            // Leaving at once matters: the list was just modified, and advancing
                            // the iterator would throw ConcurrentModificationException.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Searches the superscript list, key 4, by sort order; it returns false until refreshMenuItems
     * has built that list.
     */
    public final boolean hasItemWithKind(int kind) {
        synchronized (this.lock) {
            ListMenuData lmd = (ListMenuData) this.menuDataList.get(4);
            if (lmd == null) {
                return false;
            }
            ArrayList items = lmd.getItems();
            if (items == null || items.isEmpty()) {
                return false;
            }
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                ListMenuData$SubItem item = (ListMenuData$SubItem) iterator.next();
                if (item != null && item.getSortOrder() == kind) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Searches the master list itself, so it does not depend on refreshMenuItems having run.
     */
    public final boolean hasItemOfType(ListMenuDataType desType) {
        synchronized (this.lock) {
            ListMenuData lmd = (ListMenuData) this.menuDataList.get(0);
            if (lmd == null) {
                return false;
            }
            ArrayList items = lmd.getItems();
            if (items == null || items.isEmpty()) {
                return false;
            }
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                ListMenuData$SubItem item = (ListMenuData$SubItem) iterator.next();
                if (item != null && item.getItemType() == desType) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Drops the cached KeyItemList so the next getMenuResourceView builds it again from the
     * current skin.
     */
    public final void clearResource() {
        if (this.menuResourceHolder != null) {
            this.menuResourceHolder = null;
        }
    }

    /**
     * Clears the type from the master list and from every derived list; per
     * removeItemsOfTypeFromList, only the master list loses all matches.
     */
    public final void removeItemsOfType(ListMenuDataType type) {
        removeItemsOfTypeFromList(0, type);
        removeItemsOfTypeFromList(1, type);
        removeItemsOfTypeFromList(2, type);
        removeItemsOfTypeFromList(3, type);
        removeItemsOfTypeFromList(4, type);
    }

    /**
     * Requires sort order -16 together with the type id, and looks only in list 4.
     */
    public final boolean hasItemOfTypeId(int typeId) {
        synchronized (this.lock) {
            ListMenuData lmd = (ListMenuData) this.menuDataList.get(4);
            if (lmd == null) {
                return false;
            }
            ArrayList items = lmd.getItems();
            if (items == null || items.isEmpty()) {
                return false;
            }
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                ListMenuData$SubItem item = (ListMenuData$SubItem) iterator.next();
                if (item != null && item.getSortOrder() == -16 && item.getTypeId() == typeId) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Only the master list and list 4 are searched, and each loses at most one item.
     */
    public final void removeItemsByTypeId(int type_id) {
        removeTypeIdFromList(0, type_id);
        removeTypeIdFromList(4, type_id);
    }

    /**
     * This and the other section getters may block for up to 50 seconds in waitForMenuHolder and
     * return null when no holder loaded.
     */
    public final ScaledItemList getSwitchSectionMenu() {
        MenuLoader mh = waitForMenuHolder();
        return mh != null ? mh.switchSectionMenu : null;
    }

    /**
     * Each of the five lists loses at most its first item with the message id.
     */
    public final void removeItemsByMsgId(int msg_id) {
        removeMsgIdFromList(0, msg_id);
        removeMsgIdFromList(1, msg_id);
        removeMsgIdFromList(2, msg_id);
        removeMsgIdFromList(3, msg_id);
        removeMsgIdFromList(4, msg_id);
    }

    public final ScaledItemList getEntrySectionMenu() {
        MenuLoader mh = waitForMenuHolder();
        return mh != null ? mh.entrySectionMenu : null;
    }

    public final ScaledItemList getToolMenu() {
        MenuLoader mh = waitForMenuHolder();
        return mh != null ? mh.toolMenu : null;
    }

    public final ScaledItemList getOtherMenu() {
        MenuLoader mh = waitForMenuHolder();
        return mh != null ? mh.otherMenu : null;
    }

    /**
     * Rebuilds lists 1 to 4 from the master list and returns how many items are currently
     * menu-visible. For example, a master list of an image item and a text item that are both
     * menu-valid, plus one superscript-valid item, fills list 1 with 3 items, lists 3, 2 and 4
     * with one each, and returns 2.
     */
    public final int refreshMenuItems() {
        int menuCount = 0;
        synchronized (this.lock) {
            ListMenuData lmd = (ListMenuData) this.menuDataList.get(0);
            if (lmd == null) {
                return 0;
            }
            // Existing derived lists are emptied first, so items that expired or were removed
            // since the last rebuild disappear.
            ListMenuData grid = (ListMenuData) this.menuDataList.get(4);
            if (grid != null) {
                grid.clearItems();
            }
            ListMenuData update = (ListMenuData) this.menuDataList.get(2);
            if (update != null) {
                update.clearItems();
            }
            ListMenuData others = (ListMenuData) this.menuDataList.get(3);
            if (others != null) {
                others.clearItems();
            }
            ListMenuData notify = (ListMenuData) this.menuDataList.get(1);
            if (notify != null) {
                notify.clearItems();
            }
            ArrayList items = lmd.getItems();
            if (!(items == null || items.isEmpty())) {
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    ListMenuData$SubItem subItem = (ListMenuData$SubItem) iterator.next();
                    // Every master item goes into list 1, whether or not it is currently visible.
                    addSubItem(subItem, 1);
                    // The menu show id is checked first, so an item that is valid for the menu is
                    // never also put in the superscript list.
                    if (isValidShowItem(subItem, NotifyInfo.SHOW_MENU)) {
                        if (subItem.isImageItem()) {
                            addSubItem(subItem, 3);
                        } else {
                            addSubItem(subItem, 2);
                        }
                        menuCount++;
                    } else if (isValidShowItem(subItem, NotifyInfo.SHOW_SUPERSCRIPTE)) {
                        addSubItem(subItem, 4);
                    }
                }
            }
        }
        return menuCount;
    }

    /**
     * Read without the lock; returns null until refreshMenuItems has added a text menu item.
     */
    public final ListMenuData getUpdateMenuData() {
        return (ListMenuData) this.menuDataList.get(2);
    }

    public final ListMenuData getOtherMenuData() {
        return (ListMenuData) this.menuDataList.get(3);
    }

    public final ScaledItemList getEditMenu() {
        MenuLoader mh = waitForMenuHolder();
        return mh != null ? mh.editMenu : null;
    }

    /**
     * Returns null whenever the skin currently has no symbol data, even if a holder is cached. The
     * cached holder is reused for either orientation until clearResource drops it.
     */
    public final KeyItemList getMenuResourceView() {
        boolean isLandscape = AppConfig2.getInstance().isScreenLandscape();
        if (SkinManager2.instance == null) {
            SkinManager2.instance = new SkinManager2();
        }
        SkinDataSource skin = SkinManager2.instance.getLayoutCache();
        MenuTypeProvider menuPanel = skin == null ? null : skin.getSymbolData(isLandscape);
        if (menuPanel == null) {
            return null;
        }
        if (this.menuResourceHolder != null) {
            return this.menuResourceHolder;
        }
        this.menuResourceHolder = new KeyItemList(menuPanel);
        return this.menuResourceHolder;
    }

    /**
     * True when any master item has the dialog show id, whatever its time window.
     */
    public final boolean hasUpdateItem() {
        synchronized (this.lock) {
            ListMenuData lmd = (ListMenuData) this.menuDataList.get(0);
            if (lmd == null) {
                return false;
            }
            ArrayList items = lmd.getItems();
            if (items == null || items.isEmpty()) {
                return false;
            }
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                ListMenuData$SubItem item = (ListMenuData$SubItem) iterator.next();
                if (item != null && item.getShowId() == NotifyInfo.SHOW_DIALOG) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Finds the superscript entry with sort order -16 and type id 1011; returns null when there is
     * none or list 4 was never built.
     */
    public final ListMenuData$SubItem getPresetItem() {
        synchronized (this.lock) {
            ListMenuData lmd = (ListMenuData) this.menuDataList.get(4);
            if (lmd == null) {
                return null;
            }
            ArrayList items = lmd.getItems();
            if (items == null || items.isEmpty()) {
                return null;
            }
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                ListMenuData$SubItem item = (ListMenuData$SubItem) iterator.next();
                if (item != null && item.getSortOrder() == -16 && item.getTypeId() == 1011) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Posts the pending item as a system notification, then drops the pending entry and the first
     * master item with the notification show id. This happens even when no item was pending.
     */
    @Override
    public void onAlarmAction(String actionName) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "onAlarmAction");
        }
        ListMenuData$SubItem item = (ListMenuData$SubItem) this.pendingAlarmItems.get("MenuAlarmManager.notification");
        if (item != null) {
            Intent intent;
            String title = item.getTitle();
            String prompt = item.getPrompt();
            // A NOTIFY item with a prompt, the open-browser action and a URL opens that URL.
            // HOTWORD items and NOTIFY items with type id 1009 or 1002 open setting screens, and
            // any other item gets a null intent.
            if (item.getItemType() == ListMenuDataType.NOTIFY && prompt != null && item.getActionId() == NotifyInfo.ACTION_OPEN_BROWSER && item.getOpenUrl() != null) {
                intent = IntentUtils.createViewIntent(item.getOpenUrl());
            } else if (item.getItemType() == ListMenuDataType.HOTWORD) {
                intent = SettingClassFinderHolder.settingClassFinder.getSettingIntent(-15, this.context, null);
            } else if (item.getItemType() == ListMenuDataType.NOTIFY && (item.getTypeId() == 1009 || item.getTypeId() == 1002)) {
                intent = SettingClassFinderHolder.settingClassFinder.getSettingIntent(1009, this.context, null);
            } else {
                intent = null;
            }
            NotificationController notificationController = NotificationController.newInstance(this.context);
            if (title == null) {
                title = this.context.getString(ResourceIds.defaultTitle);
            }
            Notification notification = NotificationHelper.buildNotification(this.context, DrawableIds.notificationIcon, intent, null, title, prompt);
            // The previous notification is cancelled before notificationId is overwritten with
            // this item's message id, so it is used as the new notification id.
            notificationController.cancelNotification(MenuManager.class.getSimpleName(), this.notificationId);
            this.notificationId = item.getMsgId();
            notificationController.postNotification(MenuManager.class.getSimpleName(), this.notificationId, notification);
            notificationController.removeNotificationId(MenuManager.class.getSimpleName(), this.notificationId);
        }
        // Clearing the key lets the next scheduleNotificationAlarm register a new alarm.
        this.pendingAlarmItems.remove("MenuAlarmManager.notification");
        removeShowIdFromList(NotifyInfo.SHOW_NOTIFICATION);
    }

    /**
     * Emptying the pending map lets scheduleNotificationAlarm schedule again after a cancel.
     */
    @Override
    public void onCancelAlarm() {
        if (!this.pendingAlarmItems.isEmpty()) {
            this.pendingAlarmItems.clear();
        }
    }

    /**
     * Runs the highlight check at most about once per OperationHandler.hourMillis. It first prunes
     * expired items, then returns true and raises the notice when some visible master item has no
     * counterpart in list 1. Each call stores the current time, including calls that return early.
     */
    public final boolean checkNoticeHighlight() {
        boolean notificationIsHighLightNew;
        long now = System.currentTimeMillis();
        long interval = now - ((Long) PreferenceHelper.settingsStore.getValue("last_check_menu_time")).longValue();
        PreferenceHelper.settingsStore.setValue("last_check_menu_time", Long.valueOf(now), true);
        // A negative interval, as after the clock was set back, also counts as overdue.
        if (interval > OperationHandler.hourMillis || interval < 0) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d(TAG, "checkMenuNoticeOverHour interval = " + interval);
            }
            notificationIsHighLightNew = true;
        } else {
            notificationIsHighLightNew = false;
        }
        if (notificationIsHighLightNew) {
            removeExpiredItems();
            synchronized (this.lock) {
                ListMenuData masterList = (ListMenuData) this.menuDataList.get(0);
                if (masterList == null) {
                    return false;
                } else if (masterList.getItems().isEmpty()) {
                    return false;
                } else {
                    ListMenuData seenList = (ListMenuData) this.menuDataList.get(1);
                    int highlightMenuCount = 0;
                    if (seenList != null) {
                        highlightMenuCount = seenList.getItems().size();
                    }
                    ArrayList displayList = masterList.getItems();
                    boolean result;
                    if (displayList != null && !displayList.isEmpty()) {
                        result = false;
                        // Scans master items for the first one visible in the menu or as a
                        // superscript that has no entry in list 1 with the same item type and type
                        // id.
                        for (ListMenuData$SubItem first : (ArrayList<ListMenuData$SubItem>) displayList) {
                            checkItem:
                            {
                                if (isValidShowItem(first, NotifyInfo.SHOW_MENU) || isValidShowItem(first, NotifyInfo.SHOW_SUPERSCRIPTE)) {
                                    // With an empty or missing list 1, the first visible item is
                                    // enough to return true.
                                    if (highlightMenuCount > 0) {
                                        for (ListMenuData$SubItem second : (ArrayList<ListMenuData$SubItem>) seenList.getItems()) {
                                            if (first != null && second != null && first.getItemType() == second.getItemType() && first.getTypeId() == second.getTypeId()) {
                                                // A match leaves the labeled block, so result is
                                                // reset to false and the next master item is
                                                // checked.
                                                break checkItem;
                                            }
                                            result = true;
                                        }
                                        // Reached only when no seen item matched; this unlabeled
                                        // break ends the outer loop with result true.
                                        break;
                                    }
                                    result = true;
                                    break;
                                }
                            }
                            // Items that are not visible, or that matched, end here, so a later
                            // item has to set result again.
                            result = false;
                        }
                    } else {
                        result = false;
                    }
                    if (result) {
                        if (this.noticeListener != null) {
                            this.noticeListener.onClosed();
                        }
                        PreferenceHelper.setNoticeState(2);
                        if (DebugLog.isDebugLogging()) {
                            DebugLog.d(TAG, "setNoticeState HIGHLIGHT");
                        }
                        return true;
                    }
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Schedules at most one notification alarm at a time, keyed by the action name. It uses the
     * first item with showId 2001 and goes off at its start time, at once when it has none.
     */
    public final void scheduleNotificationAlarm() {
        // Returns at once while an alarm is pending; the map is checked outside the lock.
        if (!this.pendingAlarmItems.containsKey("MenuAlarmManager.notification")) {
            synchronized (this.lock) {
                ListMenuData masterList = (ListMenuData) this.menuDataList.get(0);
                if (masterList == null) {
                    return;
                }
                if (masterList.getItems().isEmpty()) {
                } else {
                    Iterator iterator;
                    ArrayList items = masterList.getItems();
                    if (items == null || items.isEmpty()) {
                    } else {
                        iterator = items.iterator();
                        while (iterator.hasNext()) {
                            ListMenuData$SubItem item = (ListMenuData$SubItem) iterator.next();
                            if (item == null || item.getShowId() != NotifyInfo.SHOW_NOTIFICATION) {
                            } else {
                                // A start time of 0 leaves the alarm time at 0; any other start
                                // time is used as it is.
                                long alarm = 0;
                                long startTime = item.getStartTime();
                                if (startTime != 0) {
                                    alarm = startTime;
                                }
                                this.pendingAlarmItems.put("MenuAlarmManager.notification", item);
                                this.alarmManager.registerAlarm("MenuAlarmManager.notification", alarm);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Prunes expired items first, so the backup that initialize reads back holds only items that
     * are still live. An empty or missing master list deletes the file and sets the notice state
     * to 1.
     */
    public final void saveMenuData() {
        removeExpiredItems();
        synchronized (this.lock) {
            String path = "/data/data/" + this.context.getPackageName() + "/list_menu.bak";
            ListMenuData masterList = (ListMenuData) this.menuDataList.get(0);
            // getItems is called without a null check here, unlike in the branch below.
            if (masterList == null || masterList.getItems().isEmpty()) {
                FileUtils.deleteFile(path);
                PreferenceHelper.setNoticeState(1);
            } else {
                ArrayList items = masterList.getItems();
                if (!(items == null || items.isEmpty())) {
                    FileUtils.saveObject(path, items);
                }
            }
        }
    }

    static {
        // The tag is the simple class name and is used only for debug logging.
        TAG = MenuManager.class.getSimpleName();
    }
}

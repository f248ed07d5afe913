/*
 * Finds which expression packs to offer for the editor that has input focus. loadExpressions looks
 * up that editor's package name and version code, queries cache table 8 by them and by screen
 * orientation, keeps one record per resource id, and drops versions that ExpressionUtil rejects
 * and packs whose folder under ExpressionPaths.expressionDir is missing. It then orders and
 * numbers the result and stores it in expressionData.expressionList. When nothing remains it opens
 * the expression screen through openExpressionStore, which passes the editor's package, version
 * and ExpressionLoader2.assetsId as intent extras.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.iflytek.cache.entity.CacheData;
import com.iflytek.cache.entity.ExpressionInfoCacheData;
import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.ExpressionCache;
import com.iflytek.util.ExpressionUtil;
import com.iflytek.util.system.BaseEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 表情资源管理类
 */
public final class ExpressionManager {

    /**
     * Updated by each loadExpressions call from the environment's orientation, and used in the
     * cache query.
     */
    public boolean landscape;

    public InputStateController listener;

    private Context context;

    public ExpressionLoader2 expressionData;

    public InputMethodUiController imeService;

    public Bitmap previewBitmap;

    /**
     * 构造函数
     * 
     * @param imeService 输入法框架操作接口
     * @param listener 输入状态控制接口
     * @param context 启动或者创建者
     */
    public ExpressionManager(InputMethodUiController imeService,
            InputStateController listener, Context context) {
        this.imeService = imeService;
        this.listener = listener;
        this.context = context;
        // The loader shares this manager's context and ime service.
        expressionData = new ExpressionLoader2(context, imeService);
    }

    /**
     * 携带当前编辑器的包名与版本号启动表情界面.
     */
    public void openExpressionStore() {
        // If the editor's package cannot be found, the intent is still sent with version 0 and a
        // null environment.
        int version = 0;
        String env = null;
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(
                    imeService.getInputMethodService().getCurrentInputEditorInfo().packageName,
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            info = null;
        }
        if (info != null) {
            version = info.versionCode;
            env = info.packageName;
        }
        String assetId = ExpressionLoader2.assetsId;
        // Popups are dismissed before the new activity is started.
        imeService.dismissPopups();
        Intent intent = SettingClassFinderHolder.settingClassFinder.getSettingIntentWithFlag(
                2000, context, true);
        intent.putExtra("Expression_Min_Version", version);
        intent.putExtra("Expression_Environment", env);
        intent.putExtra("Expression_AssetsId", assetId);
        imeService.startActivitySafely(intent);
    }

    /**
     * 加载当前编辑器对应的表情资源，没有可用表情时打开表情界面
     * 
     * @param env 资源包对应的输入环境
     */
    public boolean loadExpressions(BaseEnvironment env) {
        boolean returnResult = false;
        try {
            landscape = env.isScreenLandscape();
            // If this lookup throws NameNotFoundException, the catch at the end returns false
            // without opening the store and leaves expressionList unchanged.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    imeService.getInputMethodService().getCurrentInputEditorInfo().packageName,
                    0);
            String packageName = packageInfo.packageName;
            int version = packageInfo.versionCode;
            List<CacheData> cacheList = ((ExpressionCache) CacheManager.getInstance(expressionData.context)
                    .getCacheTable(8)).queryInfo(packageName, version, landscape);
            List<ExpressionItem2> list;
            if (cacheList != null && !cacheList.isEmpty()) {
                // 同一资源id只保留一条，带支持信息的记录优先
                LinkedHashMap<String, ExpressionInfoCacheData> infoMap = new LinkedHashMap<>();
                for (CacheData data : cacheList) {
                    if (data != null) {
                        ExpressionInfoCacheData infoData = (ExpressionInfoCacheData) data;
                        String resId = infoData.getResId();
                        // The first record for a resource id is kept unless a later one has
                        // non-null support and supportVersionMin >= 0, which replaces it. For A
                        // (no support), B (support, min 0), C (support, min -1) the result is B.
                        if (resId != null && (!infoMap.containsKey(resId)
                                || infoData.getSupport() != null && infoData.getSupportVersionMin() >= 0)) {
                            infoMap.put(resId, infoData);
                        }
                    }
                }
                ArrayList<ExpressionItem2> items = new ArrayList<>();
                // LinkedHashMap keeps the order in which each resource id first appeared.
                for (String resId : infoMap.keySet()) {
                    ExpressionItem2 item = new ExpressionItem2();
                    if (infoMap.get(resId) != null
                            && ExpressionUtil.isVersionOk(infoMap.get(resId).getVersion())) {
                        ExpressionInfoCacheData infoData = infoMap.get(resId);
                        String otherName = infoData.getOtherName();
                        // The display name is otherName, or name when otherName is null.
                        if (otherName == null) {
                            otherName = infoData.getName();
                        }
                        item.name = otherName;
                        item.support = infoData.getSupport();
                        item.resId = infoData.getResId();
                        item.dir = infoData.getDir();
                        item.preview = infoData.getPreview();
                        item.size = infoData.getSize();
                        item.type = infoData.getType();
                        item.version = String.valueOf(infoData.getVersion());
                        // 只加入资源目录已存在的表情
                        if (new File(ExpressionPaths.expressionDir + File.separator + item.resId
                                + File.separator).exists()) {
                            // Type 1 items are appended, while all others are inserted at the
                            // front in reverse. X(type 0), Y(type 1), Z(type 0) become Z, X, Y.
                            if (item.type == 1) {
                                items.add(item);
                                continue;
                            }
                            items.add(0, item);
                        }
                    }
                }
                expressionData.expressionList = items;
                list = items;
            } else {
                // An empty or null query result clears the loader's list.
                expressionData.expressionList = null;
                list = null;
            }

            if (list != null && !list.isEmpty()) {
                // Indices follow the final order, so index 0 is the first item after reordering.
                int index = 0;
                for (ExpressionItem2 item : list) {
                    item.index = index;
                    index++;
                }
                returnResult = true;
            } else {
                // This is reached when no item survived filtering; the store is opened and false
                // is returned.
                openExpressionStore();
                returnResult = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return returnResult;
    }
}

/*
 * Shows the layout grid opened from settings and keeps it in step with a SkinManager obtained by
 * binding SettingSkinDataService. onCreate starts the binding and builds a SkinGridAdapter2
 * presenter. Public static helpers expose the private manager, the bound flag and listener
 * registration to other classes. Type-16 skin events then drive the presenter: loaded lists are
 * reordered before display, change events add, clear or update items, and applying a layout either
 * asks for confirmation or switches the current skin at once. onDestroy removes the listener,
 * unbinds and releases the presenter.
 */
package com.iflytek.inputmethod.setting.skin.layout;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.iflytek.inputmethod.miui.MiuiActivity;
import com.iflytek.inputmethod.setting.skin.manager.data.BaseSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.SettingLayoutData;
import com.iflytek.inputmethod.setting.skin.manager.impl.SettingSkinDataService;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.DisplayUtils;

import java.util.ArrayList;

import unnamed.IdResolver;
import unnamed.LayoutConfirmListener;
import unnamed.LayoutIds;
import unnamed.LayoutServiceConnection;
import unnamed.ResourceIds;
import unnamed.SkinChangeListener2;
import unnamed.SkinDataListener;
import unnamed.SkinFlags;
import unnamed.SkinGridAdapter2;
import unnamed.SkinManager;

/**
 * 设置中打开的外观管理中心
 */
public class SettingLayoutActivity extends MiuiActivity implements IdResolver, SkinChangeListener2, SkinDataListener {
    private SkinGridAdapter2 layoutPresenter;
    private Toast toast;
    private SkinManager skinService;
    private boolean serviceBound;
    ServiceConnection serviceConnection = new LayoutServiceConnection(this);

    // 供辅助类访问的静态方法
    public static SkinManager setSkinService(SettingLayoutActivity activity, SkinManager skinService) {
        activity.skinService = skinService;
        return skinService;
    }

    /**
     * Registers for type 16 events. The manager must already be set, since it is dereferenced
     * without a check.
     */
    public static void addLayoutListener(SettingLayoutActivity activity) {
        activity.skinService.addListener(16, activity);
    }

    public static boolean setServiceBound(SettingLayoutActivity activity, boolean serviceBound) {
        activity.serviceBound = serviceBound;
        return serviceBound;
    }

    public static SkinManager getSkinService(SettingLayoutActivity activity) {
        return activity.skinService;
    }

    public static void refreshLayouts(SettingLayoutActivity activity) {
        if (activity.layoutPresenter != null) {
            activity.layoutPresenter.refresh();
        }
    }

    @Override
    public final int resolveId(int resId, String resName) {
        if (skinService != null) {
            return skinService.findSkinIdByName(resId, resName);
        }
        return SkinFlags.SKIN_FLAG_DEFAULT;
    }


    @Override
    public final void onSkinChanged(int skinType, int changeType, LocalSkinData skinData) {
        if (layoutPresenter == null) {
            return;
        }
        // Change codes: 1 adds an item, 2 clears all items and 4 updates one item; any other code
        // only refreshes. skinType is not consulted.
        switch (changeType) {
            case 1:
                layoutPresenter.addSkin(skinData);
                break;
            case 2:
                layoutPresenter.clearItems();
                break;
            case 4:
                layoutPresenter.updateSkin(skinData);
                break;
            default:
                break;
        }
        layoutPresenter.refresh();
    }

    @Override
    public final void onBaseSkinApplied(BaseSkinData skinData) {
        if (skinService != null) {
            // Lookups key on the resource id and fall back to the skin name when the id is null.
            // onSkinListLoaded and the apply step below use the same rule.
            String skinName = skinData.getResId();
            if (skinName == null) {
                skinName = skinData.getSkinName();
            }
            int flags = skinService.findSkinIdByName(16, skinName);
            // A skin whose flags carry bit 0x4000 is left alone, with no dialog and no switch.
            if ((flags & 0x4000) == 0x4000) {
                return;
            }
            boolean networkMode = skinService.isDownloading();
            int state = 0;
            // Packs two facts into one int. The high nibble is 2 when downloading and 1 when not;
            // the low nibble is 2 when the skin is selected and 1 when not. skinData must be a
            // SettingLayoutData, or the cast fails.
            state |= ((networkMode ? 2 : 1) << 4);
            state |= ((((SettingLayoutData) skinData).isSelected() ? 2
                    : 1));

            // The dialog shows when exactly one fact holds. Example: downloading and not selected
            // gives 1 | 0x20 = 0x21, and not downloading but selected gives 2 | 0x10 = 0x12. Both
            // or neither (0x22, 0x11) apply at once.
            if (state == (1 | (2 << 4))
                    || state == (2 | (1 << 4))) {
                // 弹框提醒
                DialogBuilder.createDecisionDialog(SettingLayoutActivity.this,
                        getString(ResourceIds.layoutDialogTitle),
                        getString(ResourceIds.layoutDialogMessage),
                        new LayoutConfirmListener(this, skinData)).show();
            } else {
                // A non-replaceable layout only gets a tip and is still applied below.
                if (!((SettingLayoutData) skinData).isReplaceable()) {
                    String tip = getString(ResourceIds.layoutApplyTip);
                    showToast(tip);
                }
                String resId = skinData.getResId();
                if (resId == null) {
                    resId = skinData.getSkinName();
                }
                skinService.setCurrentSkin(resId, 16);// 应用皮肤
                if (layoutPresenter != null) {
                    layoutPresenter.refresh();
                }
            }
        }
    }

    @Override
    public final void onLocalSkinApplied(LocalSkinData skinData) {
    }

    public final void showToast(String tip) {
        // Passes the previous toast in and keeps the returned one for the next call.
        toast = DisplayUtils.showToastTip(SettingLayoutActivity.this, toast, tip);
    }

    @Override
    public final void onSkinListLoaded(ArrayList skins) {
        if (layoutPresenter != null) {
            SkinGridAdapter2 adapter = layoutPresenter;
            // 将所有的项目进行排序
            ArrayList others = new ArrayList();
            ArrayList itemList = new ArrayList();
            int flags = -1;
            boolean selected = false;
            String targetIds = null;
            // First pass: the first non-null item whose manager flags include the
            // SkinFlags.getFlagInstalled() bits becomes the head, and its flags and selection
            // become the grouping key. If none matches, the key stays flags -1, unselected, id
            // null.
            int i = 0;
            for (; i < skins.size(); i++) {
                LocalSkinData info = (LocalSkinData) skins.get(i);
                if (info == null) {
                    continue;
                }
                String resId = info.getResId();
                if (resId == null) {
                    resId = info.getSkinName();
                }
                int skinFlags = skinService.findSkinIdByName(16, resId);
                if ((skinFlags & (SkinFlags.getFlagInstalled())) == SkinFlags.getFlagInstalled()) {
                    flags = info.getFlags();
                    selected = ((SettingLayoutData) info).isSelected();
                    targetIds = resId;
                    itemList.add(info);
                    break;
                }
            }
            // 变换位置
            for (i = 0; i < skins.size(); i++) {
                LocalSkinData skin = (LocalSkinData) skins.get(i);
                if (skin == null) {
                    continue;
                }
                String id = skin.getResId();
                if (id == null) {
                    id = skin.getSkinName();
                }
                int state = skin.getFlags();
                boolean check = ((SettingLayoutData) skin).isSelected();
                if (state == flags && check == selected) {
                    // The id check stops the head, already added, from being added twice.
                    if (!id.equals(targetIds)) {
                        itemList.add(skin);
                    }
                } else {
                    others.add(skin);
                }
            }
            if (!others.isEmpty()) {
                itemList.addAll(others);
            }
            adapter.addSkins(itemList);
            layoutPresenter.refresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(LayoutIds.settingLayoutActivity, null);
        setContentView(view);
        setTitle(ResourceIds.settingLayoutTitle);
        // 绑定皮肤管理器
        if (!serviceBound) {
            Intent intent = new Intent(this, SettingSkinDataService.class);
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
        layoutPresenter = new SkinGridAdapter2(this, view, this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listener removal needs the manager, which stays null if it was never set.
        if (skinService != null) {
            skinService.removeListener(16, this);
        }
        // Unbinds only when the bound flag is set, and clears the flag so a later call does not
        // unbind twice.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        layoutPresenter.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (skinService != null) {
            // On leaving, the manager selects type 16 before reloading, so the reload applies to
            // layouts.
            skinService.selectSkinType(16);
            // 刷新数据
            skinService.refreshSkins();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the grid each time the activity returns to the foreground.
        if (layoutPresenter != null) {
            layoutPresenter.refresh();
        }
    }

    /**
     * Reset, local-skin and base-delete events need no action on this screen.
     */
    @Override
    public final void onSkinReset() {
    }

    @Override
    public final void onThemeRefresh() {
        if (layoutPresenter != null) {
            layoutPresenter.refresh();
        }
    }

    @Override
    public final void onBaseSkinDeleted(BaseSkinData skinData) {
    }

    @Override
    public final void onLocalSkinDeleted(LocalSkinData skinData) {
    }

    @Override
    public final void onLocalSkinSaved(LocalSkinData skinData) {
    }
}

/*
 * OperationHandler subclass that acts on hot-word and update results. New hot words go to
 * HotWordHandler, which downloads them. An available update goes to resultListener.onUpdate for
 * show id 2003 with the dialog preference off and assistant type 1 or 2; otherwise it becomes an
 * update menu item. onUpdateInfo creates the UpdateChecker on first use, and release stops and
 * drops it.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.HotWordInfo;
import com.iflytek.business.operation.entity.UpdateInfo;
import com.iflytek.business.operation.entity.UpdateType;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData.ListMenuDataType;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData$SubItem;

public final class UpdateHandler extends OperationHandler {
    private Handler hotWordHandler;
    private UpdateChecker updateDialog;

    public UpdateHandler(Context context, AppConfig config) {
        super(context, config);
        this.hotWordHandler = new HotWordHandler(this);
    }

    @Override
    public final void release() {
        super.release();
        if (this.updateDialog != null) {
            this.updateDialog.stop();
            this.updateDialog = null;
        }
    }

    @Override
    public final void onInit() {
        // Only resumes an existing checker, and in that case sets the show-update-dialog
        // preference to true.
        if (this.updateDialog == null) {
            return;
        }
        this.updateDialog.resume();
        PreferenceHelper.settingsStore.put("show_update_dialog_key", true, true);
    }

    @Override
    protected final boolean handleHotWordInfo(HotWordInfo hotWordInfo) {
        // Info the base class has handled is not processed again. A download starts only for a
        // successful result whose time and link are non-empty and whose time differs from the
        // saved hotwordtimestamp. The method returns true in every case.
        if (super.handleHotWordInfo(hotWordInfo)) {
            return true;
        }
        if (hotWordInfo.isSuccessful()) {
            String savedTime = (String) PreferenceHelper.settingsStore
                    .get("hotwordtimestamp");
            String time = hotWordInfo.getTime();
            String linkUrl = hotWordInfo.getLinkUrl();
            if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(linkUrl)
                    && !time.equals(savedTime)) {
                // Sent through the handler rather than called directly, so the download starts on
                // the looper thread of the thread that created this object.
                this.hotWordHandler.sendMessage(Message.obtain(
                        this.hotWordHandler, 0, hotWordInfo));
            }
        }
        return true;
    }

    @Override
    protected final boolean handleUpdateInfo(UpdateInfo updateInfo) {
        if (super.handleUpdateInfo(updateInfo)) {
            return true;
        }
        if ((UpdateType.NoNeed != updateInfo.getUpdateType())
                && (updateInfo.getDownloadUrl() != null)) {
            int showId = updateInfo.getShowId();
            int thirdAssistantType = updateInfo.getThirdAssistant();
            // An assistant type whose class is missing becomes 0, which never matches the onUpdate
            // branch below.
            if (!ThirdAssistantFactory.isAvailable(thirdAssistantType)) {
                thirdAssistantType = 0;
            }
            // For example, show id 2003 with the preference false and type 1 goes to onUpdate,
            // while the same info with the preference true becomes a menu item. The preference is
            // unboxed, so it must hold a non-null Boolean.
            if ((showId == 2003)
                    && (!((Boolean) PreferenceHelper.settingsStore
                            .get("show_update_dialog_key")).booleanValue())
                    && ((thirdAssistantType == 1) || (thirdAssistantType == 2))) {
                if (this.resultListener != null) {
                    this.resultListener.onUpdate(updateInfo);
                }
            } else {
                ListMenuData$SubItem subItem = new ListMenuData$SubItem();
                if (TextUtils.isEmpty(updateInfo.getUpdateInfo())) {
                    subItem.setPrompt(this.context
                            .getString(StringRes.default_update_prompt));
                } else {
                    subItem.setPrompt(updateInfo.getUpdateInfo());
                }
                // The menu item keeps the original assistant type, not the downgraded one, and
                // takes show id 2002.
                subItem.setSortOrder(-14);
                subItem.setDownUrl(updateInfo.getDownloadUrl());
                subItem.setTypeId(updateInfo.getThirdAssistant());
                subItem.setText(updateInfo.getUpdateDetail());
                subItem.setItemType(ListMenuDataType.UPDATE);
                subItem.setShowId(2002);
                MenuManager.getInstance().addMenuItem(subItem);
                collectStatistics(4, 0, 0);
                if (this.resultListener != null) {
                    this.resultListener.onDismiss2();
                }
            }
        }
        return true;
    }

    @Override
    public final void onUpdateInfo(UpdateInfo updateInfo) {
        if (this.updateDialog == null) {
            this.updateDialog = new UpdateChecker(this.context, this);
        }
        this.updateDialog.prepareThirdAssistant(updateInfo);
    }

}

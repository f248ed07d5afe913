/*
 * Reacts to a tap on a list-menu entry: it fetches the sub-item at that position, reports it, and
 * branches on its sort order. Most negative sort orders launch a settings screen, a skin detail
 * screen or an update recommendation through the shared controller. Sort order -16 marks a message
 * entry that is dispatched again by type id and action id. For most combinations that path removes
 * every menu item carrying the entry's msgId and refreshes the menu. When a message has both a
 * download and an open link, a list dialog asks which to use, and UrlChoiceClickListener finishes
 * the work.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.business.operation.entity.NetworkSkinItem;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData$SubItem;
import com.iflytek.inputmethod.process.interfaces.SettingClassFinder;
import com.iflytek.inputmethod.setting.skin.manager.data.NetSkinData;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DialogBuilder;

import java.util.ArrayList;

public final class MenuItemClickListener implements PositionListener {
    /**
     * Controller used by every branch for its context, menu manager and host;
     * UrlChoiceClickListener also reaches it through its parent reference.
     */
    final InputMenuController settingsController;
    /**
     * List that backs the positions; a null list, or one with no items, turns every selection into
     * a no-op.
     */
    ListMenuData menuData;

    public MenuItemClickListener(InputMenuController controller, ListMenuData data) {
        settingsController = controller;
        this.menuData = data;
    }

    @Override
	public final void onPositionSelected(int position) {
        // Nothing is reported or launched while no menu data is attached.
        if (menuData == null) return;
        ArrayList itemList = menuData.getItems();
        if (itemList == null || itemList.isEmpty()) return;

        // The position is not range-checked here; one outside the list makes ArrayList.get throw
        // IndexOutOfBoundsException.
        ListMenuData$SubItem selected = (ListMenuData$SubItem) itemList.get(position);
        int sortOrder = selected.getSortOrder();
        // Reporting happens before the switch, so sort orders that reach the default branch are
        // reported too.
        InputMenuController.reportSubItem(selected);

        switch (sortOrder) {
            // The intent comes from the setting class finder with a null third argument; -43 below
            // differs only in passing the item's text as that argument.
            case -15:
                InputMenuController.launchIntent(settingsController,
                        SettingClassFinderHolder.settingClassFinder.getSettingIntent(-15, settingsController.context, null));
                settingsController.menuManager.hasItemOfType(selected.getItemType());
                break;
            case -43:
                InputMenuController.launchIntent(settingsController,
                        SettingClassFinderHolder.settingClassFinder.getSettingIntent(-43, settingsController.context, selected.getText()));
                settingsController.menuManager.hasItemOfType(selected.getItemType());
                break;
            // -42 resolves a settings class rather than an intent and launches it through the
            // controller.
            case -42:
                Class pluginClass = SettingClassFinderHolder.settingClassFinder.getSettingClass(SettingClassFinder.SettingType.PluginSettings);
                InputMenuController.launchSettingClass(settingsController, pluginClass);
                settingsController.menuManager.hasItemOfType(selected.getItemType());
                break;

            case -35: {
                // The payload is cast without a type check, so this sort order must carry a
                // NetworkSkinItem or null; with null the detail screen still opens, only without
                // the DetailsThemeInfo extra.
                NetworkSkinItem skinItem = (NetworkSkinItem) selected.getPayload();
                Class target = SettingClassFinderHolder.settingClassFinder.getSettingClass(SettingClassFinder.SettingType.SkinDetailSettings);
                Intent skinIntent = new Intent(settingsController.context, target);
                if (skinItem != null) {
                    NetSkinData netData = new NetSkinData(skinItem, SkinFlags.SKIN_FLAG_NONE);
                    skinIntent.putExtra("DetailsThemeInfo", netData);
                }
                InputMenuController.launchIntent(settingsController, skinIntent);
                settingsController.menuManager.hasItemOfType(selected.getItemType());
                break;
            }
            case -16: {
                // The action, msgId and both links are read up front because several type ids
                // below need them and the URL dialog listener is given copies of them.
                int actionId = selected.getActionId();
                int msgId = selected.getMsgId();
                String downUrl = selected.getDownUrl();
                String openUrl = selected.getOpenUrl();
                // Type ids 1001, 1004 and 1008 share one path.
                switch (selected.getTypeId()) {
                    case 1001:
                    case 1004:
                    case 1008:
                        if (actionId == 3001 || actionId == 3005) {
                            if (downUrl != null && openUrl != null) {
                                // both links are known: let the user pick one
                                ArrayList items = new ArrayList();
                                // Entries are added download first and open second, so
                                // UrlChoiceClickListener can treat index 0 as downUrl and index 1
                                // as openUrl; each URL is preceded by a localized label.
                                String prefix1 = settingsController.context.getString(ResourceIds.downloadUrlLabel);
                                items.add(prefix1 + downUrl);
                                String prefix2 = settingsController.context.getString(ResourceIds.openUrlLabel);
                                items.add(prefix2 + openUrl);
                                String[] data = (String[]) items.toArray(new String[0]);
                                String confirmText = settingsController.context.getString(ResourceIds.urlChoiceTitle);
                                AlertDialog dialog = (AlertDialog) DialogBuilder.createListDialog(settingsController.context, confirmText, data, new UrlChoiceClickListener(this, downUrl, openUrl, actionId, msgId, selected));
                                // The menu is left untouched here; removal and refresh happen only
                                // once the user picks an entry.
                                settingsController.host.showDialogCancelable(dialog, false);
                            } else {
                                // At most one link is set here: action 3001 drops the message and
                                // refreshes before opening downUrl, while 3005 passes downUrl and
                                // the item's prompt to a download prompt and leaves the message in
                                // the menu.
                                if (actionId == 3001) {
                                    settingsController.menuManager.removeItemsByMsgId(msgId);
                                    InputMenuController.refreshMenu(settingsController, settingsController.needRefresh, true);
                                    InputMenuController.openUrl(settingsController, downUrl);
                                    // This break leaves the type-id switch, so the removal at the
                                    // end of this else branch is skipped.
                                    break;
                                }
                                if (actionId == 3005) {
                                    InputMenuController.openDownloadPrompt(settingsController, downUrl, selected.getPrompt(), msgId);
                                    break;
                                }
                                settingsController.menuManager.removeItemsByMsgId(msgId);
                                InputMenuController.refreshMenu(settingsController, settingsController.needRefresh, true);
                            }
                        } else if (actionId == 3009) {
                            // Only a focus equal to the fixed plugin id opens that plugin, with -1
                            // as the second argument, after the message is cleared; any other
                            // focus only clears it.
                            String focus = selected.getFocus();
                            if (focus != null && "e381d800-00cd-11e3-b778-0800200c9a66".equals(focus)) {
                                settingsController.menuManager.removeItemsByMsgId(msgId);
                                InputMenuController.refreshMenu(settingsController, settingsController.needRefresh, true);
                                settingsController.openPlugin("e381d800-00cd-11e3-b778-0800200c9a66", -1);
                            } else {
                                settingsController.menuManager.removeItemsByMsgId(msgId);
                                InputMenuController.refreshMenu(settingsController, settingsController.needRefresh, true);
                            }
                        } else {
                            settingsController.menuManager.removeItemsByMsgId(msgId);
                            InputMenuController.refreshMenu(settingsController, settingsController.needRefresh, true);
                        }
                        break;
                    // Type 1003 with action 3003, like 1002 with 3002 below, opens its settings
                    // intent and removes the message without refreshing the menu; other actions
                    // remove and refresh.
                    case 1003:
                        if (actionId == 3003) {
                            Intent intent = SettingClassFinderHolder.settingClassFinder.getSettingIntent(1003, settingsController.context, null);
                            InputMenuController.launchIntent(settingsController, intent);
                            settingsController.menuManager.removeItemsByMsgId(msgId);
                        } else {
                            settingsController.menuManager.removeItemsByMsgId(msgId);
                            InputMenuController.refreshMenu(settingsController, settingsController.needRefresh, true);
                        }
                        break;
                    case 1005:
                        // A download starts only for action 3004 with a non-null download link;
                        // anything else just clears the message.
                        if (actionId == 3004 && downUrl != null) {
                            InputMenuController.downloadUrl(settingsController, downUrl);
                            settingsController.menuManager.removeItemsByMsgId(msgId);
                        } else {
                            settingsController.menuManager.removeItemsByMsgId(msgId);
                            InputMenuController.refreshMenu(settingsController, settingsController.needRefresh, true);
                        }
                        break;
                    // 1009 ignores the action id: it always launches its settings intent and
                    // removes the message, with no refresh.
                    case 1009:
                        InputMenuController.launchIntent(settingsController,
                                SettingClassFinderHolder.settingClassFinder.getSettingIntent(1009, settingsController.context, null));
                        settingsController.menuManager.removeItemsByMsgId(msgId);
                        break;
                    case 1002:
                        if (actionId == 3002) {
                            Intent intent = SettingClassFinderHolder.settingClassFinder.getSettingIntent(1002, settingsController.context, null);
                            InputMenuController.launchIntent(settingsController, intent);
                            settingsController.menuManager.removeItemsByMsgId(msgId);
                        } else {
                            settingsController.menuManager.removeItemsByMsgId(msgId);
                            InputMenuController.refreshMenu(settingsController, settingsController.needRefresh, true);
                        }
                        break;
                    case 1011:
                        // The message is cleared before the open link is checked, so it disappears
                        // even when no URL gets opened.
                        settingsController.menuManager.removeItemsByMsgId(msgId);
                        InputMenuController.refreshMenu(settingsController, settingsController.needRefresh, true);
                        if (actionId == 3001 && openUrl != null) {
                            DebugLog.d(InputMenuController.logTag, "url = " + openUrl);
                            InputMenuController.openUrl(settingsController, openUrl);
                        }
                        break;
                    case 1014:
                        if (actionId == 3010) {
                            // open the SMS composer prefilled with the item's title
                            Context ctx = settingsController.context;
                            String msgText = selected.getTitle();
                            // With a null context nothing is sent, but the message is still
                            // removed and the menus are dismissed instead of refreshed.
                            if (ctx != null) {
                                // Any exception from building or starting the intent is printed
                                // and swallowed, so the removal below still runs.
                                try {
                                    Uri smsUri = Uri.parse("sms:" + " ");
                                    Intent smsIntent = new Intent("android.intent.action.SENDTO", smsUri);
                                    // The body goes under two extra keys and the launch flags are
                                    // set only when the item has a title; a null title still
                                    // starts the intent, with neither set.
                                    if (msgText != null) {
                                        smsIntent.putExtra("sms_body", msgText);
                                        smsIntent.putExtra("key_message_body", msgText);
                                        smsIntent.setFlags(872415232);
                                    }
                                    ctx.startActivity(smsIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            settingsController.menuManager.removeItemsByMsgId(msgId);
                            settingsController.dismissMenus();
                        } else if (actionId == 3009) {
                            new SmsNoticeController(settingsController.host, settingsController).showSmsNotice();
                            settingsController.menuManager.removeItemsByMsgId(msgId);
                            InputMenuController.refreshMenu(settingsController, settingsController.needRefresh, true);
                        } else {
                            settingsController.menuManager.removeItemsByMsgId(msgId);
                            InputMenuController.refreshMenu(settingsController, settingsController.needRefresh, true);
                        }
                        break;
                    case 1016:
                        // Both 3010 and 3009 share the item's title with a QR code; the message is
                        // removed and the menu refreshed whatever the action.
                        if (actionId == 3010 || actionId == 3009) {
                            Context ctx = settingsController.context;
                            String shareText = selected.getTitle();
                            IntentUtils.shareWithQrCode(ctx, shareText);
                        }
                        settingsController.menuManager.removeItemsByMsgId(msgId);
                        InputMenuController.refreshMenu(settingsController, settingsController.needRefresh, true);
                        break;
                    // Unknown type ids only clear the message and refresh.
                    default:
                        settingsController.menuManager.removeItemsByMsgId(msgId);
                        InputMenuController.refreshMenu(settingsController, settingsController.needRefresh, true);
                        break;
                }
                // Leaves the sort-order switch; every type-id case above ends here.
                break;
            }
            case -14:
                // The update checker is created once and kept on the controller, so its download
                // callback and update listener are set only on first use; -9 in
                // SettingMenuClickListener builds it the same way.
                if (settingsController.popupHolder == null) {
                    settingsController.popupHolder = new UpdateChecker(settingsController.context, settingsController);
                    UpdateChecker updateHolder = settingsController.popupHolder;
                    updateHolder.setDownloadCallback(settingsController.host.getSpeechStatusView());
                    settingsController.popupHolder.setUpdateListener(settingsController);
                }
                UpdateChecker updateHolder2 = settingsController.popupHolder;
                String downloadUrl = selected.getDownUrl();
                String prompt = selected.getPrompt();
                int downFromUserClick = selected.getTypeId();
                // The item's type id is passed as the third argument, next to its download link,
                // prompt and text.
                updateHolder2.recommendUpdate(downloadUrl, prompt, downFromUserClick, selected.getText());
                break;
            // Sort orders not listed above only refresh the menu.
            default:
                settingsController.menuManager.hasItemOfType(selected.getItemType());
                InputMenuController.refreshMenu(settingsController, settingsController.needRefresh, true);
                break;
        }
    }

    /**
     * Selection is allowed exactly when the controller's suspended flag is true.
     */
    @Override
	public final boolean canSelect() {
        return settingsController.suspended;
    }
}

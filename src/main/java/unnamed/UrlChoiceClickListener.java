/*
 * Finishes a message entry after the user picks from the two-link dialog, where entry 0 is the
 * download link and entry 1 the open link.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.newui.entity.data.ListMenuData;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData$SubItem;

final class UrlChoiceClickListener implements DialogInterface.OnClickListener {
    final MenuItemClickListener parent;
    final String downUrl;
    final String openUrl;
    final int actionId;
    final int msgId;
    final ListMenuData$SubItem item;

    UrlChoiceClickListener(MenuItemClickListener p, String down, String open, int action, int msg, ListMenuData$SubItem subItem) {
        parent = p;
        downUrl = down;
        openUrl = open;
        actionId = action;
        msgId = msg;
        item = subItem;
    }

    @Override
	public final void onClick(DialogInterface dialog, int which) {
        // Any index other than 0 resolves to the open link.
        String targetUrl = which == 0 ? downUrl : openUrl;
        // Action 3001, or picking the open link, clears the message, refreshes and opens the
        // chosen URL; 3005 with the download pick shows the download prompt and keeps the message;
        // other combinations only clear and refresh.
        if (actionId != 3001 && which != 1) {
            if (actionId == 3005 && which == 0) {
                InputMenuController.openDownloadPrompt(parent.settingsController, downUrl, item.getPrompt(), msgId);
                return;
            }
            parent.settingsController.menuManager.removeItemsByMsgId(msgId);
            InputMenuController.refreshMenu(parent.settingsController, parent.settingsController.needRefresh, true);
            return;
        }
        parent.settingsController.menuManager.removeItemsByMsgId(msgId);
        InputMenuController.refreshMenu(parent.settingsController, parent.settingsController.needRefresh, true);
        InputMenuController.openUrl(parent.settingsController, targetUrl);
    }
}

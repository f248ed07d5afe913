/*
 * Dialog button handler. The positive button (-1) opens the stored string through
 * IntentUtils.openUrl with the owning MenuManager's context, and any other button dismisses the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

// 确认点击监听器
final class ConfirmClickListener2 implements android.content.DialogInterface.OnClickListener {

    ConfirmClickListener2(MenuManager owner, String s) {
        this.owner = owner;
        filePath = s;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        if (-1 == i) {
            IntentUtils.openUrl(owner.context, filePath);
        } else {
            dialoginterface.dismiss();
        }
    }

    final MenuManager owner;
    final String filePath;
}

/*
 * Handles a button press in a local-skin confirmation dialog. Only the positive button forwards
 * the stored skin to the owning adapter's skinListener as applied. Any other button does nothing
 * here.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;

/**
 * Skin Delete Confirmation Dialog Box Button Listener
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ThemeListAdapter owner;
    final LocalSkinData skinData;

    DeleteConfirmListener(ThemeListAdapter owner, LocalSkinData skinData) {
        this.owner = owner;
        this.skinData = skinData;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            owner.skinListener.onLocalSkinApplied(skinData);
        }
    }
}

/*
 * Click handler for the link in UpdateChecker's dialog. It dismisses that dialog if it is showing,
 * then calls openWechatQrCode with the stored package name.
 */
package unnamed;

import android.view.View;

final class PackageLinkClickListener implements View.OnClickListener {
    final UpdateChecker owner;
    final String packageName;

    PackageLinkClickListener(UpdateChecker owner, String packageName) {
        this.owner = owner;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.dialog != null && this.owner.dialog.isShowing()) {
            this.owner.dialog.dismiss();
        }
        this.owner.openWechatQrCode(this.packageName);
    }
}

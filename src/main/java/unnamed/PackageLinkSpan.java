/*
 * Makes text clickable by forwarding a click on the span to the given View.OnClickListener;
 * UpdateChecker pairs it with PackageLinkClickListener for its dialog link.
 */
package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

public final class PackageLinkSpan extends ClickableSpan {
    final UpdateChecker owner;
    private final View.OnClickListener clickListener;

    public PackageLinkSpan(UpdateChecker owner, View.OnClickListener onClickListener) {
        this.owner = owner;
        this.clickListener = onClickListener;
    }

    @Override
    public final void onClick(View view) {
        this.clickListener.onClick(view);
    }
}

/*
 * Setting list row with a title, a summary and a checkbox. Its checked flag starts true and
 * setChecked keeps it in step with the widget.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

public final class CheckBoxSettingItem extends SettingItem {
    protected CheckBox checkBox;
    public boolean checked;

    public CheckBoxSettingItem(Context context, int i, int i2) {
        super(context, i, i2);
    }

    @Override // unnamed.SettingItem
    protected final View inflateView(LayoutInflater layoutInflater) {
        // Runs from the SettingItem constructor, before this class's field initializers. Because
        // checked has no initializer, the true set here survives construction.
        View inflate = layoutInflater.inflate(LayoutIds.checkBoxSettingItem, (ViewGroup) null);
        this.titleView = (TextView) inflate.findViewById(ViewIds.checkItemTitle);
        this.summaryView = (TextView) inflate.findViewById(ViewIds.checkItemSummary);
        this.checkBox = (CheckBox) inflate.findViewById(ViewIds.checkItemCheckBox);
        this.checked = true;
        this.checkBox.setChecked(this.checked);
        return inflate;
    }

    @Override // unnamed.SettingItem
    public final void setEnabled(boolean z) {
        // Only the checkbox is enabled or disabled; unlike the base version, the row view itself
        // keeps its enabled state.
        this.enabled = z;
        this.checkBox.setEnabled(z);
    }

    public final void setChecked(boolean z) {
        this.checked = z;
        this.checkBox.setChecked(this.checked);
    }
}

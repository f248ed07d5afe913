/*
 * Base for rows in a custom settings list. Each constructor inflates the row through the
 * subclass's inflateView and fills in the title and an optional summary, and the remaining methods
 * adjust those views.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public abstract class SettingItem {
    protected boolean enabled = true;
    protected TextView titleView;
    protected Context context;
    protected View rootView;
    protected TextView summaryView;

    /**
     * Called from the constructors before subclass fields are initialized. It must set titleView,
     * and also summaryView for rows that use a summary.
     */
    protected abstract View inflateView(LayoutInflater layoutInflater);

    public SettingItem(Context context, int i) {
        this.context = context;
        this.rootView = inflateView(LayoutInflater.from(context));
        this.titleView.setText(i);
    }

    /**
     * Needs a summaryView from inflateView; visibility 0 makes it visible.
     */
    public SettingItem(Context context, int i, int i2) {
        this.context = context;
        this.rootView = inflateView(LayoutInflater.from(context));
        this.titleView.setText(i);
        this.summaryView.setText(i2);
        this.summaryView.setVisibility(0);
    }

    public final View getView() {
        return this.rootView;
    }

    public final void setTitleColor(int i) {
        this.titleView.setTextColor(i);
    }

    public final void setOnClickListener(View.OnClickListener onClickListener) {
        this.rootView.setOnClickListener(onClickListener);
    }

    /**
     * The summary methods require a subclass that sets summaryView, which SimpleSettingItem does
     * not do.
     */
    public final void setSummary(String str) {
        this.summaryView.setText(str);
        this.summaryView.setVisibility(0);
    }

    /**
     * Overridable; CheckBoxSettingItem replaces it so that only its checkbox is toggled.
     */
    public void setEnabled(boolean z) {
        this.enabled = z;
        this.rootView.setEnabled(z);
    }

    public final void hideSummary() {
        // Visibility 8 is GONE, so the hidden summary takes no space. setSummary or
        // setSummaryResource makes it visible again.
        this.summaryView.setVisibility(8);
    }

    public final void setSummaryResource(int i) {
        this.summaryView.setText(i);
        this.summaryView.setVisibility(0);
    }

    public final void setSummaryColor(int i) {
        this.summaryView.setTextColor(i);
    }

    public final void setBackgroundRes(int i) {
        this.rootView.setBackgroundResource(i);
    }
}

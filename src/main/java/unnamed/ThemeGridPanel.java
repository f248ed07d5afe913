/*
 * Panel that inflates its own root view and fills a category grid through NetSkinAdapter.
 * bindClassList must run before setFilter or updateList, since only it creates the adapter those
 * methods use.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * Panel of button GridView
 *
 */
public final class ThemeGridPanel extends BaseThemePanel {
    
    /**
     * Root content view
     */
    private View contentView;

    /**
     * class列表
     */
    private GridView gridView2;

    /**
     * class列表adapter
     */
    private NetSkinAdapter classAdapter;

    public ThemeGridPanel(Activity activity) {
        super();

        this.activity = activity;

        contentView = LayoutInflater.from(activity).inflate(LayoutRes.skin_class_panel, null);
    }

    public final void setFilter(SkinSelectionListener skinSelectionListener) {
        classAdapter.setCallback(skinSelectionListener);
    }

    public final void bindClassList(IdResolver resolver,
                              AdapterView.OnItemClickListener onItemClickListener) {
        // The grid is looked up in the activity's layout, not in contentView.
        gridView2 = (GridView) activity.findViewById(IdRes.skin_class_grid);
        gridView2.setOnItemClickListener(onItemClickListener);
        classAdapter = new NetSkinAdapter(activity, resolver);
        classAdapter.resetColumns();
        gridView2.setAdapter(classAdapter);
        classAdapter.notifyDataSetChanged();
    }

    /**
     * 更新
     * */
    public final void updateList(ArrayList arrayList) {
        // Replaces the adapter's list, then redraws the grid.
        classAdapter.setSkinList(arrayList);
        classAdapter.notifyDataSetChanged();

    }

    @Override
    public final void onCancel(DialogInterface arg0) {

    }

    @Override
    public final View getContentView() {
        // Returns the inflated root, so the base loading popup anchors to it instead of the grid.
        return contentView;
    }

}

/*
 * Base for a settings page that shows local skins in a two-column grid. The constructor obtains
 * the shared SkinManager2 and lets the subclass build views through initViews. It then attaches a
 * BitmapSkinAdapter backed by this page's skinList, so add, update and remove change the adapter's
 * data directly and refresh makes them visible. Messages posted to handler reach the subclass's
 * onHandleMessage, and the theme-type dialog sends its choice to ThemeTypeClickListener.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.iflytek.inputmethod.setting.skin.manager.data.BaseSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.SettingLayoutData;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class SkinGridPage implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, ResultCallback2 {
    /**
     * Forwards every message to onHandleMessage.
     */
    protected Handler handler = new SkinPageHandler(this);
    protected Activity activity;
    protected GridView gridView;
    protected SkinItemAdapter adapter;
    protected ArrayList skinList;
    protected Toast toast;
    protected SkinManager2 manager;
    protected IdResolver skinOwner;
    protected LocalSkinData selectedSkin;
    protected boolean[] checked;
    protected ThemeCreator dialogHelper;
    
    public SkinGridPage(Activity activity, View root, IdResolver resolver, SkinChangeListener listener) {
        this.activity = activity;
        // Creates the shared manager on first use; SkinItemAdapter makes the same check.
        if (SkinManager2.instance == null) {
            SkinManager2.instance = new SkinManager2();
        }
        manager = SkinManager2.instance;
        checked = new boolean[2];
        skinList = new ArrayList();
        this.dialogHelper = new ThemeCreator(this.activity, listener);
        this.skinOwner = resolver;
        // initViews must assign gridView, because the lines that follow use it.
        initViews(root);
        adapter = new BitmapSkinAdapter(this.activity, this.skinOwner);
        // The adapter holds this same list object, so later list changes appear after refresh
        // without passing the list again.
        adapter.setSkinList(skinList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        // The grid and the adapter's column count are both set to 2, so cell sizing matches the
        // grid.
        gridView.setNumColumns(2);
        adapter.resetColumns();
    }
    
    protected abstract void onHandleMessage(Message msg);
    
    protected abstract void initViews(View root);
    
    public final void release() {
        if (adapter != null) {
            adapter.recycleImages();
        }
        gridView.removeCallbacks(null);
    }
    
    protected final void showToast(int stringId) {
        String message = this.activity.getString(stringId);
        // The returned toast is stored so the next tip can reuse or replace it.
        this.toast = DisplayUtils.showToastTip(this.activity, this.toast, message);
    }
    
    /**
     * Items are added only once the adapter exists, and nothing is redrawn until refresh.
     */
    public final void addSkin(LocalSkinData data) {
        if (adapter != null) {
            skinList.add(data);
        }
    }
    
    public final void addSkins(ArrayList data) {
        if (adapter != null) {
            skinList.addAll(data);
        }
    }
    
    public final void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Matches by resource id, or by skin name when the id is null; a match copies the selected
     * state onto a local item, and no match appends the data. Example: incoming data with a null
     * id and the name Blue matches a stored item whose id is null and whose name is Blue.
     */
    public final void updateSkin(LocalSkinData data) {
        if (adapter != null) {
            boolean found = false;
            if (skinList != null && !skinList.isEmpty()) {
                for (int i = 0; i < skinList.size(); i++) {
                    String resId = data.getResId();
                    if (resId == null) {
                        resId = data.getSkinName();
                    }
                    LocalSkinData item = (LocalSkinData) skinList.get(i);
                    String itemResId = null;
                    if (item != null) {
                        itemResId = item.getResId();
                        if (itemResId == null) {
                            itemResId = item.getSkinName();
                        }
                    }
                    if (resId != null && resId.equals(itemResId)) {
                        // Online matches keep their own state; for local items both sides are cast
                        // to SettingLayoutData, so data must be of that type.
                        if (item != null && !item.isOnline()) {
                            ((SettingLayoutData) item).setSelected(((SettingLayoutData) data).isSelected());
                        }
                        found = true;
                        break;
                    }
                }
            }
            // An appended item appears only after refresh.
            if (!found && skinList != null) {
                skinList.add(data);
            }
        }
    }
    
    protected final void showSkinTypeDialog() {
        String[] themeTypes = this.activity.getResources().getStringArray(ArrayRes.skinTypeItems);
        List typeList = new ArrayList();
        for (String type : themeTypes) {
            typeList.add(type);
        }
        // The extra entry is added only when the extra skin directory exists; the array is then
        // rebuilt from the list so the dialog shows it.
        if (PluginUtils.hasSgaSkinDirectory()) {
            typeList.add(this.activity.getString(ResourceIds.extraSkinType));
            themeTypes = new String[typeList.size()];
            for (int i = 0; i < themeTypes.length; i++) {
                themeTypes[i] = (String)typeList.get(i);
            }
        }
        // The chosen position index goes to ThemeTypeClickListener.
        DialogBuilder.createListDialog(this.activity, this.activity.getString(ResourceIds.skinTypeDialogTitle), themeTypes, new ThemeTypeClickListener(this)).show();
    }
    
    /**
     * The scan finds a match with isSameSkin, then calls ArrayList.remove(data), which removes the
     * first element equal to data by equals; at most one element is removed.
     */
    public final void removeSkin(LocalSkinData data) {
        if (adapter != null && skinList != null && !skinList.isEmpty()) {
            for (int i = 0; i < skinList.size(); i++) {
                LocalSkinData item = (LocalSkinData) skinList.get(i);
                if (item != null && item.isSameSkin((BaseSkinData) data)) {
                    skinList.remove(data);
                    break;
                }
            }
        }
    }
    
    public final ThemeCreator getDialogHelper() {
        return this.dialogHelper;
    }
}

/*
 * Grid adapter over a caller-owned list of skin data. It creates or reuses a cell holder for each
 * position and hands each item, with the adapter's image loader, to the subclass's bindItem. The
 * current theme and skin names are read from SkinManager2 once, at construction. getView resets
 * the per-cell state, records which URL key the cell expects, sizes the cell, then calls
 * onItemBound and bindItem in that order.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.inputmethod.setting.skin.manager.data.BaseSkinData;
import com.iflytek.util.AsyncImageLoader;

import java.util.List;

public abstract class SkinItemAdapter extends SkinGridAdapter {
    protected List skinList;
    /**
     * Names reported by the manager at construction; each stays null if the manager returned
     * nothing.
     */
    protected String defaultThemeName;
    protected String defaultClassName;
    protected IdResolver idResolver;
    
    public abstract void bindItem(BaseSkinData data, SkinItemViewHolder holder, AsyncImageLoader loader);
    
    public SkinItemAdapter(Context context) {
        super(context);
        if (SkinManager2.instance == null) {
            SkinManager2.instance = new SkinManager2();
        }
        SkinManager2 skinManager = SkinManager2.instance;
        ThemeData themeData = skinManager.getThemeInfo();
        if (themeData != null) {
            defaultThemeName = themeData.getName();
        }
        ThemeData skinData = skinManager.getCurrentSkinInfo();
        if (skinData != null) {
            defaultClassName = skinData.getName();
        }
    }
    
    protected void onItemBound(String url, BaseSkinData data) {
    }
    
    /**
     * Keeps the caller's list itself, so later changes to it show after notifyDataSetChanged.
     */
    public final void setSkinList(List list) {
        skinList = list;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return skinList != null ? skinList.size() : 0;
    }
    
    @Override
    public Object getItem(int position) {
        // A position at or past the end returns null.
        if (skinList != null && position < skinList.size()) {
            return skinList.get(position);
        }
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SkinItemViewHolder viewHolder;
        View convertVie = convertView;
        if (convertVie == null) {
            // A new cell gets one holder and one image callback for its whole life; the holder
            // rides in the view's tag for reuse.
            convertVie = (LinearLayout) inflater.inflate(LayoutIds.skinItem, null);
            viewHolder = new SkinItemViewHolder(this);
            viewHolder.frame = (FrameLayout) convertVie.findViewById(ViewIds.skinItemFrame);
            viewHolder.image = (ImageView) convertVie.findViewById(ViewIds.skinItemImage);
            viewHolder.subtitle = (TextView) convertVie.findViewById(ViewIds.skinItemSubtitle);
            viewHolder.title = (TextView) convertVie.findViewById(ViewIds.skinItemTitle);
            viewHolder.mark = (ImageView) convertVie.findViewById(ViewIds.skinItemMark);
            viewHolder.imageCallback = new ItemImageCallback(this, viewHolder);
            convertVie.setTag(viewHolder);
        } else {
            viewHolder = (SkinItemViewHolder) convertVie.getTag();
        }
        
        BaseSkinData skinData = (BaseSkinData) skinList.get(position);
        // The scale mode is chosen again each time because a reused view may still hold the
        // previous item's setting.
        if (SkinFlags.isBitSet400(skinData.getFlags())) {
            viewHolder.image.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            viewHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // The background and mark visibility are reset for the same reason before the subclass
        // binds the item.
        viewHolder.image.setBackgroundResource(DrawableIds.skinItemBackground);
        viewHolder.mark.setVisibility(View.GONE);
        // Keyed by resource id, or by skin name when the id is null; ItemImageCallback compares
        // loaded URLs against this key.
        viewHolder.imageUrl = skinData.getResId() == null ? skinData.getSkinName() : skinData.getResId();
        layoutItem(viewHolder);
        onItemBound(viewHolder.imageUrl, skinData);
        bindItem(skinData, viewHolder, imageLoader);
        return convertVie;
    }
}

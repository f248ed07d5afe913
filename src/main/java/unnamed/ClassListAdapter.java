/*
 * Feeds category cells to a grid from a list shared by reference with its owner, so changes to
 * that list appear after notifyDataSetChanged. Each cell resets to the default preview, starts an
 * async load keyed by the item's resId, and reports reaching the last position so the owner can
 * fetch the next page.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 皮肤类别adapter
 * 
 */
public final class ClassListAdapter extends SkinGridAdapter {
    /**
     * 上网请求到的信息
     */
    private List items;

    public ClassListAdapter(Context context, List list) {
        super(context);

        this.items = list;
    }

    @Override
    protected final Bitmap decodeBitmap(String resId) {
        return null;
    }

    @Override
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int pos) {
        // Returns null for positions past the end, and for every position when items is null.
        return (items != null && pos < items.size()) ? items.get(pos) : null;
    }

    @Override
    public final long getItemId(int pos) {
        return pos;
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        ClassViewHolder holder = null;

        if (convertView == null) {
            convertView = (LinearLayout) inflater.inflate(LayoutRes.skin_class_item, null);
            // The holder and its image callback are created once per inflated view and found again
            // through the tag when the view is reused.
            holder = new ClassViewHolder(this, (byte) 0);
            holder.frame = (FrameLayout) convertView
                    .findViewById(IdRes.skin_class_container);
            holder.image = (ImageView) convertView.findViewById(IdRes.skin_class_image);
            holder.title = (TextView) convertView.findViewById(IdRes.skin_class_title);
            holder.nameView = (TextView) convertView.findViewById(IdRes.skin_class_newest_tip);
            holder.imageCallback = new ClassImageCallback(this, holder);
            convertView.setTag(holder);
        } else {
            holder = (ClassViewHolder) convertView.getTag();
        }

        NetClassSkinInfo item = (NetClassSkinInfo) items.get(pos);

        // 设置图片
        if (item.resId == null) {
            item.resId = item.className;
        }
        // After the step above, resId is className when it started null, so the key is resId, or
        // classNameAlt only if both were null; e.g. resId null and className "art" give key "art".
        holder.imageKey = item.resId == null ? item.classNameAlt
                : (item.resId == null ? item.resId = item.className : item.resId);
        // The default image is set first so a reused cell does not keep the previous item's
        // picture while its own loads.
        holder.image.setImageResource(ImageResIds.skin_default_preview);
        imageLoader.loadDrawable(item.resId == null ? item.classNameAlt
                : (item.resId == null ? item.resId = item.className : item.resId),
                item.preUrl, holder.imageCallback);
        // 显示分类名称
        holder.title.setText(item.classNameAlt);

        // 布局中各组件的位置
        layoutItem(holder);

        if (item.hasUpdate) {
            holder.nameView.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setVisibility(View.GONE);
        }
        // 显示到列表末尾时,通知回调
        int count = getCount();
        // Rendering the final position, e.g. position 11 of 12 items, signals the callback to load
        // more.
        if (callback != null && pos == (count - 1)) {
            callback.onSelectionChanged();
        }

        return convertView;
    }

}

/*
 * Binds a list of class dictionary entries to list rows. An entry whose state has all four high
 * bits set (state & 0xf0 == 240) is drawn as a group title and reported as disabled. Other valid
 * entries show name and size, plus either a status button for network dictionaries or a checkbox
 * for local ones. Until setDictList is called the count is 0, so no rows are bound. Each bind
 * wraps the current entry in fresh click listener objects.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;
import com.iflytek.inputmethod.xiaomi.AppPlatform;
import com.iflytek.util.DebugLog;

import java.util.List;

/**
 * 类词库数据加载器：包括展现及绑定事件等信息
 */
public final class ClassDictAdapter extends BaseAdapter {

    /**
     * Entries shown, held by reference; getView and isEnabled index into it directly.
     */
    private List dictList;
    private LayoutInflater inflater;
    private Context context;
    // 类词库点击侦听器
    ClassDictListener listener;

    public ClassDictAdapter(Context ctx) {
        context = ctx;
        inflater = LayoutInflater.from(ctx);
    }

    public final void setListener(ClassDictListener listener1) {
        listener = listener1;
    }

    public final void setDictList(List infos) {
        dictList = infos;
        // Notifying here makes the list view query getCount again and rebind the visible rows.
        this.notifyDataSetChanged();
    }

    @Override
    public final boolean areAllItemsEnabled() {
        // Returning false makes the list view ask isEnabled for each position, which is how group
        // title rows become unselectable.
        return false;
    }

    @Override
    public final int getCount() {
        if (dictList != null) {
            return dictList.size();
        }
        return 0;
    }

    /**
     * 获取position处的类词库对象
     */
    @Override
    public final Object getItem(int position) {
        // Out-of-range positions, such as a footer's position, yield null instead of throwing.
        if (dictList != null && position < dictList.size()) {
            return dictList.get(position);
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * 加载类词库信息到条目中
     *
     * @param   position            列表中第几项内容
     * @param   convertView            存储数据的view，为空时重新加载，否则修改需要更新的项
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ClassDictViewHolder holder;

        // A fresh row is inflated and its child views are cached in a holder stored as the view
        // tag, so recycled rows skip the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.R, null);

            // 加载所有资源
            holder = new ClassDictViewHolder(this, (byte) 0);
            holder.titleView = (TextView) convertView.findViewById(ViewIds.az);
            holder.rootView = convertView.findViewById(ViewIds.aI);
            holder.sizeView = (TextView) convertView.findViewById(ViewIds.eA);
            holder.dateView = (TextView) convertView.findViewById(ViewIds.ee);
            holder.checkBox = (CheckBox) convertView.findViewById(ViewIds.aJ);
            holder.statusView = (TextView) convertView.findViewById(ViewIds.aK);
            holder.container = (LinearLayout) convertView.findViewById(ViewIds.w);
            convertView.setTag(holder);
        } else {
            holder = (ClassDictViewHolder) convertView.getTag();
        }

        // Entries that are neither title rows nor valid dictionaries get no view updates.
        ClassDictInfo dict = (ClassDictInfo) dictList.get(position);
        if (dict != null) {
            int state = dict.getState();
            // Title rows hide the dictionary part; state 254 selects one title text, and any other
            // state from 240 to 255 selects the other.
            if ((state & 0xf0) == 240) {
                // 分组标题
                holder.titleView.setVisibility(View.VISIBLE);
                holder.rootView.setVisibility(View.GONE);
                if (state == 254) {
                    holder.titleView.setText(ResourceIds.eM);
                } else {
                    holder.titleView.setText(ResourceIds.gy);
                }
            } else if (!dict.isInvalidDict()) {// 显示类词库基本信息
                holder.titleView.setVisibility(View.GONE);
                holder.rootView.setVisibility(View.VISIBLE);
                holder.sizeView.setText(dict.getDictName());
                // The dictionary size is formatted into a localized template string.
                holder.dateView.setText(String.format(
                        context.getString(ResourceIds.bg),
                        dict.getDictSize()
                ));
                if (DebugLog.isDebugLogging()) {
                    DebugLog.i("ClassifiedDictAdapter", "state|name:: " +
                            state + " " + dict.getDictName());
                }

                // For network entries, bit 0 of the state picks the update look over the plain
                // one: state 33 (binary 100001) gets the update look, while 32 does not. Pads get
                // a text label, other devices only a background.
                if (dict.isNetWorkDict()) {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.statusView.setVisibility(View.VISIBLE);
                    if ((state & 1) == 1) {// 有更新
                        if (AppPlatform.isPad()) {
                            holder.statusView.setText(ResourceIds.an);
                        } else
                            holder.statusView.setBackgroundResource(DrawableIds.r);
                    } else {
                        if (AppPlatform.isPad()) {
                            holder.statusView.setText(ResourceIds.A);
                        } else
                            holder.statusView.setBackgroundResource(DrawableIds.j);
                    }

                    // Listeners are recreated on every bind, so a recycled row always acts on the
                    // entry it now shows.
                    holder.container.setOnClickListener(new ClassDictClickListener(this, dict));
                    holder.statusView.setOnClickListener(new ClassDictItemClickListener(this, dict));
                } else {
                    holder.statusView.setVisibility(View.GONE);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    // The checkbox mirrors whether the dictionary is currently loaded.
                    holder.checkBox.setChecked(dict.isLoaded());

                    // 加载/卸载词库
                    holder.container.setOnClickListener(new ClassDictRowToggleListener(this, dict));
                    holder.checkBox.setOnClickListener(new ClassDictCheckToggleListener(this, dict));
                }
            }
        }

        return convertView;
    }

    /**
     * 过滤掉List Header 和List Footer
     */
    @Override
    public final boolean isEnabled(int position) {
        // Same title-row test as getView: 254 & 0xf0 = 240 gives false, while 33 & 0xf0 = 32 gives
        // true.
        ClassDictInfo dict = (ClassDictInfo) dictList.get(position);
        int state = dict.getState();
        return (state & 0xf0) != 240;
    }
}

/*
 * Binds hot word entries to one list whose rows are either group headers (Class type) or content
 * entries (Normal type). Rows are recycled through HotWordViewHolder, and each holder keeps a
 * HotWordImageCallback. Icons load asynchronously into a dedicated cache directory under the IME
 * directory. Content rows get a rounded background based on whether their neighbours are headers,
 * so each run between headers is drawn as one block. App-url entries show an action button wired
 * to a HotWordClickListener built with this adapter, the position and the entry.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.inputmethod.setting.hotword.HotWordInfo;
import com.iflytek.util.AsyncImageLoader;

import java.io.File;
import java.util.List;

public final class HotWordAdapter extends BaseAdapter {
    private List hotWords;
    private LayoutInflater inflater;
    private AsyncImageLoader imageLoader;

    /**
     * Computed once, when the class loads, from ImeEnvironment.imeDir; the path ends with a
     * separator.
     */
    private static final String imageCacheDir = (ImeEnvironment.imeDir
            + "imagecache" + File.separator + "hotword" + File.separator);

    HotWordClickCallback listener;

    public HotWordAdapter(Context context, HotWordClickCallback listener) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = new AsyncImageLoader();
        // The cache path and the high-definition flag are set once, before any load starts.
        this.imageLoader.setImageCachePath(imageCacheDir);
        this.imageLoader.setHighDefinition(true);
        this.listener = listener;
    }

    public final void clearImageCache() {
        if (this.imageLoader != null) {
            this.imageLoader.deleteImageCache();
        }
    }

    /**
     * Only stores the list and does not redraw. The list must be non-null before the list view
     * calls getCount, because getCount and getView dereference it.
     */
    public final void setHotWords(List hotWords) {
        this.hotWords = hotWords;
    }

    public final void recycleImages() {
        if (this.imageLoader != null) {
            this.imageLoader.recycle();
        }
    }

    public final int getCount() {
        return this.hotWords.size();
    }

    public final Object getItem(int position) {
        return this.hotWords.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        HotWordViewHolder holder;

        View outputView = view;
        if (outputView == null) {
            outputView = this.inflater.inflate(LayoutIds.hotword_list_item, null);
            // The (byte) 0 argument only selects the package-visible holder constructor.
            holder = new HotWordViewHolder(this, (byte) 0);
            holder.root = (LinearLayout) outputView
                    .findViewById(ViewIds.hotword_class_layout);
            holder.content = (LinearLayout) outputView
                    .findViewById(ViewIds.hotword_content_layout);
            holder.title = (TextView) outputView
                    .findViewById(ViewIds.hotword_class_name);
            holder.subtitle = (TextView) outputView
                    .findViewById(ViewIds.hotword_name);
            holder.size = (TextView) outputView.findViewById(ViewIds.hotword_update_time);
            holder.action = (Button) outputView
                    .findViewById(ViewIds.hotword_action_button);
            holder.status = (TextView) outputView
                    .findViewById(ViewIds.hotword_desc);
            holder.icon = (ImageView) outputView
                    .findViewById(ViewIds.hotword_icon);
            holder.arrow = (ImageView) outputView
                    .findViewById(ViewIds.hotword_arrow);
            holder.imageCallback = new HotWordImageCallback(this,
                    holder);
            outputView.setTag(holder);
        } else {
            holder = (HotWordViewHolder) outputView.getTag();
        }

        int count = this.hotWords.size();
        HotWordInfo hotWordInfo = (HotWordInfo) this.hotWords.get(position);
        if (hotWordInfo != null) {
            // Set from the entry name, the same value passed as the first argument to loadDrawable
            // below, so HotWordImageCallback can tell whether the row still wants that icon.
            holder.imageUrl = hotWordInfo.getName();

            HotWordInfo.HotWordType type = hotWordInfo.getType();
            switch (type) {
            case Class:
                holder.root.setVisibility(View.VISIBLE);
                holder.content.setVisibility(View.GONE);
                // Clears any rounded background left over from a recycled content row.
                outputView.setBackgroundDrawable(null);
                String topName = hotWordInfo.getName();
                if (topName != null) {
                    holder.title.setText(topName);
                }
                break;
            case Normal:

                holder.root.setVisibility(View.GONE);
                holder.content.setVisibility(View.VISIBLE);
                String name = hotWordInfo.getName();
                String desc = hotWordInfo.getDesc();
                String imageUrl = hotWordInfo.getImageUrl();
                String updateTime = hotWordInfo.getUpdateTime();

                if (name != null) {
                    holder.subtitle.setText(name);
                }
                // App entries show the action button instead of the time. With no time and no app
                // URL, both the time and the action button are hidden.
                if (updateTime == null || hotWordInfo.isAppUrl()) {
                    if (hotWordInfo.isAppUrl()) {
                        holder.size.setVisibility(View.GONE);
                        holder.action.setVisibility(View.VISIBLE);
                        holder.action.setText(ResourceIds.hotword_app_action);
                        // A new listener is set on each bind, so it captures this bind's position
                        // and entry.
                        holder.action
                                .setOnClickListener(new HotWordClickListener(
                                        this, position,
                                        hotWordInfo));
                    } else {
                        holder.size.setVisibility(View.GONE);
                        holder.action.setVisibility(View.GONE);
                    }
                } else {
                    // Otherwise the update time is shown in the size view and the button is
                    // hidden.
                    holder.size.setVisibility(View.VISIBLE);
                    holder.action.setVisibility(View.GONE);
                    holder.size.setText(updateTime);
                }

                if (desc != null) {
                    holder.status.setText(desc);
                }

                // Starts from the default icon so a recycled row does not keep the old one;
                // entries without an image url keep the default.
                holder.icon.setImageResource(DrawableIds.hotword_default_icon);
                if (imageUrl != null) {
                    this.imageLoader.loadDrawable(hotWordInfo.getName(),
                            imageUrl, holder.imageCallback);
                }

                // Blocks are runs of Normal entries between Class entries. For [Class, Normal,
                // Normal, Class, Normal], index 1 gets top, index 2 bottom and index 4 single. A
                // row at index 0 has no previous row and is styled as middle or bottom. The arrow
                // is hidden on single and bottom rows.
                int nextClickId = position + 1;
                int previousClickId = position - 1;
                if ((previousClickId >= 0)
                        && (((HotWordInfo) this.hotWords
                                .get(previousClickId)).getType() == HotWordInfo.HotWordType.Class)) {
                    if ((nextClickId >= count)
                            || (((HotWordInfo) this.hotWords
                                    .get(nextClickId)).getType() == HotWordInfo.HotWordType.Class)) {
                        outputView.setBackgroundResource(DrawableIds.list_item_bg_single);
                        holder.arrow.setVisibility(View.GONE);
                    } else {
                        outputView
                                .setBackgroundResource(DrawableIds.list_item_bg_top);
                        holder.arrow
                                .setVisibility(View.VISIBLE);
                    }
                } else {
                    if ((nextClickId >= count)
                            || (((HotWordInfo) this.hotWords
                                    .get(nextClickId)).getType() == HotWordInfo.HotWordType.Class)) {
                        outputView.setBackgroundResource(DrawableIds.list_item_bg_bottom);
                        holder.arrow.setVisibility(View.GONE);
                    } else {
                        outputView
                                .setBackgroundResource(DrawableIds.list_item_bg_middle);
                        holder.arrow
                                .setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Any other type leaves the recycled row exactly as it was.
            default:
                break;
            }

        }

        return outputView;
    }
}

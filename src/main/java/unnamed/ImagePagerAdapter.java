/*
 * Feeds a gallery of preview images from an ImageSource and updates a row of indicator images on
 * selection. getView shows a cached bitmap or a default image. onItemSelected starts loading a
 * missing image into the selected page's holder. When PagerImageCallback receives a bitmap it
 * calls notifyDataSetChanged, so getView runs again and looks the image up under the same url/url
 * key.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.util.AsyncImageLoader;

public final class ImagePagerAdapter extends BaseAdapter implements
        OnItemSelectedListener {
    private LayoutInflater inflater;
    protected AsyncImageLoader imageLoader;
    /**
     * getCount and onItemSelected treat a null source as empty; getView reads it directly.
     */
    ImageSource source;

    Context context;
    private PagerViewHolder holder;
    /**
     * Expected to hold one ImageView child per image, in position order.
     */
    private ViewGroup indicatorContainer;

    public ImagePagerAdapter(Context context, ImageSource source,
            ViewGroup indicatorContainer) {
        this.source = source;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = new AsyncImageLoader();
        this.indicatorContainer = indicatorContainer;
    }

    public final int getCount() {
        return this.source == null ? 0 : this.source.getCount();
    }

    /**
     * Returns the position itself, boxed, since pages are identified only by index.
     */
    public final Object getItem(int position) {
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        PagerViewHolder pagerHolder;

        if (view == null) {
            // Each inflated page gets its own holder and a PagerImageCallback bound to that
            // holder.
            view = (FrameLayout) this.inflater.inflate(LayoutIds.preview_gallery_item, null);
            pagerHolder = new PagerViewHolder(this);
            pagerHolder.imageView = ((ImageView) view
                    .findViewById(ViewIds.preview_image));
            pagerHolder.callback = new PagerImageCallback(this,
                    pagerHolder);
            view.setTag(pagerHolder);
        } else {
            pagerHolder = (PagerViewHolder) view.getTag();
        }
        // Only the most recently bound holder is kept; onItemSelected loads into it when it is given
        // no view.
        this.holder = pagerHolder;

        // Positions beyond the url array keep whatever the view showed before.
        if (source.getUrls() != null && position < source.getUrls().length) {
            String url = source.getUrls()[position];
            // Only the cache is checked here; loading is started from onItemSelected.
            Bitmap bitmap = imageLoader.getDrawableFromCache(AsyncImageLoader
                    .getKeyFromUrlAndId(url, url));

            if (bitmap == null) {
                this.holder.imageView.setImageResource(DrawableIds.preview_default_image);
            } else {
                this.holder.imageView.setImageBitmap(bitmap);
            }
        }

        return view;
    }

    public final void onItemSelected(AdapterView parent, View view,
            int position, long id) {
        if (this.source != null) {
            // Indicators change only when there is more than one image: every child is reset to
            // normal, then the one at the selected position is marked.
            if (source.getCount() > 1) {
                ImageView selectedIndicator = (ImageView) this.indicatorContainer
                        .getChildAt(position);
                int count = indicatorContainer.getChildCount();
                for (int i = 0; i < count; i++) {
                    ImageView indicator = (ImageView) indicatorContainer
                            .getChildAt(i);
                    indicator.setImageResource(DrawableIds.indicator_normal);
                }

                selectedIndicator.setImageResource(DrawableIds.indicator_selected);
            }

            PagerViewHolder selectedHolder = view != null
                    ? (PagerViewHolder) view.getTag() : holder;
            if (source.getUrls() != null && position < source.getUrls().length) {
                String url = source.getUrls()[position];
                // Loads only when the image is not cached. The holder's url is set first, so
                // PagerImageCallback accepts the result for this page.
                if (imageLoader.getDrawableFromCache(AsyncImageLoader
                        .getKeyFromUrlAndId(url, url)) == null) {
                    selectedHolder.url = url;
                    imageLoader.loadDrawable(selectedHolder.url, selectedHolder.url,
                            selectedHolder.callback);
                }
            }
        }
    }

    // overriden but empty
    public final void onNothingSelected(AdapterView parent) {
    }
}

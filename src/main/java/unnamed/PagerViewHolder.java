/*
 * Holds a gallery page's image view, its load callback and the url last requested for it; the
 * callback checks that url before setting a bitmap.
 */
package unnamed;

import android.widget.ImageView;

import com.iflytek.util.AsyncImageLoader.ImageCallback;

final class PagerViewHolder {
    public ImageView imageView;
    public String url;
    public ImageCallback callback;

    final ImagePagerAdapter adapter;

    PagerViewHolder(ImagePagerAdapter adapter) {
        this.adapter = adapter;
    }
}

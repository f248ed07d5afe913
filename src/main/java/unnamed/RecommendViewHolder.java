/*
 * Holds one gallery view's logo image, its image callback and the package name it currently shows;
 * the callback checks image keys against that name.
 */
package unnamed;

import android.widget.ImageView;

import com.iflytek.util.AsyncImageLoader.ImageCallback;

final class RecommendViewHolder
{

    private RecommendViewHolder(RecommendAdapter recommendadapter)
    {
        adapter = recommendadapter;
    }

    RecommendViewHolder(RecommendAdapter recommendadapter, byte byte0)
    {
        this(recommendadapter);
    }

    ImageView logoView;
    ImageCallback callback;
    String pkgName;
    final RecommendAdapter adapter;
}

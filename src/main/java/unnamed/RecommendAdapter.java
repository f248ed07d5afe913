/*
 * Backs a Gallery of full-screen-width items, one per RecommendEntry, each showing a logo image
 * loaded asynchronously. The image cache directory defined here is also used by AppListAdapter.
 * setItems replaces the list without notifying observers. updateItemStatus changes the status and
 * file path of the entry found by link URL and refreshes the gallery. Logo results arrive through
 * RecommendLogoCallback, which checks a key made of the package name plus "0".
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.iflytek.util.AsyncImageLoader;
import com.iflytek.util.AsyncImageLoader.ImageCallback;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public final class RecommendAdapter extends BaseAdapter
{

    /**
     * The shared cache path and high-definition mode are set before any image is requested.
     */
    public RecommendAdapter(Context context)
    {
        LayoutInflater layoutinflater = LayoutInflater.from(context);
        inflater = layoutinflater;
        AsyncImageLoader asyncimageloader = new AsyncImageLoader();
        imageLoader = asyncimageloader;
        AsyncImageLoader asyncimageloader1 = imageLoader;
        String s = imageCachePath;
        asyncimageloader1.setImageCachePath(s);
        AsyncImageLoader asyncimageloader2 = imageLoader;
        boolean flag = true;
        asyncimageloader2.setHighDefinition(flag);
    }

    public final void recycleImages()
    {
        AsyncImageLoader asyncimageloader = imageLoader;
        if(asyncimageloader != null)
        {
            AsyncImageLoader asyncimageloader1 = imageLoader;
            asyncimageloader1.recycle();
        }
    }

    /**
     * The first entry whose link URL equals s gets status i and file path s1, and observers are
     * notified whether or not an entry matched.
     */
    public final void updateItemStatus(String s, int i, String s1)
    {
        if(items != null && s != null)
        {
            Iterator iterator = items.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                RecommendEntry recommendentry = (RecommendEntry)iterator.next();
                String s2 = recommendentry.getLinkUrl();
                boolean flag = s.equals(s2);
                if(flag)
                {
                    recommendentry.setStatus(i);
                    recommendentry.setFilePath(s1);
                    break;
                }
            } while(true);
            notifyDataSetChanged();
        }
    }

    public final void setItems(List list)
    {
        items = list;
    }

    /**
     * A null list counts as zero items.
     */
    @Override
    public final int getCount()
    {
        int i;
        if(items != null)
            i = items.size();
        else
            i = 0;
        return i;
    }

    @Override
    public final Object getItem(int i)
    {
        Object obj;
        if(items != null)
            obj = items.get(i);
        else
            obj = null;
        return obj;
    }

    @Override
    public final long getItemId(int i)
    {
        return i;
    }

    /**
     * Reads items directly; the gallery asks for a view only when getCount is above zero, which
     * needs a list to be set.
     */
    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        RecommendViewHolder recommendviewholder;
        View view1;
        RecommendEntry recommendentry = (RecommendEntry)items.get(i);
        // Any recycled view is reused as it is, since every view this adapter inflates carries a
        // holder tag.
        if(view == null)
        {
            view1 = inflater.inflate(LayoutIds.RECOMMEND_ITEM_LAYOUT, null);
            recommendviewholder = new RecommendViewHolder(this, (byte)0);
            // Width is the absolute screen width, and height -1 is the MATCH_PARENT value, so each
            // item fills the gallery.
            Gallery.LayoutParams layoutparams = new Gallery.LayoutParams(ImeEnvironment.getInstance().getAbsScreenWidth(), -1);
            view1.setLayoutParams(layoutparams);
            recommendviewholder.logoView = (ImageView)view1.findViewById(ViewIds.RECOMMEND_LOGO);
            // Made once per inflated view with the first entry it shows, and kept with the holder
            // when the view is recycled.
            RecommendLogoCallback recommendlogocallback = new RecommendLogoCallback(this, recommendviewholder, recommendentry);
            recommendviewholder.callback = recommendlogocallback;
            view1.setTag(recommendviewholder);
        } else
        {
            Object obj = view.getTag();
            recommendviewholder = (RecommendViewHolder)obj;
            view1 = view;
        }
        if(recommendentry != null)
        {
            String s = recommendentry.getPkgName();
            recommendviewholder.pkgName = s;
            ImageCallback imagecallback = recommendviewholder.callback;
            ImageView imageview = recommendviewholder.logoView;
            if(recommendentry != null)
            {
                // The centered default logo stays until a loaded image replaces it and changes the
                // scale type.
                imageview.setImageResource(DrawableIds.DEFAULT_LOGO);
                imageview.setScaleType(ImageView.ScaleType.CENTER);
                String s4 = recommendentry.getLogoUrl();
                if(s4 != null)
                {
                    String s5 = recommendentry.getVersion();
                    if(s5 != null)
                        try
                        {
                            // A version that is not a number is caught here and does not stop the
                            // image load.
                            Float.valueOf(s5).floatValue();
                        }
                        catch(NumberFormatException numberformatexception)
                        {
                        }
                    // For example, package "a.b" gets key "a.b0", which differs from the "a.b1"
                    // key the app list uses for the same package.
                    String s9 = (new StringBuilder()).append(recommendentry.getPkgName()).append("0").toString();
                    imageLoader.loadDrawable(s9, s4, imagecallback);
                }
            }
        }
        return view1;
    }

    /**
     * The imagecache/apprecommend directory under the IME directory, with a trailing separator;
     * both adapters' loaders store images here.
     */
    public static final String imageCachePath = (new StringBuilder()).append(ImeEnvironment.imeDir).append("imagecache").append(File.separator).append("apprecommend").append(File.separator).toString();
    private List items;
    private LayoutInflater inflater;
    private AsyncImageLoader imageLoader;
}

/*
 * Backs a list whose first row is a fixed header view and whose other rows show RecommendEntry
 * items as app cards with a logo, a tag, a title, a summary and an action button. Row positions
 * are shifted by one against the item list. An entry with status 4 serves as a loading placeholder
 * row, added by showLoadingItem and removed by hideLoadingItem. Logos load asynchronously into the
 * cache directory shared with RecommendAdapter and are delivered through AppListLogoCallback, and
 * action button clicks reach the constructor's OnItemActionListener through ItemClickListener.
 * Items must be set with setItems or replaceItems before the list asks for its count, since
 * getCount reads the list size.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.util.AsyncImageLoader;

import java.util.Iterator;
import java.util.List;

public final class AppListAdapter extends BaseAdapter
{

    /**
     * view is the header shown at position 0. The image loader uses RecommendAdapter's cache path
     * and high-definition mode.
     */
    public AppListAdapter(Context context, OnItemActionListener onitemactionlistener, View view)
    {
        loadingShown = false;
        this.context = context;
        OnItemActionListener onitemactionlistener1 = onitemactionlistener;
        listener = onitemactionlistener1;
        LayoutInflater layoutinflater = LayoutInflater.from(context);
        inflater = layoutinflater;
        AsyncImageLoader asyncimageloader = new AsyncImageLoader();
        imageLoader = asyncimageloader;
        AsyncImageLoader asyncimageloader1 = imageLoader;
        String s = RecommendAdapter.imageCachePath;
        asyncimageloader1.setImageCachePath(s);
        boolean flag = true;
        imageLoader.setHighDefinition(flag);
        headerView = view;
    }

    /**
     * Appends a placeholder entry with status 4 and refreshes the list. loadingShown keeps a
     * second placeholder from being added, and nothing happens while items is null.
     */
    public final void showLoadingItem()
    {
        if(items != null && !loadingShown)
        {
            RecommendEntry recommendentry = new RecommendEntry();
            recommendentry.setStatus(4);
            List list = items;
            list.add(recommendentry);
            notifyDataSetChanged();
            loadingShown = true;
        }
    }

    /**
     * Finds the first entry whose link URL equals s and gives it status i and file path s1. The
     * list is refreshed even when no entry matched.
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

    /**
     * Unlike replaceItems, this does not notify observers, so the caller must refresh the view
     * itself.
     */
    public final void setItems(List list)
    {
        items = list;
    }

    /**
     * Scans from the end for an entry with status 4 and removes only the first one found. If none
     * is found, loadingShown stays true.
     */
    public final void hideLoadingItem()
    {
        if(items != null && loadingShown)
        {
            int i = items.size() - 1;
            do
            {
                if(i < 0)
                    break;
                RecommendEntry recommendentry = (RecommendEntry)items.get(i);
                int j = recommendentry.getStatus();
                if(j == 4)
                {
                    items.remove(recommendentry);
                    notifyDataSetChanged();
                    loadingShown = false;
                    break;
                }
                i--;
            } while(true);
        }
    }

    public final void replaceItems(List list)
    {
        items = list;
        notifyDataSetChanged();
    }

    public final boolean isLoadingShown()
    {
        return loadingShown;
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

    // position 0 is the header view
    @Override
    public final int getCount()
    {
        return items.size() + 1;
    }

    /**
     * Positions from 1 up map to index position minus one; for example, position 3 returns
     * items.get(2).
     */
    @Override
    public final Object getItem(int i)
    {
        return items.get(i - 1);
    }

    @Override
    public final long getItemId(int i)
    {
        return i - 1;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        View view1;
        // Position 0 returns the header view and ignores the recycled view passed in.
        if(i == 0)
        {
            view1 = headerView;
        } else
        {
            AppListViewHolder applistviewholder;
            View view2;
            RecommendEntry recommendentry = (RecommendEntry)items.get(i - 1);
            // A recycled view is reused only if it carries a holder tag. Otherwise a new row is
            // inflated, and its child views are looked up once and stored in the holder.
            if(view == null || view.getTag() == null)
            {
                view2 = inflater.inflate(LayoutIds.APP_LIST_ITEM_LAYOUT, null);
                applistviewholder = new AppListViewHolder(this, (byte)0);
                applistviewholder.contentLayout = (LinearLayout)view2.findViewById(ViewIds.APP_LIST_CONTENT);
                applistviewholder.loadingLayout = (LinearLayout)view2.findViewById(ViewIds.APP_LIST_LOADING);
                applistviewholder.logoView = (ImageView)view2.findViewById(ViewIds.APP_LIST_LOGO);
                applistviewholder.backgroundView = (ImageView)view2.findViewById(ViewIds.APP_LIST_BACKGROUND);
                applistviewholder.tagView = (TextView)view2.findViewById(ViewIds.APP_LIST_TAG);
                applistviewholder.titleView = (TextView)view2.findViewById(ViewIds.APP_LIST_TITLE);
                applistviewholder.summaryView = (TextView)view2.findViewById(ViewIds.APP_LIST_SUMMARY);
                applistviewholder.actionButton = (Button)view2.findViewById(ViewIds.APP_LIST_ACTION_BUTTON);
                // The logo callback is made once per inflated row and stays with its holder when
                // the row is recycled. It keeps the entry from that first binding.
                applistviewholder.callback = new AppListLogoCallback(this, applistviewholder, recommendentry);
                view2.setTag(applistviewholder);
            } else
            {
                Object obj = view.getTag();
                applistviewholder = (AppListViewHolder)obj;
                view2 = view;
            }
            if(recommendentry != null)
            {
                int j = recommendentry.getStatus();
                // Status 4 marks the loading placeholder: only the loading layout is shown, and
                // the rest of the binding is skipped.
                if(j == 4)
                {
                    applistviewholder.contentLayout.setVisibility(8);
                    applistviewholder.loadingLayout.setVisibility(0);
                } else
                {
                    applistviewholder.contentLayout.setVisibility(0);
                    applistviewholder.loadingLayout.setVisibility(8);
                    applistviewholder.pkgName = recommendentry.getPkgName();
                    String s1 = recommendentry.getTitle();
                    recommendentry.getDownloadCount();
                    String s2 = recommendentry.getSummary();
                    String s3 = recommendentry.getLogoUrl();
                    // Recommend type 1 shows the "new" tag and type 2 the "hot" tag; any other
                    // type hides the tag.
                    switch(recommendentry.getAppRecommendType())
                    {
                    case 1:
                        applistviewholder.tagView.setVisibility(0);
                        applistviewholder.tagView.setText(ResourceIds.RECOMMEND_TAG_NEW);
                        break;

                    case 2:
                        applistviewholder.tagView.setVisibility(0);
                        applistviewholder.tagView.setText(ResourceIds.RECOMMEND_TAG_HOT);
                        break;

                    default:
                        applistviewholder.tagView.setVisibility(8);
                        break;
                    }
                    // The defaults are set before the async load, so a recycled row does not keep
                    // showing the previous entry's images while the new logo loads.
                    applistviewholder.logoView.setImageResource(DrawableIds.DEFAULT_LOGO);
                    applistviewholder.backgroundView.setBackgroundResource(DrawableIds.DEFAULT_BACKGROUND);
                    if(s3 != null)
                        imageLoader.loadDrawable((new StringBuilder()).append(recommendentry.getPkgName()).append("1").toString(), s3, applistviewholder.callback);
                    if(s1 != null)
                        applistviewholder.titleView.setText(s1);
                    if(s2 != null)
                        applistviewholder.summaryView.setText(s2);
                    Resources resources = context.getResources();
                    // Status selects the button: 0 gives an enabled Download, 1 an enabled Resume,
                    // 2 a disabled Download and 3 an enabled Open. Any other value leaves the
                    // button as it was, which on a recycled row means the previous entry's state.
                    switch(j)
                    {
                    case 0:
                        applistviewholder.actionButton.setText(ResourceIds.BUTTON_DOWNLOAD);
                        applistviewholder.actionButton.setTextColor(resources.getColor(ColorRes.BUTTON_ENABLED));
                        applistviewholder.actionButton.setEnabled(true);
                        break;

                    case 1:
                        applistviewholder.actionButton.setText(ResourceIds.BUTTON_RESUME);
                        applistviewholder.actionButton.setTextColor(resources.getColor(ColorRes.BUTTON_ENABLED));
                        applistviewholder.actionButton.setEnabled(true);
                        break;

                    case 2:
                        applistviewholder.actionButton.setText(ResourceIds.BUTTON_DOWNLOAD);
                        applistviewholder.actionButton.setTextColor(resources.getColor(ColorRes.BUTTON_DISABLED));
                        applistviewholder.actionButton.setEnabled(false);
                        break;

                    case 3:
                        applistviewholder.actionButton.setText(ResourceIds.BUTTON_OPEN);
                        applistviewholder.actionButton.setTextColor(resources.getColor(ColorRes.BUTTON_ENABLED));
                        applistviewholder.actionButton.setEnabled(true);
                        break;

                    default:
                        break;
                    }
                    // A new click listener is set on every bind, so a click reports the entry the
                    // row currently shows.
                    ItemClickListener itemclicklistener = new ItemClickListener(this, applistviewholder, recommendentry);
                    applistviewholder.actionButton.setOnClickListener(itemclicklistener);
                }
            }
            view1 = view2;
        }
        return view1;
    }

    /**
     * The list is supplied by the caller and changed in place by showLoadingItem and
     * hideLoadingItem.
     */
    private List items;
    /**
     * True while a placeholder entry added by showLoadingItem is in items.
     */
    private boolean loadingShown;
    private Context context;
    OnItemActionListener listener;
    private LayoutInflater inflater;
    private AsyncImageLoader imageLoader;
    private View headerView;
}

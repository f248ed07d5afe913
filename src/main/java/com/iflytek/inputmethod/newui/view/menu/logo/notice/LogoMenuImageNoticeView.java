/*
 * Shows one notice item as a full-size page: an image fetched asynchronously from the item's
 * picture URL, the item's prompt in the theme font, an arrow, and a tappable detail area. The
 * constructor stores the context, menu host, item and index, then builds the view. The static
 * getters let the separate touch and click listener classes, which receive this view, read those
 * private fields. Image results arrive through the ImageCallback methods, which put either the
 * loaded bitmap or a failure drawable into the image view.
 */
package com.iflytek.inputmethod.newui.view.menu.logo.notice;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData$SubItem;
import com.iflytek.util.AsyncImageLoader;
import com.iflytek.util.AsyncImageLoader.ImageCallback;

import unnamed.ColorRes;
import unnamed.DrawableIds;
import unnamed.LayoutChangeListener;
import unnamed.LayoutIds;
import unnamed.MenuFactory;
import unnamed.NoticeImageClickListener;
import unnamed.NoticeImageTouchConsumer;
import unnamed.NoticeImageTouchListener;
import unnamed.PreferenceHelper;
import unnamed.ViewIds;

public class LogoMenuImageNoticeView extends LinearLayout implements LayoutChangeListener, ImageCallback {
    private Context context;
    private int index;
    private MenuFactory menuHost;
    private ListMenuData$SubItem item;


    private AsyncImageLoader imageLoader;
    private ImageView imageView;

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initHeader installs it.
     */
    private View.OnTouchListener touchListener = new NoticeImageTouchConsumer(this);

    public LogoMenuImageNoticeView(Context context, MenuFactory menuHost, ListMenuData$SubItem item, int index) {
        super(context);
        this.context = context;
        this.menuHost = menuHost;
        this.item = item;
        this.index = index;
        // Must be created before initHeader, which starts the image load through it.
        imageLoader = new AsyncImageLoader();
        initHeader(context);
    }

    /**
     * Static access for the listener classes, which hold this view but cannot see its private
     * fields.
     */
    public static Context getHostContext(LogoMenuImageNoticeView target) {
        return target.context;
    }

    public static int getIndex(LogoMenuImageNoticeView target) {
        return target.index;
    }

    public static MenuFactory getMenuHost(LogoMenuImageNoticeView target) {
        return target.menuHost;
    }

    public static ListMenuData$SubItem getItem(LogoMenuImageNoticeView target) {
        return target.item;
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final int getPageType() {
        // Page type 3 is the notice type that LogoMenuTabView looks for when it removes notice
        // content.
        return 3;
    }

    @Override
    public final void onLayoutChanged(boolean isRefresh, int contentWidth, int contentHeight) {
    }

    @Override
    public final void initHeader(Context context) {
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setOnTouchListener(touchListener);
        View rootView = LayoutInflater.from(context).inflate(LayoutIds.logo_menu_image_notice, null);
        // The outer layout, the content area and the detail layout each get their own listener,
        // and each is given this view so it can reach the item and index.
        rootView.findViewById(ViewIds.notice_content)
                .setOnTouchListener(new NoticeImageTouchListener(this));
        imageView = (ImageView) rootView.findViewById(ViewIds.notice_image);
        // imageView is looked up before the load starts because both callbacks write to it. The
        // picture URL is passed twice, as the source and as the path.
        imageLoader.loadDrawable(item.getPicUrl(), item.getPicUrl(), this);
        TextView textView = (TextView) rootView.findViewById(ViewIds.notice_prompt);
        textView.setText(item.getPrompt());
        int color = context.getResources().getColor(ColorRes.notice_text_color);
        textView.getPaint().setAntiAlias(true);
        // The font name comes from the theme store's key_fonts_name entry.
        textView.setTypeface(PaintCreator.getTypeface((String) PreferenceHelper.themeStore.get(
                "key_fonts_name")));
        textView.setTextColor(color);
        ImageView arrow = (ImageView) rootView.findViewById(ViewIds.notice_arrow);
        arrow.setBackgroundDrawable(this.context.getResources()
                .getDrawable(DrawableIds.notice_arrow));
        LinearLayout detailLayout =(LinearLayout) rootView.findViewById(ViewIds.notice_detail_layout);
        detailLayout.setOnClickListener(new NoticeImageClickListener(this));
        addView(rootView);
    }

    @Override
    public void imageLoadFailed(int count, String path) {
        // Any failure shows the same fixed failure drawable, whatever the count or path.
        imageView.setImageResource(DrawableIds.notice_image_failed);
    }

    @Override
    public void imageLoadFinished(Bitmap bitmap, String path) {
       imageView.setImageBitmap(bitmap);
    }

    @Override
    public Bitmap loadBitmapFromPath(String path) {
        // Returns null, so this view supplies no bitmap from a local path.
        return null;
    }
}

/*
 * Page that lists the update menu items from MenuManager and falls back to a built-in image and
 * prompt when no such data exists. initHeader builds the ListView and its ListMenuAdapter from the
 * update data present at construction. onLayoutChanged reads the data again on each call and
 * either shows the list with the fresh data and position listener, or hides it and shows the empty
 * state. The empty-state views are created on first need and only shown or hidden after that.
 */
package com.iflytek.inputmethod.newui.view.menu.logo.notice;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData;

import unnamed.ColorRes;
import unnamed.DrawableIds;
import unnamed.LayoutChangeListener;
import unnamed.ListMenuAdapter;
import unnamed.MenuFactory;
import unnamed.MenuManager;
import unnamed.NorNoticeTouchListener;
import unnamed.PreferenceHelper;
import unnamed.ResourceIds;

public class LogoMenuNorNoticeView extends LinearLayout implements LayoutChangeListener {
    private Context context;
    private MenuFactory menuHost;

    private ListView listView;
    /**
     * These stay null until the first empty layout pass, and imageView being non-null marks that
     * both exist.
     */
    private ImageView imageView;
    private TextView textView;

    private ListMenuAdapter adapter;
    private View.OnTouchListener touchListener = new NorNoticeTouchListener(this);

    public LogoMenuNorNoticeView(Context context, MenuFactory menuHost) {
        super(context);
        this.context = context;
        this.menuHost = menuHost;
        initHeader(context);
    }


    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final int getPageType() {
        return 3;
    }


    @Override
    public final void onLayoutChanged(boolean isRefresh, int contentWidth, int contentHeight) {
        // The data is fetched again rather than taken from the adapter, so changes made since
        // construction show up.
        ListMenuData data = MenuManager.getInstance().getUpdateMenuData();
        // Null data and data with an empty item list are both treated as empty.
        if (data == null || data.getItems().isEmpty()) {
            listView.setVisibility(View.GONE);
            // The views are created once, so later empty passes reuse them instead of adding more
            // children.
            if (imageView == null) {
                imageView = new ImageView(context);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));
                imageView.setImageResource(DrawableIds.no_notice_image);
                addView(imageView);
                textView = new TextView(context);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                param.topMargin = 10;
                textView.setLayoutParams(param);
                textView.setText(context.getString(ResourceIds.no_notice_text));
                int textColor = context.getResources().getColor(ColorRes.notice_text_color);
                textView.setTextColor(textColor);
                textView.setTypeface(PaintCreator.getTypeface((String) PreferenceHelper.themeStore.get("key_fonts_name")));
                textView.setTextSize(15);
                addView(textView);
            }
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            imageView.setImageResource(DrawableIds.no_notice_image);
            int textColor = context.getResources().getColor(ColorRes.notice_text_color);
            textView.setTextColor(textColor);
            return;
        }

        // textView is non-null whenever imageView is, because both are created in the same block.
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }
        listView.setVisibility(View.VISIBLE);
        // The adapter gets the new data and a position listener the host builds for that data,
        // then is told to redraw.
        adapter.setMenuData(data);
        adapter.setPositionListener(menuHost.createListMenu(data));
        adapter.notifyDataSetChanged();
    }


    @Override
    public final void initHeader(Context context) {
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setOnTouchListener(touchListener);

        listView = new ListView(context);
        // A transparent cache hint and no divider let the page background show behind the rows.
        listView.setCacheColorHint(0);
        listView.setDivider(null);
        listView.setScrollingCacheEnabled(false);
        listView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        // This is read once at build time; each onLayoutChanged call gives the adapter the current
        // data.
        ListMenuData menuData = MenuManager.getInstance().getUpdateMenuData();
        adapter = new ListMenuAdapter(context,menuData);
        adapter.setPositionListener(menuHost.createListMenu(menuData));
        adapter.setPanel(menuHost.getPanel());
        listView.setAdapter(adapter);
        addView(listView);
    }
}

/*
 * Grid panel for list 6102 that loads more pages as the grid asks for them. It uses the last
 * loaded item's net id as the cursor. It also shows a tip popup over the panel's parent. Each
 * showContent tries to show the popup and marks it pending, so a later return to visibility or to
 * position 1 shows it again. Leaving the screen or logging in dismisses it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.NetSkinData;
import com.iflytek.inputmethod.setting.skin.theme.ThemeClassifyDetailActivity;
import com.iflytek.util.TypePopupWindow;

import java.util.ArrayList;

public final class OnlineThemePanel extends ThemeGridPanel2{

    private TypePopupWindow popup;
    /**
     * Set by the first showContent. Without it, visibility or position changes never show the
     * popup.
     */
    private boolean pendingShow;
    /**
     * Tracks whether the panel is on screen, as set by setVisibility or by position 1. showPopup
     * requires it to be true.
     */
    private boolean visibleToUser;

    public OnlineThemePanel(Activity activity, IdResolver idResolver){
        super(activity, idResolver);
    }

    private void showPopup(){
        int pop = BlcConfig.getConfigValue("110014");
        // Config value 2 always allows the popup. Value 1 allows it only on Wi-Fi. Any other value
        // suppresses it.
        if((pop != 2) && ((pop != 1) || ((pop == 1) && (!ImeEnvironment.clearProxySettings().isWifiNetworkType(activity)))))
            return;
        // The popup exists only after initHeader, and the container's parent is its anchor.
        if((popup == null) || (container == null))
            return;
        if(!popup.isShowing() && visibleToUser && !activity.isFinishing()){
            ViewGroup vg = (ViewGroup)container.getParent();
            if(vg != null){
                // The negative y offset moves the popup up over the anchor. For a 200 px parent it
                // is (int)-(190 + 0.5) = -190, so the popup's top sits 10 px below the parent's
                // top.
                popup.showAsDropDown(vg, 0, (int)-(vg.getHeight() * 0.95F + 0.5));
            }
        }
    }

    @Override
    public final void onLocalSkinUpdated(int i, LocalSkinData localSkinData){
    }

    @Override
    public final void initHeader(Context context){
        super.initHeader(context);
        TextView recommendTipView = new TextView(context);
        recommendTipView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        recommendTipView.setText(StringIds.POPUP_TEXT);
        recommendTipView.setTextSize(19F);
        recommendTipView.setBackgroundResource(DrawableIds.POPUP_BACKGROUND);
        recommendTipView.setGravity(17);
        recommendTipView.setTextColor(activity.getResources().getColor(ColorRes.POPUP_TEXT_COLOR));
        // Tapping the tip opens the app recommendation screen, or shows a network toast when
        // offline.
        recommendTipView.setOnClickListener(new RecommendClickListener(this, context));
        popup = new TypePopupWindow(context);
        popup.setWidth((int)activity.getResources().getDimension(DimenRes.POPUP_WIDTH));
        popup.setHeight(-2);
        // Mode 2 is INPUT_METHOD_NOT_NEEDED, so the popup doesn't interact with the soft keyboard.
        popup.setInputMethodMode(2);
        popup.setBackgroundDrawable(null);
        popup.setFocusable(false);
        popup.setOutsideTouchable(true);
        popup.setContentView(recommendTipView);
        popup.setClippingEnabled(false);
        popup.setAnimationStyle(StyleIds.POPUP_ANIMATION);

    }

    @Override
    public final void onItemsLoaded(ArrayList arraylist){
    }

    @Override
    public final void onPositionChanged(int i){
        boolean flag = true;
        // Only position 1 counts as this panel being on screen. Any other position hides the
        // popup.
        if(i != 1){
            visibleToUser = false;
            if((popup != null) && popup.isShowing()){
                popup.dismiss();
            }
        }else{
            visibleToUser = flag;
            // The popup comes back only if content has already been shown once.
            if(pendingShow){
                showPopup();
            }
        }
    }

    @Override
    public final int getPageType(){
        return 5;
    }

    @Override
    public final void loadData(){
    }

    @Override
    public final void onLogin(){
        if((popup != null) && popup.isShowing()){
            popup.dismiss();
        }
        super.onLogin();
    }

    @Override
    public final void onClick(View view){
        if(view.getId() == ViewIds.ERROR_LAYOUT){
            if(!ImeEnvironment.clearProxySettings().isNetworkAvailable(activity) || callback == null){
                showRetry();
                showToast(StringIds.NETWORK_ERROR);
            }else{
                requestId = callback.calcSizeDelta(0L, 6102L);
                showLoading2();
            }
        }
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l){
        if(callback != null){
            Intent intent = new Intent(activity , ThemeClassifyDetailActivity.class);
            intent.setFlags(0x34000000);
            intent.putExtra("ClassiflyThemeId", 6102L);
            intent.putExtra("SelectedThemeIndex", i);
            activity.startActivity(intent);
        }
    }

    @Override
    public final void onSelectionChanged() {
        // The next page is fetched only when the server reported more pages, no request is in
        // flight, and both a network and a manager are present.
        if(hasMore){
            if(!loading && ImeEnvironment.clearProxySettings().isNetworkAvailable(activity) && (callback != null)){
                // The cursor is the last item's net id. It stays 0, which means requesting from
                // the start, when there are no items or the last item is null.
                long skinId = 0L;
                if(items != null){
                    int j = items.size();
                    if(j > 0){
                        NetSkinData netSkinData = (NetSkinData)items.get(j - 1);
                        if(netSkinData != null){
                            skinId = netSkinData.getNetId();
                        }
                    }
                }
                requestId = callback.calcSizeDelta(skinId, 6102L);
                // loading stays true until onDownloadComplete or showError clears it. That blocks
                // a second page request while one is pending.
                loading = true;
                showLoading();
            }
        }
    }

    @Override
    protected final void populate(){
        if(callback == null){
            return;
        }
        ArrayList arrayList = callback.getSkinListForType(6102L);
        // The service reports whether list 6102 has more pages to load.
        hasMore = callback.hasMorePages(6102L);
        if((arrayList == null) || (arrayList.isEmpty())){
            requestId = callback.calcSizeDelta(0L, 6102L);
        }
        // The adapter is created only once here. Later populate calls keep the existing adapter
        // and its item list.
        if(adapter == null){
            adapter = new NetSkinAdapter(activity, listener);
            adapter.setSkinList(items);
            adapter.setCallback(this);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
        }
    }

    @Override
    public final void setVisibility(int i){
        // 0 is View.VISIBLE. The popup state is updated first, and then the superclass sets the
        // container's visibility.
        if(i == 0){
            visibleToUser = true;
            if(pendingShow){
                showPopup();
            }
        }else{
            visibleToUser = false;
            if((popup != null) && popup.isShowing()){
                popup.dismiss();
            }
        }
        super.setVisibility(i);
    }

    @Override
    protected final void showContent(){
        super.showContent();
        // Tries the popup now and then marks it pending, so later visibility changes can show it
        // too.
        showPopup();
        pendingShow = true;
    }

}

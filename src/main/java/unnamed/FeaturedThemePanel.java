/*
 * Grid panel for list 6104 that ignores paging, local-skin updates and loaded-item callbacks, and
 * fills its grid only when populate runs with a manager set. A click on the error layout either
 * re-requests list 6104 from offset 0 or keeps the retry state and shows a network toast. Tapping
 * a grid item opens the classify detail activity with list 6104 and the tapped index.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.theme.ThemeClassifyDetailActivity;

import java.util.ArrayList;

public final class FeaturedThemePanel extends ThemeGridPanel2{

    public FeaturedThemePanel(Activity activity, IdResolver idResolver){
        super(activity, idResolver);
    }

    @Override
    public final void onLocalSkinUpdated(int i, LocalSkinData localSkinData){
    }

    @Override
    public final void onItemsLoaded(ArrayList arraylist){
    }

    @Override
    public final int getPageType(){
        return 6;
    }

    @Override
    public final void loadData(){
    }

    @Override
    public final void onClick(View view){
        // A retry needs both a network and a manager. If either is missing, the panel stays in the
        // retry state and shows a warning.
        if(view.getId() == ViewIds.ERROR_LAYOUT){
            if(!ImeEnvironment.clearProxySettings().isNetworkAvailable(activity) || callback == null){
                showRetry();
                showToast(StringIds.NETWORK_ERROR);
            }else{
                // The request handle is kept in requestId so that onRetry can pass it to
                // removeSkinById.
                requestId = callback.calcSizeDelta(0L, 6104L);
                showLoading2();
            }
        }
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l){
        if(callback != null){
            Intent intent = new Intent(activity , ThemeClassifyDetailActivity.class);
            intent.setFlags(0x34000000);
            intent.putExtra("ClassiflyThemeId", 6104L);
            intent.putExtra("SelectedThemeIndex", i);
            activity.startActivity(intent);
        }
    }

    @Override
    public final void onSelectionChanged(){
    }

    @Override
    protected final void populate(){
        if(callback != null){
            ArrayList arrayList = callback.getSkinListForType(6104L);
            // A missing or empty cached list starts a first request from offset 0. The grid is
            // still built below from items, which onDownloadComplete fills later.
            if((arrayList == null) || (arrayList.isEmpty())){
                requestId = callback.calcSizeDelta(0L, 6104L);
            }
            // A new adapter is built on every populate call. It shares the items list instead of
            // the cached list fetched above.
            adapter = new NetSkinAdapter(activity , listener);
            adapter.setSkinList(items);
            adapter.resetColumns();
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
        }
    }
}

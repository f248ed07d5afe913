/*
 * Shared base for the online and featured grid panels. It holds the loaded items, the adapter, the
 * last request id and a resolver, and handles manager results. onDownloadComplete appends a page
 * and shows the grid. showError picks a toast by cause and shows retry. onRetry passes the last
 * request id to removeSkinById and then selects skin type 1.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;

public abstract class ThemeGridPanel2 extends ThemeListPanel{

    protected long requestId;
    protected ArrayList items;
    protected SkinItemAdapter adapter;
    protected IdResolver listener;

    public ThemeGridPanel2(Activity activity, IdResolver idResolver){
        super(activity);
        // The panel handles error layout clicks itself, through each subclass's onClick retry
        // logic.
        errorLayout.setOnClickListener(this);
        this.listener = idResolver;
        this.items = new ArrayList<>();
    }

    @Override
    public final void showError(int errorType){
        if(!destroyed){
            dismissProgressDialog();
            // Having no network takes priority over the error type. Types 0 and 1 map to the
            // load-failed and no-data toasts. Any other type shows retry without a toast.
            if(!ImeEnvironment.clearProxySettings().isNetworkAvailable(activity)){
                showToast(StringIds.NETWORK_ERROR);
            }else
            if(errorType == 0){
                showToast(StringIds.ERROR_LOAD_FAILED);
            }else
            if(errorType == 1){
                showToast(StringIds.ERROR_NO_DATA);
            }
            showRetry();
            loading = false;
        }
    }

    @Override
    public final void onDownloadComplete(ArrayList arrayList, boolean hasMore){
        if(!destroyed){
            this.hasMore = hasMore;
            loading = false;
            // A null or empty page adds nothing, but it still clears loading and shows the
            // content.
            if(arrayList != null && !arrayList.isEmpty()){
                items.addAll(arrayList);
            }
            showContent();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onLogout(){
        if((adapter != null) && (callback != null)){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLogin(){
        super.onLogin();
        if(adapter != null){
            adapter.recycleImages();
        }
        gridView.removeCallbacks(null);
    }

    @Override
    public final void notifyDataChanged(){
        if((adapter != null) && (callback != null)){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onRetry() {
        if(callback != null){
            callback.removeSkinById(requestId);
            callback.selectSkinType(1);
        }
    }

}

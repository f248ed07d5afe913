/*
 * Base panel that inflates a grid with an overlay for errors and loading, and tracks paging flags.
 * It delays populate until both a manager and a show have arrived. onShow populates at once if the
 * manager is set. Otherwise it sets pendingInit, so onSkinItemSelected populates when the manager
 * arrives. The overlay switches between loading (spinner, not clickable), retry (icon, clickable)
 * and content (overlay gone, grid shown).
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class ThemeListPanel extends BaseThemePanel implements SkinSelectionListener, IdResolver, ThemeClassifyView, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Whether the server reported more pages. It starts true.
     */
    protected boolean hasMore;
    protected boolean loading;
    protected LinearLayout errorLayout;
    protected ImageView errorIcon;
    protected ProgressBar progressBar;
    protected LinearLayout container;
    protected TextView statusText;
    /**
     * Set by onShow and returned by isLoading.
     */
    protected boolean loaded = false;
    protected SkinManager callback;
    /**
     * Set when onShow runs before a manager has arrived.
     */
    protected boolean pendingInit;

    public ThemeListPanel(Activity activity){
        this.activity = activity;
        this.hasMore = true;
        // initHeader runs inside this constructor, before subclass constructors and field
        // initializers run. Overrides therefore see subclass fields still unset, apart from the
        // activity assigned above.
        initHeader(this.activity);
    }

    @Override
    public final int resolveId(int i, String s) {
        if(callback != null){
            return callback.findSkinIdByName(i, s);
        }
        // Without a manager, every lookup returns SKIN_FLAG_NONE.
        return SkinFlags.SKIN_FLAG_NONE;
    }

    @Override
    public final void onSkinItemSelected(SkinManager skinManager, PluginServiceBinder pluginServiceBinder) {
        this.callback = skinManager;
        // Populates only if onShow already asked for it, then clears the request.
        if(pendingInit){
            populate();
            pendingInit = false;
        }
    }

    @Override
    public void initHeader(Context context){
        container = (LinearLayout)LayoutInflater.from(activity).inflate(LayoutIds.THEME_LIST_PANEL, null);
        gridView  = (GridView)container.findViewById(ViewIds.GRID_VIEW);
        errorLayout = (LinearLayout)container.findViewById(ViewIds.ERROR_LAYOUT);
        statusText = (TextView)container.findViewById(ViewIds.STATUS_TEXT);
        progressBar = (ProgressBar)container.findViewById(ViewIds.PROGRESS_BAR);
        errorIcon = (ImageView)container.findViewById(ViewIds.ERROR_ICON);
        // Offline at creation, the overlay shows retry. Online, it shows the loading state until
        // data or an error arrives.
        if(!ImeEnvironment.clearProxySettings().isNetworkAvailable(activity)){
            errorLayout.setVisibility(View.VISIBLE);
            showRetry();
        }else{
            showLoading2();
        }
    }

    @Override
    public void onPositionChanged(int i){
    }

    @Override
    public final boolean isLoading() {
        // Returns loaded, which onShow sets, not the loading flag.
        return loaded;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public void onLogin() {
        // destroyed makes later showError and onDownloadComplete callbacks do nothing.
        destroyed = true;
        dismissLoading();
    }

    @Override
    public void onShow(){
        loaded = true;
        if(callback != null){
            populate();
            pendingInit = false;
        }else{
            pendingInit = true;
        }
        container.invalidate();
    }

    @Override
    public void onCancel(DialogInterface dialog){
        // Cancelling a dialog that uses this panel as its listener follows the same path as retry.
        onRetry();
    }

    protected abstract void populate();

    public abstract void onRetry();

    @Override
    public final View getContentView() {
        return container;
    }

    @Override
    public final View getView() {
        return getContentView();
    }

    @Override
    public void setVisibility(int i) {
        container.setVisibility(i);
    }

    protected final void showLoading2(){
        gridView.setVisibility(View.GONE);
        statusText.setText(StringIds.LOADING_TEXT);
        errorLayout.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.VISIBLE);
        errorIcon.setVisibility(View.GONE);
    }

    protected final void showRetry(){
        // Retry styling applies only while the overlay is visible. The delayed hide runs in either
        // case.
        if(errorLayout.getVisibility() == View.VISIBLE){
            gridView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            statusText.setText(StringIds.RETRY_TEXT);
            errorLayout.setClickable(true);
            errorIcon.setVisibility(View.VISIBLE);
        }
        hideLoadingDelayed();
    }

    protected void showContent(){
        // The overlay is hidden and the grid revealed only if the overlay was showing.
        if(errorLayout.getVisibility() == View.VISIBLE){
            errorLayout.setVisibility(View.GONE);
            errorLayout.setClickable(false);
            gridView.setVisibility(View.VISIBLE);
        }
        hideLoadingDelayed();
    }

}

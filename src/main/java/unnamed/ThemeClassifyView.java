package unnamed;

import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;

import java.util.ArrayList;

/**
 * This is the contract a skin page implements so the activity can push load results, errors and
 * visibility changes to it.
 */
public interface ThemeClassifyView extends LexiconPage {

    /**
     * Show error message
     * */
    void showError(int stringId);

    /**
     * On local skin data updated
     * */
    void onLocalSkinUpdated(int categoryId, LocalSkinData themeData);

    /**
     * On skin item selected
     * */
    void onSkinItemSelected(SkinManager skinManager, PluginServiceBinder pluginBinder);

    /**
     * On themes loaded
     * */
    void onItemsLoaded(ArrayList themes);

    /**
     * On download complete
     * */
    void onDownloadComplete(ArrayList themes, boolean b);

    /**
     * On position changed
     * */
    void onPositionChanged(int position);

    /**
     * Get loading status
     * */
    boolean isLoading();

    /**
     * On page shown
     * */
    void onShow();

    /**
     * Notify to refresh data
     * */
    void notifyDataChanged();

}

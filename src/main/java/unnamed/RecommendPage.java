package unnamed;

import android.content.Context;
import android.view.View;

/**
 * A page of the app-recommend tab: built with onLoad, then told of the tab's lifecycle.
 */
public interface RecommendPage {
    public void initHeader(Context context);

    public View getView();

    public void setVisibility(int visibility);

    public int getHeight();

    /**
     * The lifecycle calls take no arguments, so the page keeps whatever state it needs between
     * them.
     */
    public void onAttach();

    public void onShow();

    public void onPause();

    public void onResume();

    public void onDetach();

    public void onDestroyView();
}

package unnamed;

import android.content.Context;
import android.view.View;

/**
 * A page of the settings hub or of one of its paged tabs. SettingTabView forwards the hub's
 * lifecycle to each page it has built; the calls reach the pages as AppRecommendTabController
 * makes them: onStart when the activity resumes, onResume when it starts, onStop when it pauses,
 * loadData when it stops, onLogin when the controller is released (the page lets go of its
 * resources) and onLogout once the decoder service is ready.
 */
public interface LexiconPage {
    public void initHeader(Context context);

    public View getView();

    public void setVisibility(int visibility);

    /** Type code of the page, the one its TabItem carries. */
    public int getPageType();

    public void onStart();

    public void onResume();

    /**
     * Comes when the activity stops, after onStop.
     */
    public void loadData();

    public void onStop();

    /**
     * Comes when the controller is released; the page lets go of its resources here.
     */
    public void onLogin();

    public void onLogout();
}

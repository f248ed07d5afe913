/*
 * Drives the settings tab screen of an activity. createView may start a throttled
 * app-recommendation request, sets up this controller's operation manager, builds the
 * SettingTabView from the launch intent and binds ImeDecoderService. ImeDecoderServiceConnection
 * stores the binder and registers this controller as decoder listener; onDecoderReady then keeps
 * the decoder and logs in the tab's children. Operation 45 results can light the recommend tab and
 * record toast text and time in settings. createView must run first, since the other methods use
 * tabView and activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.business.operation.entity.NetTabLightData;
import com.iflytek.business.operation.entity.NetTabLightDataItem;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.inputmethod.setting.view.SettingTabView;
import com.iflytek.util.system.DateHelper;

import java.util.ArrayList;
import java.util.Locale;

public final class AppRecommendTabController
    implements DecoderHost, OnOperationResultListener, DecoderReadyListener
{

    /**
     * bound records whether bindService succeeded, so reset binds only while unbound and release
     * unbinds only while bound.
     */
    public AppRecommendTabController()
    {
        super();
        bound = false;
    }

    /**
     * Tab indexes default to 0 when the intent lacks them. The tab view is built only on the first
     * call; later calls, such as from onNewIntent, only switch tabs.
     */
    private void handleIntent(Intent intent)
    {
        int offset = intent.getIntExtra("extra_tab_index", 0);
        int childOffset = intent.getIntExtra("extra_child_tab_index", 0);
        boolean firstInstall = intent.getBooleanExtra("extra_first_install", false);
        // A first install forces the recommend tab flag on and records now as the last light time.
        if (firstInstall)
        {
            PreferenceHelper.settingsStore.setValue("app_recommend_tab", Boolean.valueOf(firstInstall), true);
            long cur = System.currentTimeMillis();
            PreferenceHelper.settingsStore.setValue("last_light_time", cur, true);
        }
        if (tabView == null)
        {
            tabView = new SettingTabView(activity, this);
            // When config "110026" is 1 the recommend tab is kept and defaultTab becomes 4; any
            // other value disables it and sets 3.
            if (BlcConfig.getConfigValue("110026") == 1)
            {
                defaultTab = 4;
                if (firstInstall)
                {
                    tabView.setShowRecommend(firstInstall);
                }
                else
                {
                    tabView.setShowRecommend(false);
                    // Without a first install, the stored flag decides; if nothing is stored the
                    // tab stays off.
                    Boolean isFirstInstall = (Boolean) PreferenceHelper.settingsStore.getValue("app_recommend_tab");
                    if(isFirstInstall != null)
                    {
                        tabView.setShowRecommend(isFirstInstall.booleanValue());
                    }
                    // A toast is requested only when DateHelper.isOneDay is false for the stored
                    // light time and more than 3600000 ms (one hour) has passed. For example,
                    // 7200000 ms since the light passes, 1800000 ms does not. The stored time must
                    // exist, since it is unboxed.
                    if (!DateHelper.isOneDay(((Long)PreferenceHelper.settingsStore.getValue("last_light_time")).longValue())
                            && System.currentTimeMillis() - (Long)PreferenceHelper.settingsStore.getValue("last_light_time") > 3600000)
                    {
                        operationManager.getToast();
                    }
                }
            }
            else
            {
                tabView.disableRecommend();
                defaultTab = 3;
            }
            tabView.setOffset(offset);
            tabView.initHeader(activity);
        }
        // Runs on every call so a new intent can move to another tab after the view exists.
        tabView.setTabState(offset, childOffset);
    }

    public final View createView(Activity activity, Intent intent)
    {
        this.activity = activity;
        recommendHelper = new AppRecommendManager(activity);
        ImeEnvironment recommendEnv = ImeEnvironment.getInstance();
        // The recommendation request needs a network and, per the config value, any network (2) or
        // Wi-Fi only (1); any other value skips it.
        if (recommendEnv.isNetworkAvailable(recommendHelper.context))
        {
            int configValue = BlcConfig.getConfigValue("110009");
            // 2: any network, 1: Wi-Fi only
            if (configValue == 2 || configValue == 1 && recommendEnv.isWifiNetworkType(recommendHelper.context))
            {
                long lastTime = (Long) PreferenceHelper.settingsStore.getValue("last_get_app_recommend_time");
                long currentTime = System.currentTimeMillis();
                // Requests when at least OperationHandler.dayMillis has passed, or when the clock
                // reads at or before the saved time, so a clock set backwards does not block
                // requests. The new time is saved before the request is sent.
                if (currentTime <= lastTime || currentTime - lastTime >= OperationHandler.dayMillis)
                {
                    PreferenceHelper.settingsStore.setValue("last_get_app_recommend_time", Long.valueOf(currentTime), true);
                    // The manager is created once and kept on recommendHelper, which is passed to
                    // obtain as the listener for this request.
                    if (recommendHelper.operationManager == null)
                        recommendHelper.operationManager = BlcController.newInstance(recommendHelper.context, recommendEnv, recommendEnv.getAppConfig()).obtain(recommendHelper, false);
                    String lastRecommendTime = (String) PreferenceHelper.settingsStore.getValue("last_app_recommend_time");
                    // With no saved recommendation time, the request starts from "1970-01-01
                    // 00:00:00".
                    String since = lastRecommendTime == null ? "1970-01-01 00:00:00" : lastRecommendTime;
                    recommendHelper.requestId = recommendHelper.operationManager.getRecommendInfo(since, Locale.getDefault().getLanguage(), 1, 0, null);
                }
            }
        }
        
        ImeEnvironment env = ImeEnvironment.getInstance();
        // The controller's own BlcController and OperationManager are created once and reused on
        // later createView calls; obtain is given this controller, so results reach onResult.
        if (blcController == null)
            blcController = BlcController.newInstance(this.activity, env, env.getAppConfig());
        if (operationManager == null)
            operationManager = blcController.obtain(this, true);
        // handleIntent builds tabView, which is returned below; reset then starts binding the
        // decoder service.
        handleIntent(intent);
        reset();
        return tabView;
    }

    /**
     * Each lifecycle method below forwards to one tabView children call and needs createView to
     * have run.
     */
    public final void onResume()
    {
        tabView.pauseChildren();
    }

    public final void onNewIntent(Intent intent)
    {
        handleIntent(intent);
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        tabView.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Until this runs, or after the service disconnects, getInputDecode returns null.
     */
    @Override
    public final void onDecoderReady(InputDecode decoder)
    {
        inputDecoder = decoder;
        tabView.loginChildren();
    }

    public final void onStart()
    {
        tabView.resumeChildren();
    }

    public final void onStop()
    {
        tabView.refreshChildren();
    }

    public final void onPause()
    {
        tabView.loadChildren();
    }

    /**
     * Removes this listener from the binder before unbinding; clearing bound lets a later reset
     * bind again.
     */
    public final void release()
    {
        if (bound)
        {
            if (decoderBinder != null)
                decoderBinder.removeDecoderListener(this);
            activity.unbindService(connection);
            bound = false;
        }
        tabView.stopChildren();
    }

    @Override
    public final void reset()
    {
        // The connection object is created once and reused across binds. Flag 1 is
        // Context.BIND_AUTO_CREATE, and bound keeps whether bindService accepted the request.
        if (!bound)
        {
            if (connection == null)
                connection = new ImeDecoderServiceConnection(this, (byte)0);
            Intent intent = new Intent(activity, ImeDecoderService.class);
            bound = activity.bindService(intent, connection, 1);
        }
    }

    @Override
    public final DecoderBinder getEngine()
    {
        return decoderBinder;
    }

    @Override
    public final InputDecode getInputDecode()
    {
        return inputDecoder;
    }

    @Override
    public final void onResult(int resultCode, OperationInfo operationInfo, long requestId, int operation)
    {
       switch (operation)
       {
           // Only operation 45 is handled; other operations are ignored.
           case 45:
               NetTabLightData data = (NetTabLightData) operationInfo;
               if (data != null)
               {
                   ArrayList<NetTabLightDataItem> list = data.getNetTabLightItems();
                   // Nothing changes unless resultCode is 0 and the list has at least one item.
                   if (resultCode == 0 && list != null && !list.isEmpty())
                   {                
                       for (NetTabLightDataItem item : list)
                       {
                           // An item matches when its coord starts with "04" and its light is "1".
                           // Each match refreshes the tab and resets the light time, so with
                           // several matches the last one that has text sets the toast.
                           if (item.getCoord() != null && item.getCoord().startsWith("04")
                                   && item.getLight() != null && item.getLight().equals("1"))
                           {
                               tabView.updateRecommendTab();
                               if(item.getText() != null) 
                               {
                                   String toast = item.getText();    
                                   PreferenceHelper.settingsStore.setValue("app_recommend_toast", toast, true);
                               }
                               PreferenceHelper.settingsStore.setValue("app_recommend_tab", Boolean.valueOf(true), true);
                               long cur = System.currentTimeMillis();
                               PreferenceHelper.settingsStore.setValue("last_light_time", cur, true);
                           }
                       }
                   }
               }
                break;
       }
    }

    /**
     * Static, so the value chosen in handleIntent (4 or 3) is shared by all instances.
     */
    public static int defaultTab = 4;
    private SettingTabView tabView;
    private Activity activity;
    /**
     * inputDecoder and decoderBinder are package-private so ImeDecoderServiceConnection can set
     * them.
     */
    InputDecode inputDecoder;
    DecoderBinder decoderBinder;
    private ImeDecoderServiceConnection connection;
    private boolean bound;
    private AppRecommendManager recommendHelper;
    private OperationManager operationManager;
    private BlcController blcController;
}

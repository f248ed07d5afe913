package com.iflytek.inputmethod.setting.view;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.iflytek.inputmethod.plugin.service.PluginService;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.inputmethod.setting.skin.manager.impl.SettingSkinDataService;
import com.iflytek.inputmethod.xiaomi.FlyApp;

import unnamed.AppRecommendTabController;

@RunWith(RobolectricTestRunner.class)
@Config(application = FlyApp.class)
public class HubSkinChoiceTest {
    private static void serveBindings(Activity activity) {
        Class[] services = {ImeDecoderService.class, SettingSkinDataService.class, PluginService.class};
        for (Class service : services) {
            Intent intent = new Intent(activity, service);
            Service instance = (Service) Robolectric.buildService(service, intent).create().get();
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    intent, new ComponentName(activity, service), instance.onBind(intent));
        }
    }
    static void dump(View v, String ind) {
        String extra = "";
        if (v instanceof AdapterView) {
            AdapterView a = (AdapterView) v;
            extra = " adapter=" + (a.getAdapter() == null ? null : a.getAdapter().getClass().getName() + " n=" + a.getAdapter().getCount());
            if (a.getAdapter() != null) for (int i = 0; i < a.getAdapter().getCount(); i++) extra += "\n" + ind + "   item " + a.getAdapter().getItem(i);
        }
        System.out.println(ind + v.getClass().getName() + " id=" + v.getId() + " vis=" + v.getVisibility() + extra);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
    @Test
    public void explore() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        serveBindings(activity);
        Intent intent = new Intent();
        intent.putExtra("extra_tab_index", 0);
        SettingTabView view = (SettingTabView) new AppRecommendTabController().createView(activity, intent);
        activity.setContentView(view);
        for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(200); }
        dump(view, "");
    }
}

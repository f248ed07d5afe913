/*
 * Click handler for the online panel's tip popup. With a network, it opens the app recommendation
 * activity from the owner's activity. Without one, it shows a network-error toast, reusing the
 * owner's toast field. Every click is logged with the same event code.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iflytek.inputmethod.setting.apprecommend.NewAppRecommendActivity;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.util.DisplayUtils;

final class RecommendClickListener implements View.OnClickListener {

    final OnlineThemePanel owner;
    final Context context;

    RecommendClickListener(OnlineThemePanel onlineThemePanel, Context context){
       this.owner = onlineThemePanel;
       this.context = context;
    }

    @Override
    public final void onClick(View view){
        if(ImeEnvironment.clearProxySettings().isNetworkAvailable(context)){
            Intent intent = new Intent(owner.activity , NewAppRecommendActivity.class);
            intent.setFlags(0x34000000);
            owner.activity.startActivity(intent);
        }else{
            owner.toast = DisplayUtils.showToastTip(context, owner.toast, StringIds.NETWORK_ERROR);
        }
        IFlyLogger.collect(3, "1091", 1L);
    }
}

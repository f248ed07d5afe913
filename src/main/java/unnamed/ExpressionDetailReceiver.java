/*
 * Keeps the detail screen's single expression summary in step with download and install
 * broadcasts, matching each intent to the summary by its url extra and redrawing through
 * showDetails after a change. An install-complete action is judged by install_type and
 * install_result. Other actions count only when the type extra is 15, and a download-finished
 * action is handled apart from all other actions. Missing int extras read as 0, so an install
 * intent with install_type 15 and no result takes the success path.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.inputmethod.setting.expression.ExpressionDetailActivity;
import com.iflytek.util.DisplayUtils;

public final class ExpressionDetailReceiver extends BroadcastReceiver
{
    final ExpressionDetailActivity activity;

    public ExpressionDetailReceiver(ExpressionDetailActivity expressiondetailactivity)
    {
        activity = expressiondetailactivity;
    }

    public final void onReceive(Context context, Intent intent)
    {
        String s = intent.getAction();
        int i = intent.getIntExtra("type", 0);
        if (s != null && "com.iflytek.inputmethod.action.install_complete".equals(s))
        {
            int j = intent.getIntExtra("install_type", 0);
            int k = intent.getIntExtra("install_result", 0);
            if (j == 15 && k != 0)
            {
                // The failure toast appears for any type-15 install failure, before the url check
                // and regardless of its result, and the returned toast is stored back on the
                // activity.
                ExpressionDetailActivity.setToast(activity, DisplayUtils.showToastTip(context, ExpressionDetailActivity.getToast(activity), "安装失败,请重新下载"));
                String s2 = intent.getStringExtra("url");
                // A summary whose url is null does not match here.
                if (s2 != null && s2.equals(ExpressionDetailActivity.getSummary(activity).getUrl()))
                {
                    // States 8 and 7 fall back to 2 and 0; any other state is left as it is.
                    if (ExpressionDetailActivity.getSummary(activity).getState() == 8)
                    {
                        ExpressionDetailActivity.getSummary(activity).setState(2);
                    } else
                    if (ExpressionDetailActivity.getSummary(activity).getState() == 7)
                    {
                        ExpressionDetailActivity.getSummary(activity).setState(0);
                    }
                    activity.showDetails();
                }
            } else
            if (j == 15 && k == 0)
            {
                String s1 = intent.getStringExtra("url");
                if (s1 != null && s1.equals(ExpressionDetailActivity.getSummary(activity).getUrl()))
                {
                    ExpressionDetailActivity.getSummary(activity).setState(1);
                    activity.showDetails();
                }
            }
        } else
        if (i == 15 && s != null && "com.iflytek.download.finished".equals(s))
        {
            String s4 = intent.getStringExtra("url");
            if (s4 != null && s4.equals(ExpressionDetailActivity.getSummary(activity).getUrl()))
            {
                // State 6 becomes 7 and every other state becomes 8, so the second test only ever
                // sees state 6.
                if (ExpressionDetailActivity.getSummary(activity).getState() != 6)
                {
                    ExpressionDetailActivity.getSummary(activity).setState(8);
                } else
                if (ExpressionDetailActivity.getSummary(activity).getState() == 6)
                {
                    ExpressionDetailActivity.getSummary(activity).setState(7);
                }
                activity.showDetails();
            }
        } else
        if (i == 15 && s != null)
        {
            String s5 = intent.getStringExtra("url");
            if (s5 != null && s5.equals(ExpressionDetailActivity.getSummary(activity).getUrl()))
            {
                // Any action other than the two above counts here: state 5 returns to 2 and every
                // other state goes to 0.
                if (ExpressionDetailActivity.getSummary(activity).getState() == 5)
                {
                    ExpressionDetailActivity.getSummary(activity).setState(2);
                } else
                {
                    ExpressionDetailActivity.getSummary(activity).setState(0);
                }
                activity.showDetails();
            }
        }
    }
}

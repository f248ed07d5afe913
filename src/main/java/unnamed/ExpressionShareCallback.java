/*
 * Shares the detail activity's expression once its share image has loaded, then closes the dialog.
 * A finished load shares only when the part of the key before the first # matches the summary id,
 * ignoring case. A failed load shares at once without an image name. The message is the summary's
 * share text, or a default sentence with its name, followed by the share url.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.iflytek.inputmethod.setting.expression.ExpressionDetailActivity;
import com.iflytek.inputmethod.setting.skin.theme.ThemeClassifyDetailActivity;
import com.iflytek.util.AsyncImageLoader;

public final class ExpressionShareCallback
    implements AsyncImageLoader.ImageCallback
{
    final ExpressionDetailActivity activity;
    final Dialog dialog;
    private String shareText;
    private String shareUrl;

    public ExpressionShareCallback(ExpressionDetailActivity expressiondetailactivity, Dialog dialog1)
    {
        activity = expressiondetailactivity;
        dialog = dialog1;
    }

    private void shareExpression(String s)
    {
        shareText = ExpressionDetailActivity.getSummary(activity).getShareText();
        if (shareText == null)
        {
            String s1 = ExpressionDetailActivity.getSummary(activity).getName();
            String s2 = "我正在用#示例输入法#的表情功能," + s1 + "表情效果很赞!推荐你也试试,点这里查看:";
            shareText = s2;
        }
        shareUrl = ExpressionDetailActivity.getSummary(activity).getShareUrl();
        // 分享链接固定使用默认地址
        shareUrl = "http://share.example";
        StringBuilder stringbuilder1 = (new StringBuilder(String.valueOf(shareText))).append(shareUrl);
        String s6 = stringbuilder1.toString();
        StringBuilder stringbuilder2 = new StringBuilder();
        String s5 = ThemeClassifyDetailActivity.shareImageDir;
        // The image path is the theme share folder plus the loaded key; for a failed load the key
        // is null and StringBuilder appends it as the text null.
        String s7 = stringbuilder2.append(s5).append(s).toString();
        IntentUtils.shareText(activity, s6, s7);
        dialog.dismiss();
    }

    public final void imageLoadFailed(int i, String s)
    {
        shareExpression(null);
    }

    public final void imageLoadFinished(Bitmap bitmap, String s)
    {
        if (s != null)
        {
            // For a key like abc#2 only abc is compared.
            String s1 = TextUtils.split(s, "#")[0];
            if (s1 != null && s1.equalsIgnoreCase(ExpressionDetailActivity.getSummary(activity).getId()) || s1 == null && ExpressionDetailActivity.getSummary(activity).getId() == null)
            {
                shareExpression(s);
            }
        }
    }

    public final Bitmap loadBitmapFromPath(String s)
    {
        return null;
    }
}

/*
 * Feeds the preview images of the detail activity's current summary to an image source, with one
 * built-in drawable standing in when the summary lists no image URLs.
 */
package unnamed;

import com.iflytek.inputmethod.setting.expression.ExpressionDetailActivity;

public final class ExpressionDetailAdapter extends DefaultImageSource
{
    final ExpressionDetailActivity activity;

    public ExpressionDetailAdapter(ExpressionDetailActivity expressiondetailactivity)
    {
        activity = expressiondetailactivity;
    }

    public final int getType()
    {
        int i;
        // Type 2 marks the fallback case, and getUrls and getCount use the same empty test: 0 URLs
        // gives type 2 and count 1, while 3 URLs gives type 1 and count 3.
        if (ExpressionDetailActivity.getSummary(activity).getImgUrls().length == 0)
        {
            i = 2;
        } else
        {
            i = 1;
        }
        return i;
    }

    public final String[] getUrls()
    {
        String as[] = ExpressionDetailActivity.getSummary(activity).getImgUrls();
        String as1[];
        if (as.length == 0)
        {
            String as2[] = new String[] {
                String.valueOf(DrawableIds.defaultPreview)
            };
            as1 = as2;
        } else
        {
            as1 = as;
        }
        return as1;
    }

    public final int getCount()
    {
        int i = ExpressionDetailActivity.getSummary(activity).getImgUrls().length;
        int j;
        if (i == 0)
        {
            j = 1;
        } else
        {
            j = i;
        }
        return j;
    }
}

/*
 * Applies download and install broadcasts to every summary in the expression list activity, then
 * refreshes that screen. Each intent is matched to summaries by its url extra, so several
 * summaries sharing a url all change, and install results also keep the activity's installed list
 * in step. After each handled branch the adapter gets the full summary list, or the installed list
 * in edit mode. The action button is shown and enabled only while the installed list has items.
 * State numbers move as in the detail screen's receiver, except in the final catch-all branch.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.inputmethod.setting.expression.BaseExpressionSummary;
import com.iflytek.inputmethod.setting.expression.ExpressionActivity;
import com.iflytek.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class ExpressionDownloadReceiver extends BroadcastReceiver
{
    final ExpressionActivity activity;

    public ExpressionDownloadReceiver(ExpressionActivity expressionactivity)
    {
        activity = expressionactivity;
    }

    public final void onReceive(Context context, Intent intent)
    {
        String s = intent.getAction();
        // The type extra defaults to 0, so intents without it can only reach the install-complete
        // branch.
        int i = intent.getIntExtra("type", 0);
        // An install-complete action is handled whatever its type extra; install_type decides
        // instead, and missing extras read as 0.
        if (s != null && "com.iflytek.inputmethod.action.install_complete".equals(s))
        {
            int j = intent.getIntExtra("install_type", 0);
            int k = intent.getIntExtra("install_result", 0);
            if (j == 15 && k != 0)
            {
                // A null url extra matches no summary, since equals is called on each summary's
                // own url.
                String s2 = intent.getStringExtra("url");
                if (ExpressionActivity.getSummaries(activity) != null)
                {
                    ArrayList arraylist2 = ExpressionActivity.getSummaries(activity);
                    java.util.Iterator iterator2 = arraylist2.iterator();
                    do
                    {
                        if (!iterator2.hasNext())
                        {
                            break;
                        }
                        BaseExpressionSummary baseexpressionsummary = (BaseExpressionSummary)iterator2.next();
                        // A summary whose url is null is skipped here, since equals is called on
                        // the summary's url.
                        if (baseexpressionsummary.getUrl() != null && baseexpressionsummary.getUrl().equals(s2))
                        {
                            String s4 = baseexpressionsummary.getName();
                            // One toast is raised per matching summary, made of its name followed
                            // by the failure notice, and each result is stored back as the
                            // activity's toast.
                            String s6 = (new StringBuilder(String.valueOf(s4))).append("安装失败,请重新下载").toString();
                            ExpressionActivity.setToast(activity, DisplayUtils.showToastTip(context, ExpressionActivity.getToast(activity), s6));
                            // States 8 and 7 drop back to 2 and 0; any other state stays.
                            if (baseexpressionsummary.getState() == 8)
                            {
                                baseexpressionsummary.setState(2);
                            } else
                            if (baseexpressionsummary.getState() == 7)
                            {
                                baseexpressionsummary.setState(0);
                            }
                            // The failed expression leaves the installed list: the first entry
                            // with the same id is removed.
                            if (ExpressionActivity.getInstalledList(activity) != null)
                            {
                                ArrayList arraylist5 = ExpressionActivity.getInstalledList(activity);
                                for (java.util.Iterator iterator3 = arraylist5.iterator(); iterator3.hasNext();)
                                {
                                    // Entries are matched by id here, while the success path below
                                    // matches them by url.
                                    BaseExpressionSummary baseexpressionsummary1 = (BaseExpressionSummary)iterator3.next();
                                    if (!baseexpressionsummary1.getId().equals(baseexpressionsummary.getId()))
                                    {
                                        continue;
                                    }
                                    ExpressionActivity.getInstalledList(activity).remove(baseexpressionsummary1);
                                    // Stopping right after the removal keeps the iterator from
                                    // stepping on after the list has changed, so only one entry
                                    // with that id goes.
                                    break;
                                }

                            }
                        }
                    } while (true);

                }
            } else
            if (j == 15 && k == 0)
            {
                // Success is install_type 15 with install_result 0; the url again selects which
                // summaries change.
                String s1 = intent.getStringExtra("url");
                if (ExpressionActivity.getSummaries(activity) != null)
                {
                    ArrayList arraylist = ExpressionActivity.getSummaries(activity);
                    java.util.Iterator iterator = arraylist.iterator();
                    do
                    {
                        if (!iterator.hasNext())
                        {
                            break;
                        }
                        BaseExpressionSummary baseexpressionsummary2 = (BaseExpressionSummary)iterator.next();
                        // Summaries not in state 7 become state 1 and may join the installed list.
                        if (baseexpressionsummary2.getUrl() != null && baseexpressionsummary2.getUrl().equals(s1) && baseexpressionsummary2.getState() != 7)
                        {
                            baseexpressionsummary2.setState(1);
                            if (ExpressionActivity.getInstalledList(activity) != null)
                            {
                                // l counts entries before the first one with the same url, so it
                                // reaches the list size only when none matches. With three entries
                                // and no match, l ends at 3 and the summary is added. A match at
                                // index 1 stops l at 1 and nothing is added.
                                int l = 0;
                                for (java.util.Iterator iterator1 = ExpressionActivity.getInstalledList(activity).iterator(); iterator1.hasNext();)
                                {
                                    BaseExpressionSummary baseexpressionsummary3 = (BaseExpressionSummary)iterator1.next();
                                    if (baseexpressionsummary3.getUrl() != null && baseexpressionsummary3.getUrl().equals(baseexpressionsummary2.getUrl()))
                                    {
                                        break;
                                    }
                                    l++;
                                }

                                // A summary whose id equals the activity's assets id is never
                                // added, even when no entry shares its url.
                                if (l == ExpressionActivity.getInstalledList(activity).size() && !baseexpressionsummary2.getId().equals(ExpressionActivity.getAssetsId(activity)))
                                {
                                    ExpressionActivity.getInstalledList(activity).add(baseexpressionsummary2);
                                }
                            }
                            // continue skips the state-7 test below, which the summary, now in
                            // state 1, could not pass anyway.
                            continue;
                        }
                        // A summary in state 7 also becomes state 1, but this branch adds nothing
                        // to and removes nothing from the installed list.
                        if (baseexpressionsummary2.getUrl() != null && baseexpressionsummary2.getUrl().equals(s1) && baseexpressionsummary2.getState() == 7)
                        {
                            baseexpressionsummary2.setState(1);
                            if (ExpressionActivity.getInstalledList(activity) != null)
                            {
                                Iterator iterator4 = ExpressionActivity.getInstalledList(activity).iterator();
                                do
                                {
                                    if (!iterator4.hasNext())
                                    {
                                        break;
                                    }
                                    BaseExpressionSummary baseexpressionsummary4 = (BaseExpressionSummary)iterator4.next();
                                    if (baseexpressionsummary4.getId().equals(baseexpressionsummary2.getId()))
                                    {
                                        baseexpressionsummary2.getId().equals(ExpressionActivity.getAssetsId(activity));
                                    }
                                }
                                while (true);
                            }
                        }
                    } while (true);
                }
            }
            // This refresh runs after every install-complete intent, including ones whose
            // install_type is not 15 and that changed no summary.
            if (!ExpressionActivity.isEditMode(activity))
            {
                // Outside edit mode the adapter shows every summary; in edit mode it shows only
                // the installed ones.
                ExpressionActivity.getAdapter(activity).setExpressions(ExpressionActivity.getSummaries(activity));
            } else
            {
                ExpressionActivity.getAdapter(activity).setExpressions(ExpressionActivity.getInstalledList(activity));
            }
            ExpressionActivity.getAdapter(activity).notifyDataSetChanged();
            // Visibility 0 and 4 are View.VISIBLE and View.INVISIBLE, so the button keeps its
            // layout space while hidden; a null or empty installed list hides and disables it.
            if (ExpressionActivity.getInstalledList(activity) != null && !ExpressionActivity.getInstalledList(activity).isEmpty())
            {
                ExpressionActivity.getActionButton(activity).setVisibility(0);
                ExpressionActivity.getActionButton(activity).setEnabled(true);
                ExpressionActivity.getActionButton(activity).setClickable(true);
            } else
            {
                ExpressionActivity.getActionButton(activity).setVisibility(4);
                ExpressionActivity.getActionButton(activity).setEnabled(false);
                ExpressionActivity.getActionButton(activity).setClickable(false);
            }
        } else
        if (i == 15 && s != null && "com.iflytek.download.finished".equals(s))
        {
            // Only intents carrying type 15 reach here, and a null url extra matches no summary.
            String s3 = intent.getStringExtra("url");
            if (ExpressionActivity.getSummaries(activity) != null)
            {
                ArrayList arraylist3 = ExpressionActivity.getSummaries(activity);
                Iterator iterator5 = arraylist3.iterator();
                do
                {
                    if (!iterator5.hasNext())
                    {
                        break;
                    }
                    BaseExpressionSummary baseexpressionsummary5 = (BaseExpressionSummary)iterator5.next();
                    // State 6 becomes 7 and every other matching state becomes 8.
                    if (baseexpressionsummary5.getUrl() != null && baseexpressionsummary5.getUrl().equals(s3) && baseexpressionsummary5.getState() != 6)
                    {
                        baseexpressionsummary5.setState(8);
                        continue;
                    }
                    if (baseexpressionsummary5.getUrl() != null && baseexpressionsummary5.getUrl().equals(s3) && baseexpressionsummary5.getState() == 6)
                    {
                        baseexpressionsummary5.setState(7);
                    }
                } while (true);
            }
            // This is the same refresh as after install results, so the list and button show the
            // new download states.
            if (!ExpressionActivity.isEditMode(activity))
            {
                ExpressionActivity.getAdapter(activity).setExpressions(ExpressionActivity.getSummaries(activity));
            } else
            {
                ExpressionActivity.getAdapter(activity).setExpressions(ExpressionActivity.getInstalledList(activity));
            }
            ExpressionActivity.getAdapter(activity).notifyDataSetChanged();
            // The button state is recomputed even though this branch leaves the installed list
            // unchanged.
            if (ExpressionActivity.getInstalledList(activity) != null && !ExpressionActivity.getInstalledList(activity).isEmpty())
            {
                ExpressionActivity.getActionButton(activity).setVisibility(0);
                ExpressionActivity.getActionButton(activity).setEnabled(true);
                ExpressionActivity.getActionButton(activity).setClickable(true);
            } else
            {
                ExpressionActivity.getActionButton(activity).setVisibility(4);
                ExpressionActivity.getActionButton(activity).setEnabled(false);
                ExpressionActivity.getActionButton(activity).setClickable(false);
            }
        } else
        if (i == 15 && s != null)
        {
            // Reached by any action other than the two named ones, as long as the type extra is
            // 15.
            String s5 = intent.getStringExtra("url");
            if (ExpressionActivity.getSummaries(activity) != null)
            {
                ArrayList arraylist1 = ExpressionActivity.getSummaries(activity);
                java.util.Iterator iterator6 = arraylist1.iterator();
                do
                {
                    if (!iterator6.hasNext())
                    {
                        break;
                    }
                    BaseExpressionSummary baseexpressionsummary6 = (BaseExpressionSummary)iterator6.next();
                    // Only states 5 and 6 change, to 2 and 0, and a matching summary in any other
                    // state is left untouched, unlike the detail screen's receiver, which sends
                    // every non-5 state to 0.
                    if (baseexpressionsummary6.getUrl() != null && baseexpressionsummary6.getUrl().equals(s5) && baseexpressionsummary6.getState() == 5)
                    {
                        baseexpressionsummary6.setState(2);
                        continue;
                    }
                    if (baseexpressionsummary6.getUrl() != null && baseexpressionsummary6.getUrl().equals(s5) && baseexpressionsummary6.getState() == 6)
                    {
                        baseexpressionsummary6.setState(0);
                    }
                } while (true);
            }
            // The refresh repeats here so this branch also redraws the list and resets the button.
            if (!ExpressionActivity.isEditMode(activity))
            {
                ExpressionActivity.getAdapter(activity).setExpressions(ExpressionActivity.getSummaries(activity));
            } else
            {
                ExpressionActivity.getAdapter(activity).setExpressions(ExpressionActivity.getInstalledList(activity));
            }
            ExpressionActivity.getAdapter(activity).notifyDataSetChanged();
            // As with downloads, the installed list is not changed in this branch, only checked
            // again for the button.
            if (ExpressionActivity.getInstalledList(activity) != null && !ExpressionActivity.getInstalledList(activity).isEmpty())
            {
                ExpressionActivity.getActionButton(activity).setVisibility(0);
                ExpressionActivity.getActionButton(activity).setEnabled(true);
                ExpressionActivity.getActionButton(activity).setClickable(true);
            } else
            {
                ExpressionActivity.getActionButton(activity).setVisibility(4);
                ExpressionActivity.getActionButton(activity).setEnabled(false);
                ExpressionActivity.getActionButton(activity).setClickable(false);
            }
        }
    }
}

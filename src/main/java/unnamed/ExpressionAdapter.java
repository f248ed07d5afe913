/*
 * Binds a list of expression summaries to rows that show a name, a description, a preview image
 * and either a state-dependent action icon or, in edit mode, an uninstall button. Rows are
 * recycled through ExpressionViewHolder: each inflated row gets one ImageLoadCallback and one
 * ExpressionClickListener, and every bind attaches a new UninstallClickListener. Those listeners
 * reach back into this adapter's package-private fields: the expressions and pendingExpressions
 * lists, the lazily created downloadProcessor, the shared toast, the delete task and the cache
 * holder. Binding the last row outside edit mode asks the ContextCallback to load more.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.inputmethod.setting.expression.BaseExpressionSummary;
import com.iflytek.thread.WorkTask;
import com.iflytek.util.AsyncImageLoader;

import java.util.List;

public class ExpressionAdapter extends BaseAdapter implements
        SpeechDialogShower {

    protected static final String TAG = ExpressionAdapter.class.getSimpleName();

    /**
     * Summaries currently shown. getCount and getItem treat null as empty, but getView reads the
     * list directly.
     */
    List expressions;
    /**
     * Switches rows between action icons and uninstall buttons; ImageLoadCallback also reads it to
     * decide whether to look up preview files.
     */
    boolean editMode = false;
    /**
     * Kept in step on uninstall: UninstallConfirmListener copies the new state onto every entry
     * here with the same id.
     */
    List pendingExpressions;
    private ContextCallback listener;
    private LayoutInflater inflater;
    /**
     * Stays null until the first download tap, when ExpressionClickListener creates it; later taps
     * reuse it.
     */
    DownloadProcessor downloadProcessor;
    WorkTask deleteTask;
    ExpressionDataHolder cacheHolder;

    private AsyncImageLoader imageLoader;

    /**
     * Last toast returned by DisplayUtils.showToastTip; it is passed back in on the next tip.
     */
    Toast toast;
    Context context;

    /**
     * The context is kept for resources, dialogs and the cache holder. ExpressionClickListener
     * later casts it to ContentPanel, so the context must implement that type.
     */
    public ExpressionAdapter(Context context) {
        super();
        this.inflater = LayoutInflater.from(context);

        this.imageLoader = new AsyncImageLoader();
        this.context = context;
        cacheHolder = new ExpressionDataHolder(this.context);
    }

    public final void recycle() {
        if (imageLoader != null) {
            imageLoader.recycle();
        }
    }

    public final void setListener(
            ContextCallback stateChangeProcessor) {
        this.listener = stateChangeProcessor;
    }

    @Override
    public final void showDialog(Context context, Dialog dialog) {
        dialog.show();
    }

    /**
     * No-op: this adapter launches no activity.
     */
    @Override
    public final void launchActivity(Context context, Class cls) {
    }

    public final void setExpressions(List expressions) {
        this.expressions = expressions;
    }

    /**
     * Only stores the flag. Rows change on their next bind, so a redraw such as refreshView must
     * follow.
     */
    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    protected final void refreshView() {
        notifyDataSetChanged();
    }

    public final void setPendingExpressions(List expressions) {
        this.pendingExpressions = expressions;
    }

    /**
     * Stops watching the running download's notifier. If no processor or notifier exists yet, it
     * does nothing.
     */
    public final void cancelDownload() {
        if (downloadProcessor != null) {
            if (downloadProcessor.notifier != null) {
                downloadProcessor.notifier.cancelWatch();
            }
        }
    }

    public int getCount() {
        return expressions == null ? 0 : expressions.size();
    }

    public Object getItem(int position) {
        return expressions == null ? null : expressions.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the holder stored in the row's tag when a recycled view is given; otherwise it
     * inflates the row and wires the listeners that depend only on the holder.
     */
    public View getView(int position, View view, ViewGroup parent) {
        View outputView = view;
        ExpressionViewHolder holder;

        BaseExpressionSummary expressionSummary = (BaseExpressionSummary) expressions
                .get(position);

        if (outputView == null) {
            outputView = this.inflater.inflate(LayoutIds.expression_list_item, null);
            // The (byte) 0 argument only selects the package-visible holder constructor.
            holder = new ExpressionViewHolder(this, (byte) 0);
            holder.layout = (LinearLayout) outputView
                    .findViewById(ViewIds.expression_content_layout);
            holder.nameView = (TextView) outputView
                    .findViewById(ViewIds.expression_name);

            holder.descView = (TextView) outputView
                    .findViewById(ViewIds.expression_desc);
            holder.imageView = (ImageView) outputView
                    .findViewById(ViewIds.expression_image);
            holder.actionView = (ImageView) outputView
                    .findViewById(ViewIds.expression_action);
            // Attached once per inflated row. The listener finds its summary through
            // holder.summaryId, which is rebound below, so it follows the row through recycling.
            holder.actionView.setOnClickListener(new ExpressionClickListener(
                    this, holder, position));
            holder.button = (Button) outputView.findViewById(ViewIds.uninstall_button);
            holder.button.setBackgroundResource(DrawableIds.uninstall_button_bg);
            holder.arrowView = (ImageView) outputView
                    .findViewById(ViewIds.expression_arrow);
            holder.callback = new ImageLoadCallback(this, holder);
            outputView.setTag(holder);
        } else {
            holder = (ExpressionViewHolder) outputView.getTag();
        }

        // Recreated on every bind because it captures the summary and position of this particular
        // bind.
        holder.button.setOnClickListener(new UninstallClickListener(this,
                expressionSummary, position));

        int count = expressions.size();
        if (expressionSummary != null) {
            // Set before images load and before any tap, because ImageLoadCallback and
            // ExpressionClickListener compare against this id.
            holder.summaryId = expressionSummary.getId();

            holder.layout.setVisibility(View.VISIBLE);
            String name = expressionSummary.getName();
            String desc = expressionSummary.getDescription();
            int status = expressionSummary.getState();

            // A null name or description leaves the recycled row's previous text in place.
            if (name != null) {
                holder.nameView.setText(name);
            }
            if (desc != null) {
                holder.descView.setText(desc);
            }
            if (!editMode) {
                holder.button.setVisibility(View.GONE);
                holder.button.setEnabled(false);
                holder.actionView.setVisibility(View.VISIBLE);
                // State sets the icon and whether it can be tapped. 0 shows download and 2 shows
                // redownload, both enabled; 1 shows done and is disabled; 5 and 8 show redownload
                // disabled; 6 and 7 show download disabled. Any other state keeps the recycled
                // icon.
                switch (status) {
                case 0:
                    holder.actionView.setImageResource(DrawableIds.action_download);
                    holder.actionView.setEnabled(true);
                    break;
                case 1:
                    holder.actionView.setImageResource(DrawableIds.action_done);
                    holder.actionView.setEnabled(false);
                    break;
                case 2:
                    holder.actionView.setImageResource(DrawableIds.action_redownload);
                    holder.actionView.setEnabled(true);
                    break;
                case 5:
                    holder.actionView.setImageResource(DrawableIds.action_redownload);
                    holder.actionView.setEnabled(false);
                    break;
                case 6:
                    holder.actionView.setImageResource(DrawableIds.action_download);
                    holder.actionView.setEnabled(false);
                    break;
                case 7:
                    holder.actionView.setImageResource(DrawableIds.action_download);
                    holder.actionView.setEnabled(false);
                    break;
                case 8:
                    holder.actionView.setImageResource(DrawableIds.action_redownload);
                    holder.actionView.setEnabled(false);
                    break;
                default:
                    break;
                }

            } else {

                holder.actionView.setVisibility(View.GONE);
                holder.button.setVisibility(View.VISIBLE);
                holder.button.setEnabled(true);
            }
            // Resets to the default image first, so a recycled row does not show the previous
            // summary's bitmap while the new one loads.
            holder.imageView.setBackgroundColor(0);
            holder.imageView.setImageResource(DrawableIds.expression_default_image);
            imageLoader.setHighDefinition(true);

            // In edit mode only source 2001 passes its preview url. Other sources pass null, and
            // ImageLoadCallback.loadBitmapFromPath can then supply a bitmap from the preview path.
            // Outside edit mode the preview url is always passed.
            if (editMode) {
                if (expressionSummary.getSource() == 2001) {
                    imageLoader.loadDrawable(holder.summaryId,
                            expressionSummary.getPreview(), holder.callback);
                } else {
                    imageLoader.loadDrawable(holder.summaryId, null,
                            holder.callback);
                }
            } else {
                imageLoader.loadDrawable(holder.summaryId,
                        expressionSummary.getPreview(), holder.callback);
            }

            // Background depends on the row's position. With 3 rows, row 0 gets top, row 1 middle
            // and row 2 bottom; with 1 row, row 0 gets single. The arrow is hidden whenever there
            // is no next row.
            int next = position + 1;
            int previous = position - 1;
            if (previous < 0) {
                if (next >= count) {
                    outputView.setBackgroundResource(DrawableIds.list_item_bg_single);
                    holder.arrowView.setVisibility(View.GONE);
                } else {
                    outputView.setBackgroundResource(DrawableIds.list_item_bg_top);
                    holder.arrowView.setVisibility(View.VISIBLE);
                }
            } else {
                if (next >= count) {
                    outputView.setBackgroundResource(DrawableIds.list_item_bg_bottom);
                    holder.arrowView.setVisibility(View.GONE);
                } else {
                    outputView.setBackgroundResource(DrawableIds.list_item_bg_middle);
                    holder.arrowView.setVisibility(View.VISIBLE);
                }
            }
        }

        // Outside edit mode, binding the last position asks for more items; this happens every
        // time that row is bound.
        if ((editMode == false) && (listener != null)
                && (position == getCount() - 1)) {
            listener.loadMore();
        }

        return outputView;
    }

}

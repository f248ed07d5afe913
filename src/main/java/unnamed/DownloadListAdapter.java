/*
 * Backs an expandable list built from the activity's download list, where every download is one
 * group with exactly one child row. Group rows show an icon, name, size or progress, status text
 * and an action area, all chosen from the download's status and an SD/network check. Child rows
 * show either title, status and size, or only speed, depending on status. Rows are recycled
 * through holder objects kept in view tags. Touches on the action area and child views go through
 * small per-row listeners that forward to the one ItemTouchListener given to setTouchListener,
 * which is expected to be set before rows are touched.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.download.DownloadInfo;
import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.download.DownloadActivity;
import com.iflytek.inputmethod.download.DownloadProcessor;

public final class DownloadListAdapter extends BaseExpandableListAdapter {
    /**
     * Shared receiver for every touch forwarded from group and child rows. It starts null.
     */
    ItemTouchListener touchListener;
    final DownloadActivity activity;

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    public DownloadListAdapter(DownloadActivity activity2, byte b) {
        this(activity2);
    }

    private DownloadListAdapter(DownloadActivity activity2) {
        this.activity = activity2;
    }

    public final void setTouchListener(ItemTouchListener itemTouchListener) {
        this.touchListener = itemTouchListener;
    }

    @Override
    public final Object getChild(int i, int i2) {
        // Group and child lookups return null and ids return 0. Views are built straight from the
        // download list by position instead, which is why hasStableIds is false.
        return null;
    }

    @Override
    public final long getChildId(int i, int i2) {
        return 0;
    }

    @Override
    public final View getChildView(int i, int i2, boolean z, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A new row inflates the item layout and caches its four text views in a holder stored
            // as the view tag, so recycled rows skip findViewById.
            view = LayoutInflater.from(this.activity).inflate(LayoutIds.downloadItem, null);
            DownloadItemHolder downloadItemHolder = new DownloadItemHolder(this.activity);
            downloadItemHolder.titleView = (TextView) view.findViewById(ViewIds.title);
            downloadItemHolder.statusView = (TextView) view.findViewById(ViewIds.status);
            downloadItemHolder.sizeView = (TextView) view.findViewById(ViewIds.size);
            downloadItemHolder.speedView = (TextView) view.findViewById(ViewIds.speed);
            view.setTag(downloadItemHolder);
        }
        DownloadItemHolder downloadItemHolder2 = (DownloadItemHolder) view.getTag();
        // A null list or an out-of-range position leaves a recycled view untouched, so it keeps
        // whatever it showed before.
        if (!(DownloadActivity.getDownloadList(this.activity) == null || i < 0 || i >= DownloadActivity.getDownloadList(this.activity).size())) {
            DownloadInfo downloadInfo = (DownloadInfo) DownloadActivity.getDownloadList(this.activity).get(i);
            // Status 3 shows only the speed view; any other status shows title, status and size
            // and hides speed. Visibility 8 is GONE and 0 is VISIBLE.
            if (downloadInfo.getStatus() == 3) {
                downloadItemHolder2.titleView.setVisibility(8);
                downloadItemHolder2.statusView.setVisibility(8);
                downloadItemHolder2.sizeView.setVisibility(8);
                downloadItemHolder2.speedView.setVisibility(0);
            } else {
                downloadItemHolder2.titleView.setVisibility(0);
                downloadItemHolder2.statusView.setVisibility(0);
                downloadItemHolder2.sizeView.setVisibility(0);
                downloadItemHolder2.speedView.setVisibility(8);
            }
            // The listeners are replaced on every bind, so a recycled row reports the download and
            // position it currently shows.
            downloadItemHolder2.titleView.setOnTouchListener(new ChildViewTouchListener(this, downloadInfo, i));
            downloadItemHolder2.sizeView.setOnTouchListener(new ChildIconTouchListener(this, downloadInfo, i));
            downloadItemHolder2.speedView.setOnTouchListener(new ChildActionTouchListener(this, downloadInfo, i));
        }
        return view;
    }

    @Override
    public final int getChildrenCount(int i) {
        // Every group has exactly one child, whatever the download's status.
        return 1;
    }

    @Override
    public final Object getGroup(int i) {
        return null;
    }

    @Override
    public final int getGroupCount() {
        // The count is read from the activity's list each time it is requested; a null list gives
        // an empty adapter.
        if (DownloadActivity.getDownloadList(this.activity) != null) {
            return DownloadActivity.getDownloadList(this.activity).size();
        }
        return 0;
    }

    @Override
    public final long getGroupId(int i) {
        return 0;
    }

    @Override
    public final View getGroupView(int i, boolean z, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Same holder pattern as child rows, caching the ten group widgets in the view tag.
            view = LayoutInflater.from(this.activity).inflate(LayoutIds.downloadGroup, null);
            DownloadGroupHolder downloadGroupHolder = new DownloadGroupHolder(this.activity);
            downloadGroupHolder.iconView = (ImageView) view.findViewById(ViewIds.icon);
            downloadGroupHolder.arrowView = (ImageView) view.findViewById(ViewIds.arrow);
            downloadGroupHolder.nameView = (TextView) view.findViewById(ViewIds.name);
            downloadGroupHolder.sizeView = (TextView) view.findViewById(ViewIds.groupSize);
            downloadGroupHolder.statusView = (TextView) view.findViewById(ViewIds.groupStatus);
            downloadGroupHolder.progressBar = (ProgressBar) view.findViewById(ViewIds.progress);
            downloadGroupHolder.secondProgressBar = (ProgressBar) view.findViewById(ViewIds.secondProgress);
            downloadGroupHolder.actionIcon = (ImageView) view.findViewById(ViewIds.actionIcon);
            downloadGroupHolder.actionLayout = (LinearLayout) view.findViewById(ViewIds.actionLayout);
            downloadGroupHolder.actionText = (TextView) view.findViewById(ViewIds.actionText);
            view.setTag(downloadGroupHolder);
        }
        DownloadGroupHolder downloadGroupHolder2 = (DownloadGroupHolder) view.getTag();
        if (!(DownloadActivity.getDownloadList(this.activity) == null || i < 0 || i >= DownloadActivity.getDownloadList(this.activity).size())) {
            DownloadInfo downloadInfo = (DownloadInfo) DownloadActivity.getDownloadList(this.activity).get(i);
            Resources resources = this.activity.getResources();
            // Only status 3 asks the activity for an icon built from the file path and MIME type;
            // other statuses use the default drawable.
            if (downloadInfo.getStatus() == 3) {
                downloadGroupHolder2.iconView.setImageDrawable(DownloadActivity.getAppIcon(this.activity, downloadInfo.getFilePath(), downloadInfo.getMimeType()));
            } else {
                downloadGroupHolder2.iconView.setImageDrawable(resources.getDrawable(DrawableIds.defaultIcon));
            }
            downloadGroupHolder2.arrowView.setBackgroundDrawable(resources.getDrawable(DrawableIds.groupBackground));
            // Name fallback is title, then the last path segment of filePath or specifiedPath,
            // then the untitled string. For example, a null title with filePath /sdcard/a/b.apk
            // gives b.apk. A path with no slash is used whole, and a path ending in a slash gives
            // an empty name rather than the untitled text.
            String title = downloadInfo.getTitle();
            if (title == null) {
                String filePath = downloadInfo.getFilePath();
                if (filePath == null) {
                    filePath = downloadInfo.getSpecifiedPath();
                }
                if (filePath != null) {
                    title = filePath.substring(filePath.lastIndexOf("/") + 1);
                }
                if (title == null) {
                    title = resources.getString(ResourceIds.untitled);
                }
            }
            downloadGroupHolder2.nameView.setText(title);
            // A nonzero check result pushes every unfinished download into the error presentation
            // below, whatever its own status.
            int checkSdAndNet = DownloadManager.getInstance().checkSdAndNet(this.activity);
            long totleBytes = downloadInfo.getTotleBytes();
            ProgressBar progressBar = null;
            // Statuses 0, 1 and 2 with a passing check use the primary bar; anything else uses the
            // second bar. Exactly one bar is visible, except for status 3, which hides both.
            if ((downloadInfo.getStatus() == 1 || downloadInfo.getStatus() == 2 || downloadInfo.getStatus() == 0) && checkSdAndNet == 0) {
                downloadGroupHolder2.progressBar.setVisibility(0);
                downloadGroupHolder2.secondProgressBar.setVisibility(8);
                progressBar = downloadGroupHolder2.progressBar;
            } else {
                downloadGroupHolder2.progressBar.setVisibility(8);
                downloadGroupHolder2.secondProgressBar.setVisibility(0);
                progressBar = downloadGroupHolder2.secondProgressBar;
            }
            if (downloadInfo.getStatus() == 3) {
                downloadGroupHolder2.sizeView.setVisibility(0);
                downloadGroupHolder2.sizeView.setTextColor(resources.getColor(ColorRes.finishedColor));
                downloadGroupHolder2.statusView.setVisibility(8);
                downloadGroupHolder2.progressBar.setVisibility(8);
                downloadGroupHolder2.secondProgressBar.setVisibility(8);
                downloadGroupHolder2.sizeView.setText(resources.getString(ResourceIds.sizeFormat, new Object[]{Formatter.formatFileSize(this.activity, totleBytes)}));
            } else {
                StringBuilder sb = new StringBuilder();
                // Progress is a whole percentage: 524288 of 2097152 bytes gives
                // (100*524288)/2097152 = 25. A total of 0 or less makes the bar indeterminate and
                // leaves the size text empty.
                if (totleBytes > 0) {
                    long currentBytes = downloadInfo.getCurrentBytes();
                    progressBar.setIndeterminate(false);
                    progressBar.setProgress((int) ((100 * currentBytes) / totleBytes));
                    sb.append(Formatter.formatFileSize(this.activity, currentBytes));
                    sb.append("/");
                    sb.append(Formatter.formatFileSize(this.activity, totleBytes));
                } else {
                    progressBar.setIndeterminate(true);
                }
                downloadGroupHolder2.sizeView.setTextColor(resources.getColor(ColorRes.progressTextColor));
                // Status 4 stops the indeterminate animation and shows the byte counts together
                // with the paused hint.
                if (downloadInfo.getStatus() == 4) {
                    progressBar.setIndeterminate(false);
                    downloadGroupHolder2.sizeView.setVisibility(0);
                    downloadGroupHolder2.statusView.setVisibility(0);
                    downloadGroupHolder2.sizeView.setText(sb.toString());
                    downloadGroupHolder2.statusView.setText(resources.getText(ResourceIds.pausedHint));
                } else if (downloadInfo.getStatus() == 5 || checkSdAndNet != 0) {
                    progressBar.setIndeterminate(false);
                    downloadGroupHolder2.sizeView.setVisibility(8);
                    downloadGroupHolder2.statusView.setVisibility(0);
                    downloadInfo.setStatus(5);
                    if (checkSdAndNet != 0) {
                        downloadGroupHolder2.statusView.setText(DownloadProcessor.getErrorMessage(this.activity, checkSdAndNet));
                    } else {
                        downloadGroupHolder2.statusView.setText(DownloadProcessor.getErrorMessage(this.activity, downloadInfo.getErrorCode()));
                    }
                } else if (downloadInfo.getStatus() == 1) {
                    downloadGroupHolder2.sizeView.setVisibility(0);
                    downloadGroupHolder2.statusView.setVisibility(8);
                    downloadGroupHolder2.sizeView.setText(resources.getText(ResourceIds.waitingText));
                } else {
                    downloadGroupHolder2.sizeView.setVisibility(0);
                    downloadGroupHolder2.statusView.setVisibility(8);
                    downloadGroupHolder2.sizeView.setText(sb.toString());
                }
            }
            // z is the group's expanded flag, so the arrow icon follows whether the group is open.
            if (z) {
                downloadGroupHolder2.actionIcon.setImageDrawable(resources.getDrawable(DrawableIds.arrowExpanded));
            } else {
                downloadGroupHolder2.actionIcon.setImageDrawable(resources.getDrawable(DrawableIds.arrowCollapsed));
            }
            // The action layout's tag records which of four states was drawn, using the same
            // precedence as above: finished, stopped, error (status 5 or a failed check), then
            // running. The touch listener receives this view and can read the tag.
            if (downloadInfo.getStatus() == 3) {
                downloadGroupHolder2.actionLayout.setTag("STATUS_FINISHED");
                Drawable drawable = resources.getDrawable(DrawableIds.finishedIcon);
                // setCompoundDrawables uses the drawable's own bounds, so each icon is sized to
                // its minimum width and height before it is placed above the text.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                downloadGroupHolder2.actionText.setText(resources.getString(ResourceIds.finishedText));
                downloadGroupHolder2.actionText.setCompoundDrawables(null, drawable, null, null);
            } else if (downloadInfo.getStatus() == 4) {
                downloadGroupHolder2.actionLayout.setTag("STATUS_STOPPED");
                Drawable drawable2 = resources.getDrawable(DrawableIds.stopIcon);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                downloadGroupHolder2.actionText.setText(resources.getString(ResourceIds.stoppedText));
                downloadGroupHolder2.actionText.setCompoundDrawables(null, drawable2, null, null);
            } else if (downloadInfo.getStatus() == 5 || checkSdAndNet != 0) {
                downloadGroupHolder2.actionLayout.setTag("STATUS_ERROR");
                Drawable drawable3 = resources.getDrawable(DrawableIds.stopIcon);
                drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                downloadGroupHolder2.actionText.setText(resources.getString(ResourceIds.errorText));
                downloadGroupHolder2.actionText.setCompoundDrawables(null, drawable3, null, null);
            } else {
                downloadGroupHolder2.actionLayout.setTag("STATUS_RUNNING");
                Drawable drawable4 = resources.getDrawable(DrawableIds.runningIcon);
                drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
                downloadGroupHolder2.actionText.setText(resources.getString(ResourceIds.runningText));
                downloadGroupHolder2.actionText.setCompoundDrawables(null, drawable4, null, null);
            }
            // Only the action area of a group row forwards touches; the rest of the group row has
            // no listener here.
            downloadGroupHolder2.actionLayout.setOnTouchListener(new GroupStatusTouchListener(this, downloadInfo, i));
        }
        return view;
    }

    @Override
    public final boolean hasStableIds() {
        // Ids are all 0, so they cannot be stable.
        return false;
    }

    @Override
    public final boolean isChildSelectable(int i, int i2) {
        // Child rows are not selectable; they respond only through the touch listeners attached in
        // getChildView.
        return false;
    }
}

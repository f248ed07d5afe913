/*
 * Binds the download list of a PadDownloadActivity to list rows. Every method reads the list again
 * through PadDownloadActivity.getDownloadInfos(activity), so rows follow the activity's current
 * list, and a null list counts as empty. getView inflates or reuses a row, picks an icon from the
 * item's status and file, shows the file name and folder, and then shows either a progress bar
 * with percentage text or a result line, chosen by the status code.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.download.DownloadInfo;
import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.inputmethod.download.PadDownloadActivity;

import java.util.List;

/**
 * 下载管理主界面下载列表适配器。
 * 
 */
public final class DownloadListAdapter2 extends BaseAdapter {
    /**
     * 父窗口引用。
     */
    final PadDownloadActivity activity;

    /**
     * 构造函数。
     * 
     * @param activity
     *            对应的Activity。
     */
    private DownloadListAdapter2(final PadDownloadActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * 供外部创建实例的构造函数。
     * 
     * @param activity
     *            对应的Activity。
     * @param marker
     *            未使用。
     */
    public DownloadListAdapter2(final PadDownloadActivity activity, byte marker) {
        // The byte argument is ignored; this constructor only delegates to the private one.
        this(activity);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows rather than an exception.
        return PadDownloadActivity.getDownloadInfos(activity) != null ? PadDownloadActivity.getDownloadInfos(activity).size()
                : 0;
    }

    @Override
    public Object getItem(int position) {
        return PadDownloadActivity.getDownloadInfos(activity) != null ? PadDownloadActivity.getDownloadInfos(activity).get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items are removed or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view that is not a RelativeLayout is replaced with a freshly inflated row,
        // inflated without a parent.
        if (convertView == null || !(convertView instanceof RelativeLayout)) {
            convertView = LayoutInflater.from(activity).inflate(
                    LayoutIds.downloadItem, null);
        }
        // For a null list or an out-of-range position the row is returned unfilled, possibly still
        // showing data from an earlier item.
        if (PadDownloadActivity.getDownloadInfos(activity) == null || position < 0
                || position >= PadDownloadActivity.getDownloadInfos(activity).size()) {
            return convertView;
        }

        DownloadInfo info = (DownloadInfo) PadDownloadActivity.getDownloadInfos(activity).get(position);
        Context context = activity;
        Resources r = activity.getResources();

        // 显示文件图标。
        ImageView icon = (ImageView) convertView.findViewById(ViewIds.icon);
        // Only status 3 takes its icon from the file; every other status gets the generic
        // downloading icon.
        if (info.getStatus() == 3) {
            String filePath = info.getFilePath();
            String mime = info.getMimeType();
            Drawable d = null;
            if (filePath != null) {
                if (filePath.endsWith(".apk")) {
                    PackageManager pm = context.getPackageManager();
                    // Setting sourceDir and publicSourceDir to the archive path lets
                    // getApplicationIcon load the icon from the archive, which is not installed.
                    PackageInfo pi = pm.getPackageArchiveInfo(filePath,
                            PackageManager.GET_ACTIVITIES);
                    if (pi != null) {
                        ApplicationInfo ai = pi.applicationInfo;
                        ai.sourceDir = filePath;
                        ai.publicSourceDir = filePath;
                        d = pm.getApplicationIcon(ai);
                    } else {
                        d = context.getResources().getDrawable(
                                android.R.drawable.stat_sys_download);
                    }
                } else if (mime != null) {
                    // The intent carries only the mime type and a file Uri with an empty path, so
                    // resolution depends on the type alone; the first matching activity supplies
                    // the icon.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromParts("file", "", null),
                            mime);

                    // 寻找能正确打开该文件的Activity。
                    PackageManager pm = context.getPackageManager();
                    List<ResolveInfo> list = pm.queryIntentActivities(intent,
                            PackageManager.MATCH_DEFAULT_ONLY);
                    if (list.size() > 0) {
                        ResolveInfo res = list.get(0);
                        d = res.activityInfo.loadIcon(pm);
                    } else {
                        d = context.getResources().getDrawable(
                                android.R.drawable.stat_sys_download);
                    }
                } else {
                    d = context.getResources().getDrawable(
                            android.R.drawable.stat_sys_download);
                }
            } else {
                d = context.getResources().getDrawable(
                        android.R.drawable.stat_sys_download);
            }
            icon.setImageDrawable(d);
        } else {
            icon.setImageDrawable(context.getResources().getDrawable(
                    DrawableIds.downloadingIcon));
        }
        icon.setVisibility(View.VISIBLE);

        // 显示文件名。
        TextView title = (TextView) convertView.findViewById(ViewIds.title);
        // When there is no file path yet, the specified path is used for display.
        String filePath = info.getFilePath() != null ? info.getFilePath()
                : info.getSpecifiedPath();
        if (filePath != null) {
            // lastIndexOf returns -1 when there is no slash, so the whole string becomes the name;
            // for "/sdcard/a.apk" the name is "a.apk".
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            title.setText(fileName != null ? fileName : r
                    .getString(ResourceIds.defaultFileName));
            TextView path = (TextView) convertView.findViewById(ViewIds.path);
            // The folder keeps its trailing slash, so "/sdcard/a.apk" gives "/sdcard/"; a path
            // with no slash gives an empty string.
            String basePath = filePath.substring(0,
                    filePath.lastIndexOf("/") + 1);
            if (basePath != null) {
                path.setText(basePath);
            }
        } else {
            title.setText(r.getString(ResourceIds.defaultFileName));
        }

        // 显示进度或者是结果文字。
        long totleBytes = info.getTotleBytes();
        // Statuses 0, 1 and 2 show the progress views. Each branch hides the views of the other
        // branch because rows are recycled.
        if (info.getStatus() == 1
                || info.getStatus() == 2
                || info.getStatus() == 0) {
            TextView text = (TextView) convertView.findViewById(ViewIds.progressText);
            text.setVisibility(View.VISIBLE);
            View bar = convertView.findViewById(ViewIds.progressBar);
            bar.setVisibility(View.VISIBLE);
            convertView.findViewById(ViewIds.detailView).setVisibility(
                    View.GONE);
            convertView.findViewById(ViewIds.resultText).setVisibility(
                    View.GONE);
            if (info.getStatus() == 1) {
                text.setText(r.getText(ResourceIds.prePausedText));
            }

            ProgressBar pb = (ProgressBar) bar;
            StringBuilder sb = new StringBuilder();
            if (info.getStatus() == 2) {
                sb.append(r.getText(ResourceIds.pausedText));
            }

            // With no known total (zero or less) the bar is indeterminate and no percentage is
            // shown, which also avoids dividing by zero.
            if (totleBytes > 0) {
                // 当前下载大小。
                long currentBytes = info.getCurrentBytes();
                // 进度百分比。
                int progress = (int) (currentBytes * 100 / totleBytes);
                sb.append(' ');
                sb.append(progress);
                sb.append('%');
                sb.append(" (");
                sb.append(Formatter.formatFileSize(activity, currentBytes));
                sb.append("/");
                sb.append(Formatter.formatFileSize(activity, totleBytes));
                sb.append(")");
                pb.setIndeterminate(false);
                pb.setProgress(progress);
            } else {
                pb.setIndeterminate(true);
            }
            // The text is replaced with the builder's content: a paused prefix for status 2, then
            // the percentage and sizes when the total is known. It is empty when neither applies.
            text.setText(sb.toString());
        } else {
            convertView
                    .findViewById(ViewIds.progressText).setVisibility(
                            View.GONE);
            convertView.findViewById(ViewIds.progressBar).setVisibility(
                    View.GONE);
            TextView text = (TextView) convertView.findViewById(ViewIds.resultText);
            text.setVisibility(View.VISIBLE);
            // Status 5 shows the error text for the item's error code, status 3 shows the total
            // size, and any other status shows the not-running text.
            if (info.getStatus() == 5) {
                text.setText(DownloadProcessor.getErrorMessage(activity, info
                        .getErrorCode()));
            } else if (info.getStatus() == 3) {
                text.setText(r.getString(ResourceIds.finishedSizeFormat,
                        Formatter.formatFileSize(activity, totleBytes)));
            } else {
                text.setText(r
                        .getString(ResourceIds.notRunningText));
            }
        }

        return convertView;
    }
}

/*
 * Replaces the expandable list's own group toggle. It looks up the clicked entry and collapses it
 * if its status is 3 and its type is neither 3 nor 8. Otherwise it expands the clicked group,
 * collapsing the group remembered as selected, or toggles the clicked group if it is that one. The
 * position is then stored as the new selection. Returning true marks the click as handled, so the
 * list applies no expand or collapse of its own.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.iflytek.download.DownloadInfo;
import com.iflytek.inputmethod.download.DownloadActivity;

/**
 * 下载点击事件
 *
 */
public final class DownloadGroupClickListener implements ExpandableListView.OnGroupClickListener {

    /**
     * 下载对话框
     */
    final DownloadActivity dadActivity;

    public DownloadGroupClickListener(DownloadActivity activity) {
        this.dadActivity = activity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
        DownloadInfo destFile;
        // A null list, or a position past its end, leaves destFile null. That gives type -1 and
        // skips the collapse-only case.
        if (DownloadActivity.getDownloadList(dadActivity) != null
                && DownloadActivity.getDownloadList(dadActivity)
                .size() > groupPosition) {
            destFile = (DownloadInfo) DownloadActivity.getDownloadList(dadActivity)
                    .get(groupPosition);
        }
        else {
            destFile = null;
        }
        int type = destFile != null ? destFile.getType() : -1;
        boolean res4 = false;
        if (type != 3 && type != 8
                && (destFile != null && destFile
                .getStatus() == 3 )) {
            res4 = true;
        }
        if (res4) {
            DownloadActivity.getListView(dadActivity).collapseGroup(groupPosition);
        } else if (DownloadActivity.getSelectedGroup(dadActivity) == -1) {
            DownloadActivity.getListView(dadActivity).expandGroup(groupPosition);
        } else if (DownloadActivity.getSelectedGroup(dadActivity) != -1
                && DownloadActivity.getSelectedGroup(dadActivity) != groupPosition) {
            DownloadActivity.getListView(dadActivity).collapseGroup(DownloadActivity.getSelectedGroup(dadActivity));
            DownloadActivity.getListView(dadActivity).expandGroup(groupPosition);
        } else if (DownloadActivity.getSelectedGroup(dadActivity) == groupPosition) {
            // Clicking the already selected group again flips its expanded state.
            if (DownloadActivity.getListView(dadActivity).isGroupExpanded(groupPosition)) {
                DownloadActivity.getListView(dadActivity).collapseGroup(groupPosition);
            } else if (!DownloadActivity.getListView(dadActivity).isGroupExpanded(groupPosition)) {
                DownloadActivity.getListView(dadActivity).expandGroup(groupPosition);
            }
        }

        DownloadActivity.setSelectedGroup(dadActivity, groupPosition);
        return true;
    }

}

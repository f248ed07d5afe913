/*
 * Opens the dialog's expandable list one group at a time, recording the last clicked group in the
 * owner's expandedGroup, which is -1 before any click.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final SmsDialogController owner;

    GroupClickListener(SmsDialogController smsDialogController) {
        owner = smsDialogController;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        //用户第一次点击某一项
        if (this.owner.expandedGroup == -1) {
            //展开
            this.owner.listView.expandGroup(groupPosition);
        } else if (this.owner.expandedGroup != -1 && this.owner.expandedGroup != groupPosition) {
            // A different group was open, so it closes before the new one opens.
            this.owner.listView.collapseGroup(this.owner.expandedGroup);
            this.owner.listView.expandGroup(groupPosition);
        } else if (this.owner.expandedGroup == groupPosition) {
            if (this.owner.listView.isGroupExpanded(groupPosition)) {
                this.owner.listView.collapseGroup(groupPosition);
            } else if (!this.owner.listView.isGroupExpanded(groupPosition)) {
                this.owner.listView.expandGroup(groupPosition);
            }
        }
        // Recorded even when collapsing, so a second click on the same group toggles it.
        this.owner.expandedGroup = groupPosition;
        // Clicking the last group also selects it, moving the list to that group.
        if (groupPosition == this.owner.adapter.getGroupCount() - 1) {
            this.owner.listView.setSelectedGroup(groupPosition);
        }
        // Returning true consumes the click, so the list's own expand handling does not also run.
        return true;
    }
}

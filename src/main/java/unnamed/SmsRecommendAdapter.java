/*
 * Expandable-list adapter in which each group is one SMS row with exactly one child holding copy
 * and share buttons. The group count is set from outside and can exceed the callback's getCount;
 * getGroupView then asks loadMore to fill that position before reading its text. Groups and
 * children alternate between two backgrounds by even and odd group position, and getGroup and
 * getChild return null.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.util.DebugLog;

public final class SmsRecommendAdapter extends BaseExpandableListAdapter {
	private int groupCount; //分组数量
	private LayoutInflater inflater;  
	/**
	 * Package-visible so CopyClickListener and ShareClickListener can call it.
	 */
	SmsListCallback listener;  
	  
	public SmsRecommendAdapter(Context context, int cnt, SmsListCallback callback) {
		listener = callback;
        groupCount = cnt;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * notifyDataSetChanged makes the list re-read getGroupCount and redraw; going from 10 to 13
	 * adds three groups.
	 */
	public final void setGroupCount(int cnt) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d("SmsRecommendAdapter", "SmsRecommendAdapter| cnt = " + cnt);
        }
		groupCount = cnt;
		notifyDataSetChanged();
	}
	
	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.aq, null);

            // The byte value is ignored by ChildViewHolder.
            holder = new ChildViewHolder(this, (byte) 0);
            
            holder.container = (LinearLayout) convertView.findViewById(ViewIds.aU);
            
            holder.copyButton = (Button) convertView.findViewById(ViewIds.A);
            
            holder.shareButton = (Button) convertView.findViewById(ViewIds.dQ);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

		// Even groups use cE and odd ones cF, matching getGroupView, so a group and its child
		// share a background; the copy and share listeners below are replaced on every bind so a
		// recycled row reports its current group.
		if (groupPosition % 2 == 0) {
			holder.container.setBackgroundResource(DrawableIds.cE);
		} else {
			holder.container.setBackgroundResource(DrawableIds.cF);
		}
		
		//复制
		holder.copyButton.setOnClickListener(new CopyClickListener(this, groupPosition));
		
		//分享
		holder.shareButton.setOnClickListener(new ShareClickListener(this, groupPosition));

		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		// Every group has exactly one child.
		return 1;
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public final int getGroupCount() {
		return groupCount;
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		GroupViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.as, null);

            holder = new GroupViewHolder(this, (byte) 0);
            
            holder.container = (LinearLayout) convertView.findViewById(ViewIds.aU);
            holder.textView = (TextView) convertView.findViewById(ViewIds.aV);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
		
		
		if (groupPosition % 2 == 0) {
			holder.container.setBackgroundResource(DrawableIds.cE);
		} else {
			holder.container.setBackgroundResource(DrawableIds.cF);
		}
		// Positions the callback already holds are read directly; a higher one calls
		// loadMore(position), so with 10 rows loaded group 10 loads from index 10. If loadMore
		// returns false the text view is left as it was.
		if (groupPosition < listener.getCount()) {
			holder.textView.setText(listener.getContent(groupPosition));
		} else{
			if (listener.loadMore(groupPosition)) {
				holder.textView.setText(listener.getContent(groupPosition));
			}
		}
		
		return convertView;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable; only their buttons react.
		return false;
	}
}

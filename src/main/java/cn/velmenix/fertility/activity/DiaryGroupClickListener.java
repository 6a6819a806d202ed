/*
 * Handles taps on diary group headers, collapsing the previously expanded group before opening
 * another one.
 */
package cn.velmenix.fertility.activity;

import android.view.View;
import android.widget.ExpandableListView;

class DiaryGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final TempDiaryListActivity activity;

	DiaryGroupClickListener(TempDiaryListActivity activity) {
		this.activity = activity;
	}

	@Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// -1 means no group has been expanded yet.
		if(activity.expandedId == -1){
			parent.expandGroup(groupPosition);
		}
		
		else if(activity.expandedId != -1 && activity.expandedId != groupPosition){
			parent.collapseGroup(activity.expandedId);
			parent.expandGroup(groupPosition);
		}
		else if(activity.expandedId == groupPosition){
			if(parent.isGroupExpanded(groupPosition)){
				parent.collapseGroup(groupPosition);
			}
			else if(!parent.isGroupExpanded(groupPosition)){
				parent.expandGroup(groupPosition);
			}
		}
		
	    // Returning true consumes the tap, so the list's own expand or collapse does not also run.
	    return true;
    }
}

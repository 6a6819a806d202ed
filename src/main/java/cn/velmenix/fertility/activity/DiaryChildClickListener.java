/*
 * Opens a detail screen for a tapped row of the diary list, passing the row's date. It opens the
 * physiological diary by default, or the temperature entry screen when the activity's diaryMode is
 * 1.
 */
package cn.velmenix.fertility.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;

class DiaryChildClickListener implements ExpandableListView.OnChildClickListener {
	final TempDiaryListActivity activity;

	DiaryChildClickListener(TempDiaryListActivity activity) {
		this.activity = activity;
	}

	@Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		HashMap<String, Object> head =  activity.diaryList.get(groupPosition).headData;
		ArrayList<HashMap<String,Object>> child = 
				activity.diaryList.get(groupPosition).children;
		// Rows are handled only when the group has both head data and a children list.
		if(head != null && child != null){
			String date = child.get(childPosition).get("date").toString();
			// Only ten-character dates, as in yyyy-MM-dd form, open a screen; any other value is
			// ignored.
			if(date.length()==10){
				Intent intent = new Intent(activity,
						PhysiologicalDiaryActivity.class);
				intent.putExtra("flag", 1);
				if(activity.diaryMode == 1){
					// Replacing the intent drops the flag extra set above, so
					// DoTemperatureActivity receives only the date.
					intent = new Intent(activity, DoTemperatureActivity.class);
				}
				intent.putExtra("date", date);
				activity.startActivity(intent);
			}
			
		}
		 
	    // Returning false leaves the click unconsumed by this listener.
	    return false;
    }
}

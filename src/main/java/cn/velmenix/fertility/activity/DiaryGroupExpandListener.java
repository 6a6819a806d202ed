/*
 * Fills a diary group's rows the first time it is expanded. It merges temperature records and
 * diary tag records for the group's date range into one list of row maps. Each row carries the
 * date, a month.day label, usually an isStart flag, and diaryValue, a list of icon resource ids.
 * The rows are stored back on the group and the adapter is refreshed. The listener records the
 * expanded position in expandedId, which DiaryGroupClickListener reads.
 */
package cn.velmenix.fertility.activity;

import android.widget.ExpandableListView;

import cn.velmenix.fertility.R;
import cn.velmenix.fertility.model.CodeRecord;
import cn.velmenix.fertility.model.TagInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class DiaryGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final TempDiaryListActivity activity;
	/**
	 * Boundary date strings for the groups: group i spans dates[i+1] to dates[i], so the list
	 * needs one more entry than there are groups.
	 */
	private final List dates;

	DiaryGroupExpandListener(TempDiaryListActivity activity, List dates) {
		this.activity = activity;
		this.dates = dates;
	}

	@Override
    public void onGroupExpand(int groupPosition) {
    	// Recorded first so that the next header tap knows which group to collapse.
    	activity.expandedId = groupPosition;
		ArrayList<HashMap<String, Object>> childList = 
				activity.diaryList.get(groupPosition).children;
		// A list with fewer than two rows counts as not loaded and is rebuilt; a longer list is
		// kept as it is.
		if (childList == null || childList.size() < 2) {
			childList = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> childMap = null;
			// The start date comes from the next index: group 0 spans dates[1] to dates[0].
			String currentStart = (String) dates.get(groupPosition + 1);
			String currentEnd = (String) dates.get(groupPosition);
			List<CodeRecord> tempList = 
					activity.tempDb.getRecords(currentStart, currentEnd);
			List<TagInfo> diaryList = activity.diaryDb.getRecordsBetween(currentStart, currentEnd);
			if (diaryList != null) {
				int possibleSize = diaryList.size();
				for (int i = 0; i < possibleSize; i++) {
					String diaryDate;
					// While temperature records remain, they are merged with the diaries;
					// otherwise each diary becomes a row by itself.
					if (tempList != null && tempList.size() > 0) {		
						TagInfo diary = (TagInfo) diaryList.get(i);
						diaryDate = diary.getDate(); 
						String tempDate = tempList.get(0).getDate();
						// String comparison orders yyyy-MM-dd dates by time; a positive result
						// means the temperature record is later than the diary.
						int flag = tempDate.compareTo(diaryDate);
						// Each temperature record later than the diary becomes a row with only the
						// temperature icon and no isStart key. Lists sorted newest first therefore
						// come out in date order.
						while (flag > 0) {
							childMap = new HashMap<String, Object>();
							childMap.put("date", tempDate);
							// Characters 5-6 hold the month and 8 onward the day, so 03 and 07
							// give the label 3.7, because parseInt drops the leading zeros.
							int month = Integer.parseInt(
									tempDate.substring(5, 7));
							int day = Integer.parseInt(
									tempDate.substring(8));
							String dayStr = month + "." + day;
							childMap.put("day", dayStr);
							List<Integer> icons = new ArrayList<Integer>();
							icons.add(R.drawable.temp_listitem_icon_selector);
							childMap.put("diaryValue", icons);
							childList.add(childMap);
							tempList.remove(0);
							tempDate = tempList.get(0).getDate();
							flag = tempDate.compareTo(diaryDate);
						}
						// On the same day, one row combines both records: the temperature icon
						// goes first, at index 0, followed by the diary's icons.
						if (flag == 0) {
							childMap = new HashMap<String, Object>();
							childMap.put("date", tempDate);
							int month = Integer.parseInt(
									tempDate.substring(5, 7));
							int day = Integer.parseInt(
									tempDate.substring(8));
							String dayStr = month + "." + day;
							childMap.put("day", dayStr);
							if (currentStart.equals(tempDate)) {
								childMap.put("isStart", true);
							} else {
								childMap.put("isStart", false);
							}
							List<Integer> icons = activity.buildIconList(diary);
							// A null icon list is replaced by an empty one so the temperature icon
							// can still be prepended.
							if (icons == null) {
								icons = new ArrayList<Integer>();
							}
							icons.add(0, R.drawable.temp_listitem_icon_selector);
							childMap.put("diaryValue", icons);
							childList.add(childMap);
							tempList.remove(0);
						} else {
							childMap = new HashMap<String, Object>();
							childMap.put("date", diaryDate);
							int month = Integer.parseInt(
									diaryDate.substring(5, 7));
							int day = Integer.parseInt(
									diaryDate.substring(8));
							String dayStr = month + "." + day;
							childMap.put("day", dayStr);
							childMap.put("diaryValue", activity.buildIconList(diary));
							// A diary whose icon list is null gets no row.
							if(activity.buildIconList(diary) != null)
								childList.add(childMap);
						}
					} else {
						// With no temperature records left, rows come from diaries alone, and
						// isStart is true when the date equals the range start.
						TagInfo diary = (TagInfo) diaryList.get(i);
						childMap = new HashMap<String, Object>();
						diaryDate = diary.getDate(); 
						childMap.put("date", diaryDate);
						int month = Integer.parseInt(diaryDate.substring(5, 7));
						int day = Integer.parseInt(diaryDate.substring(8));
						String dayStr = month + "." + day;
						childMap.put("day", dayStr);
						if (currentStart.equals(diaryDate)) {
							childMap.put("isStart", true);
						} else {
							childMap.put("isStart", false);
						}
						childMap.put("diaryValue", activity.buildIconList(diary));
						if(activity.buildIconList(diary) != null)
							childList.add(childMap);
					}
				}
				// Stored on the group so the next expansion of this group reuses these rows.
				activity.diaryList.get(groupPosition).children = childList;
				activity.expandableAdapter.setGroups(activity.diaryList);
				activity.expandableAdapter.notifyDataSetChanged();
			} else {
				// With no diary records, every temperature record becomes a row with just the
				// temperature icon; if both queries return null, nothing is stored and the next
				// expansion queries again.
				if (tempList != null) {
					int possibleSize = tempList.size();
					for (int i = 0; i < possibleSize; i++) {
						CodeRecord codeRecord = tempList.get(i);
						childMap = new HashMap<String, Object>();
						String tempDate = codeRecord.getDate();
						childMap.put("date", tempDate);
						int month = Integer.parseInt(tempDate.substring(5, 7));
						int day = Integer.parseInt(tempDate.substring(8));
						String dayStr = month + "." + day;
						childMap.put("day", dayStr);
						if (currentStart.equals(tempDate)) {
							childMap.put("isStart", true);
						} else {
							childMap.put("isStart", false);
						}
						List<Integer> icons = new ArrayList<Integer>();
						icons.add(R.drawable.temp_listitem_icon_selector);
						childMap.put("diaryValue", icons);
						childList.add(childMap);
					}
					activity.diaryList.get(groupPosition).children = childList;
					activity.expandableAdapter.setGroups(activity.diaryList);
					activity.expandableAdapter.notifyDataSetChanged();
				}
			}
		}
    }
}

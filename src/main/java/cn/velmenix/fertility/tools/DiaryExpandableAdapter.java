/*
 * Feeds an expandable list of diary entries. Each group is a DiaryGroup whose headData map
 * supplies "year" and "value", and whose children are maps with "day", "diaryValue" and "isStart".
 * Group and child rows are inflated once, tagged with a holder, and rebound from the maps on
 * reuse. Through DrawerLayoutCallback it also answers header-state queries, fills a pinned header
 * view, and keeps per-group integers. The group list is shared by reference through getGroups and
 * setGroups, so edits callers make to it are what the adapter reads next.
 */
package cn.velmenix.fertility.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.velmenix.fertility.R;
import cn.velmenix.fertility.activity.view.DrawerLayoutCallback;
import cn.velmenix.fertility.activity.view.ShowHeadExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 事件日记Adapter
 */
public class DiaryExpandableAdapter extends BaseExpandableListAdapter implements DrawerLayoutCallback {
	/**
	 * Raw list whose elements must be DiaryGroup; every accessor casts, so any other element
	 * throws ClassCastException.
	 */
	private ArrayList groups = new ArrayList();

	private Context context;
	/**
	 * Maps a group position to the state last passed to setGroupState. A position that was never
	 * set reads as 0 in getGroupState.
	 */
	@SuppressWarnings("rawtypes")
	private HashMap groupStates = new HashMap();
	/**
	 * Used by getHeaderState to check whether a group is expanded.
	 */
	private ShowHeadExpandableListView listView;

	private int layoutMode;

	/**
	 * Scratch holders, overwritten on each getChildView or getGroupView call.
	 */
	private DiaryChildHolder childHolder;
	private DiaryGroupHolder groupHolder;

	@SuppressWarnings("rawtypes")
	public DiaryExpandableAdapter(Context context, ShowHeadExpandableListView listView, int layoutMode) {
		this.context = context;
		this.listView = listView;
		this.layoutMode = layoutMode;
	}

	/**
	 * Returns the state stored by setGroupState for this position, or 0 when none was stored.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public int getGroupState(int position) {
		if (groupStates.containsKey(position))
			return (Integer) groupStates.get(position);
		else
			return 0;
	}

	/**
	 * Returns 2 for a group's last child, 0 for childPosition -1 on a collapsed group, else 1.
	 * Example: with 3 children, child 2 gives 2 and child 0 gives 1. A group with no children
	 * gives 2 for -1, since its count minus one is also -1.
	 */
	@Override
	public int getHeaderState(int groupPosition, int childPosition) {
		if (childPosition == getChildrenCount(groupPosition) - 1)
			return 2;
		else {
			if (childPosition == -1 && !listView.isGroupExpanded(groupPosition))
				return 0;
			else
				return 1;
		}
	}

	public ArrayList getGroups() {
		return groups;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void configureHeader(View view, int groupPosition, int childPosition, int offset) {

		// headData must hold "year" and "value"; a missing key makes toString() throw
		// NullPointerException. childPosition and offset do not affect the text.
		HashMap groupData = ((DiaryGroup) groups.get(groupPosition)).headData;
		TextView year = (TextView) view.findViewById(R.id.tv_evheadyear);
		TextView month = (TextView) view.findViewById(R.id.tv_evheadmonth);
		TextView value = (TextView) view.findViewById(R.id.tv_evheadvalue);
		year.setText(groupData.get("year").toString());
		value.setText(groupData.get("value").toString());

	}

	/**
	 * Only the reference is replaced; no change notification is sent here.
	 */
	public void setGroups(ArrayList groups) {
		this.groups = groups;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setGroupState(int groupPosition, int state) {
		// Key and value are autoboxed; a later call for the same position overwrites the earlier
		// state.
		groupStates.put(groupPosition, state);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the child's map itself.
		return ((DiaryGroup) groups.get(groupPosition)).children.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		childHolder = null;

		// A null convertView means a fresh row: inflate it, look up every view once, and keep them
		// in the tag for later reuse.
		if (convertView == null) {
			childHolder = new DiaryChildHolder();
			// Inflating without a parent means the row root's layout params from XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.diarylist_child, null);
			childHolder.contentLayout = convertView.findViewById(R.id.ly_listchildcontent);
			childHolder.dayText = (TextView) convertView.findViewById(R.id.tv_evchildday);
			childHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_listchildpro);
			childHolder.startFlag = (ImageView) convertView.findViewById(R.id.im_listitemstartflage);

			childHolder.image0 = (ImageView) convertView.findViewById(R.id.im_listitemimg0);
			childHolder.image1 = (ImageView) convertView.findViewById(R.id.im_listitemimg1);
			childHolder.image2 = (ImageView) convertView.findViewById(R.id.im_listitemimg2);
			childHolder.image3 = (ImageView) convertView.findViewById(R.id.im_listitemimg3);
			childHolder.image4 = (ImageView) convertView.findViewById(R.id.im_listitemimg4);

			childHolder.imageContainer = convertView.findViewById(R.id.ly_listitemcontainer);
			childHolder.image5 = (ImageView) convertView.findViewById(R.id.im_listitemimg5);
			childHolder.image6 = (ImageView) convertView.findViewById(R.id.im_listitemimg6);
			childHolder.image7 = (ImageView) convertView.findViewById(R.id.im_listitemimg7);
			childHolder.image8 = (ImageView) convertView.findViewById(R.id.im_listitemimg8);
			childHolder.image9 = (ImageView) convertView.findViewById(R.id.im_listitemimg9);

			convertView.setTag(childHolder);
		} else {
			childHolder = (DiaryChildHolder) convertView.getTag();
		}

		ArrayList<HashMap> childList = ((DiaryGroup) groups.get(groupPosition)).children;

		// A child with no "day" is drawn as a loading row: content hidden, progress bar shown.
		Object dayObj = childList.get(childPosition).get("day");
		if (null == dayObj) {
			childHolder.contentLayout.setVisibility(View.GONE);
			childHolder.progressBar.setVisibility(View.VISIBLE);

		} else {
			childHolder.contentLayout.setVisibility(View.VISIBLE);
			childHolder.progressBar.setVisibility(View.GONE);
			childHolder.dayText.setText(dayObj.toString());

			// "diaryValue" is a list of drawable resource ids; up to ten of them fill image0 to
			// image9 in order, and any beyond ten are ignored.
			Object diaryImgObj = childList.get(childPosition).get("diaryValue");

			if (null != diaryImgObj) {
				List<Integer> diaryImgList = (List<Integer>) diaryImgObj;
				int diaryImgSize = diaryImgList.size();
				// Each step fills slot n when there are more than n ids; the step whose size
				// matches marks the remaining slots up to image4 INVISIBLE, keeping their space,
				// and removes the second row with GONE. Example: 3 ids fill image0 to image2, hide
				// image3 and image4, and drop imageContainer.
				if (diaryImgSize > 0) {
					childHolder.image0.setImageResource(diaryImgList.get(0));
					childHolder.image0.setVisibility(View.VISIBLE);
					if (1 == diaryImgSize) {
						childHolder.image1.setVisibility(View.INVISIBLE);
						childHolder.image2.setVisibility(View.INVISIBLE);
						childHolder.image3.setVisibility(View.INVISIBLE);
						childHolder.image4.setVisibility(View.INVISIBLE);
						childHolder.imageContainer.setVisibility(View.GONE);
					}
				}
				if (diaryImgSize > 1) {
					childHolder.image1.setImageResource(diaryImgList.get(1));
					childHolder.image1.setVisibility(View.VISIBLE);
					if (2 == diaryImgSize) {
						childHolder.image2.setVisibility(View.INVISIBLE);
						childHolder.image3.setVisibility(View.INVISIBLE);
						childHolder.image4.setVisibility(View.INVISIBLE);
						childHolder.imageContainer.setVisibility(View.GONE);
					}
				}
				if (diaryImgSize > 2) {
					childHolder.image2.setImageResource(diaryImgList.get(2));
					childHolder.image2.setVisibility(View.VISIBLE);
					if (3 == diaryImgSize) {
						childHolder.image3.setVisibility(View.INVISIBLE);
						childHolder.image4.setVisibility(View.INVISIBLE);
						childHolder.imageContainer.setVisibility(View.GONE);
					}
				}
				if (diaryImgSize > 3) {
					childHolder.image3.setImageResource(diaryImgList.get(3));
					childHolder.image3.setVisibility(View.VISIBLE);
					if (4 == diaryImgSize) {
						childHolder.image4.setVisibility(View.INVISIBLE);
						childHolder.imageContainer.setVisibility(View.GONE);
					}
				}
				if (diaryImgSize > 4) {
					childHolder.image4.setImageResource(diaryImgList.get(4));
					childHolder.image4.setVisibility(View.VISIBLE);
					if (5 == diaryImgSize) {
						childHolder.imageContainer.setVisibility(View.GONE);
					}

				}

				// Over five ids show imageContainer and fill image5 onward the same way; 7 ids
				// fill image5 and image6 and hide image7 to image9.
				if (diaryImgSize > 5) {
					childHolder.imageContainer.setVisibility(View.VISIBLE);
					childHolder.image5.setImageResource(diaryImgList.get(5));
					childHolder.image5.setVisibility(View.VISIBLE);
					if (6 == diaryImgSize) {
						childHolder.image6.setVisibility(View.INVISIBLE);
						childHolder.image7.setVisibility(View.INVISIBLE);
						childHolder.image8.setVisibility(View.INVISIBLE);
						childHolder.image9.setVisibility(View.INVISIBLE);
					}
				}
				if (diaryImgSize > 6) {
					childHolder.image6.setImageResource(diaryImgList.get(6));
					childHolder.image6.setVisibility(View.VISIBLE);
					if (7 == diaryImgSize) {
						childHolder.image7.setVisibility(View.INVISIBLE);
						childHolder.image8.setVisibility(View.INVISIBLE);
						childHolder.image9.setVisibility(View.INVISIBLE);
					}
				}
				if (diaryImgSize > 7) {
					childHolder.image7.setImageResource(diaryImgList.get(7));
					childHolder.image7.setVisibility(View.VISIBLE);
					if (8 == diaryImgSize) {
						childHolder.image8.setVisibility(View.INVISIBLE);
						childHolder.image9.setVisibility(View.INVISIBLE);
					}
				}
				if (diaryImgSize > 8) {
					childHolder.image8.setImageResource(diaryImgList.get(8));
					childHolder.image8.setVisibility(View.VISIBLE);
					if (9 == diaryImgSize) {
						childHolder.image9.setVisibility(View.INVISIBLE);
					}
				}
				if (diaryImgSize > 9) {
					childHolder.image9.setImageResource(diaryImgList.get(9));
					childHolder.image9.setVisibility(View.VISIBLE);
				}

			}
		}
		// The start flag is set for every row, loading rows included; a missing or false "isStart"
		// shows the plain circle.
		Object isStartObj = childList.get(childPosition).get("isStart");

		if (null != isStartObj && (Boolean) isStartObj) {
			childHolder.startFlag.setImageResource(R.drawable.icon_listitem_phystart);
		} else {
			childHolder.startFlag.setImageResource(R.drawable.icon_circle);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A negative position returns 0 instead of indexing the list.
		if (groupPosition < 0)
			return 0;
		return ((DiaryGroup) groups.get(groupPosition)).children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the header map, not the DiaryGroup itself.
		return ((DiaryGroup) groups.get(groupPosition)).headData;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		// Same inflate-once holder scheme as getChildView, for the group row.
		groupHolder = null;
		if (convertView == null) {
			groupHolder = new DiaryGroupHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.tempdiary_group, null);
			groupHolder.groupLayout = convertView.findViewById(R.id.ly_listgroup);
			groupHolder.yearText = (TextView) convertView.findViewById(R.id.tv_evgroupyear);
			groupHolder.monthText = (TextView) convertView.findViewById(R.id.tv_evgroupmonth);
			groupHolder.valueText = (TextView) convertView.findViewById(R.id.tv_evgroupvalue);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (DiaryGroupHolder) convertView.getTag();
		}

		HashMap groupData = ((DiaryGroup) groups.get(groupPosition)).headData;
		// The year band shows only where the year differs from the previous group's. Example: year
		// values X, X, Y show it at positions 0 and 2. The current group's year must be non-null
		// for equals.
		if (groupPosition > 0) {
			HashMap upperGroupData = ((DiaryGroup) groups.get(groupPosition - 1)).headData;
			if (groupData.get("year").equals(upperGroupData.get("year"))) {
				groupHolder.groupLayout.setVisibility(View.GONE);
			} else {
				groupHolder.groupLayout.setVisibility(View.VISIBLE);
			}
		} else {
			groupHolder.groupLayout.setVisibility(View.VISIBLE);
		}

		// Year and value text are set even when the band is hidden.
		groupHolder.yearText.setText(groupData.get("year").toString());
		groupHolder.valueText.setText(groupData.get("value").toString());
		// monthText only carries an expand marker: minus when expanded, plus when collapsed.
		// setCompoundDrawables draws nothing unless bounds are set, so the bounds use the
		// drawable's minimum size.
		if (isExpanded) {
			Drawable drawable = context.getResources().getDrawable(R.drawable.icon_subtract);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			groupHolder.monthText.setCompoundDrawables(drawable, null, null, null);
		} else {
			Drawable drawable = context.getResources().getDrawable(R.drawable.icon_plus);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			groupHolder.monthText.setCompoundDrawables(drawable, null, null, null);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are the raw positions, so after insertions or removals an id points to whatever item
		// now sits there.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}

package cn.velmenix.fertility.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose header view, laid over its top, shows the group of the first visible
 * row while that group is expanded, and is pushed up by the next group. The adapter, a
 * DrawerLayoutCallback, gives the state (getHeaderState: 0 hidden, 1 shown, 2 pushed up) and
 * fills the header (configureHeader). A tap on the header collapses its group.
 */
public class ShowHeadExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener,
		View.OnClickListener {

	private View headerView;
	private DrawerLayoutCallback callback;

	public ShowHeadExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setHeaderView(View view) {
		headerView = view;
		headerView.setVisibility(View.GONE);
		headerView.setOnClickListener(this);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		callback = (DrawerLayoutCallback) adapter;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (headerView == null || callback == null || visibleItemCount == 0) {
			return;
		}
		long position = getExpandableListPosition(firstVisibleItem);
		int group = getPackedPositionGroup(position);
		int child = getPackedPositionChild(position);
		int state = group < 0 ? 0 : callback.getHeaderState(group, child);
		headerView.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
		if (state != 0) {
			int y = state == 2 ? Math.min(0, getChildAt(0).getBottom() - headerView.getHeight()) : 0;
			callback.configureHeader(headerView, group, child, y);
			headerView.setTranslationY(y);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onClick(View v) {
		int group = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
		collapseGroup(group);
		setSelectedGroup(group);
	}
}

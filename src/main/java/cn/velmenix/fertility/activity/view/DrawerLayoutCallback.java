/*
 * Callback a drawer layout uses to configure a header view for a group and child position with an
 * offset, query a header state, and read or store an integer state per group.
 */
package cn.velmenix.fertility.activity.view;

import android.view.View;

public interface DrawerLayoutCallback {

	public void configureHeader(View header, int groupPosition, int childPosition, int offset);

	public int getHeaderState(final int groupPosition, final int childPosition);

	public int getGroupState(int groupPosition);

	public void setGroupState(int groupPosition, int state);
}

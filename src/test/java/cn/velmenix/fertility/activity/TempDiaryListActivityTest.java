/*
 * Tests the expandable list of cycles and their days in two modes picked by the "flag" extra: in
 * "diary" a tapped day opens the diary, in "temp" it opens the temperature screen. open seeds the
 * application's database with three diary records and two temperatures, then builds the activity
 * with the extra. Each test expands groups with performItemClick and reads the adapter's group and
 * child maps. Newer cycles come first, so group 1 is the cycle from January 1 and group 0 the one
 * from the 29th.
 */
package cn.velmenix.fertility.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.velmenix.fertility.FertilityApplication;
import cn.velmenix.fertility.R;
import cn.velmenix.fertility.db.DiaryDao;
import cn.velmenix.fertility.db.TemperatureDao;
import cn.velmenix.fertility.model.CodeRecord;
import cn.velmenix.fertility.model.TagInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TempDiaryListActivityTest {

	// two cycles, from 1 and 29 January; in the first, temperatures on the 2nd and 3rd and
	// bleeding and a note on the 3rd
	private TempDiaryListActivity open(String flag) {
		FertilityApplication app = (FertilityApplication) RuntimeEnvironment.getApplication();
		SQLiteDatabase db = app.getDatabaseHelper().getWritableDatabase();
		DiaryDao diary = new DiaryDao(db);
		diary.insertRecord(new TagInfo("2024-01-01", 0, 100, 100, 100, 100, 0, null, 0, 0, 0, 0));
		diary.insertRecord(new TagInfo("2024-01-03", 2, 100, 100, 100, 100, 1, "累", 0, 0, 0, 0));
		diary.insertRecord(new TagInfo("2024-01-29", 0, 100, 100, 100, 100, 0, null, 0, 0, 0, 0));
		new TemperatureDao(db).insert(new CodeRecord("36.50", "2024-01-03", 0));
		new TemperatureDao(db).insert(new CodeRecord("36.40", "2024-01-02", 0));
		// The flag extra decides which screen a tapped day opens.
		Intent intent = new Intent(app, TempDiaryListActivity.class).putExtra("flag", flag);
		return Robolectric.buildActivity(TempDiaryListActivity.class, intent).setup().get();
	}

	@Test
	public void showsACyclesDaysWithTheirIconsAndADayOpensTheDiary() {
		TempDiaryListActivity a = open("diary");
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.lv_tempdiary);
		assertEquals(2, a.expandableAdapter.getGroupCount());
		// A cycle runs from its start to the day before the next start: 1.1 to 1.28, because the
		// next begins on the 29th.
		assertEquals("1.1 - 1.28", ((Map) a.expandableAdapter.getGroup(1)).get("value"));

		// While every group is collapsed, flat position 1 is the second group's header.
		list.performItemClick(null, 1, 1);
		assertTrue(list.isGroupExpanded(1));
		// Only days with a record appear, newest first: the 3rd, the 2nd with only a temperature,
		// and the 1st as the start.
		assertEquals(3, a.expandableAdapter.getChildrenCount(1));
		Map day = (Map) a.expandableAdapter.getChild(1, 0);
		assertEquals("1.3", day.get("day"));
		// Icons are listed as temperature, bleeding, note. The 2nd gets only the temperature icon.
		assertEquals(Arrays.asList(R.drawable.temp_listitem_icon_selector, R.drawable.icon_listitem_bleeding,
				R.drawable.icon_listitem_note), day.get("diaryValue"));
		day = (Map) a.expandableAdapter.getChild(1, 1);
		assertEquals(Arrays.asList(R.drawable.temp_listitem_icon_selector), day.get("diaryValue"));
		day = (Map) a.expandableAdapter.getChild(1, 2);
		assertEquals("1.1", day.get("day"));
		assertEquals(true, day.get("isStart"));
		// Idling lets the list lay out its rows before views are read.
		ShadowLooper.idleMainLooper();
		// Row 2 is the first day row, because the headers of groups 0 and 1 come before it.
		View row = list.getChildAt(2);
		assertEquals("1.3", ((TextView) row.findViewById(R.id.tv_evchildday)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.im_listitemimg2).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.im_listitemimg3).getVisibility());

		// In diary mode, tapping that row opens PhysiologicalDiaryActivity for its date with flag
		// 1.
		list.performItemClick(null, 2, 0);
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(PhysiologicalDiaryActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2024-01-03", next.getStringExtra("date"));
		assertEquals(1, next.getIntExtra("flag", 0));
		// Tapping the expanded header again collapses it.
		list.performItemClick(null, 1, 1);
		assertFalse(list.isGroupExpanded(1));
	}

	@Test
	public void inTempModeADayOpensTheTemperatureScreen() {
		TempDiaryListActivity a = open("temp");
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.lv_tempdiary);
		list.performItemClick(null, 1, 1);
		// opening another group closes the open one
		list.performItemClick(null, 0, 0);
		assertFalse(list.isGroupExpanded(1));
		assertTrue(list.isGroupExpanded(0));
		// The later cycle's only day is its start, the 29th. It has no temperature, so it shows
		// just the period-start icon.
		assertEquals(Arrays.asList(R.drawable.icon_listitem_phystart),
				((Map) a.expandableAdapter.getChild(0, 0)).get("diaryValue"));

		// Flat position 1 is now group 0's only child, the 29th.
		list.performItemClick(null, 1, 0);
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(DoTemperatureActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2024-01-29", next.getStringExtra("date"));
	}
}

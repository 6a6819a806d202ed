package cn.velmenix.fertility.activity;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import cn.velmenix.fertility.FertilityApplication;
import cn.velmenix.fertility.R;
import cn.velmenix.fertility.activity.view.ShowHeadExpandableListView;
import cn.velmenix.fertility.db.DiaryDao;
import cn.velmenix.fertility.db.TemperatureDao;
import cn.velmenix.fertility.model.TagInfo;
import cn.velmenix.fertility.tools.DiaryExpandableAdapter;
import cn.velmenix.fertility.tools.DiaryGroup;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 体温和日记列表: one group per cycle, newest first, each expanding into its days. The "flag"
 * extra "temp" (from the chart) makes a day open the temperature screen, "diary" the diary.
 */
public class TempDiaryListActivity extends SherlockActivity {
	ArrayList<DiaryGroup> diaryList = new ArrayList<DiaryGroup>();
	// -1 until a group has been expanded
	int expandedId = -1;
	int diaryMode = 0;
	TemperatureDao tempDb;
	DiaryDao diaryDb;
	DiaryExpandableAdapter expandableAdapter;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temp_diary_list);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		if ("temp".equals(getIntent().getStringExtra("flag"))) {
			diaryMode = 1;
		}
		SQLiteDatabase db = ((FertilityApplication) getApplication())
				.getDatabaseHelper().getWritableDatabase();
		tempDb = new TemperatureDao(db);
		diaryDb = new DiaryDao(db);

		// The period starts, newest first, after the day following today: group i runs from
		// dates[i + 1] up to the day before dates[i].
		List<String> dates = diaryDb.getAllCycleDates();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 1);
		dates.add(0, dateFormat.format(c.getTime()));
		for (int i = 0; i + 1 < dates.size(); i++) {
			DiaryGroup group = new DiaryGroup();
			group.headData = new HashMap<String, Object>();
			group.headData.put("year", dates.get(i + 1).substring(0, 4));
			group.headData.put("value", dayLabel(dates.get(i + 1), 0) + " - "
					+ dayLabel(dates.get(i), -1));
			diaryList.add(group);
		}

		ShowHeadExpandableListView listView = (ShowHeadExpandableListView) findViewById(R.id.lv_tempdiary);
		expandableAdapter = new DiaryExpandableAdapter(this, listView, diaryMode);
		expandableAdapter.setGroups(diaryList);
		listView.setHeaderView(findViewById(R.id.ly_evhead));
		listView.setAdapter(expandableAdapter);
		listView.setOnGroupClickListener(new DiaryGroupClickListener(this));
		listView.setOnGroupExpandListener(new DiaryGroupExpandListener(this, dates));
		listView.setOnChildClickListener(new DiaryChildClickListener(this));
	}

	// "M.d" of the yyyy-MM-dd date moved by days, as the day rows show it
	private String dayLabel(String date, int days) {
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(dateFormat.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		c.add(Calendar.DATE, days);
		return (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * The drawable ids of the day's diary marks, or null when it has none. The switches are
	 * stored as 0 when on.
	 */
	List<Integer> buildIconList(TagInfo diary) {
		List<Integer> icons = new ArrayList<Integer>();
		if (diary.getMenstrualFlag() == 0) {
			icons.add(R.drawable.icon_listitem_phystart);
		} else if (diary.getMenstrualFlag() == 1) {
			icons.add(R.drawable.icon_listitem_phyend);
		}
		if (diary.getDysmenorrhea() == 0) {
			icons.add(R.drawable.icon_listitem_dysmenorrhea);
		}
		if (diary.getIntercourse() == 0) {
			icons.add(R.drawable.icon_listitem_makelove);
		}
		if (diary.getSick() == 0) {
			icons.add(R.drawable.icon_listitem_sick);
		}
		if (diary.getSleep() == 0) {
			icons.add(R.drawable.icon_listitem_sleep);
		}
		if (diary.getBleeding() > 0) {
			icons.add(R.drawable.icon_listitem_bleeding);
		}
		if (diary.getOvulation() > 0) {
			icons.add(R.drawable.icon_listitem_ovu);
		}
		if (diary.getCervicalMucus() > 0) {
			icons.add(R.drawable.icon_listitem_mucus);
		}
		if (diary.getNote() != null && diary.getNote().length() > 0) {
			icons.add(R.drawable.icon_listitem_note);
		}
		return icons.isEmpty() ? null : icons;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

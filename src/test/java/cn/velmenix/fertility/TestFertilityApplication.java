package cn.velmenix.fertility;

import cn.velmenix.fertility.db.FertilityDbHelper;
import cn.velmenix.fertility.tools.CycleCalendar;

import java.lang.reflect.Field;

/**
 * Robolectric builds this application for every test ("Test" + the manifest's application class).
 * FertilityDbHelper keeps its first instance for the life of the process, and one JVM runs many
 * tests: it is closed and forgotten here so that each test opens its own, empty database, and
 * CycleCalendar forgets the period it last predicted from.
 */
public class TestFertilityApplication extends FertilityApplication {
	@Override
	public void onCreate() {
		try {
			Field instance = FertilityDbHelper.class.getDeclaredField("instance");
			instance.setAccessible(true);
			if (instance.get(null) != null) {
				((FertilityDbHelper) instance.get(null)).close();
			}
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		CycleCalendar.lastPeriodDate = null;
		CycleCalendar.cycleLength = -1;
		super.onCreate();
	}
}

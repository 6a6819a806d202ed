package cn.velmenix.fertility;

import cn.velmenix.fertility.db.FertilityDbHelper;

import java.lang.reflect.Field;

/**
 * Robolectric builds this application for every test ("Test" + the manifest's application class).
 * FertilityDbHelper keeps its first instance for the life of the process, and one JVM runs many
 * tests: it is forgotten here so that each test opens its own, empty database.
 */
public class TestFertilityApplication extends FertilityApplication {
	@Override
	public void onCreate() {
		try {
			Field instance = FertilityDbHelper.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		super.onCreate();
	}
}

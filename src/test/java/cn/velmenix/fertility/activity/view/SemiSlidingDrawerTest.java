/*
 * Checks the calendar screen's day drawer through its handle, comparing the handle's top edge and
 * icon in the half-open and open positions.
 */
package cn.velmenix.fertility.activity.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageButton;

import cn.velmenix.fertility.R;
import cn.velmenix.fertility.activity.PhyCalendarActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SemiSlidingDrawerTest {

	// The calendar shows today in the drawer, which the handle slides open and back half open;
	// opening runs the open listener (the handle turns to "close"), closing the close listener.
	@Test
	public void handleOpensAndClosesTheDayDrawer() {
		// AsyncTasks run inline on the calling thread, so the calendar's background loading is
		// finished before the checks.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		PhyCalendarActivity activity = Robolectric.setupActivity(PhyCalendarActivity.class);
		// One second of main-looper time lets layout and the slide settle.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		SemiSlidingDrawer drawer = (SemiSlidingDrawer) activity.findViewById(R.id.sd_calendar);
		ImageButton handle = (ImageButton) drawer.getHandle();
		// The half-open top is kept for comparison after closing. It must lie below the drawer's
		// top edge.
		int halfOpenTop = handle.getTop();
		assertTrue(halfOpenTop > 0);
		handle.performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(drawer.isOpened);
		// When fully open, the handle sits at the very top.
		assertEquals(0, handle.getTop());
		// getCreatedFromResId shows which drawable the handle displays: the close icon while open,
		// the open icon after closing.
		assertEquals(R.drawable.icon_closesd, shadowOf(handle.getDrawable()).getCreatedFromResId());
		handle.performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(drawer.isOpened);
		// Closing returns to the same half-open position, not to a fully closed one.
		assertEquals(halfOpenTop, handle.getTop());
		assertEquals(R.drawable.icon_opensd, shadowOf(handle.getDrawable()).getCreatedFromResId());
	}
}

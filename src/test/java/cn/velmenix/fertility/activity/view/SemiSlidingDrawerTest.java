package cn.velmenix.fertility.activity.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageButton;
import android.widget.TextView;

import cn.velmenix.fertility.R;
import cn.velmenix.fertility.activity.PhyCalendarActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SemiSlidingDrawerTest {

	@Test
	public void handleOpensAndClosesTheDrawer() throws InterruptedException {
		PhyCalendarActivity activity = Robolectric.setupActivity(PhyCalendarActivity.class);
		TextView date = (TextView) activity.findViewById(R.id.tv_sddate);
		for (int i = 0; i < 100 && date.getText().length() == 0; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		SemiSlidingDrawer drawer = (SemiSlidingDrawer) activity.findViewById(R.id.sd_calendar);
		ImageButton handle = (ImageButton) drawer.getHandle();
		int halfOpenTop = handle.getTop();
		handle.performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(drawer.isOpened);
		assertEquals(0, handle.getTop());
		assertEquals(R.drawable.icon_closesd, shadowOf(handle.getDrawable()).getCreatedFromResId());
		handle.performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(drawer.isOpened);
		assertEquals(halfOpenTop, handle.getTop());
		assertEquals(R.drawable.icon_opensd, shadowOf(handle.getDrawable()).getCreatedFromResId());
	}
}

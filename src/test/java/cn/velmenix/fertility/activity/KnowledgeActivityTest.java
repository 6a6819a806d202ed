/*
 * Robolectric tests for the knowledge screen. The field initializer builds and resumes a new
 * KnowledgeActivity for each test, and the After method pauses and stops it so that the pager's
 * auto-turn timer does not run on. The tests check three things: the eight tiles open WebActivity
 * with page numbers 1 to 8, whose asset titles contain the tile labels; the pager turns by itself
 * and its dots follow; and a pager image opens ProductActivity, whose buy button and up navigation
 * are exercised.
 */
package cn.velmenix.fertility.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velmenix.fertility.R;

import java.io.IOException;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeActivityTest {

	/**
	 * JUnit creates a new test instance for each method, so every test gets its own controller and
	 * activity.
	 */
	private final ActivityController<KnowledgeActivity> controller = Robolectric.buildActivity(
			KnowledgeActivity.class).setup();
	private final KnowledgeActivity activity = controller.get();

	@After
	public void stopTheCarousel() {
		controller.pause().stop();
	}

	private String next(ShadowActivity shadow) {
		return shadow.getNextStartedActivity().getComponent().getClassName();
	}

	private int drawn(View dot) {
		// Returns the resource id the dot's background drawable was loaded from, which tells the
		// focused and unfocused drawables apart.
		return Shadows.shadowOf(dot.getBackground()).getCreatedFromResId();
	}

	@Test
	public void eachTileOpensItsPage() throws IOException {
		int[] tiles = { R.id.rl_knowl1, R.id.rl_knowl2, R.id.rl_knowl3, R.id.rl_knowl4, R.id.rl_knowr1,
				R.id.rl_knowr2, R.id.rl_knowr3, R.id.rl_knowr4 };
		for (int i = 0; i < tiles.length; i++) {
			ViewGroup tile = (ViewGroup) activity.findViewById(tiles[i]);
			tile.performClick();
			Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
			assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
			// The url extra is the tile's 1-based position, and the same number names the asset
			// page read below.
			assertEquals(i + 1, intent.getIntExtra("url", 0));
			// the page's title names the tile's topic
			String page = new Scanner(activity.getAssets().open("pages/" + (i + 1) + ".html"), "UTF-8")
					.useDelimiter("\\A").next();
			// The 7 skips the length of "<title>".
			String title = page.substring(page.indexOf("<title>") + 7, page.indexOf("</title>"));
			String label = ((TextView) tile.getChildAt(0)).getText().toString();
			assertTrue(label + " opens " + title, title.contains(label));
		}
	}

	// lets the carousel's timer run until the pager leaves the page it is on, at most 5 s
	private int nextTurn() throws InterruptedException {
		int first = activity.pager.getCurrentItem();
		// Waits in 100 ms steps of real time and idles the main looper after each step, so the
		// timer's posted turns run. If nothing moves after 5 s, the unchanged item is returned and
		// the caller's assertion fails rather than the test hanging.
		for (int waited = 0; activity.pager.getCurrentItem() == first && waited < 5000; waited += 100) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		return activity.pager.getCurrentItem();
	}

	private void touch(int action, float x) {
		// Down and event times are 0, y is fixed at 80, and only x varies, so the events form a
		// horizontal drag.
		activity.pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 80, 0));
	}

	@Test
	public void carouselTurnsByItselfAndItsDotsFollow() throws InterruptedException {
		// The pager starts at item 300, and the first automatic turn reaches 301.
		assertEquals(300, activity.pager.getCurrentItem());
		assertEquals(301, nextTurn());
		for (int i = 0; i < 3; i++) {
			// There are three dots, and item 301 maps to dot 301 % 3 = 1, so only dot 1 should be
			// drawn focused.
			assertEquals(i == 301 % 3 ? R.drawable.dot_focused : R.drawable.dot_unfocused,
					drawn((View) activity.dotViews.get(i)));
		}

		// a swipe by hand pauses the timer, and it turns again about 2 s after the release
		touch(MotionEvent.ACTION_DOWN, 50);
		touch(MotionEvent.ACTION_MOVE, 150);
		touch(MotionEvent.ACTION_MOVE, 250);
		touch(MotionEvent.ACTION_UP, 250);
		ShadowLooper.idleMainLooper();
		int swiped = activity.pager.getCurrentItem();
		assertEquals(swiped + 1, nextTurn());
	}

	@Test
	public void imageOpensTheProductScreenWhoseBuyButtonOpensTheShop() {
		// The pager's first child is one of its images; clicking it should start ProductActivity.
		activity.pager.getChildAt(0).performClick();
		Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(ProductActivity.class.getName(), intent.getComponent().getClassName());

		// Builds ProductActivity from the intent KnowledgeActivity sent, so it sees the same
		// extras.
		ProductActivity product = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
		product.findViewById(R.id.btn_pro_buy).performClick();
		Intent buy = Shadows.shadowOf(product).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, buy.getAction());
		assertEquals(Uri.parse(product.getString(R.string.product_buy_url)), buy.getData());

		// Without a "flag" extra, up returns to KnowledgeActivity and finishes the product screen.
		Shadows.shadowOf(product).clickMenuItem(android.R.id.home);
		assertEquals(KnowledgeActivity.class.getName(), next(Shadows.shadowOf(product)));
		assertTrue(product.isFinishing());

		// opened from home, up goes home
		product = Robolectric.buildActivity(ProductActivity.class, intent.putExtra("flag", "home")).setup().get();
		Shadows.shadowOf(product).clickMenuItem(android.R.id.home);
		assertEquals(HomeActivity.class.getName(), next(Shadows.shadowOf(product)));
	}
}

/*
 * Shows the knowledge screen: eight item rows share one click listener, and a pager over three
 * image names advances on its own. onCreate wires up the pager, its page-change and touch
 * listeners and its dot views, and swaps in a FixedDurationScroller by reflection. onStart starts
 * a background scheduler that runs AutoScrollTask every autoScrollPeriod seconds, and onStop shuts
 * it down. The fields at the end are package-private, so the helper classes, each given this
 * activity, can reach them.
 */
package cn.velmenix.fertility.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import cn.velmenix.fertility.R;
import cn.velmenix.fertility.tools.FixedDurationScroller;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class KnowledgeActivity extends SherlockActivity {

	ViewPager pager;

	String[] imageNames;

	List dotViews;
	/**
	 * One listener instance serves all eight rows; it is built while the object is constructed,
	 * when this is already available.
	 */
	private View.OnClickListener itemClickListener = new KnowledgeItemClickListener(
			this);
	
	private FixedDurationScroller pageScroller;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.knowledge_fragment);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);


		((RelativeLayout) findViewById(R.id.rl_knowl1))
				.setOnClickListener(itemClickListener);
		((RelativeLayout) findViewById(R.id.rl_knowl2))
				.setOnClickListener(itemClickListener);
		((RelativeLayout) findViewById(R.id.rl_knowl3))
				.setOnClickListener(itemClickListener);
		((RelativeLayout) findViewById(R.id.rl_knowl4))
				.setOnClickListener(itemClickListener);
		((RelativeLayout) findViewById(R.id.rl_knowr1))
				.setOnClickListener(itemClickListener);
		((RelativeLayout) findViewById(R.id.rl_knowr2))
				.setOnClickListener(itemClickListener);
		((RelativeLayout) findViewById(R.id.rl_knowr3))
				.setOnClickListener(itemClickListener);
		((RelativeLayout) findViewById(R.id.rl_knowr4))
				.setOnClickListener(itemClickListener);

		// Three image file names, matched by the three dot views below.
		imageNames = new String[] { "know_img_1.jpg", "know_img_2.jpg",
				"know_img_3.jpg" };

		dotViews = new ArrayList();
		dotViews.add(findViewById(R.id.v_dot0));
		dotViews.add(findViewById(R.id.v_dot1));
		dotViews.add(findViewById(R.id.v_dot2));

		pager = (ViewPager) findViewById(R.id.vp);

		// Keeps up to three pages on each side of the current one alive.
		pager.setOffscreenPageLimit(3);
		pager.setAdapter(new ImagePagerAdapter(this));
		// Starts at page index 300, the value of startPage; field initializers have run
		// before onCreate. The page listener is set first so that currentPage follows it.
		pager.setOnPageChangeListener(new KnowledgePageChangeListener(this));
		pager.setCurrentItem(startPage, true);

		pager.setOnTouchListener(new AutoScrollTouchListener(this));

		// 通过反射替换ViewPager的滚动器
		try {
			Field mScroller;
			// The field name "mScroller" must match the ViewPager class in the build. If it is
			// absent or of another type, the error is printed, the default scroller stays, and
			// pageScroller remains null.
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			 pageScroller = new FixedDurationScroller(
					pager.getContext(), new AccelerateInterpolator());
			mScroller.set(pager, pageScroller);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			// CLEAR_TOP brings back the HomeActivity already in the stack and closes the screens
			// above it; finish also ends this one.
			Intent intent = new Intent(this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);

		}

	}

	@Override
	public void onStart() {
		EasyTracker.getInstance().activityStart(this);
		// A new executor is made on each start because the one shut down in onStop cannot accept
		// tasks again.
		scheduler = Executors.newSingleThreadScheduledExecutor();
		// 当Activity显示出来后，每两秒钟切换一次图片显示
		scheduler.scheduleAtFixedRate(new AutoScrollTask(this),
				autoScrollPeriod, autoScrollPeriod, TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		EasyTracker.getInstance().activityStop(this);
		// 当Activity不显示的时候停止切换
		scheduler.shutdown();
		super.onStop();
	}

	int startPage = 300;
	/**
	 * In seconds, and used both as the first delay and as the period: the first switch comes 2
	 * seconds after onStart, then one every 2 seconds.
	 */
	int autoScrollPeriod = 2;
	int currentPage = 0;
	int scrollState = 0;
	int dotIndex = 0;
	int previousDotIndex = 0;
	final Object lock = new Object();

	Handler autoScrollHandler = new KnowledgeSwitchHandler(this);

	/**
	 * Created in onStart and shut down in onStop; it is null until the first onStart.
	 */
	ScheduledExecutorService scheduler;

}

/*
 * Start screen with three outcomes chosen in onCreate: when the stored HPLUS_VERSION differs from
 * the installed versionCode it shows a guide pager ending in a setup page, else when a password is
 * stored it asks for it, else it moves on after two seconds. Listener classes in this package read
 * and write the package-private fields here, such as the chosen cycle and date, and call
 * saveLastPeriodDate, startSyncServices and goHome.
 */
package cn.velmenix.fertility.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.velmenix.fertility.FertilityApplication;
import cn.velmenix.fertility.R;
import cn.velmenix.fertility.activity.view.ChoosePopupWindow;
import cn.velmenix.fertility.activity.view.PasswordLayout;
import cn.velmenix.fertility.activity.webdata.SyncWebService;
import cn.velmenix.fertility.db.DiaryDao;
import cn.velmenix.fertility.model.TagInfo;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 启动界面：本版本第一次运行时显示引导页和周期设置，以后直接进入主界面（设置了密码时先输入密码）
 */
@SuppressLint("SimpleDateFormat")
public class WelcomeActivity extends SherlockActivity {

	ChoosePopupWindow dialog;
	int menstrualCycle = 28;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	// 上次月经开始日期，默认今天
	String lastPeriodDate = dateFormat.format(new Date());
	int currentPage = 0;

	// 把选择的日期保存为一次月经的开始（日记类型 0）
	void saveLastPeriodDate() {
		DiaryDao diaryDao = new DiaryDao(((FertilityApplication) getApplication())
				.getDatabaseHelper().getWritableDatabase());
		// Built from lastPeriodDate, so the date must be chosen before this is called.
		TagInfo entry = new TagInfo(lastPeriodDate, 0, 100, 100, 100, 100, 0, null, 0, 0, 0, 0);
		// An existing record for the day is updated instead of a second one being inserted.
		if (diaryDao.hasRecord(lastPeriodDate)) {
			diaryDao.updateRecord(entry);
		} else {
			diaryDao.insertRecord(entry);
		}
	}

	// 已绑定的用户先取访问令牌，再下载体温、日记和设置，然后进入主界面
	void startSyncServices(SharedPreferences preferences) {
		String userId = preferences.getString("HPLUS_USERID", null);
		if (preferences.getBoolean("HPLUS_IS_BIND", false) && userId != null) {
			// One service start per flag, in this order; each intent carries the same user id,
			// token and messenger.
			int[] flags = { 7, 2, 4, 6 };
			for (int flag : flags) {
				Intent intent = new Intent(this, SyncWebService.class);
				intent.putExtra("hplus_api_flag", flag);
				intent.putExtra("is_bind", true);
				intent.putExtra("userid", userId);
				intent.putExtra("access_token", preferences.getString("HPLUS_USERTOKEN", "YOUR_ACCESS_TOKEN"));
				intent.putExtra("messager", new Messenger(((FertilityApplication) getApplication()).handler));
				// Only flag 6 asks for "download"; the other three ask for "all".
				intent.putExtra("action", flag == 6 ? "download" : "all");
				startService(intent);
			}
		}
		// Runs whether or not the account is bound, and finish() removes this screen so Back from
		// the home screen does not return to it.
		goHome();
		finish();
	}

	void goHome() {
		startActivity(new Intent(this, HomeActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.welcome);

		SharedPreferences preferences = getSharedPreferences("HPLUS_USERINFO", MODE_PRIVATE);
		int version = 0;
		try {
			// If the package lookup fails, version stays 0.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// A stored 3 against a versionCode of 4 shows the guide; on a first run nothing is stored
		// and 0 is read.
		if (preferences.getInt("HPLUS_VERSION", 0) != version) {
			// 引导页：两张图片，最后一页是周期设置
			RelativeLayout setupLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.welcome_setup, null);
			// One listener handles the cycle, date and start buttons and is given the preferences,
			// version and setup layout.
			WelcomeClickListener listener = new WelcomeClickListener(this, preferences, version, setupLayout);
			setupLayout.findViewById(R.id.btn_set_cycle).setOnClickListener(listener);
			Button dateButton = (Button) setupLayout.findViewById(R.id.btn_set_date);
			// Shows today's date, the starting value of lastPeriodDate.
			dateButton.setText(lastPeriodDate);
			dateButton.setOnClickListener(listener);
			setupLayout.findViewById(R.id.btn_start).setOnClickListener(listener);

			ArrayList pages = new ArrayList();
			int[] images = { R.drawable.guide_1, R.drawable.guide_2 };
			for (int image : images) {
				ImageView page = new ImageView(this);
				page.setImageResource(image);
				page.setScaleType(ImageView.ScaleType.FIT_XY);
				pages.add(page);
			}
			pages.add(setupLayout);
			// Three dots, one per page: two images plus the setup page.
			ArrayList dots = new ArrayList();
			dots.add(findViewById(R.id.v_dot0));
			dots.add(findViewById(R.id.v_dot1));
			dots.add(findViewById(R.id.v_dot2));

			ViewPager pager = (ViewPager) findViewById(R.id.vp);
			pager.setAdapter(new GuidePagerAdapter(this, pages));
			pager.setOnPageChangeListener(new GuidePageChangeListener(this, dots));
			findViewById(R.id.ly_guide).setVisibility(View.VISIBLE);
		} else if (preferences.getString("HPLUS_PASSWORD", null) != null) {
			PasswordLayout passwordLayout = (PasswordLayout) findViewById(R.id.ly_password);
			findViewById(R.id.ly_checkpw).setVisibility(View.VISIBLE);
			passwordLayout.setOnInputListener(new PasswordCheckCallback(this, passwordLayout));
			// Focus is requested so password input can start at once.
			passwordLayout.requestInputFocus();
		} else {
			// Posted on a handler made on the main thread, so WelcomeStartRunnable runs there 2000
			// ms later with the preferences.
			new Handler().postDelayed(new WelcomeStartRunnable(this, preferences), 2000L);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}

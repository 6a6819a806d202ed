/*
 * Plots stored temperature readings as a line on a fixed 35–40 scale and draws a bar under each
 * day that falls in a fertile window derived from the stored cycle dates. onResume sets the date
 * bounds minDate and maxDate, initChart builds a fresh dataset and chart view, queryRecords picks
 * a window of 2 × rangeDays days, loads its records and fills dateList, and plotRecords turns the
 * records into one point per calendar day, calling highlightDate for each. Each line point keeps
 * that day's timestamp as its value, and queryRecords reads the middle one back to anchor the next
 * window. nextPage and rangeShifted carry the paging direction from queryRecords to plotRecords,
 * so the two must be called in that order.
 */
package cn.velmenix.fertility.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.velmenix.fertility.FertilityApplication;
import cn.velmenix.fertility.R;
import cn.velmenix.fertility.db.DiaryDao;
import cn.velmenix.fertility.db.TemperatureDao;
import cn.velmenix.fertility.model.CodeRecord;
import cn.velmenix.fertility.tools.BubbleTip;
import cn.velmenix.fertility.tools.CycleCalendar;
import cn.velmenix.fertility.tools.DateUtils;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TempTrendActivity extends SherlockActivity {

	Button weekButton, monthButton, quarterButton;
	int selectedIndex;
	int offset;

	DisplayMetrics displayMetrics;

	private TemperatureDao recordDao;
	private DiaryDao noteDao;
	private SimpleDateFormat dateParser;
	private SimpleDateFormat valueFormat;
	SimpleDateFormat axisFormat;

	private final int weekDays = 7;
	private final int halfMonthDays = 15;
	private final int monthDays = 30;
	/**
	 * Holds one of weekDays, halfMonthDays or monthDays; plotRecords compares it only with the
	 * first two, so any other value gets the widest label spacing.
	 */
	int rangeDays = weekDays;
	private final float smallTextSize = 12;
	private final float mediumTextSize = 20;
	private final float largeTextSize = 32;
	/**
	 * Applied to the bar value labels in onResume, after initChart has created
	 * percentSeriesRenderer.
	 */
	float chartTextSize = largeTextSize;
	
	/**
	 * Base spacing of x labels in points: 2 for a week, 4 for half a month, 8 otherwise.
	 */
	private int tickInterval = 2;

	/**
	 * Bounds that queryRecords keeps every window inside; both start as the construction time
	 * until onResume replaces them.
	 */
	private Date minDate = new Date();
	private Date maxDate = new Date();

	/**
	 * One row per marked cycle date, holding the seven days that highlightDate reads as columns
	 * 0–6.
	 */
	private Date dateList[][];
	/**
	 * Set by queryRecords when the window was moved to fit between minDate and maxDate;
	 * plotRecords then flips nextPage.
	 */
	private boolean rangeShifted = false;

	BubbleTip popupView;
	int touchX, touchY;
	float zoomScale;

	private void setXRange(double xMin, double xMax) {

		chartRenderer.setXAxisMax(xMax);
		chartRenderer.setXAxisMin(xMin);
	}

	/**
	 * Adds exactly one bar at xValue, so barSeries keeps the same x indices as lineSeries.
	 */
	private void highlightDate(double xValue, Date showDate) {
		boolean markIt = false;
		// Bar value for each of the seven window columns; the bar height is the value plus 35,
		// e.g. column 2 gives height 35.7 and value 0.7, shown as "70%" by the percent format.
		double[] yArr = { 0.4, 0.6, 0.7, 0.8, 0.9, 0.7, 0.5 };

		if (dateList != null && dateList.length > 0) {
			// The labelled break stops at the first row and column that match, so overlapping
			// windows still add only one bar per day.
			outer: for (int row = 0, count = dateList.length; row < count; row++) {
				for (int column = 0; column < 7; column++) {
					if (dateList[row][column].compareTo(showDate) == 0) {
						// Column 4 gets its value raised by 1, so it reads 1.9 ("190%") while its
						// height stays 35.9.
						if (column == 4) {
							barSeries.add(xValue, yArr[column] + 36 - 1, yArr[column] + 1);
						} else {
							barSeries.add(xValue, yArr[column] + 36 - 1, yArr[column]);
						}
						markIt = true;
						break outer;
					}
				}
			}
		}

		if (!markIt) {
			// A day outside every window gets height 30 and value 0, which lies below the y-axis
			// minimum of 35 and so is not drawn.
			barSeries.add(xValue, 35 - 5, 0);
		}
	}

	/**
	 * Rebuilds dateList from date strings in yyyy-MM-dd form; an empty or null list leaves it
	 * null, so no bars are marked.
	 */
	private void parseDates(ArrayList realList) {
		dateList = null;

		if (realList != null && realList.size() > 0) {
			int count = realList.size();
			dateList = new Date[count][7];
			for (int row = 0; row < count; row++) {
				Date temp = null;

				try {
					temp = dateParser.parse((String) realList.get(row));
				} catch (ParseException e) {

					e.printStackTrace();
				}

				// A string that fails to parse leaves its row as seven nulls.
				if (temp != null) {
					dateList[row] = DateUtils.getFertileWindow(DateUtils.getOvulationDay(temp));
				}
			}
		}
	}

	/**
	 * Writes the chart as a PNG to screenshot.png on external storage and returns the path, or
	 * null if the file could not be created or written.
	 */
	final String saveShareImage() {
		String fileName = Environment.getExternalStorageDirectory() + File.separator + "screenshot.png";

		File imageFile = new File(fileName);
		// Any earlier file is deleted and recreated, so each call overwrites the previous image.
		if (!imageFile.exists()) {
			try {
				imageFile.createNewFile();
			} catch (IOException ioe) {
				ioe.printStackTrace();
				fileName = null;
			}
		} else {
			// remove previous screenshot
			imageFile.delete();
			try {
				imageFile.createNewFile();
			} catch (IOException ioe) {
				ioe.printStackTrace();
				fileName = null;
			}
		}

		Bitmap screenshot = chartView.toBitmap();
		if (screenshot != null) {
			try {
				FileOutputStream imageOut = new FileOutputStream(fileName);
				screenshot.compress(Bitmap.CompressFormat.PNG, 100, imageOut);
				imageOut.flush();
				imageOut.close();
			} catch (Exception e) {
				e.printStackTrace();
				fileName = null;
			}
		}

		return fileName;
	}

	/**
	 * Direction of the last query; true means the window ends at the anchor date, and plotRecords
	 * scrolls to the right end in that case.
	 */
	private boolean nextPage;

	/**
	 * Returns records for a window of 2 × rangeDays days, or null when the current series is
	 * neither empty nor a full window.
	 */
	public synchronized List queryRecords(boolean next) {
		nextPage = next;

		List ret = null;
		Calendar calendar = Calendar.getInstance();
		Date prevDate, nextDate, currentStartDate = new Date(), currentEndDate = new Date();

		int pointNum = 0;
		if (lineSeries != null) {
			pointNum = lineSeries.getItemCount();
		}

		// An empty series means a fresh chart, so the window is anchored on today.
		if (lineSeries == null || pointNum == 0) {
			// first launch, set to current date
			prevDate = new Date();
			nextDate = new Date();

		} else {
			// A full window has 2 × rangeDays + 1 points, e.g. 15 for a week; the point at index
			// rangeDays is its middle day, and its value is the stored timestamp.
			if (pointNum == rangeDays * 2 + 1) {
				// prevDate and nextDate refer to the same Date object here, so setting one changes
				// the other until one is reassigned.
				currentStartDate.setTime((long) lineSeries.getValue(rangeDays));
				prevDate = currentStartDate;
				nextDate = currentStartDate;
			} else {
				return ret;
			}
		}

		// Ends the window at the anchor, capped at maxDate, and starts it 2 × rangeDays days
		// earlier; e.g. with rangeDays 7 and end 20th the start is 6th, but if minDate is the 10th
		// the window becomes 10th to 24th, capped at maxDate.
		if (next) {
			nextDate.setTime(nextDate.before(maxDate) ? nextDate.getTime() : maxDate.getTime());
			calendar.setTime(nextDate);
			calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - rangeDays * 2);
			prevDate = calendar.getTime();
			if (prevDate.before(minDate)) {
				prevDate = minDate;
				calendar.setTime(prevDate);
				calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + rangeDays * 2);
				nextDate = calendar.getTime();
				nextDate = nextDate.after(maxDate) ? maxDate : nextDate;
				rangeShifted = true;
			} else {
				rangeShifted = false;
			}

		} else {
			// The end date is counted from the anchor as read, because the calendar is set before
			// prevDate is raised to minDate.
			calendar.setTime(prevDate);
			prevDate = prevDate.before(minDate) ? minDate : prevDate;
			calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + rangeDays * 2);
			nextDate = calendar.getTime();
			if (nextDate.after(maxDate)) {
				nextDate = maxDate;
				calendar.setTime(nextDate);
				calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - rangeDays * 2);
				prevDate = calendar.getTime();
				rangeShifted = true;
			} else {
				rangeShifted = false;
			}
		}

		String start = dateParser.format(prevDate);
		String finish = dateParser.format(nextDate);
		// Record dates are compared as yyyy-MM-dd strings.
		ret = recordDao.getRecordsAsc(start, finish);

		// Cycle dates are marked if they fall strictly between 10 days after the window start and
		// 20 days after its end.
		calendar.setTime(prevDate);
		calendar.add(Calendar.DATE, 10);
		Date markDate1 = calendar.getTime();
		start = dateParser.format(markDate1);

		calendar.setTime(nextDate);
		calendar.add(Calendar.DATE, 20);
		Date markDate2 = calendar.getTime();
		finish = dateParser.format(markDate2);

		ArrayList markDate = new ArrayList();

		// Without a stored cycle date, parseDates is not called and dateList keeps its previous
		// rows.
		String latestCycle = noteDao.getLatestCycleDate();
		if (latestCycle != null) {
			markDate.add(latestCycle);

			if (CycleCalendar.ovulationDate != null) {
				if (markDate2.after(CycleCalendar.ovulationDate) && markDate1.before(CycleCalendar.ovulationDate)) {
					markDate.add(dateParser.format(CycleCalendar.ovulationDate));
				}
			}

			if (CycleCalendar.periodDate != null) {
				if (markDate2.after(CycleCalendar.periodDate) && markDate1.before(CycleCalendar.periodDate)) {
					markDate.add(dateParser.format(CycleCalendar.periodDate));
				}
			}

			parseDates(markDate);
		}

		return ret;
	}

	/**
	 * Chart objects are recreated by each initChart call.
	 */
	org.achartengine.GraphicalView chartView;
	private org.achartengine.renderer.XYMultipleSeriesRenderer chartRenderer;
	private org.achartengine.model.XYMultipleSeriesDataset chartDataset;
	org.achartengine.model.XYValueSeries lineSeries, barSeries;
	private org.achartengine.renderer.XYSeriesRenderer pointSeriesRenderer;
	org.achartengine.renderer.XYSeriesRenderer percentSeriesRenderer;
	private LinearLayout chartContainer;

	/**
	 * Builds a new dataset, renderers and chart view and puts the view in chartContainer,
	 * replacing any previous one.
	 */
	final void initChart() {
		chartDataset = new org.achartengine.model.XYMultipleSeriesDataset();
		lineSeries = new org.achartengine.model.XYValueSeries("line chart");
		barSeries = new org.achartengine.model.XYValueSeries("bar chart");
		// Both series are inserted at index 0, so barSeries ends up first and lineSeries second.
		chartDataset.addSeries(0, lineSeries);
		chartDataset.addSeries(0, barSeries);

		chartRenderer = new org.achartengine.renderer.XYMultipleSeriesRenderer();
		pointSeriesRenderer = new org.achartengine.renderer.XYSeriesRenderer();
		pointSeriesRenderer.setColor(Color.argb(0xff, 0xea, 0x61, 0x72));
		pointSeriesRenderer.setPointStyle(org.achartengine.chart.PointStyle.CIRCLE);

		pointSeriesRenderer.setLineWidth(3f);
		pointSeriesRenderer.setFillPoints(true);

		percentSeriesRenderer = new org.achartengine.renderer.XYSeriesRenderer();
		percentSeriesRenderer.setColor(0xff59d294);
		percentSeriesRenderer.setDisplayChartValues(true);
		percentSeriesRenderer.setChartValuesTextAlign(Paint.Align.CENTER);
		percentSeriesRenderer.setChartValuesFormat(NumberFormat.getPercentInstance());

		// The same insertion order puts percentSeriesRenderer at index 0 (bars) and
		// pointSeriesRenderer at index 1 (line), matching the types array below.
		chartRenderer.addSeriesRenderer(0, pointSeriesRenderer);
		chartRenderer.addSeriesRenderer(0, percentSeriesRenderer);
		chartRenderer.setBackgroundColor(Color.WHITE);
		chartRenderer.setChartTitle("");
		chartRenderer.setXTitle("");
		chartRenderer.setYTitle("");
		chartRenderer.setAxesColor(Color.WHITE);
		chartRenderer.setShowGrid(true);
		chartRenderer.setXLabelsAlign(Paint.Align.CENTER);
		chartRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		chartRenderer.setYLabels(10);
		chartRenderer.addYTextLabel(35, "35.0");
		chartRenderer.addYTextLabel(35.5, "35.5");
		chartRenderer.addYTextLabel(36, "36.0");
		chartRenderer.addYTextLabel(36.5, "36.5");
		chartRenderer.addYTextLabel(37, "37.0");
		chartRenderer.addYTextLabel(37.5, "37.5");
		chartRenderer.addYTextLabel(38, "38.0");
		chartRenderer.addYTextLabel(38.5, "38.5");
		chartRenderer.addYTextLabel(39, "39.0");
		chartRenderer.addYTextLabel(39.5, "39.5");
		chartRenderer.addYTextLabel(40, "40.0");
		// The y-axis is fixed to 35–40 with a label every 0.5.
		chartRenderer.setYAxisMax(40.0);
		chartRenderer.setYAxisMin(35.0);
		chartRenderer.setXLabels(rangeDays);

		chartRenderer.setShowAxes(true);
		// Panning is horizontal only and zoom is off, so the fixed y-axis never changes.
		chartRenderer.setPanEnabled(true, false);
		chartRenderer.setShowLabels(true);
		chartRenderer.setLabelsTextSize(getResources().getDimensionPixelSize(R.dimen.trend_textsize));
		chartRenderer.setXLabelsColor(0xffe46077);
		chartRenderer.setYLabelsColor(0, 0xffe46077);
		chartRenderer.setLabelsPadding(4f);
		chartRenderer.setZoomEnabled(false, false);
		chartRenderer.setGridColor(0xffcecece);
		chartRenderer.setPointSize(getResources().getDimensionPixelSize(R.dimen.trend_pointsize));

		chartRenderer.setClickEnabled(true);
		chartRenderer.setSelectableBuffer(getResources().getDimensionPixelSize(R.dimen.trend_selectablebuffer));
		chartRenderer.setZoomButtonsVisible(false);
		chartRenderer.setShowLegend(false);
		chartRenderer.setBarSpacing(0.2);

		int margin[] = {
				getResources().getDimensionPixelSize(R.dimen.trend_margin_top),
				getResources().getDimensionPixelSize(R.dimen.trend_margin_left),
				getResources().getDimensionPixelSize(R.dimen.trend_margin_bottom),
				getResources().getDimensionPixelSize(R.dimen.trend_margin_right) };
		chartRenderer.setMargins(margin);

		String types[] = { "Bar", "Line" };
		chartView = new org.achartengine.GraphicalView(this,
				new org.achartengine.chart.CombinedXYChart(chartDataset, chartRenderer, types));
		chartView.setOnClickListener(chartClickListener);
		chartView.setOnTouchListener(chartTouchListener);
		chartView.addPanListener(chartPanListener);
		// The popup is hidden because it belongs to the chart view being replaced.
		if (popupView.getVisibility() != View.GONE) {
			popupView.setVisibility(View.GONE);
		}

		chartContainer.removeAllViews();
		chartContainer.addView(chartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}

	/**
	 * Rebuilds both series from records, adding one point per calendar day from the first record's
	 * date to the last; a null list leaves the chart as it is.
	 */
	public void plotRecords(List records) {
		if (records != null) {
			lineSeries.clear();
			barSeries.clear();
			double x = 0, y = 0;
			Date date = new Date();
			int length = records.size();

			Calendar calendarStart = Calendar.getInstance();
			try {
				// The first record's date starts the day counter.
				calendarStart.setTime(dateParser.parse(((CodeRecord) records.get(0)).getDate()));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}

			Calendar calendarCurrent = Calendar.getInstance();
			Date currentDate = null;

			for (int i = 0; i < length; i++) {

				try {
					calendarCurrent.setTime(dateParser.parse(((CodeRecord) records.get(i)).getDate()));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// Fills the days before this record's date with gap points; e.g. records on the
				// 1st and 4th give x 0 for the 1st, gap points x 1 and 2 for the 2nd and 3rd, and
				// x 3 for the 4th.
				while (calendarStart.before(calendarCurrent)) {
					currentDate = calendarStart.getTime();
					y = calendarStart.getTimeInMillis();
					x = lineSeries.getItemCount();
					// Double.MAX_VALUE as y marks a day with no reading; the timestamp is still
					// kept as the value for queryRecords.
					lineSeries.add(x, Double.MAX_VALUE, y);

					highlightDate(x, currentDate);

					// Labels every 2nd point for a week, every 4th for half a month and every 8th
					// otherwise.
					if (rangeDays == weekDays) {
						if (x % tickInterval == 0) {
							chartRenderer.addXTextLabel(x, valueFormat.format(currentDate));
						}
					} else if (rangeDays == halfMonthDays) {
						if (x % (tickInterval * 2) == 0) {
							chartRenderer.addXTextLabel(x, valueFormat.format(currentDate));
						}
					} else {
						if (x % (tickInterval * 4) == 0) {
							chartRenderer.addXTextLabel(x, valueFormat.format(currentDate));
						}
					}
					
					calendarStart.add(Calendar.DATE, 1);
				}

				// forward next day
				calendarStart.add(Calendar.DATE, 1);

				String temperature = ((CodeRecord) records.get(i)).getTemperature();
				// A missing reading is stored as Double.MAX_VALUE, the same as an empty day. A
				// non-numeric temperature throws NumberFormatException.
				y = (temperature != null ? Double.parseDouble(temperature) : Double.MAX_VALUE);
				// The counter was advanced past this record's day, so a repeated date in records
				// moves it on by an extra day.
				x = lineSeries.getItemCount();
				date = calendarCurrent.getTime();
				lineSeries.add(x, y, calendarCurrent.getTimeInMillis());
				highlightDate(x, date);
				if (rangeDays == weekDays) {
					if (x % tickInterval == 0) {
						chartRenderer.addXTextLabel(x, valueFormat.format(date));
					}
				} else if (rangeDays == halfMonthDays) {
					if (x % (tickInterval * 2) == 0) {
						chartRenderer.addXTextLabel(x, valueFormat.format(date));
					}
				} else {
					if (x % (tickInterval * 4) == 0) {
						chartRenderer.addXTextLabel(x, valueFormat.format(date));
					}
				}
			}

			// When queryRecords moved the window, the side to show is flipped; e.g. a window
			// pinned at minDate is shown from its left end.
			if (rangeShifted) {
				nextPage = !nextPage;
			}

			// Shows rangeDays days, either ending at the last point or starting at the first.
			if (nextPage) {
				setXRange(x - rangeDays, x);
			} else {
				setXRange(0, rangeDays);
			}

			// Panning is limited to the plotted points and to the 35–40 temperature band.
			chartRenderer.setPanLimits(new double[] { 0, x, 35, 40 });
			chartView.repaint();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.temp_trend_fragment);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		chartContainer = (LinearLayout) findViewById(R.id.ly_trendchart);
		popupView = (BubbleTip) findViewById(R.id.bt_trend);

		// dateParser matches the date strings stored in the database and passed to the DAOs.
		dateParser = new SimpleDateFormat("yyyy-MM-dd");
		valueFormat = new SimpleDateFormat(getResources().getString(R.string.format_date));
		axisFormat = new SimpleDateFormat(getResources().getString(R.string.format_date));

		weekButton = (Button) findViewById(R.id.btn_week);
		monthButton = (Button) findViewById(R.id.btn_month);
		quarterButton = (Button) findViewById(R.id.btn_quater);
		weekButton.setOnTouchListener(buttonTouchListener);
		monthButton.setOnTouchListener(buttonTouchListener);
		quarterButton.setOnTouchListener(buttonTouchListener);

		weekButton.setOnClickListener(buttonClickListener);
		monthButton.setOnClickListener(buttonClickListener);
		quarterButton.setOnClickListener(buttonClickListener);
		ImageView imageView = (ImageView) findViewById(R.id.im_share);
		imageView.setOnClickListener(buttonClickListener);

		// Both DAOs share one writable database from the application's helper.
		SQLiteDatabase database = ((FertilityApplication) getApplication()).getDatabaseHelper().getWritableDatabase();
		noteDao = new DiaryDao(database);
		recordDao = new TemperatureDao(database);

		Button diaryButton = (Button) findViewById(R.id.btn_templist);
		diaryButton.setOnClickListener(new TrendDiaryClickListener(this));
	}

	private final double upperBound = 81300000;
	private final int historyDays = 20, pageSize = 10;

	/**
	 * Listeners receive this activity at field initialization, before onCreate runs.
	 */
	private TrendPointClickListener chartClickListener = new TrendPointClickListener(this);
	private TrendChartTouchListener chartTouchListener = new TrendChartTouchListener(this);
	private TrendChartListener chartPanListener = new TrendChartListener(this);
	private View.OnTouchListener buttonTouchListener = new TrendTouchListener(this);
	private View.OnClickListener buttonClickListener = new TrendRangeClickListener(this);

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getSupportMenuInflater();
		menuInflater.inflate(R.menu.help_menu, menu);

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Home returns to HomeActivity, clearing the activities above it; help opens WebActivity with
	 * this screen's extras.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				Intent newIntent = new Intent(this, HomeActivity.class);
				newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(newIntent);
				finish();
				break;
			case R.id.menu_help:
				Intent webView = new Intent(getApplicationContext(), WebActivity.class);
				webView.putExtra("url", 11);
				webView.putExtra("isTempTrend", true);
				startActivity(webView);
				break;
			default:
				return super.onOptionsItemSelected(item);
		}

		return true;
	}

	/**
	 * Sets minDate and maxDate from the stored readings and cycle dates, then rebuilds the chart
	 * and shows the window ending at today or maxDate.
	 */
	@Override
	public void onResume() {
		super.onResume();
		String earliestDate = recordDao.getEarliestDate();
		String latestDate = recordDao.getLatestDate();
		try {
			if (earliestDate != null) {
				minDate = dateParser.parse(earliestDate);
			}
			if (latestDate != null) {
				maxDate = dateParser.parse(latestDate);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// get cycle length
		SharedPreferences preferences = getSharedPreferences("HPLUS_USERINFO", MODE_APPEND);
		// A missing setting is read as -1 and replaced by 28 days.
		int cycleLength = preferences.getInt("HPLUS_MENSTRUAL_CYCLE", -1);
		if (cycleLength == -1) {
			cycleLength = 28;
		}
		Date latestStartDate = null;
		String latestStartDateStr = noteDao.getLatestCycleDate();
		if (latestStartDateStr != null && latestStartDateStr.length() > 0) {
			try {
				latestStartDate = dateParser.parse(latestStartDateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// maxDate is pushed to 2 days past the last day of the current cycle's fertile window when
		// that is later than the latest reading.
		if (latestStartDate != null) {
			CycleCalendar.setPeriod(latestStartDate, cycleLength);
			Date maxDayOfCycle = DateUtils.getFertileWindow(DateUtils.getOvulationDay(CycleCalendar.periodDate))[6];
			if (maxDayOfCycle.compareTo(maxDate) > 0) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(maxDayOfCycle);
				calendar.add(Calendar.DATE, 2);
				maxDate = calendar.getTime();
			}
		}

		String earliestStartDateStr = noteDao.getFirstCycleDate();
		// falls back to the latest cycle date when no first cycle date is stored
		Date earliestStartDate = latestStartDate;
		if (earliestStartDateStr != null && earliestStartDateStr.length() > 0) {
			try {
				earliestStartDate = dateParser.parse(earliestStartDateStr);
			} catch (ParseException e) {
				e.printStackTrace();
				earliestStartDate = null;
			}
		}
		// minDate is moved back to 20 days before the first cycle start if that is earlier, so the
		// earliest window can reach it.
		if (earliestStartDate != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(earliestStartDate);
			calendar.add(Calendar.DATE, -20);
			Date currentDate = calendar.getTime();
			if (currentDate.compareTo(minDate) < 0) {
				minDate = currentDate;
			}
		}

		// initChart leaves lineSeries empty, so queryRecords takes its today branch; the bounds
		// above must be set first.
		initChart();
		percentSeriesRenderer.setChartValuesTextSize(chartTextSize);
		List result = queryRecords(true);
		plotRecords(result);
	}

	@Override
	protected void onStart() {

		super.onStart();

		// Analytics tracking is started and stopped along with the activity's visible lifetime.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {

		super.onStop();

		EasyTracker.getInstance().activityStop(this);
	}
}

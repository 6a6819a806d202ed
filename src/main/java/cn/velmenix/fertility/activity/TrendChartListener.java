package cn.velmenix.fertility.activity;

class TrendChartListener implements org.achartengine.d.d {
	final TempTrendActivity activity;

	TrendChartListener(TempTrendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		// Redraws only when lineSeries.f() equals rangeDays + 1, for example 8 in the 7-day view.
		if(activity.lineSeries.f() == activity.rangeDays + 1) {
			activity.plotRecords(activity.queryRecords(true));
		}
	}

	@Override
	public void a(boolean flag) {
		activity.plotRecords(activity.queryRecords(flag));
	}
}

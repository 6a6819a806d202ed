package cn.velmenix.fertility.activity;

class TrendChartListener implements org.achartengine.tools.PanListener {
	final TempTrendActivity activity;

	TrendChartListener(TempTrendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void panApplied() {
		// Redraws only when lineSeries.getItemCount() equals rangeDays + 1, for example 8 in the
		// 7-day view.
		if(activity.lineSeries.getItemCount() == activity.rangeDays + 1) {
			activity.plotRecords(activity.queryRecords(true));
		}
	}

	@Override
	public void panLimitReached(boolean flag) {
		activity.plotRecords(activity.queryRecords(flag));
	}
}

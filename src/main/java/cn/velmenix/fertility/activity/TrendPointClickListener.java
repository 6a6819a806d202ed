/*
 * Shows a popup above the tapped chart point with that point's date and temperature. The date is
 * the lineSeries x value at the selected index, formatted by axisFormat. The popup is centred on
 * the touch position saved by TrendChartTouchListener. If the popup has no measured size yet,
 * placement waits for TrendPopupLayoutListener.
 */
package cn.velmenix.fertility.activity;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import cn.velmenix.fertility.R;
import org.achartengine.GraphicalView;
import org.achartengine.model.SeriesSelection;

class TrendPointClickListener implements View.OnClickListener {
	final TempTrendActivity activity;

	TrendPointClickListener(TempTrendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SeriesSelection seriesPoint = ((GraphicalView) v).getCurrentSeriesAndPoint();
		// A tap that hits no series point does nothing.
		if (seriesPoint == null) 
			return;
		
		double value = seriesPoint.getValue();
		
		int index = seriesPoint.getPointIndex();
		// The x value is read from lineSeries at the point index, whichever series was hit.
		double x = activity.lineSeries.getValue(index);
		String dateText = activity.axisFormat.format(x);
		SpannableString str = new SpannableString(dateText + "  " + activity.getResources().getString(R.string.temp));
		// A 32px size applies only to the character at length-2; for a 14-character label, that is
		// index 12.
		AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(32);
		str.setSpan(textSizeSpan, str.length() - 2, str.length() - 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		activity.popupView.setDateText(str);
		activity.popupView.setTempText(value + "");
		
		activity.popupView.setVisibility(View.VISIBLE);
		int screenWidth = activity.displayMetrics.widthPixels;
		int screenHeight = activity.displayMetrics.heightPixels;
		int popupWidth = activity.popupView.getWidth();
		int popupHeight = activity.popupView.getHeight();
		// Width and height are 0 until a layout pass has run, so margins are set here only when a
		// size is known.
		if (popupWidth != 0 && popupHeight != 0){
			// With a touch at x=300 and a 200px popup, the left margin is 200. The top margin puts
			// the popup's bottom edge pop_margin_bottom above the touch.
			int marginLeft = activity.touchX - popupWidth / 2;
			int marginTop = activity.touchY - popupHeight - activity	.getResources().getDimensionPixelSize(R.dimen.pop_margin_bottom);
			int marginRight = screenWidth - activity.touchX - popupWidth;
			int marginBottom = screenHeight - activity.touchY
					+ activity	.getResources().getDimensionPixelSize(R.dimen.pop_margin_bottom);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.popupView
					.getLayoutParams();
			params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
			activity.popupView.setLayoutParams(params);
		} else {
			ViewTreeObserver vto = activity.popupView.getViewTreeObserver();
			// The screen size is captured now, while the touch point is read when layout
			// completes.
			vto.addOnGlobalLayoutListener(new TrendPopupLayoutListener(this, screenWidth, screenHeight));
		}
	}	
}

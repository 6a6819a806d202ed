package cn.velmenix.fertility.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress: a ring, an arc of progress degrees from the top, clockwise, and a text in the
 * middle. ProgressHandler redraws it, and advances it while spinning.
 */
public class ProgressWheel extends View {

	boolean isSpinning = false;
	int progress = 0;
	int spinSpeed = 2;
	int delayMillis = 0;
	Handler spinHandler = new ProgressHandler(this);

	private String text = "";
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setColor(Color.LTGRAY);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setColor(0xFFFF6F91);
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
		float barWidth = size / 12f;
		rimPaint.setStrokeWidth(barWidth);
		barPaint.setStrokeWidth(barWidth);
		textPaint.setTextSize(size / 3f);
		float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2f + barWidth / 2;
		float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2f + barWidth / 2;
		bounds.set(left, top, left + size - barWidth, top + size - barWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawOval(bounds, rimPaint);
		canvas.drawArc(bounds, -90, progress, false, barPaint);
		canvas.drawText(text, bounds.centerX(),
				bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
	}

	/**
	 * angle is in degrees, 360 for a full ring.
	 */
	public void setProgress(int angle) {
		progress = angle;
		invalidate();
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public void resetProgress() {
		progress = 0;
		setText("0");
	}

	/**
	 * One degree more, with the text in percent of the ring. Safe off the main thread: the redraw
	 * goes through spinHandler.
	 */
	public void incrementProgress() {
		progress++;
		if (progress > 360) {
			progress = 0;
		}
		text = String.valueOf(progress * 100 / 360);
		spinHandler.sendEmptyMessage(0);
	}
}

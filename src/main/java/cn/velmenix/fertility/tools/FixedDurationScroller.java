/*
 * Both startScroll overloads pass the duration field, 400 ms, to Scroller, so callers cannot
 * change how long a scroll takes.
 */
package cn.velmenix.fertility.tools;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that always scrolls with a fixed duration
 *
 */
public class FixedDurationScroller extends Scroller {

    /** Scroller duration (ms) */
	private int duration = 400;

    /** Class constructor */
    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

	/** {@inheritDoc} */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    /** {@inheritDoc} */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is ignored and this.duration replaces it, so a request for 1000 ms
        // still runs for 400 ms.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}

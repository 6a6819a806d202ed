package org.achartengine.tools;

/**
 * Stand-in for achartengine's pan listener: panApplied() after the chart is dragged sideways,
 * panLimitReached(boolean) when a drag ends pushed against the start (true) or the end (false) of
 * the pan limits.
 */
public interface PanListener {
	void panApplied();

	void panLimitReached(boolean atStart);
}

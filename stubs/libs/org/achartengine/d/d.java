package org.achartengine.d;

/**
 * Stand-in for achartengine's pan listener: a() after the chart is dragged sideways, a(boolean) when
 * a drag ends pushed against the start (true) or the end (false) of the pan limits.
 */
public interface d {
	void a();

	void a(boolean atStart);
}

package android.support.v13.a;

import android.app.Fragment;

/**
 * Fragment helper for g: a page's menu is shown, and the fragment told the user sees it, only while
 * it is the primary page.
 */
public class a {
	public static void a(Fragment fragment, boolean visible) {
		fragment.setMenuVisibility(visible);
		fragment.setUserVisibleHint(visible);
	}
}

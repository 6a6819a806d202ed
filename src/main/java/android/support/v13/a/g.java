package android.support.v13.a;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Pager adapter that keeps live fragments in d and saved states in c, both indexed by page
 * position, so removed pages can be rebuilt from their state.
 */
public abstract class g extends PagerAdapter {
	private final FragmentManager a_3;
	private FragmentTransaction b = null;
	private ArrayList c = new ArrayList();
	private ArrayList d = new ArrayList();
	private Fragment e = null;

	public g(FragmentManager fragmentManager) {
		this.a_3 = fragmentManager;
	}

	public abstract Fragment a(int position);

	@Override
	public void startUpdate(ViewGroup container) {
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		// One transaction is opened lazily and shared by every add and remove until finishUpdate
		// commits it.
		if (b == null)
			b = a_3.beginTransaction();

		// Pads with nulls so set(position) cannot go out of range for a position not seen before.
		while (c.size() <= position)
			c.add(null);

		// The state is saved before the remove is queued, so a later instantiateItem can restore
		// this page.
		c.set(position, a_3.saveFragmentInstanceState(fragment));
		d.set(position, null);
		b.remove(fragment);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (b != null) {
			// Allows committing even after the host has saved its state;
			// executePendingTransactions then runs the queued adds and removes at once.
			b.commitAllowingStateLoss();
			b = null;
			a_3.executePendingTransactions();
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A live fragment at this position is reused, and no transaction is opened for it.
		if (d.size() > position) {
			Fragment fragment = (Fragment) d.get(position);
			if (fragment != null)
				return fragment;
		}
		if (b == null)
			b = a_3.beginTransaction();

		Fragment fragment = a(position);
		if (c.size() > position) {
			Fragment.SavedState savedState = (Fragment.SavedState) c.get(position);
			// The saved state has to be set before the fragment is added to take effect.
			if (savedState != null)
				fragment.setInitialSavedState(savedState);
		}
		while (d.size() <= position)
			d.add(null);

		a.a(fragment, false);
		d.set(position, fragment);
		b.add(container.getId(), fragment);
		return fragment;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	@Override
	public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
		if (parcelable != null) {
			Bundle bundle = (Bundle) parcelable;
			bundle.setClassLoader(classLoader);
			Parcelable[] parcelableArray = bundle.getParcelableArray("states");
			// Both lists are rebuilt from the bundle; positions it does not mention stay null.
			c.clear();
			d.clear();
			if (parcelableArray != null) {
				for (int ii = 0; ii < parcelableArray.length; ii++)
					c.add((Fragment.SavedState) parcelableArray[ii]);

			}
			Iterator iterator = bundle.keySet().iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				if (key.startsWith("f")) {
					// Keys look like "f<position>", as written by saveState; "f3" gives 3. Any
					// other key starting with "f" throws NumberFormatException.
					int position = Integer.parseInt(key.substring(1));
					Fragment fragment = a_3.getFragment(bundle, key);
					if (fragment != null) {
						while (d.size() <= position)
							d.add(null);
						a.a(fragment, false);
						d.set(position, fragment);
					} else {
						Log.w("FragmentStatePagerAdapter", (new StringBuilder()).append("Bad fragment at key ").append(key).toString());
					}
				}
			}

		}
	}

	@Override
	public Parcelable saveState() {
		// Stays null when there are neither states nor live fragments, so nothing is saved.
		Bundle bundle = null;
		if (c.size() > 0) {
			bundle = new Bundle();
			Fragment.SavedState[] savedState = new Fragment.SavedState[c.size()];
			c.toArray(savedState);
			bundle.putParcelableArray("states", savedState);
		}
		for (int ii = 0; ii < d.size(); ii++) {
			Fragment fragment = (Fragment) d.get(ii);
			if (fragment != null) {
				if (bundle == null)
					bundle = new Bundle();
				String key = (new StringBuilder()).append("f").append(ii).toString();
				a_3.putFragment(bundle, key, fragment);
			}
		}

		return bundle;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		// The calls run only when the primary page actually changes.
		if (fragment != e) {
			if (e != null)
				a.a(e, false);
			if (fragment != null)
				a.a(fragment, true);
			e = fragment;
		}
	}

}

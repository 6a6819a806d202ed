/*
 * Builds pager pages from fragments returned by getItem. It keeps the live fragment for each
 * position in one list and the saved instance state of each destroyed page in another, padding
 * either list with nulls to reach an index. instantiateItem and destroyItem queue add and remove
 * steps on one shared transaction, which finishUpdate commits and runs, so each batch of page
 * changes must end with finishUpdate. saveState and restoreState carry both lists through a
 * Bundle. setPrimaryItem switches the menu and user-visible hint to the current page.
 */
package android.support.v13.app;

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
 * Pager adapter that keeps live fragments in fragments and saved states in savedStates, both
 * indexed by page position, so removed pages can be rebuilt from their state.
 */
public abstract class FragmentStatePagerAdapter extends PagerAdapter {
	private final FragmentManager fragmentManager;
	private FragmentTransaction currentTransaction = null;
	/**
	 * Fragment.SavedState per position, captured when a page is destroyed and handed to the
	 * rebuilt fragment by instantiateItem.
	 */
	private ArrayList savedStates = new ArrayList();
	/**
	 * Live fragment per position, null where the page was destroyed or never built.
	 */
	private ArrayList fragments = new ArrayList();
	/**
	 * Page whose menu and hint are on; setPrimaryItem compares against it by identity.
	 */
	private Fragment currentPrimaryItem = null;

	public FragmentStatePagerAdapter(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public abstract Fragment getItem(int position);

	@Override
	public void startUpdate(ViewGroup container) {
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		// Opened lazily, so every destroy and instantiate call in one update pass joins the same
		// transaction until finishUpdate commits it.
		if (currentTransaction == null)
			currentTransaction = fragmentManager.beginTransaction();

		// Pads with nulls so the set below is in range: with size 2 and position 4, three nulls
		// are added.
		while (savedStates.size() <= position)
			savedStates.add(null);

		// State is captured before the removal is queued, so the page can later be rebuilt with
		// it.
		savedStates.set(position, fragmentManager.saveFragmentInstanceState(fragment));
		fragments.set(position, null);
		currentTransaction.remove(fragment);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (currentTransaction != null) {
			// Commits even after the host state was saved, then runs the transaction at once so
			// added fragments have views before the pager continues.
			currentTransaction.commitAllowingStateLoss();
			currentTransaction = null;
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A live fragment is returned as is, without opening a transaction.
		if (fragments.size() > position) {
			Fragment fragment = (Fragment) fragments.get(position);
			if (fragment != null)
				return fragment;
		}
		if (currentTransaction == null)
			currentTransaction = fragmentManager.beginTransaction();

		Fragment fragment = getItem(position);
		// setInitialSavedState must come before the fragment is added, which the transaction does
		// below.
		if (savedStates.size() > position) {
			Fragment.SavedState savedState = (Fragment.SavedState) savedStates.get(position);
			if (savedState != null)
				fragment.setInitialSavedState(savedState);
		}
		while (fragments.size() <= position)
			fragments.add(null);

		// New pages start with menu and hint off; only setPrimaryItem turns them on.
		fragment.setMenuVisibility(false);
		fragment.setUserVisibleHint(false);
		fragments.set(position, fragment);
		// Fragments are placed in the container by its view id.
		currentTransaction.add(container.getId(), fragment);
		return fragment;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The pager matches child views to pages through each fragment's root view.
		return ((Fragment) object).getView() == view;
	}

	@Override
	public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
		if (parcelable != null) {
			Bundle bundle = (Bundle) parcelable;
			// The class loader is set before reading the array so the SavedState entries can be
			// unparcelled.
			bundle.setClassLoader(classLoader);
			Parcelable[] parcelableArray = bundle.getParcelableArray("states");
			// Both lists are replaced; with no "states" array the state list stays empty.
			savedStates.clear();
			fragments.clear();
			if (parcelableArray != null) {
				for (int ii = 0; ii < parcelableArray.length; ii++)
					savedStates.add((Fragment.SavedState) parcelableArray[ii]);

			}
			Iterator iterator = bundle.keySet().iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				// Keys written by saveState as "f" plus the position, so "f3" restores position 3.
				if (key.startsWith("f")) {
					int position = Integer.parseInt(key.substring(1));
					// A fragment the manager cannot return is logged and its slot stays null.
					Fragment fragment = fragmentManager.getFragment(bundle, key);
					if (fragment != null) {
						while (fragments.size() <= position)
							fragments.add(null);
						fragment.setMenuVisibility(false);
						fragment.setUserVisibleHint(false);
						fragments.set(position, fragment);
					} else {
						Log.w("FragmentStatePagerAdapter", (new StringBuilder()).append("Bad fragment at key ").append(key).toString());
					}
				}
			}

		}
	}

	@Override
	public Parcelable saveState() {
		Bundle bundle = null;
		// The Bundle is created only when there is something to store, so this returns null when
		// both lists are empty or all-null.
		if (savedStates.size() > 0) {
			bundle = new Bundle();
			Fragment.SavedState[] savedState = new Fragment.SavedState[savedStates.size()];
			savedStates.toArray(savedState);
			bundle.putParcelableArray("states", savedState);
		}
		for (int ii = 0; ii < fragments.size(); ii++) {
			Fragment fragment = (Fragment) fragments.get(ii);
			if (fragment != null) {
				if (bundle == null)
					bundle = new Bundle();
				// Key format must match the parsing in restoreState.
				String key = (new StringBuilder()).append("f").append(ii).toString();
				fragmentManager.putFragment(bundle, key, fragment);
			}
		}

		return bundle;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		// Repeating the same page does nothing; otherwise the old page is turned off before the
		// new one is turned on, and a null object only clears the old one.
		if (fragment != currentPrimaryItem) {
			if (currentPrimaryItem != null) {
				currentPrimaryItem.setMenuVisibility(false);
				currentPrimaryItem.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			currentPrimaryItem = fragment;
		}
	}

}

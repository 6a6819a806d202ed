/*
 * Feeds the welcome guide's ViewPager from a fixed list of prebuilt views. instantiateItem adds
 * the view at a position to the container and returns that same view as its key. isViewFromObject
 * then matches by identity, and destroyItem removes the view again.
 */
package cn.velmenix.fertility.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

class GuidePagerAdapter extends PagerAdapter {

    final WelcomeActivity activity;
    private final ArrayList pages;

    GuidePagerAdapter(WelcomeActivity activity, ArrayList pages) {
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup viewgroup, int i, Object obj) {
        viewgroup.removeView((View) pages.get(i));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Delegates to PagerAdapter's default, which reports every position as unchanged, so
        // notifyDataSetChanged does not rebuild existing pages.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup viewgroup, int i) {
        viewgroup.addView((View) pages.get(i));
        return pages.get(i);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}

/*
 * Moves the focused dot as the welcome guide pager changes page. The view at activity.currentPage
 * gets the unfocused drawable, and the view at the new index gets the focused one.
 */
package cn.velmenix.fertility.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

import cn.velmenix.fertility.R;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final WelcomeActivity activity;

    private final ArrayList pages;

    GuidePageChangeListener(WelcomeActivity activity, ArrayList pages) {
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public void onPageSelected(int i) {
        ((View) pages.get(activity.currentPage)).setBackgroundResource(R.drawable.dot_unfocused);
        ((View) pages.get(i)).setBackgroundResource(R.drawable.dot_focused);
        // Set last so that the next page change clears this dot; updating it before the two calls
        // above would leave the old dot focused.
        activity.currentPage = i;
    }

    @Override
    public void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}

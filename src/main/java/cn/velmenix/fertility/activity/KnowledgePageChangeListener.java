/*
 * Keeps the knowledge screen's indicator dots in step with its pager. Each selected position is
 * stored as currentPage and mapped to a dot index with position % 3. The previously focused dot is
 * cleared before the new one is focused.
 */
package cn.velmenix.fertility.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.velmenix.fertility.R;

class KnowledgePageChangeListener implements ViewPager.OnPageChangeListener {
    final KnowledgeActivity activity;

    KnowledgePageChangeListener(KnowledgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPage = position;
        // For example, position 7 gives dot 1, so only dot indexes 0 to 2 are ever used.
        activity.dotIndex = (position % 3);
        ((View) activity.dotViews.get(activity.previousDotIndex))
                .setBackgroundResource(R.drawable.dot_unfocused);
        ((View) activity.dotViews.get(activity.dotIndex)).setBackgroundResource(R.drawable.dot_focused);
        // Remembered so that the next selection clears this dot.
        activity.previousDotIndex = activity.dotIndex;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

/*
 * Supplies the knowledge activity's image pager with a reported Integer.MAX_VALUE pages and builds
 * each page on demand as a new ImageView that cycles through three asset images. Each page gets
 * its own touch listener and a click listener told which of the three images it shows. Pages are
 * added to and removed from the container only through the pager's calls to instantiateItem and
 * destroyItem.
 */
package cn.velmenix.fertility.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.velmenix.fertility.tools.AssetBitmapLoader;

/**
 * ImageViewPager Adapter
 *
 */
public class ImagePagerAdapter extends PagerAdapter {
	final KnowledgeActivity activity;

	public ImagePagerAdapter(KnowledgeActivity kactivity) {
		activity = kactivity;
	}
	
	/**
	 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int,
	 *      java.lang.Object)
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	@Override
	public int getCount() {
		// This count is effectively endless, so the pager reaches no last page in practice and the
		// three images keep wrapping round.
		return Integer.MAX_VALUE;
	}

	/**
	 * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup,
	 *      int)
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(activity);
		// The image repeats every three pages: position 7 shows imageNames[1]. imageNames needs at
		// least three entries.
		imageView.setImageBitmap(AssetBitmapLoader.loadAssetBitmap(activity.getResources(), 
				activity.imageNames[position % 3]));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setOnTouchListener(new AutoScrollTouchListener(activity));
		imageView.setOnClickListener(new KnowledgeProductClickListener(activity, position % 3));
		container.addView(imageView);
		return imageView;
	}

	/**
	 * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View,
	 *      java.lang.Object)
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

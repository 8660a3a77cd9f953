/*
 * Pager adapter over the activity's pages list: instantiateItem adds the page view and returns it
 * as the key, so isViewFromObject compares by identity. activity must be set before use.
 */
package lorvilix.usion.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class MyPagerAdapter extends PagerAdapter {

	GuidePageActivity activity;

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(activity.pages.get(position));
	}

	@Override
	public int getCount() {
		return activity.pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View child = activity.pages.get(position);
		container.addView(child);
		return child;
	}

	@Override
	public boolean isViewFromObject(View child, Object object) {
		return (child == object);
	}
}

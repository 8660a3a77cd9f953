/*
 * Page change listener whose three callbacks are all empty, so scrolling and selecting pages
 * triggers nothing.
 */
package lorvilix.usion.activity;

import android.support.v4.view.ViewPager;

/**
 * 页面被滑动操作监听器
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int index) {
	}
}

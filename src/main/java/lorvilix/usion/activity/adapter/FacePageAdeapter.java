/*
 * Pages a fixed list of prebuilt views in a ViewPager, using each view itself as the page key. The
 * View-typed overloads do the real work of adding and removing views; the ViewGroup-typed
 * overloads pass to PagerAdapter, whose default versions call the View-typed ones, and the
 * remaining overrides only defer to the superclass.
 */
package lorvilix.usion.activity.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class FacePageAdeapter extends PagerAdapter {

	private List<View> pages;
	private ViewPager pager;

	public FacePageAdeapter(List<View> pages, ViewPager pager){
		this.pages = pages;
		this.pager = pager;
	}

	/**
	 * Removes the view at the given position; assumes the container is a ViewPager and the
	 * position is within the list.
	 */
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(pages.get(position));
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	public void finishUpdate(View container) {
		super.finishUpdate(container);
	}

	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
	}

	public int getCount() {
		// A null list yields zero pages instead of failing.
		return pages != null ? pages.size() : 0;
	}

	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	public CharSequence getPageTitle(int position) {
		return super.getPageTitle(position);
	}

	public float getPageWidth(int position) {
		return super.getPageWidth(position);
	}

	/**
	 * Adds the page at child index 0 and returns the view itself, which is exactly what
	 * isViewFromObject compares against.
	 */
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView(pages.get(position), 0);
		return pages.get(position);
	}

	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public void restoreState(Parcelable state, ClassLoader loader) {
		super.restoreState(state, loader);
	}

	public Parcelable saveState() {
		return super.saveState();
	}

	public void setPrimaryItem(View container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

	public void startUpdate(View container) {
		super.startUpdate(container);
	}

	public void startUpdate(ViewGroup container) {
		super.startUpdate(container);
	}
}

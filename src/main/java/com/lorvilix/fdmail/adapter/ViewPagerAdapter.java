/*
 * Serves a fixed list of ready-made views as pager pages. Each page's key object is the view
 * itself, so isViewFromObject is an identity check, and instantiateItem and destroyItem just add
 * or remove that same view.
 */
package com.lorvilix.fdmail.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Pages made of ready views, as the guide pages use. */
public class ViewPagerAdapter extends PagerAdapter {
	List<View> views;

	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

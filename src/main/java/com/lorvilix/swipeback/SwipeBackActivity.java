/*
 * Wraps whatever content is set in one SwipeBackLayout made in onCreate, so that an edge drag can
 * close this activity. Each setContentView variant ends in the two-argument one, which replaces
 * the layout's only child and installs the layout as the real content, so these calls must come
 * after onCreate.
 */
package com.lorvilix.swipeback;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

/**
 * An activity whose content sits in a {@link SwipeBackLayout}, so that a drag along the chosen
 * edge closes it.
 */
public class SwipeBackActivity extends FragmentActivity {

	private SwipeBackLayout swipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		swipeBackLayout = new SwipeBackLayout(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflating against the layout without attaching it gives the XML root layout params built
		// by that parent.
		View view = getLayoutInflater().inflate(layoutResID, swipeBackLayout, false);
		setContentView(view, view.getLayoutParams());
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		swipeBackLayout.removeAllViews();
		swipeBackLayout.addView(view, params);
		super.setContentView(swipeBackLayout);
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}

	public void setDragEdge(SwipeBackLayout.DragEdge dragEdge) {
		swipeBackLayout.setDragEdge(dragEdge);
	}

	public void setSwipeBackEnabled(boolean enabled) {
		swipeBackLayout.setEnableSwipe(enabled);
	}
}

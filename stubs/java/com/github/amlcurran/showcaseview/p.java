/*
 * Stand-in for the builder of the app's shrunk ShowcaseView fork (5.4.3's ShowcaseView.Builder has
 * no image, size or shot-id-by-builder calls in these forms): collects a guide's target, its image
 * and size, its tip image, how it takes touches, its listeners and its shot id, then a() puts the
 * guide over the activity's window. A guide whose shot id is stored (5.4.3's ShotStateStore) stays
 * hidden; one that shows stores its id, so each guide shows once.
 */
package com.github.amlcurran.showcaseview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.github.amlcurran.showcaseview.targets.Target;

public final class p {

	private final Activity activity;
	private final ShowcaseView view;
	private final ShotStateStore store;

	public p(Activity activity) {
		this.activity = activity;
		view = new ShowcaseView(activity);
		store = new ShotStateStore(activity);
	}

	/** Target: a view's centre (5.4.3's targets). */
	public p a(final Target target) {
		view.target = target;
		return this;
	}

	/** Target: a view's centre (the fork's targets, such as targets.j). */
	public p a(final com.github.amlcurran.showcaseview.targets.h target) {
		view.target = target;
		return this;
	}

	/** Whether touches outside the showcase area stop at the guide (they pass when false). */
	public p b(boolean blocks) {
		view.blocksTouches = blocks;
		return this;
	}

	/** Whether a touch outside the showcase area hides the guide. */
	public p a(boolean hides) {
		view.hideOnTouchOutside = hides;
		return this;
	}

	/** The showcase area's size; 0 keeps the image's own size. */
	public p a(int width, int height) {
		view.width = width;
		view.height = height;
		return this;
	}

	/** A round showcase area of this radius. */
	public p a(float radius) {
		return a(Math.round(radius * 2), Math.round(radius * 2));
	}

	/** The guide image, at its own size on the target. */
	public p a(int drawable) {
		view.image = activity.getResources().getDrawable(drawable);
		view.ownSize = true;
		return this;
	}

	/** The guide image, at the showcase area's size over it. */
	public p b(int drawable) {
		view.image = activity.getResources().getDrawable(drawable);
		return this;
	}

	/** No guide image: the showcase area is only left clear. */
	public p b() {
		view.image = null;
		return this;
	}

	/** A tip image under the showcase area (ShowcaseView.a(LayoutParams) moves it). */
	public p c(int drawable) {
		view.setTip(drawable, false);
		return this;
	}

	/** A tip image beside the showcase area, on its right. */
	public p d(int drawable) {
		view.setTip(drawable, true);
		return this;
	}

	public p a(h listener) {
		view.listener = listener;
		return this;
	}

	/** Called on a touch on the guide. */
	public p a(View.OnClickListener listener) {
		view.clickListener = listener;
		return this;
	}

	/** The shot id: once this guide has shown, it is not shown again. */
	public p a(long shotId) {
		store.setSingleShot(shotId);
		return this;
	}

	/** Puts the guide over the window, placed on its target; shown unless its shot is stored. */
	public ShowcaseView a() {
		((ViewGroup) activity.getWindow().getDecorView()).addView(view,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		view.f();
		view.shot = store.hasShot();
		view.setVisibility(view.shot ? View.GONE : View.VISIBLE);
		store.storeShot();
		return view;
	}
}

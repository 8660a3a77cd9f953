/*
 * Stand-in for the builder of the app's ShowcaseView fork (5.4.3's ShowcaseView.Builder has
 * no image, size or shot-id-by-builder calls in these forms): collects a guide's target, its image
 * and size, its tip image, how it takes touches, its listeners and its shot id, then build() puts the
 * guide over the activity's window. A guide whose shot id is stored (5.4.3's ShotStateStore) stays
 * hidden; one that shows stores its id, so each guide shows once.
 */
package com.github.amlcurran.showcaseview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.github.amlcurran.showcaseview.targets.Target;

public final class ShowcaseViewBuilder {

	private final Activity activity;
	private final ShowcaseView view;
	private final ShotStateStore store;

	public ShowcaseViewBuilder(Activity activity) {
		this.activity = activity;
		view = new ShowcaseView(activity);
		store = new ShotStateStore(activity);
	}

	/** Target: a view's centre (5.4.3's targets). */
	public ShowcaseViewBuilder setTarget(final Target target) {
		view.target = target;
		return this;
	}

	/** Target: a view's centre (the fork's targets, such as targets.ViewCentreTarget). */
	public ShowcaseViewBuilder setTarget(final com.github.amlcurran.showcaseview.targets.ShowcaseTarget target) {
		view.target = target;
		return this;
	}

	/** Whether touches outside the showcase area stop at the guide (they pass when false). */
	public ShowcaseViewBuilder setBlocksTouches(boolean blocks) {
		view.blocksTouches = blocks;
		return this;
	}

	/** Whether a touch outside the showcase area hides the guide. */
	public ShowcaseViewBuilder hideOnTouchOutside(boolean hides) {
		view.hideOnTouchOutside = hides;
		return this;
	}

	/** The showcase area's size; 0 keeps the image's own size. */
	public ShowcaseViewBuilder setShowcaseSize(int width, int height) {
		view.width = width;
		view.height = height;
		return this;
	}

	/** A round showcase area of this radius. */
	public ShowcaseViewBuilder setShowcaseRadius(float radius) {
		return setShowcaseSize(Math.round(radius * 2), Math.round(radius * 2));
	}

	/** The guide image, at its own size on the target. */
	public ShowcaseViewBuilder setImageAtOwnSize(int drawable) {
		view.image = activity.getResources().getDrawable(drawable);
		view.ownSize = true;
		return this;
	}

	/** The guide image, at the showcase area's size over it. */
	public ShowcaseViewBuilder setImage(int drawable) {
		view.image = activity.getResources().getDrawable(drawable);
		return this;
	}

	/** No guide image: the showcase area is only left clear. */
	public ShowcaseViewBuilder noImage() {
		view.image = null;
		return this;
	}

	/** A tip image under the showcase area (ShowcaseView.setTipPosition moves it). */
	public ShowcaseViewBuilder setTipBelow(int drawable) {
		view.setTip(drawable, false);
		return this;
	}

	/** A tip image beside the showcase area, on its right. */
	public ShowcaseViewBuilder setTipBeside(int drawable) {
		view.setTip(drawable, true);
		return this;
	}

	public ShowcaseViewBuilder setOnShowcaseEventListener(ShowcaseEventListener listener) {
		view.listener = listener;
		return this;
	}

	/** Called on a touch on the guide. */
	public ShowcaseViewBuilder setOnClickListener(View.OnClickListener listener) {
		view.clickListener = listener;
		return this;
	}

	/** The shot id: once this guide has shown, it is not shown again. */
	public ShowcaseViewBuilder singleShot(long shotId) {
		store.setSingleShot(shotId);
		return this;
	}

	/** Puts the guide over the window, placed on its target; shown unless its shot is stored. */
	public ShowcaseView build() {
		((ViewGroup) activity.getWindow().getDecorView()).addView(view,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		view.moveToTarget();
		view.shot = store.hasShot();
		view.setVisibility(view.shot ? View.GONE : View.VISIBLE);
		store.storeShot();
		return view;
	}
}

/*
 * Stand-in for the fork's guard (5.4.3 has no such class): looks whether a guide shows over the
 * window of the given activity, so that a screen starts its own guide only when none does.
 */
package com.github.amlcurran.showcaseview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class ShowcaseGuard {

	private final Context a;
	private boolean b;

	public ShowcaseGuard(Context context) {
		a = context;
	}

	/** Looks at the window's guides now. */
	public void check() {
		b = false;
		if (a instanceof Activity && ((Activity) a).getWindow() != null) {
			ViewGroup decor = (ViewGroup) ((Activity) a).getWindow().getDecorView();
			for (int i = 0; i < decor.getChildCount(); i++) {
				View child = decor.getChildAt(i);
				b |= child instanceof ShowcaseView && child.isShown();
			}
		}
	}

	/** True when no guide showed at the last look. */
	public boolean noneShowing() {
		return !b;
	}
}

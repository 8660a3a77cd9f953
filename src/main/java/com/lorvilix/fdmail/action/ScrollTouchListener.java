/*
 * On each move event, tells the view's fourth ancestor up not to let its parents intercept the
 * gesture; returning false leaves the event to the view.
 */
package com.lorvilix.fdmail.action;

import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动时阻止父控件拦截触摸事件的监听器
 */
final class ScrollTouchListener implements View.OnTouchListener {

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			v.getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
			break;
		}
		return false;
	}

}

/*
 * A WebView that decides, for each touch gesture, whether its parent may take the touch.
 * onTouchEvent sets one flag from the gesture's angle and the page's scroll position, then passes
 * it to requestDisallowInterceptTouchEvent on the parent. onInterceptTouchEvent returns the same
 * flag.
 */
package com.lorvilix.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.ixretro.util.LogUtil;

@SuppressWarnings("deprecation")
public class MyWebView extends WebView {
	private boolean interceptEnabled = true;
	private boolean pointerMoved = false;
	PointF startPoint = new PointF();
	PointF lastPoint = new PointF();
	private ScrollListener scrollListener;

	public MyWebView(Context context) {
		super(context);

	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return interceptEnabled;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			interceptEnabled = true;
			// The start point is recorded only on down, so each move is measured against where the
			// gesture began.
			lastPoint.x = event.getX();
			lastPoint.y = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			pointerMoved = true;
			break;
		case MotionEvent.ACTION_UP:
			interceptEnabled = false;
			break;
		case MotionEvent.ACTION_MOVE:
			PointF curPoint = new PointF();
			curPoint.y = event.getY(event.getPointerCount() - 1);
			curPoint.x = event.getX();

			// This is the angle of the move in degrees: dx 100 and dy 20 give atan(0.2), about
			// 11.3, so the move is horizontal. With dx 0 the float division gives infinity, or 90
			// degrees, and with both at 0 it gives NaN, which fails both tests; either way the
			// vertical branch runs.
			double tan = Math.atan((curPoint.y - lastPoint.y)
					/ (curPoint.x - lastPoint.x));
			double yx = tan / Math.PI * 180;
			if (yx <= 15 && yx >= -15) {
				// For a horizontal move at the left edge, a move to the right releases the parent;
				// otherwise the page keeps the touch.
				if (getScrollX() == 0) {
					if (lastPoint.x > curPoint.x) {
						interceptEnabled = true;
					} else {
						interceptEnabled = false;
					}
				} else {
					interceptEnabled = true;
				}
			} else {
				int[] location = new int[2];
				this.getLocationOnScreen(location);
				LogUtil.e("MyWebView location", "location:x=" + location[0] + ";y=" + location[1]);
				boolean moveUp = false;
				if ((lastPoint.y - curPoint.y) < 0) {
					moveUp = true;
				} else {
					moveUp = false;
				}
				boolean atEdge = getScrollY() == 0 ? true : false;
				if (atEdge && moveUp) {
					interceptEnabled = false;
				}
				// The bottom test is whether the scaled content height minus the bottom of the
				// visible area is under 1 pixel.
				atEdge = (getContentHeight() * getScale() - (getHeight() + getScrollY())) < 1;
				if (atEdge && !moveUp) {
					interceptEnabled = false;
				}// 会到达底部了

			}

			break;
		default:
			break;
		}
		// true keeps ancestors from intercepting, while false lets them take later events.
		getParent().requestDisallowInterceptTouchEvent(interceptEnabled);

		return super.onTouchEvent(event);
	}

}

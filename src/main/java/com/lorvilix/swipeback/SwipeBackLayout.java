/*
 * Lets the user drag its first child off screen along one chosen edge, and finishes the hosting
 * activity when the drag goes far or fast enough. onInterceptTouchEvent follows each gesture from
 * its down point and takes it over only when the movement runs mostly toward the closing side and
 * the touched content cannot scroll that way itself. onTouchEvent then moves the child by
 * translation and, on release, either slides it out and finishes or animates it back. One
 * VelocityTracker, shared by both methods, measures the release speed.
 */
package com.lorvilix.swipeback;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds an activity's content and lets the user drag it away along one edge; a drag past a third
 * of the screen (or a fling) slides the content out and finishes the activity, a shorter one slides
 * it back.
 */
public class SwipeBackLayout extends FrameLayout {

	public enum DragEdge {
		LEFT, TOP, RIGHT, BOTTOM
	}

	/**
	 * Compared with the full width or height along the drag axis; on a 1080 px wide screen a
	 * release past about 356 px finishes.
	 */
	private static final float FINISH_FRACTION = 0.33f;

	private DragEdge dragEdge = DragEdge.LEFT;
	private boolean enabled = true;
	private final int touchSlop;
	private final int minFlingVelocity;
	private float downX, downY;
	private boolean dragging;
	private VelocityTracker velocityTracker;

	public SwipeBackLayout(Context context) {
		this(context, null);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		// Eight times the system minimum, so only a clearly fast release counts as a fling.
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
	}

	public void setDragEdge(DragEdge dragEdge) {
		this.dragEdge = dragEdge;
	}

	public void setEnableSwipe(boolean enabled) {
		this.enabled = enabled;
	}

	private View getContentView() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	private boolean horizontal() {
		return dragEdge == DragEdge.LEFT || dragEdge == DragEdge.RIGHT;
	}

	/** +1 when the drag moves the content the way that closes the screen. */
	private int sign() {
		return dragEdge == DragEdge.LEFT || dragEdge == DragEdge.TOP ? 1 : -1;
	}

	/**
	 * Whether a view under (x, y), or the view itself, can still scroll in the direction
	 * (horizontally or vertically; negative: left or up), so a drag against it belongs to it.
	 * PullDownView asks the same.
	 */
	public static boolean canScroll(View view, float x, float y, boolean horizontal, int direction) {
		if (view.getVisibility() != VISIBLE) {
			return false;
		}
		if (horizontal ? view.canScrollHorizontally(direction) : view.canScrollVertically(direction)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Walks children from last to first, so views drawn on top are checked first.
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				// Maps the point into the child's coordinates; with x 100, no scroll and the
				// child's left at 40, cx is 60.
				float cx = x + view.getScrollX() - child.getLeft();
				float cy = y + view.getScrollY() - child.getTop();
				if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
						&& canScroll(child, cx, cy, horizontal, direction)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!enabled || getContentView() == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			trackVelocity(ev, true);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			// Positive when the finger moves toward closing; with the RIGHT edge, dx of -50 gives
			// along 50.
			float along = (horizontal() ? dx : dy) * sign();
			float across = Math.abs(horizontal() ? dy : dx);
			// Direction -sign() is the way the content would scroll under this drag, so a list
			// that can still scroll keeps the gesture.
			if (along > touchSlop && along > across
					&& !canScroll(getContentView(), downX, downY, horizontal(), -sign())) {
				dragging = true;
			}
			trackVelocity(ev, false);
			break;
		// Up, cancel and other actions end any pending drag.
		default:
			dragging = false;
			break;
		}
		// Returning true takes the gesture away from the children, and the rest of it goes to
		// onTouchEvent.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View content = getContentView();
		if (!enabled || content == null) {
			return false;
		}
		trackVelocity(ev, ev.getActionMasked() == MotionEvent.ACTION_DOWN);
		// Clamped at zero so the content never moves past its resting place; with the LEFT edge
		// and downX 100, x 300 gives 200 and x 50 gives 0.
		float offset = Math.max(0, ((horizontal() ? ev.getX() - downX : ev.getY() - downY)) * sign());
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Claiming the down keeps later events coming here when no child took the touch.
			return true;
		case MotionEvent.ACTION_MOVE:
			dragging = true;
			moveContent(content, offset);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// No move arrived after the down, so there is nothing to settle.
			if (!dragging) {
				return true;
			}
			dragging = false;
			float velocity = 0;
			if (velocityTracker != null) {
				velocityTracker.computeCurrentVelocity(1000);
				// Pixels per second, made positive for movement toward closing.
				velocity = (horizontal() ? velocityTracker.getXVelocity() : velocityTracker.getYVelocity()) * sign();
				velocityTracker.recycle();
				velocityTracker = null;
			}
			int size = horizontal() ? getWidth() : getHeight();
			// A cancel always slides the content back, however far it went.
			if (ev.getActionMasked() == MotionEvent.ACTION_UP
					&& (offset > size * FINISH_FRACTION || velocity > minFlingVelocity)) {
				slideOut(content, size);
			} else {
				content.animate().translationX(0).translationY(0).start();
			}
			return true;
		default:
			return true;
		}
	}

	/**
	 * A fresh tracker on each down keeps earlier gestures out of the speed.
	 */
	private void trackVelocity(MotionEvent ev, boolean reset) {
		if (velocityTracker == null || reset) {
			if (velocityTracker != null) {
				velocityTracker.recycle();
			}
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}

	private void moveContent(View content, float offset) {
		if (horizontal()) {
			// Turns the positive offset back into screen direction, for example negative for the
			// RIGHT edge.
			content.setTranslationX(offset * sign());
		} else {
			content.setTranslationY(offset * sign());
		}
	}

	private void slideOut(View content, int size) {
		Runnable finish = new Runnable() {
			@Override
			public void run() {
				Context context = getContext();
				if (context instanceof Activity) {
					Activity activity = (Activity) context;
					activity.finish();
					// No window animation is played, because the content has already slid out.
					activity.overridePendingTransition(0, 0);
				}
			}
		};
		if (horizontal()) {
			// A full width or height moves the content completely off screen before finishing.
			content.animate().translationX(size * sign()).withEndAction(finish).start();
		} else {
			content.animate().translationY(size * sign()).withEndAction(finish).start();
		}
	}
}

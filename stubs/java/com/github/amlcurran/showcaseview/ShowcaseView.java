/*
 * Stand-in for ShowcaseView 5.4.3's ShowcaseView (the AAR's class is shadowed by this one; its
 * Builder and drawers are not used), with the members of the app's fork: a guide over the
 * activity's window that dims it, leaves the showcase area on its target clear, widened by the
 * padding and moved down by the offset, leaves the highlighted bounds clear too, and draws the
 * guide image over the showcase area; a tip image sits beside it. ShowcaseViewBuilder builds it,
 * ShowcaseEventListener hears it, and touches hide it or go to its click listener. The padding, offset and bounds are shared by the
 * guides, as the fork's static calls set them.
 */
package com.github.amlcurran.showcaseview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.amlcurran.showcaseview.targets.Target;

import java.util.ArrayList;
import java.util.List;

public class ShowcaseView extends RelativeLayout {

	private static int padding;
	private static int offset;
	/** Screen x, y, width and height of an area left clear beside the showcase area. */
	private static List<Integer> bounds;

	Object target;
	int width, height;
	Drawable image;
	boolean ownSize;
	boolean blocksTouches = true;
	boolean hideOnTouchOutside;
	ShowcaseEventListener listener;
	OnClickListener clickListener;
	/** Its shot id was stored before it was built: it does not show. */
	boolean shot;
	private ImageView tip;
	private boolean tipBeside, tipPlaced;
	private int centreX, centreY;

	ShowcaseView(Context context) {
		super(context);
	}

	/** Takes back the padding and the offset. */
	public static void resetPaddingAndOffset() {
		padding = 0;
		offset = 0;
	}

	/** Takes back the highlighted bounds. */
	public static void clearBounds() {
		bounds = null;
	}

	/** Room left clear around the showcase area, on each side. */
	public static void setShowcasePadding(int padding) {
		ShowcaseView.padding = padding;
	}

	/** Moves the showcase area down. */
	public static void setShowcaseOffset(int offset) {
		ShowcaseView.offset = offset;
	}

	/** Screen x, y, width and height of an area left clear as well. */
	public static void setBounds(List<Integer> bounds) {
		ShowcaseView.bounds = new ArrayList<Integer>(bounds);
	}

	/** Centres the showcase area at this x of the window. */
	public void setShowcaseX(int x) {
		centreX = x;
		placeTip();
		invalidate();
	}

	/** Hides the guide. */
	public void hide() {
		if (getVisibility() == VISIBLE) {
			if (listener != null) {
				listener.onShowcaseViewHide();
			}
			setVisibility(GONE);
			if (listener != null) {
				listener.onShowcaseViewDidHide();
			}
		}
	}

	/** Shows the guide, unless its shot was stored before. */
	public void show() {
		if (!shot) {
			setVisibility(VISIBLE);
			if (listener != null) {
				listener.onShowcaseViewShow();
			}
		}
	}

	/** Places the showcase area on its target, as the target now lies. */
	public void moveToTarget() {
		Point point = target instanceof Target ? ((Target) target).getPoint()
				: target instanceof com.github.amlcurran.showcaseview.targets.ShowcaseTarget
						? ((com.github.amlcurran.showcaseview.targets.ShowcaseTarget) target).getPoint() : null;
		if (point != null) {
			centreX = point.x;
			centreY = point.y;
		}
		placeTip();
		invalidate();
	}

	/** Puts the tip image here instead of beside the showcase area. */
	public void setTipPosition(RelativeLayout.LayoutParams params) {
		if (tip != null) {
			tipPlaced = true;
			tip.setLayoutParams(params);
		}
	}

	void setTip(int drawable, boolean beside) {
		if (tip == null) {
			tip = new ImageView(getContext());
			addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		tip.setImageResource(drawable);
		tipBeside = beside;
	}

	private void placeTip() {
		if (tip != null && !tipPlaced) {
			Rect area = area(0);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = Math.max(0, tipBeside ? area.right : area.left);
			params.topMargin = Math.max(0, tipBeside ? area.top : area.bottom);
			tip.setLayoutParams(params);
		}
	}

	/** The showcase area, widened on each side by room, in the window's coordinates. */
	private Rect area(int room) {
		int w = width, h = height;
		if ((ownSize || w <= 0 || h <= 0) && image != null) {
			w = image.getIntrinsicWidth();
			h = image.getIntrinsicHeight();
		}
		int x = centreX - Math.max(w, 0) / 2, y = centreY + offset - Math.max(h, 0) / 2;
		return new Rect(x - room, y - room, x + Math.max(w, 0) + room, y + Math.max(h, 0) + room);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		int[] window = new int[2];
		getLocationInWindow(window);
		canvas.save();
		canvas.translate(-window[0], -window[1]);
		canvas.clipRect(area(padding), Region.Op.DIFFERENCE);
		if (bounds != null && bounds.size() >= 4) {
			int[] screen = new int[2];
			getLocationOnScreen(screen);
			int x = bounds.get(0) - screen[0] + window[0], y = bounds.get(1) - screen[1] + window[1];
			canvas.clipRect(new Rect(x, y, x + bounds.get(2), y + bounds.get(3)), Region.Op.DIFFERENCE);
		}
		canvas.drawColor(0xb3000000);
		canvas.restore();
		if (image != null) {
			Rect area = area(0);
			area.offset(-window[0], -window[1]);
			image.setBounds(area);
			image.draw(canvas);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int[] window = new int[2];
		getLocationInWindow(window);
		boolean inside = area(padding).contains((int) event.getX() + window[0], (int) event.getY() + window[1]);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (clickListener != null) {
				clickListener.onClick(this);
			}
			if (hideOnTouchOutside && !inside) {
				hide();
			}
		}
		return blocksTouches && !inside;
	}
}

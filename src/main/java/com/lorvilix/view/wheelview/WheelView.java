/*
 * Draws the adapter's items as a vertical wheel, with currentItem at the centre between two blue
 * lines, and turns the wheel by vertical drags. Drag distance builds up in scrollOffset. Each time
 * it passes half an item height, the wheel steps one item through setCurrentItem. setCurrentItem
 * wraps indexes on a cyclic wheel, ignores out-of-range ones otherwise and notifies the changing
 * listeners. Measuring and drawing both use an item height of twice textSize.
 */
package com.lorvilix.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items: the current one sits in the middle with the label beside it, a few
 * neighbours above and below. Dragging turns the wheel one item per item height; a cyclic wheel
 * runs round from the last item to the first.
 */
public class WheelView extends View {

	/**
	 * The measured height fits this many rows. onDraw also draws one extra row above and one below
	 * (offsets -3..3) so partly scrolled items still appear.
	 */
	private static final int VISIBLE_ITEMS = 5;

	/** Text size in pixels; callers set it directly. */
	public int textSize = 24;

	private WheelAdapter adapter;
	private String label;
	private boolean cyclic;
	private int currentItem;
	/**
	 * Listeners get the new index in the order they were added, both from setCurrentItem and when
	 * setAdapter clamps the current item.
	 */
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	/**
	 * lastY is the previous touch y. scrollOffset is the drag distance not yet turned into item
	 * steps, and it also shifts the drawn text.
	 */
	private float lastY;
	private float scrollOffset;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.rgb(0x30, 0x90, 0xE0));
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/** Sets the items; a current item past the new end moves to the last one. */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// For example, with currentItem 10 and a new 4-item adapter, the current item moves to 3
		// and listeners are told. An empty adapter moves it to 0.
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			int last = Math.max(0, adapter.getItemsCount() - 1);
			if (last != currentItem) {
				currentItem = last;
				for (OnWheelChangedListener listener : changingListeners) {
					listener.onChanged(currentItem);
				}
			}
		}
		// A new adapter can change the maximum item length, and with it the measured width.
		requestLayout();
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setCyclic() {
		cyclic = true;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Java's % keeps the sign of the dividend, so count is added before the second %. With
			// count 12, -1 becomes 11 and 12 becomes 0.
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(index);
			}
			invalidate();
		}
	}

	private int itemHeight() {
		return textSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is one textSize per character: the longest item plus the label plus one spare,
		// or 2 for the items when there is no adapter. Item length 2, a 1-character label and
		// textSize 24 give 4 * 24 = 96 px plus padding.
		int chars = (adapter != null ? adapter.getMaximumLength() : 2) + (label != null ? label.length() : 0) + 1;
		int width = chars * textSize + getPaddingLeft() + getPaddingRight();
		// textSize 24 gives an item height of 48 and a height of 240 plus padding.
		int height = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			scrollOffset = 0;
			// Keeps parents such as scroll views from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			int step = itemHeight();
			// Dragging down brings the earlier items into the middle.
			while (scrollOffset > step / 2f) {
				scrollOffset -= step;
				setCurrentItem(currentItem - 1);
			}
			// With step 48, an upward drag of 30 px passes -24, so the item advances and
			// scrollOffset becomes 18. At the end of a non-cyclic wheel the offset is still
			// reduced even though the item does not change.
			while (scrollOffset < -step / 2f) {
				scrollOffset += step;
				setCurrentItem(currentItem + 1);
			}
			invalidate();
			break;
		default:
			// Up, cancel and any other action drop the leftover offset, so the text snaps back to
			// rest on the current item.
			scrollOffset = 0;
			invalidate();
			break;
		}
		// Returning true keeps the following move and up events coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		int step = itemHeight();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		int count = adapter.getItemsCount();
		for (int offset = -VISIBLE_ITEMS / 2 - 1; offset <= VISIBLE_ITEMS / 2 + 1; offset++) {
			int index = currentItem + offset;
			if (cyclic && count > 0) {
				// On a cyclic wheel, indexes wrap, so the last items appear above item 0.
				// Otherwise, out-of-range indexes reach the adapter, and a null result leaves that
				// row empty.
				index = ((index % count) + count) % count;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			boolean current = offset == 0;
			itemPaint.setTextSize(textSize);
			itemPaint.setColor(current ? Color.BLACK : Color.GRAY);
			if (current && label != null) {
				text = text + label;
			}
			// Each row is placed offset item heights from the centre and moved by the drag. Adding
			// textSize / 3 lowers the baseline so the text sits roughly centred in its row.
			float y = centerY + offset * step + scrollOffset + textSize / 3f;
			canvas.drawText(text, centerX, y, itemPaint);
		}
		// The two lines, half an item height above and below the centre, frame the current item's
		// row.
		canvas.drawLine(0, centerY - step / 2f, getWidth(), centerY - step / 2f, linePaint);
		canvas.drawLine(0, centerY + step / 2f, getWidth(), centerY + step / 2f, linePaint);
	}
}

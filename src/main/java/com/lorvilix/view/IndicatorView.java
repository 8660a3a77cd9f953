/*
 * Draws pageCount dots, evenly spaced and centred across the view, with the dot at currentIndex in
 * blue and the rest light grey. Each setter stores its value and invalidates, so the row redraws
 * after every change.
 */
package com.lorvilix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one a page, the current one lit: the browser windows' position.
 */
public class IndicatorView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int pageCount;
	private int currentIndex;

	public IndicatorView(Context context) {
		this(context, null);
	}

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
		invalidate();
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (pageCount <= 0) {
			return;
		}
		// The radius is 3dp, capped at half the view height so the dots fit, and the gap between
		// dot centres is four radii. For example, density 2 and height 40 give radius 6 and gap
		// 24.
		float radius = Math.min(getHeight() / 2f, getResources().getDisplayMetrics().density * 3);
		float gap = radius * 4;
		// start is the x of the first dot's centre, which centres the row: width 200, 3 pages and
		// gap 24 give (200 - 48) / 2 = 76.
		float start = (getWidth() - gap * (pageCount - 1)) / 2f;
		for (int i = 0; i < pageCount; i++) {
			// An index outside 0..pageCount-1 lights no dot.
			paint.setColor(i == currentIndex ? Color.rgb(0x3A, 0x8E, 0xE6) : Color.LTGRAY);
			canvas.drawCircle(start + gap * i, getHeight() / 2f, radius, paint);
		}
	}
}

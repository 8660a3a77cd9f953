/*
 * Keeps the picked cells in one list that touch handling fills and onDraw reads. The grid is a
 * centred square whose side is the shorter view dimension, and it is recomputed from the current
 * size on every call. A down touch clears the old pattern, each move adds any dots it crosses, and
 * lifting hands a copy of the list to the listener. The error colour lasts until the next down
 * touch or clearPattern.
 */
package com.lorvilix.lockscreenmobilephone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots. A finger drawn across it picks dots in order; lifting it hands the order
 * (cells 0..8, row by row) to the {@link OnPatternListener}.
 */
public class LockPatternView extends View {

	public interface OnPatternListener {
		void onPatternDetected(List<Integer> pattern);
	}

	private final List<Integer> pattern = new ArrayList<Integer>();
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPatternListener listener;
	private boolean pathVisible = true;
	private boolean error;
	private float touchX, touchY;
	private boolean drawing;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	/** Whether the dots and line drawn so far are shown while drawing. */
	public void setPathVisible(boolean pathVisible) {
		this.pathVisible = pathVisible;
		invalidate();
	}

	/** Shows the last pattern in the error colour until the next touch. */
	public void setDisplayError(boolean error) {
		this.error = error;
		invalidate();
	}

	public void clearPattern() {
		pattern.clear();
		error = false;
		drawing = false;
		invalidate();
	}

	private float cellSize() {
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float centerX(int cell) {
		// With width 300 and height 450 the cell is 100. Cell 5, in row 1 and column 2, centres at
		// x 250 and y 75 + 150 = 225.
		return (getWidth() - cellSize() * 3) / 2 + cellSize() * (cell % 3 + 0.5f);
	}

	private float centerY(int cell) {
		return (getHeight() - cellSize() * 3) / 2 + cellSize() * (cell / 3 + 0.5f);
	}

	/** The cell whose dot (a third of a cell across) lies under (x, y), or -1. */
	private int cellAt(float x, float y) {
		// The hit radius is a third of a cell, about 33 px for a 100 px cell, so the gaps between
		// dots pick nothing.
		float radius = cellSize() / 3;
		for (int cell = 0; cell < 9; cell++) {
			float dx = x - centerX(cell), dy = y - centerY(cell);
			if (dx * dx + dy * dy <= radius * radius) {
				return cell;
			}
		}
		return -1;
	}

	private void addCell(float x, float y) {
		int cell = cellAt(x, y);
		// Each cell can appear only once, and passing over a picked dot again adds nothing, so a
		// pattern holds at most 9 cells.
		if (cell >= 0 && !pattern.contains(cell)) {
			pattern.add(cell);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			clearPattern();
			drawing = true;
			addCell(touchX, touchY);
			break;
		case MotionEvent.ACTION_MOVE:
			// Historical points cover moves batched into one event, so a fast swipe still catches
			// the dots it crossed between samples.
			for (int i = 0; i < event.getHistorySize(); i++) {
				addCell(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			addCell(touchX, touchY);
			break;
		case MotionEvent.ACTION_UP:
			addCell(touchX, touchY);
			drawing = false;
			if (!pattern.isEmpty() && listener != null) {
				// A copy is passed so the listener can keep it after the next touch clears this
				// list.
				listener.onPatternDetected(new ArrayList<Integer>(pattern));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			clearPattern();
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = cellSize();
		int color = error ? Color.rgb(0xE0, 0x40, 0x40) : Color.rgb(0x30, 0x90, 0xE0);
		for (int cell = 0; cell < 9; cell++) {
			// When pathVisible is false, picked dots look like the others, gray and an eighth of a
			// cell across, so the drawn pattern stays hidden.
			boolean picked = pathVisible && pattern.contains(cell);
			dotPaint.setColor(picked ? color : Color.GRAY);
			canvas.drawCircle(centerX(cell), centerY(cell), size / (picked ? 5 : 8), dotPaint);
		}
		if (!pathVisible || pattern.isEmpty()) {
			return;
		}
		linePaint.setColor(color);
		linePaint.setStrokeWidth(size / 12);
		Path path = new Path();
		for (int i = 0; i < pattern.size(); i++) {
			int cell = pattern.get(i);
			if (i == 0) {
				path.moveTo(centerX(cell), centerY(cell));
			} else {
				path.lineTo(centerX(cell), centerY(cell));
			}
		}
		// While the finger is down, the line runs on from the last dot to the touch point.
		if (drawing) {
			path.lineTo(touchX, touchY);
		}
		canvas.drawPath(path, linePaint);
	}
}

/*
 * Draws a stadium-shaped outline, two half circles joined by top and bottom lines, and traces
 * progress along it clockwise from the leftmost point: up the upper left quarter, across the top,
 * around the right half, back along the bottom, and up the lower left quarter to the start. Colors
 * come from the RoundProgressBarUsion attributes, with color resources as fallbacks. setProgress
 * stores the values and requests a redraw. onDraw recomputes all geometry from the current size on
 * every pass, so no layout state is kept between draws.
 */
package com.ixretro.record.usion;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 圆形进度
 */
public class OvalProgress extends RelativeLayout {
	private RectF leftArcRect;
	private RectF rightArcRect;
	private RectF progressArcRect;
	Paint bgPaint;
	Paint progressPaint;
	int max;
	int progress;
	int roundColor;
	int roundProgressColor;
	/**
	 * Path lengths from the latest onDraw: lineLength covers both straight edges together,
	 * arcLength both half circles together.
	 */
	float totalLength;
	float lineLength;
	float arcLength;

	public OvalProgress(Context context) {
		this(context, null);
	}

	public OvalProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public OvalProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBarUsion);
		roundColor = typedArray.getColor(R.styleable.RoundProgressBarUsion_roundColorUsion, getResources().getColor(R.color.color_dialog_divider));
		roundProgressColor = typedArray.getColor(R.styleable.RoundProgressBarUsion_roundProgressColorUsion, getResources().getColor(R.color.text_play));
		typedArray.recycle();

		bgPaint = new Paint();
		bgPaint.setStyle(Paint.Style.STROKE);
		bgPaint.setAntiAlias(true);
		bgPaint.setColor(roundColor);

		progressPaint = new Paint();
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setAntiAlias(true);
		progressPaint.setColor(roundProgressColor);

		leftArcRect = new RectF();
		rightArcRect = new RectF();
		progressArcRect = new RectF();
		// a RelativeLayout skips onDraw unless told otherwise
		setWillNotDraw(false);
	}

	/**
	 * postInvalidate schedules the redraw on the UI thread, so this may be called from other
	 * threads; passing max 0 draws no progress.
	 */
	public final void setProgress(int progress, int max) {
		this.progress = progress;
		this.max = max;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		leftArcRect.left = 1;
		leftArcRect.top = 1;
		leftArcRect.right = getHeight() - 1;
		leftArcRect.bottom = getHeight() - 1;
		canvas.drawArc(leftArcRect, 90, 180, false, bgPaint);

		rightArcRect.left = getWidth() - getHeight();
		rightArcRect.top = 1;
		rightArcRect.right = getWidth() - 1;
		rightArcRect.bottom = getHeight() - 1;
		canvas.drawArc(rightArcRect, 270, 180, false, bgPaint);

		// The straight edges run between the two circle centres; height / 2 is integer division,
		// so an odd height of 101 gives 50.
		float lineStartX = getHeight() / 2;
		float lineEndX = getWidth() - getHeight() / 2;
		canvas.drawLine(lineStartX, leftArcRect.top, lineEndX, rightArcRect.top, bgPaint);
		canvas.drawLine(lineStartX, leftArcRect.bottom, lineEndX, leftArcRect.bottom, bgPaint);

		float lineLength = (lineEndX-lineStartX) * 2;
		this.lineLength = lineLength;
		float diameter = getHeight() - 1;
		float arcLength = (float) Math.PI * diameter;
		this.arcLength = arcLength;
		float totalLength = lineLength + arcLength;
		this.totalLength = totalLength;

		// Same square as leftArcRect, used for both quarter sweeps of the left half circle.
		progressArcRect.left = 1;
		progressArcRect.top = 1;
		progressArcRect.right = getHeight() - 1;
		progressArcRect.bottom = getHeight() - 1;
		// left is the share of the loop taken by one quarter circle and right the share of one
		// straight edge, so 4 * left + 2 * right = 1 and the branches below test cumulative
		// boundaries. Example: width 300 and height 100 give lineLength 400, arcLength about 311,
		// left about 0.109 and right about 0.281.
		float left = arcLength / 4 / totalLength;
		float right = lineLength / 2 / totalLength;
		float totalProgress;
		// max 0 counts as no progress instead of dividing by zero; a ratio above 1 matches none of
		// the branches below, so nothing is drawn then.
		if (max == 0) {
			totalProgress = 0;
		} else {
			totalProgress = (float) progress / max;
		}
		// 左半圆
		if (totalProgress <= left) {
			canvas.drawArc(progressArcRect, 180, 90 * totalProgress / left, false, progressPaint);
		}
		// 上面直线
		else if (totalProgress <= left + right) {
			canvas.drawArc(progressArcRect, 180, 90, false, progressPaint);
			canvas.drawLine(lineStartX, leftArcRect.top, lineStartX + lineLength / 2 * (totalProgress - left) / right, rightArcRect.top, progressPaint);
		}
		// 右半圆
		else if (totalProgress <= left * 3 + right) {
			canvas.drawArc(progressArcRect, 180, 90, false, progressPaint);
			canvas.drawLine(lineStartX, leftArcRect.top, lineEndX, rightArcRect.top, progressPaint);
			// The half circle spans two quarter shares, hence the division by 2 * left; with the
			// example sizes, progress 0.5 sweeps 180 * (0.5 - 0.109 - 0.281) / 2 / 0.109, about 90
			// degrees, reaching the rightmost point halfway round.
			canvas.drawArc(rightArcRect, 270, 180 * (totalProgress - left - right) / 2 / left, false, progressPaint);
		}
		// 下面直线
		else if (totalProgress <= left * 3 + right * 2) {
			canvas.drawArc(progressArcRect, 180, 90, false, progressPaint);
			canvas.drawLine(lineStartX, leftArcRect.top, lineEndX, rightArcRect.top, progressPaint);
			canvas.drawArc(rightArcRect, 270, 180, false, progressPaint);
			// The bottom line is drawn from lineEndX leftward, so progress moves right to left
			// along it.
			canvas.drawLine(lineEndX, leftArcRect.bottom, lineEndX - lineLength / 2 * (totalProgress - 3 * left - right) / right, leftArcRect.bottom, progressPaint);
		}
		// 左半圆
		else if (totalProgress <= left * 4 + right * 2) {
			canvas.drawArc(progressArcRect, 180, 90, false, progressPaint);
			canvas.drawLine(lineStartX, leftArcRect.top, lineEndX, rightArcRect.top, progressPaint);
			canvas.drawArc(rightArcRect, 270, 180, false, progressPaint);
			canvas.drawLine(lineStartX, leftArcRect.bottom, lineEndX, leftArcRect.bottom, progressPaint);
			// The last quarter starts at 90 degrees, the bottom of the left circle, and sweeps
			// clockwise to 180, where the loop began.
			canvas.drawArc(progressArcRect, 90, 90 * (totalProgress - 3 * left - right * 2) / left, false, progressPaint);
		}
	}
}

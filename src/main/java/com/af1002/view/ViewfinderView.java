/*
 * Draws the scanner overlay: a mask outside the camera framing rectangle and, inside it, either a
 * captured result bitmap or, while scanning, corner markers, a moving scan-line image, a hint text
 * and dots for candidate points. Decoder threads add points through addPossibleResultPoint while
 * onDraw swaps the set out under the same lock. The new points are drawn large and the previous
 * frame's points small. Without a result bitmap, each draw schedules a redraw of the frame area 50
 * ms later, which animates the line.
 */
package com.af1002.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.af1002.R;
import com.af1002.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

public final class ViewfinderView extends View
{
	/**
	 * Static, so every constructor overwrites the value shared by all instances.
	 */
	private static float density;
	private int cornerLength;
	private Collection<ResultPoint> lastPossibleResultPoints;
	private final int maskColor;
	private Paint paint;
	private Collection<ResultPoint> possibleResultPoints;
	private final int resultColor;
	private final int resultPointColor;
	private Bitmap resultBitmap;
	/**
	 * Top edge of the scan-line image, which moves down 8 px per frame.
	 */
	private int scanLineY;
	private int rectBottom;
	boolean rectInitialized;

	public ViewfinderView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		// The corner bar length is 20 dp; for example, at density 2.0 it is 40 px.
		this.cornerLength = ((int)(20.0F * density));
		this.paint = new Paint();
		Resources resources = getResources();
		this.maskColor = resources.getColor(R.color.viewfinder_mask);
		this.resultColor = resources.getColor(R.color.result_view);
		this.resultPointColor = resources.getColor(R.color.possible_result_points);
		this.possibleResultPoints = new HashSet(5);
	}

	public final void clearResultBitmap()
	{
		this.resultBitmap = null;
		invalidate();
	}

	public final void setResultBitmap(Bitmap bitmap)
	{
		this.resultBitmap = bitmap;
		invalidate();
	}

	public final void addPossibleResultPoint(ResultPoint point)
	{
		synchronized (this)
		{
			this.possibleResultPoints.add(point);
		}
	}

	@Override
	public final void onDraw(Canvas canvas)
	{
		// Without a framing rect nothing is drawn and no further redraw is scheduled from here.
		Rect frame = CameraManager.get().getFramingRect();
		if (frame == null)
			return;
		if (!this.rectInitialized)
		{
			this.rectInitialized = true;
			this.scanLineY = frame.top;
			this.rectBottom = frame.bottom;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		this.paint.setColor(this.resultBitmap != null ? this.resultColor : this.maskColor);
		// These four strips cover everything outside the frame; the +1 offsets keep the frame's
		// own right column and bottom row unmasked.
		canvas.drawRect(0.0F, 0.0F, width, frame.top, this.paint);
		canvas.drawRect(0.0F, frame.top, frame.left, frame.bottom + 1, this.paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, this.paint);
		canvas.drawRect(0.0F, frame.bottom + 1, width, height, this.paint);
		if (this.resultBitmap != null)
		{
			// The paint still carries the alpha of the mask or result color, so it is reset to
			// opaque to draw the bitmap unfaded.
			this.paint.setAlpha(255);
			canvas.drawBitmap(this.resultBitmap, frame.left, frame.top, this.paint);
		}
		else
		{
			// corner markers of the scanning frame
			this.paint.setColor(-16711936);
			// Each corner gets two bars, one horizontal and one vertical, both cornerLength long
			// and 10 px thick and lying inside the frame.
			canvas.drawRect(frame.left, frame.top, frame.left + this.cornerLength, frame.top + 10, this.paint);
			canvas.drawRect(frame.left, frame.top, frame.left + 10, frame.top + this.cornerLength, this.paint);
			canvas.drawRect(frame.right - this.cornerLength, frame.top, frame.right, frame.top + 10, this.paint);
			canvas.drawRect(frame.right - 10, frame.top, frame.right, frame.top + this.cornerLength, this.paint);
			canvas.drawRect(frame.left, frame.bottom - 10, frame.left + this.cornerLength, frame.bottom, this.paint);
			canvas.drawRect(frame.left, frame.bottom - this.cornerLength, frame.left + 10, frame.bottom, this.paint);
			canvas.drawRect(frame.right - this.cornerLength, frame.bottom - 10, frame.right, frame.bottom, this.paint);
			canvas.drawRect(frame.right - 10, frame.bottom - this.cornerLength, frame.right, frame.bottom, this.paint);
			// Example: with top 100 and bottom 400 the line steps 100, 108, … 396, then 404 wraps
			// to 100; the 18 px image can hang up to 17 px below the frame.
			this.scanLineY += 8;
			if (this.scanLineY >= frame.bottom)
				this.scanLineY = frame.top;
			Rect scanLineRect = new Rect();
			scanLineRect.left = frame.left;
			scanLineRect.right = frame.right;
			scanLineRect.top = this.scanLineY;
			scanLineRect.bottom = (scanLineRect.top + 18);
			// The image is stretched to the frame width and 18 px height.
			canvas.drawBitmap(((BitmapDrawable)getResources().getDrawable(R.drawable.qrcode_scan_line)).getBitmap(), null, scanLineRect, this.paint);
			this.paint.setColor(-1);
			this.paint.setTextSize(16.0F * density);
			// setColor resets alpha, so the alpha must be set after it.
			this.paint.setAlpha(64);
			this.paint.setTypeface(Typeface.DEFAULT_BOLD);
			String scanText = getResources().getString(R.string.scan_text);
			// The text is centred horizontally, with its baseline 30 dp below the frame.
			canvas.drawText(scanText, (width - this.paint.measureText(scanText)) / 2.0F, frame.bottom + 30.0F * density, this.paint);
			Collection<ResultPoint> currentPossible;
			// Swapping in a fresh set lets decoder threads keep adding while this draw iterates a
			// set nobody else holds.
			synchronized (this)
			{
				currentPossible = this.possibleResultPoints;
				this.possibleResultPoints = new HashSet(5);
			}
			Collection<ResultPoint> currentLast = this.lastPossibleResultPoints;
			if (currentPossible.isEmpty())
			{
				// Clearing the old set when no new points arrive lets a point stay visible for at
				// most two frames.
				this.lastPossibleResultPoints = null;
			}
			else
			{
				this.lastPossibleResultPoints = currentPossible;
				this.paint.setAlpha(255);
				this.paint.setColor(this.resultPointColor);

				for (ResultPoint point : currentPossible){
					// Point coordinates are treated as offsets from the frame's top-left corner.
					float x = point.getX() + frame.left;
					float y = point.getY();
					float top = frame.top;
					canvas.drawCircle(x, top + y, 6.0F, this.paint);
				}
			}
			if (currentLast != null)
			{
				this.paint.setColor(this.resultPointColor);
				// The previous frame's points are drawn at half alpha with radius 3.
				this.paint.setAlpha(127);

				for (ResultPoint point : currentLast){
					float x = point.getX() + frame.left;
					float y = point.getY();
					float top = frame.top;
					canvas.drawCircle(x, top + y, 3.0F, this.paint);
				}
			}
			// Only the frame area is redrawn; setResultBitmap stops this loop because that branch
			// never reaches here.
			postInvalidateDelayed(50L, frame.left, frame.top, frame.right, frame.bottom);
		}
	}
}

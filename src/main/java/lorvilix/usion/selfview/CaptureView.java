/*
 * Draws a capture-frame overlay: a centered square is left clear and outlined in white, and the
 * area around it is shaded. onLayout recomputes the square and its outline path on every layout.
 * onDraw uses both, so it depends on a layout having run first. getCaptureRect exposes the same
 * square to callers, and setFullScreen switches the shade between see-through gray and solid
 * black.
 */
package lorvilix.usion.selfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CaptureView extends View
{
	private Paint outsideCapturePaint;
	private Paint lineCapturePaint;
	private Path path;
	private Rect viewRect;
	private Rect captureRect;


	public CaptureView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		outsideCapturePaint = new Paint();
		lineCapturePaint = new Paint();
		lineCapturePaint.setStrokeWidth(3);
		lineCapturePaint.setStyle(Style.STROKE);
		lineCapturePaint.setAntiAlias(true);
		lineCapturePaint.setColor(Color.WHITE);
		this.setFullScreen(true);
	}

	public Rect getCaptureRect()
	{
		return captureRect;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		canvas.save();
		// Four strips cover the outside: full-height columns left and right of the square, plus
		// top and bottom pieces only as wide as the square, so no area is shaded twice.
		canvas.drawRect(viewRect.left, viewRect.top, captureRect.left,
				viewRect.bottom, outsideCapturePaint);
		canvas.drawRect(captureRect.left, viewRect.top, captureRect.right,
				captureRect.top, outsideCapturePaint);
		canvas.drawRect(captureRect.right, viewRect.top, viewRect.right,
				viewRect.bottom, outsideCapturePaint);
		canvas.drawRect(captureRect.left, captureRect.bottom, captureRect.right,
				viewRect.bottom, outsideCapturePaint);
		canvas.drawPath(path, lineCapturePaint);
		canvas.restore();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		viewRect = new Rect(0, 0, right - left, bottom - top);
		// centered square with half the length of the shorter side
		int wh = Math.min(right - left, bottom - top);
		wh /= 2;
		// For a 1080x1920 view, wh = 540, l = (1080-540)/2 = 270 and t = (1920-540)/2 = 690,
		// giving Rect(270, 690, 810, 1230).
		int l = (right - left - wh) / 2;
		int t = (bottom - top - wh) / 2;
		captureRect = new Rect(l, t, l + wh, t + wh);
		path = new Path();
		path.addRect(new RectF(captureRect), Direction.CW);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Every touch is left unhandled, so it passes to the views underneath.
		return false;
	}

	public void setFullScreen(boolean fullScreen)
	{
		// Only the paint changes here; the new shade appears on the next redraw. Alpha 100 out of
		// 255 lets the content behind show through.
		if (fullScreen)
			outsideCapturePaint.setARGB(100, 50, 50, 50);
		else
			outsideCapturePaint.setARGB(255, 0, 0, 0);
	}
}

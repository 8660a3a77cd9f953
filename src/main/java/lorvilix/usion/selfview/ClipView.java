/*
 * Draws a square crop window centred in the view by covering the area outside it with translucent
 * black and outlining it in white. The square's side is the view width minus BORDERDISTANCE on
 * each side, so every draw recomputes its position from the current size.
 */
package lorvilix.usion.selfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ClipView extends View {
	private Paint mPaint = new Paint();
	public static final int BORDERDISTANCE = 100;
	public ClipView(Context context) {
		this(context, null);
	}

	public ClipView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		// Side of the square; e.g. a 1080x1920 view gives 880, with top at (1920-880)/2=520,
		// bottom at 1400, left at 100 and right at 980.
		int length = viewWidth - 2 * BORDERDISTANCE;
		
		// The four rectangles tile only the area outside the square and do not overlap, so the
		// 0xaa alpha shade stays even.
		mPaint.setColor(0xaa000000);
		//上
		canvas.drawRect(0, 0, viewWidth, (viewHeight - length) / 2, mPaint);
		//下
		canvas.drawRect(0, (viewHeight + length) / 2, viewWidth,viewHeight, mPaint);
		//左
		canvas.drawRect(0, (viewHeight - length) / 2, BORDERDISTANCE, (viewHeight + length) / 2, mPaint);
		//右
		canvas.drawRect(BORDERDISTANCE + length, (viewHeight - length) / 2, viewWidth, (viewHeight + length) / 2, mPaint);
	
		//绘制白色框线
		mPaint.setColor(0xffffffff);
		// The same Paint is reused, so the colour and stroke must be changed before the outline is
		// drawn.
		mPaint.setStrokeWidth(2);
		//上
		canvas.drawLine(BORDERDISTANCE, (viewHeight - length)/2, viewWidth - BORDERDISTANCE, (viewHeight - length)/2, mPaint);
		//下
	    canvas.drawLine(BORDERDISTANCE, (viewHeight + length)/2, viewWidth - BORDERDISTANCE, (viewHeight + length)/2, mPaint);
	    //左
	    canvas.drawLine(BORDERDISTANCE, (viewHeight - length)/2, BORDERDISTANCE, (viewHeight + length)/2, mPaint);
	    //右
	    canvas.drawLine(viewWidth - BORDERDISTANCE, (viewHeight - length)/2, viewWidth - BORDERDISTANCE, (viewHeight + length)/2, mPaint);

	}
}

package lorvilix.usion.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The full-screen avatar: pans and zooms like the picture pager, and tells its click listeners
 * (through isClick and isLongClick) whether the touch was a plain tap or press rather than a pan
 * or a zoom.
 */
public class ShowAvatarsImageView extends DragImageView {

	public static boolean isClick = true;
	public static boolean isLongClick = true;

	private float downX, downY;
	private boolean zooming;

	public ShowAvatarsImageView(Context context) {
		super(context);
	}

	public ShowAvatarsImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShowAvatarsImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() != null && mMatrix != null) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				zooming = false;
				isClick = true;
				isLongClick = true;
				init(event);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				zooming = getOldDist(event) > 10f;
				isClick = false;
				isLongClick = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (zooming) {
					zoom(event);
				} else if (Math.abs(event.getX() - downX) > 10 || Math.abs(event.getY() - downY) > 10) {
					isClick = false;
					isLongClick = false;
					drag(event);
				}
				setImageMatrix(mMatrix);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				up(2);
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(event);
	}
}

/*
 * Turns one-finger moves into drags and two-finger spreads into zooms, applied through
 * DragImageView's matrix and helpers. clip() then cuts out the square window that ClipView draws.
 * The mode field carries the gesture chosen on the down events to the move events that follow.
 */
package lorvilix.usion.selfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The picture under the avatar crop frame: one finger moves it, two fingers zoom it.
 */
public class ClipImageView extends DragImageView {

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private int mode = NONE;

	public ClipImageView(Context context) {
		super(context);
	}

	public ClipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClipImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The part of the picture as shown inside the square window that ClipView draws over it. */
	public Bitmap clip() {
		// Renders the view as it is displayed, so the crop reflects the current matrix rather than
		// the raw drawable.
		Bitmap shown = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		draw(new Canvas(shown));
		// The square's side is the view width minus ClipView's border on both sides, and the
		// square is centred vertically. For example, if the border were 40 in a 720 by 1000 view,
		// the side is 640, starting at x 40 and y 180.
		int length = getWidth() - 2 * ClipView.BORDERDISTANCE;
		return Bitmap.createBitmap(shown, ClipView.BORDERDISTANCE, (getHeight() - length) / 2, length, length);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a picture or a matrix, the touch is not consumed.
		if (getDrawable() == null || mMatrix == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			init(event);
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger switches to zoom only when getOldDist reports more than 10;
			// otherwise the mode stays as it was.
			if (getOldDist(event) > 10f) {
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				drag(event);
			} else if (mode == ZOOM) {
				zoom(event);
			}
			// The matrix is reapplied after every move, whatever the mode.
			setImageMatrix(mMatrix);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture. Later moves neither drag nor zoom until a new
			// ACTION_DOWN.
			up(ZOOM);
			mode = NONE;
			break;
		default:
			break;
		}
		return true;
	}
}

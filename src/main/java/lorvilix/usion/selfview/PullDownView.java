package lorvilix.usion.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.lorvilix.swipeback.SwipeBackLayout;

/**
 * The conversation page that can be pulled down from the top of its list: the page follows the
 * finger (listeners are told the distance); let go past a third of its height it opens (the
 * camera behind it shows), otherwise it slides back.
 */
public class PullDownView extends LinearLayout {

	public interface OnPullChangeListener {
		void onPullChange(int distance);

		void onFinish(boolean pulledDown);
	}

	public interface OnPullDownOpen {
		void onStartPullDown();

		void onPullDownOpen();

		void onPullDownCancel();
	}

	private OnPullChangeListener pullChangeListener;
	private OnPullDownOpen pullDownOpen;
	private final int touchSlop;
	private float downX, downY;
	private boolean pulling;
	/** Cleared while the list inside is not at its top (see {@link #canPullDown(boolean)}). */
	private boolean canPullDown = true;
	private boolean downYChange;

	public PullDownView(Context context) {
		this(context, null);
	}

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnPullChangeListener(OnPullChangeListener listener) {
		pullChangeListener = listener;
	}

	public void setOnPullDownOpen(OnPullDownOpen listener) {
		pullDownOpen = listener;
	}

	/** Whether a downward drag may pull the page (the list inside is at its top). */
	public void canPullDown(boolean can) {
		canPullDown = can;
	}

	/** Whether the drag's start is taken again at the next move (the list just reached its top). */
	public void downYChange(boolean change) {
		downYChange = change;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			pulling = false;
			downYChange = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downYChange) {
				downX = ev.getX();
				downY = ev.getY();
				downYChange = false;
			}
			float dy = ev.getY() - downY;
			if (canPullDown && dy > touchSlop && dy > Math.abs(ev.getX() - downX) && !SwipeBackLayout.canScroll(this, downX, downY, false, -1)) {
				pulling = true;
				if (pullDownOpen != null) {
					pullDownOpen.onStartPullDown();
				}
			}
			break;
		default:
			break;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int distance;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			distance = (int) Math.max(0, ev.getY() + getTranslationY() - downY);
			setTranslationY(distance);
			if (pullChangeListener != null) {
				pullChangeListener.onPullChange(distance);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean open = ev.getActionMasked() == MotionEvent.ACTION_UP && getTranslationY() > getHeight() / 3f;
			pulling = false;
			if (open) {
				animate().translationY(getHeight()).start();
			} else {
				animate().translationY(0).start();
			}
			if (pullChangeListener != null) {
				pullChangeListener.onFinish(open);
			}
			if (pullDownOpen != null) {
				if (open) {
					pullDownOpen.onPullDownOpen();
				} else {
					pullDownOpen.onPullDownCancel();
				}
			}
			return true;
		default:
			return true;
		}
	}
}

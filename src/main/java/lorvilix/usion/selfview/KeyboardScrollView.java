package lorvilix.usion.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells when the soft keyboard shows or hides, from the change of its own bottom
 * edge: -1 after the first layout, -3 keyboard shown, -2 keyboard hidden.
 */
public class KeyboardScrollView extends ScrollView {

	public static final int KEYBOARD_STATE_INIT = -1;
	public static final int KEYBOARD_STATE_HIDE = -2;
	public static final int KEYBOARD_STATE_SHOW = -3;

	public interface onKybdsChangeListener {
		void onKeyBoardStateChange(int state);
	}

	private onKybdsChangeListener listener;
	private final KeyboardStateTracker tracker = new KeyboardStateTracker();

	public KeyboardScrollView(Context context) {
		super(context);
	}

	public KeyboardScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnkbdStateListener(onKybdsChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int state = tracker.onLayout(b);
		if (state != 0 && listener != null) {
			listener.onKeyBoardStateChange(state);
		}
	}
}

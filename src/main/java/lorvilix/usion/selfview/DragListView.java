package lorvilix.usion.selfview;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * The task list inside {@link PullToRefreshListView}. A long press on a row starts a drag
 * (mDragging): until the finger lifts, the list and its rows get no moves, so the list does not
 * scroll and the row stays beside the glow pad that the press opened. isLongClick is set while the press
 * hands the list focus.
 */
public class DragListView extends ListView {

	public boolean isLongClick;
	public boolean mDragging;

	public DragListView(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mDragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			return true;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			mDragging = false;
		}
		return super.dispatchTouchEvent(ev);
	}
}

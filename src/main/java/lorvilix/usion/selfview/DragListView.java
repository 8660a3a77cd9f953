package lorvilix.usion.selfview;

import android.content.Context;
import android.widget.ListView;

/**
 * The task list inside {@link PullToRefreshListView}. The task list sets mDragging when a long
 * press on a row starts a drag, and isLongClick while the press hands the list focus.
 */
public class DragListView extends ListView {

	public boolean isLongClick;
	public boolean mDragging;

	public DragListView(Context context) {
		super(context);
	}
}

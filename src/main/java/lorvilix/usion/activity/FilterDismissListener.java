/*
 * Once the filter popup is dismissed, the picker redraws its pendingDir through showDirectory.
 */
package lorvilix.usion.activity;

import android.widget.PopupWindow;

final class FilterDismissListener implements PopupWindow.OnDismissListener {
	final FilterMenuClickListener owner;

	FilterDismissListener(FilterMenuClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		owner.activity.showDirectory(owner.activity.pendingDir);
	}
}

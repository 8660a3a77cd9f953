package lorvilix.usion.activity;

import android.view.View;

/**
 * Long press on a finished row opens the finished-file menu. Returning true consumes the event.
 */
final class FriendItemLongClickListener implements View.OnLongClickListener {
	String path;
	int position;
	final DownloadGroupAdapter adapter;

	FriendItemLongClickListener(DownloadGroupAdapter adapter,int position, String path) {
		this.adapter = adapter;
		this.position = position;
		this.path = path;
	}

	@Override
	public boolean onLongClick(View v) {
		DownloadListActivity.showFinishedPopup(adapter.activity, v, position, path);
		return true;
	}
}

package lorvilix.usion.activity;

import android.view.View;

/**
 * Long press on a pending row opens the download menu. Returning true consumes the event.
 */
final class DownloadItemLongClickListener implements View.OnLongClickListener {
	String path;
	int position;
	final DownloadGroupAdapter adapter;

	DownloadItemLongClickListener(DownloadGroupAdapter adapter,int position, String path) {
		this.adapter = adapter;
		this.position = position;
		this.path = path;
	}

	@Override
	public boolean onLongClick(View v) {
		DownloadListActivity.showDownloadingPopup(adapter.activity, v, position, path);
		return true;
	}
}

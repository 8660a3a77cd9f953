/*
 * Feeds a two-section expandable list of downloads: section 0 draws the static pending list on
 * DownloadListActivity, and any other section draws the activity's finished list. Empty sections
 * still report one child, so a placeholder row appears. Pending rows show state, progress and byte
 * counts, and a tap pauses or resumes them. Finished rows hide the progress views and open the
 * file on tap. A long press opens a section-specific popup with the row's position and file name.
 * Group and child items are not exposed as objects; every view is built directly from the two
 * lists.
 */
package lorvilix.usion.activity;

import lorvilix.usion.R;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import lorvilix.usion.activity.download.DownloadRecord;

final class DownloadGroupAdapter extends BaseExpandableListAdapter {
	final DownloadListActivity activity;
	Context context;
	String[] groupNames;

	public DownloadGroupAdapter(DownloadListActivity activity,Context context, String[] groupNames) {
		this.activity = activity;
		this.context = context;
		this.groupNames = groupNames;
	}

	public boolean hasStableIds() {
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Rows are inflated afresh on every call and convertView is not used, so a placeholder row
		// is never reused as a data row.
		View v;
		if (groupPosition == 0) {
			// An empty list yields the placeholder layout. getChildrenCount reports 1 in that
			// case, so childPosition 0 lands here instead of indexing the empty list.
			if (DownloadListActivity.pendingDownloads.size() == 0) {
				v = LayoutInflater.from(context).inflate(
						R.layout.expandablelist_child_empty, null);
			} else {
				DownloadRecord item = DownloadListActivity.pendingDownloads.get(childPosition);

				v = LayoutInflater.from(context).inflate(
						R.layout.expandablelist_child, null);
				TextView text = (TextView) v.findViewById(R.id.expandchild_filename);
				
				String path = item.getFileName();
				text.setText(item.getFileName());
				TextView per = (TextView) v.findViewById(R.id.td_percentage);
				ImageView icon = (ImageView) v.findViewById(R.id.imagetype);
				
				TextView state = (TextView) v.findViewById(R.id.td_state);
				ProgressBar bar = (ProgressBar) v.findViewById(R.id.pb_progress);
								
				// Label, icon and progress drawable follow the record's state: downloading first,
				// then failed, and any other state is treated as stopped.
				if (item.isDownloading()) {
					state.setText("正在下载");
					icon.setImageResource(R.drawable.dledition);
					bar.setProgressDrawable(context.getResources().getDrawable(
							R.drawable.uipe_progressbar_handler));
				} else if(item.isFailed()){
					state.setText("下载失败");
					icon.setImageResource(R.drawable.pe_file_failure);
					bar.setProgressDrawable(context.getResources().getDrawable(
							R.drawable.uipe_loadfailure_progressbar));
				}else
				{
					state.setText("下载已停止");
					icon.setImageResource(R.drawable.pe_file_stop);
					bar.setProgressDrawable(context.getResources().getDrawable(
							R.drawable.uipe_stop_progressbar));
				}
				// The value goes to both the bar and the label, so a progress of 42 sets the bar
				// to 42 and the label reads "42%".
				int progress = item.getProgress();
				bar.setProgress(progress);
				per.setText(progress + "%");

				TextView fileSize = (TextView) v.findViewById(R.id.td_filesize);
				// Shows current bytes over total bytes, each formatted by
				// DownloadListActivity.formatSize.
				fileSize.setText(DownloadListActivity.formatSize(item.getCurrentBytes())+"/"+DownloadListActivity.formatSize(item.getTotalBytes()));
				// A tap toggles pause and resume. A long press passes the row position and file
				// name to the download popup.
				v.setOnClickListener(new DownloadToggleListener(this,item));
				v.setOnLongClickListener(new DownloadItemLongClickListener(this,childPosition, path));
			}
		}else{
			if (activity.finishedDownloads.size() == 0) {
				v = LayoutInflater.from(context).inflate(
						R.layout.expandablelist_child_empty, null);
			} else {
				
				DownloadRecord item = activity.finishedDownloads.get(childPosition); 
				v = LayoutInflater.from(context).inflate(
						R.layout.expandablelist_child, null);
				ImageView icon = (ImageView) v.findViewById(R.id.imagetype);
				// Finished rows get an icon chosen from the file name instead of a state icon.
				icon.setImageDrawable(DownloadListActivity.getFileIcon(activity, item.getFileName()));
				TextView text = (TextView) v.findViewById(R.id.expandchild_filename);
				String path = item.getFileName();
				text.setText(path);
				//隐藏进度条
				ProgressBar bar = (ProgressBar) v.findViewById(R.id.pb_progress);
				bar.setVisibility(View.GONE);
				LinearLayout downloadInfo = (LinearLayout) v.findViewById(R.id.td_ll_info);
				downloadInfo.setVisibility(View.GONE);
				TextView fileSize = (TextView) v.findViewById(R.id.td_filesize);
				// Only the total size is shown, since the transfer is complete.
				fileSize.setText(DownloadListActivity.formatSize(item.getTotalBytes()));
				
				// Tap opens the file. Long press shows the finished-file menu with this row's position
				// and file name.
				v.setOnClickListener(new DownloadOpenListener(this,path,item));
				v.setOnLongClickListener(new FriendItemLongClickListener(this, childPosition, path));
			}
		}
		return v;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Starts at 1 so an empty section still shows its placeholder row: 3 pending items give 3,
		// and none give 1.
		int result = 1;
		if(groupPosition == 0){
			if (DownloadListActivity.pendingDownloads.size() != 0) {
				result = DownloadListActivity.pendingDownloads.size();
			}
		}else{
			if (activity.finishedDownloads.size() != 0) {
				result = activity.finishedDownloads.size();
			}
		}
		return result;		
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return groupNames.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.expandablelist_group, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.expandgroup_name);
		int count=0;
		if(groupPosition == 0){
			count = DownloadListActivity.pendingDownloads.size();
		}else{
			count = activity.finishedDownloads.size();
		}
		// The header shows the real item count, so an empty section reads "(0)" even though it
		// holds one placeholder child.
		tv.setText(groupNames[groupPosition] + "(" + count + ")");
		ImageView iv = (ImageView) convertView.findViewById(R.id.expand_arrow);
		if (isExpanded)
			iv.setImageResource(R.drawable.arrow_expand);
		else
			iv.setImageResource(R.drawable.arrow_fold);
		return convertView;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Null observers are skipped instead of being passed to the base class.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
	
	
}

/*
 * Click handler for a pending download row: it pauses the download if it is running and otherwise
 * resumes it, failed or stopped alike. It then redraws the activity's list so the row shows its
 * new state.
 */
package lorvilix.usion.activity;

import android.view.View;

import lorvilix.usion.activity.download.DownloadRecord;

final class DownloadToggleListener implements View.OnClickListener{
	final DownloadGroupAdapter adapter;
    final DownloadRecord task;
    
    DownloadToggleListener(DownloadGroupAdapter adapter,DownloadRecord task){
    	this.adapter = adapter;
    	this.task = task;
    }
    
	@Override
	public void onClick(View view) {
		if(task.isDownloading()){
			//停止下载
			task.pause();
			adapter.activity.adapter.notifyDataSetChanged();
		}else{
			//继续下载
			task.resume();
			adapter.activity.adapter.notifyDataSetChanged();
		}
	}
}

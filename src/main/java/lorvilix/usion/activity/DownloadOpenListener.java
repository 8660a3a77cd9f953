/*
 * Click handler for a finished download row. It resolves the stored file name against
 * Global.downloadDir and asks DownloadListActivity.openFile to open it with the MIME type recorded
 * on the download.
 */
package lorvilix.usion.activity;

import android.view.View;

import lorvilix.usion.activity.download.DownloadRecord;
import lorvilix.usion.core.Global;

import java.io.File;

final class DownloadOpenListener implements View.OnClickListener {

	final DownloadGroupAdapter adapter;
	final String path;
	final DownloadRecord task;
    
    DownloadOpenListener(DownloadGroupAdapter adapter,String path,DownloadRecord task){
    	this.adapter = adapter;
    	this.path = path;
    	this.task = task;
    }
	@Override
	public void onClick(View view) {
		File file = new File(Global.downloadDir,path);
		String mimapType = task.getMimeType();
		DownloadListActivity.openFile(adapter.activity, file, mimapType);
	}

}

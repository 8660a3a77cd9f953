/*
 * Broadcast receiver that redraws the picker's current directory, but only when
 * XmppService.FILE_ROOT_PATH contains that directory's path. Other broadcasts leave the listing
 * untouched.
 */
package lorvilix.usion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lorvilix.usion.xmppmanager.XmppService;

final class FileRootReceiver extends BroadcastReceiver{
	final FilePickerActivity activity;
	
	FileRootReceiver(FilePickerActivity activity){
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (XmppService.FILE_ROOT_PATH.contains(activity.currentDir.getPath())) {
			activity.showDirectory(activity.currentDir);
		}
	}
}

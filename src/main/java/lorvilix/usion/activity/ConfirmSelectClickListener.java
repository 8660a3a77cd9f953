/*
 * Click handler that ends the file picker with RESULT_OK and returns the selected file paths to
 * the caller as a string list under the "paths" extra.
 */
package lorvilix.usion.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class ConfirmSelectClickListener implements View.OnClickListener{
	final FilePickerActivity activity;
    
	ConfirmSelectClickListener(FilePickerActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View view){
		Intent intent = new Intent(activity, ChatActivity.class);
		intent.putStringArrayListExtra("paths", activity.selectedFiles);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}

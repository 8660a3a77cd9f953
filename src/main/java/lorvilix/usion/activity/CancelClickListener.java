/*
 * Click handler for the file picker that calls the activity's navigateUp on every click.
 */
package lorvilix.usion.activity;

import android.view.View;

final class CancelClickListener implements View.OnClickListener{
	final FilePickerActivity activity;
	
	CancelClickListener(FilePickerActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View view){
		activity.navigateUp();
	}
}

/*
 * On click, closes the activity's download dialog first, then starts the update download through
 * AboutActivity's static starter.
 */
package lorvilix.usion.activity;

import android.view.View;

final class AboutDownloadClickListener implements View.OnClickListener
{
	final AboutActivity activity;
	AboutDownloadClickListener(AboutActivity aboutActivity)
	{
		activity = aboutActivity;
	}
	
	public final void onClick(View view)
	{
		activity.downloadDialog.dismiss();
		AboutActivity.startUpdateDownload(activity);
	}
}

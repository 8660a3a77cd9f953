package lorvilix.usion.activity;

import android.view.View;

final class AboutDismissClickListener2 implements View.OnClickListener
{
	final AboutActivity activity;
	AboutDismissClickListener2(AboutActivity aboutActivity)
	{
		activity = aboutActivity;
	}
	
	public final void onClick(View view)
	{
		activity.downloadDialog.dismiss();
		AboutActivity.startUpdateDownload(activity);
	}
}

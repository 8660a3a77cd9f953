/*
 * Each click starts a new VersionCheckTask for the stored AboutActivity, passing no parameters to
 * execute.
 */
package lorvilix.usion.activity;

import android.view.View;

final class AboutClickListener implements View.OnClickListener {
	
	final AboutActivity selfActivity;

	AboutClickListener(AboutActivity about) {
		selfActivity = about;
	}

	@Override
	public final void onClick(View view) {
		new VersionCheckTask(selfActivity).execute(new Void[0]);
	}
}

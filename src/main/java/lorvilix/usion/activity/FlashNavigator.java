/*
 * Decides where the splash screen goes next and then closes it. The guide screen wins over the
 * main screen, and login is the fallback when neither flag is set. The user id, file type and
 * query code are forwarded only when a user id is present.
 */
package lorvilix.usion.activity;

import android.content.Intent;

final class FlashNavigator implements Runnable {

	final FlashActivity activity;

	final boolean showMain;

	final boolean showGuide;

	FlashNavigator(FlashActivity activity, boolean showGuide, boolean showMain) {
		this.activity = activity;
		this.showGuide = showGuide;
		this.showMain = showMain;
	}

	public final void run() {
		Intent intent;
		if (showGuide) {
			intent = new Intent(activity, GuidePageActivity.class);
			if (activity.userId != null) {
				intent.putExtra("uid", activity.userId).putExtra("ftype", activity.fileType).putExtra("c", activity.queryCode);
			}
			activity.startActivity(intent);
		} else {
			if (showMain) {
				intent = new Intent(activity, MainActivity.class);
				if (activity.userId != null) {
					intent.putExtra("uid", activity.userId);
					intent.putExtra("ftype", activity.fileType);
					intent.putExtra("c", activity.queryCode);
				}
				activity.startActivity(intent);
			} else {
				intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
			}
		}
		// Finishing the splash in every branch keeps the back button from returning to it.
		activity.finish();
	}

}

package lorvilix.usion.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Puts the app's launcher icon on the home screen (asked for from the guide page); the launcher
 * is told not to add a second one.
 */
public final class IconSet {

	public IconSet(Activity activity) {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(activity, activity.getApplicationInfo().icon));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
				activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()));
		activity.sendBroadcast(shortcut);
	}
}

/*
 * Hides the invite activity's letter overlay when run; because it changes a view, it must run on
 * the UI thread.
 */
package lorvilix.usion.activity.muc;
import android.view.View;

final class HideLetterRunnable implements Runnable {
	
	final MucInviteCreateRoomActivity activity;
	
	HideLetterRunnable(final MucInviteCreateRoomActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.letterOverlay.setVisibility(View.GONE);
	}
	
}

/*
 * Runnable that hides the activity's letter overlay by setting it to GONE, so it also takes no
 * layout space.
 */
package lorvilix.usion.activity.muc;

import android.view.View;

final class HideTipTask implements Runnable 
{
	private final MucMainActivity activity;

	HideTipTask(MucMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		this.activity.letterOverlay.setVisibility(View.GONE);
	}
}

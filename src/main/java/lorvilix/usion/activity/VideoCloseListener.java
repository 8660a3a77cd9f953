/*
 * Click handler that closes the video player by finishing PlayVideoActivity.
 */
package lorvilix.usion.activity;

import android.view.View;

final class VideoCloseListener implements View.OnClickListener {
	final PlayVideoActivity activity;

	VideoCloseListener(PlayVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}

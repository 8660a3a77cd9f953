/*
 * Makes the video container visible; AttachMenuClickListener posts it 50 ms after adding the
 * recording fragment.
 */
package lorvilix.usion.activity.techFAQ;

import android.view.View;

import lorvilix.usion.R;

// 延迟显示微视频录制界面
final class ShowVideoViewRunnable implements Runnable {
	final AttachMenuClickListener parent;

	ShowVideoViewRunnable(AttachMenuClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		this.parent.activity.findViewById(R.id.video).setVisibility(View.VISIBLE);
	}
}

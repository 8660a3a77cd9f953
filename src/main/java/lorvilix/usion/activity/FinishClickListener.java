/*
 * Click listener that finishes the ImagePagerActivity it was built with, on every click.
 */
package lorvilix.usion.activity;

import android.view.View;

/**
 * 结束 监听
 * 
 */
final class FinishClickListener implements View.OnClickListener {
	final ImagePagerActivity activity;

	FinishClickListener(ImagePagerActivity act) {
		this.activity = act;
	}

	@Override
    public final void onClick(View view) {
		this.activity.finish();
	}
}

/*
 * Load timeout for HomeActivity's current web view, ticking once a second. Each tick reveals the
 * view once progress reaches 100. On expiry with progress under 100, it reveals and stops the view
 * and shows a timeout toast. It also clears the loading dialog and loadTimer, so onPageStarted can
 * start a new timer.
 */
package lorvilix.usion.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Toast;

final class LoadTimeoutTimer extends CountDownTimer {
	final HomeActivity activity;

	public LoadTimeoutTimer(HomeActivity activity, long millisInFuture) {
		super(millisInFuture, 1000L);
		this.activity = activity;
	}

	@Override
    public final void onFinish() {
		if (this.activity.currentWebView.getProgress() < 100) {
			this.activity.currentWebView.setVisibility(View.VISIBLE);
			this.activity.currentWebView.stopLoading();
			Toast.makeText(this.activity, "超时了。", Toast.LENGTH_SHORT).show();
			if (this.activity.progressDialog != null) {
				this.activity.progressDialog.dismiss();
				this.activity.progressDialog = null;
			}
			if (this.activity.loadTimer != null) {
				this.activity.loadTimer.cancel();
				this.activity.loadTimer = null;
			}
		}
	}

	@Override
    public final void onTick(long millisUntilFinished) {
		if (activity.currentWebView.getProgress() == 100) {
			activity.currentWebView.setVisibility(View.VISIBLE);
		}
	}
}

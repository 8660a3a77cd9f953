/*
 * Shows the outcome of a location lookup. A null message means failure and shows a toast plus the
 * failure text; otherwise the activity's address field is shown, not the message itself. The
 * progress bar is hidden in both cases.
 */
package lorvilix.usion.activity;

import android.view.View;
import android.widget.Toast;
import lorvilix.usion.R;

final class LocationResultRunnable implements Runnable {
    final LocationActivity activity;
    final String message;

    LocationResultRunnable(LocationActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public final void run() {
        if (this.message == null) {
            Toast.makeText(this.activity, R.string.location_failed, Toast.LENGTH_SHORT).show();
            this.activity.addressView.setText(R.string.location_failed);
        } else {
            this.activity.addressView.setText(this.activity.address);
        }
        this.activity.progressBar.setVisibility(View.GONE);
    }
}

/*
 * A tap starts locating only while no location is known, showing the progress bar and the locating
 * text; once a location is set, taps do nothing.
 */
package lorvilix.usion.activity;

import android.view.View;
import lorvilix.usion.R;

final class LocationLocateListener implements View.OnClickListener {
    final LocationActivity activity;

    LocationLocateListener(LocationActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (this.activity.location == null) {
            this.activity.locationClient.start();
            this.activity.progressBar.setVisibility(View.VISIBLE);
            this.activity.addressView.setText(R.string.location_locating);
        }
    }
}

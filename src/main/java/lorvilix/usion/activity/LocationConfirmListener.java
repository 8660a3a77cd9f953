/*
 * Confirms the chosen location. It stops locating and, when an address is known, returns it as the
 * "address" extra in the form address#@#latitude,longitude with RESULT_OK; it finishes the
 * activity either way.
 */
package lorvilix.usion.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class LocationConfirmListener implements View.OnClickListener {
    final LocationActivity activity;

    LocationConfirmListener(LocationActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.stopLocation();
        // Without an address no result is set, so the caller gets the default result.
        if (!(this.activity.address == null || this.activity.address.isEmpty())) {
            Intent data = new Intent();
            data.putExtra("address", String.format("%s#@#%s,%s", new Object[]{this.activity.address, Double.valueOf(this.activity.location.getLatitude()), Double.valueOf(this.activity.location.getLongitude())}));
            this.activity.setResult(Activity.RESULT_OK, data);
        }
        this.activity.finish();
    }
}

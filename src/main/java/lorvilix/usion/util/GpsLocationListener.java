/*
 * Location callback for the GPS provider in LocationHelper. On a fix it cancels the helper's
 * shared timeout timer and unregisters both itself and the network listener, so whichever provider
 * answers first ends the lookup for both. The other callbacks do nothing.
 */
package lorvilix.usion.util;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class GpsLocationListener implements LocationListener {

    final LocationHelper owner;
    GpsLocationListener(LocationHelper helper) {
        owner = helper;
    }

    @Override
    public final void onLocationChanged(Location location) {
        owner.timeoutTimer.cancel();
        owner.locationManager.removeUpdates(this);
        owner.locationManager.removeUpdates(owner.networkListener);
    }

    @Override
    public final void onProviderDisabled(String provider) {

    }

    @Override
    public final void onProviderEnabled(String provider) {

    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {

    }
}

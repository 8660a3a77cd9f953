/*
 * Location listener for the home screen; only onLocationChanged does anything, passing the new fix
 * to the activity's getAddressFromLocation, and the status and provider callbacks are empty.
 */
package lorvilix.usion.activity;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class HomeLocationListener implements LocationListener {

	final HomeActivity activity;

	HomeLocationListener(HomeActivity activtiy) {
		this.activity = activtiy;
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}

	@Override
	public final void onProviderDisabled(String provider) {
	}

	@Override
	public final void onLocationChanged(Location location) {
		"".equals(activity.getAddressFromLocation(location));
	}
}

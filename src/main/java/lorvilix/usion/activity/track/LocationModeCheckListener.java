/*
 * Switches the activity between its two location modes when a radio button is checked. It shows
 * the matching panel, removes the other mode's marker and restores this mode's saved POI on the
 * map. The two branches mirror each other: schedule_mode works with startPoi, startMarker and
 * destinationText, and to_here_button works with endPoi, endMarker and endText.
 */
package lorvilix.usion.activity.track;

import android.view.View;
import android.widget.RadioGroup;

import lorvilix.usion.R;

final class LocationModeCheckListener implements RadioGroup.OnCheckedChangeListener {

    final TrackManagerActivity activity;

    LocationModeCheckListener(TrackManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int isChecked) {
        if (isChecked == R.id.schedule_mode) {
            activity.rightPanel.setVisibility(View.GONE);
            activity.leftPanel.setVisibility(View.VISIBLE);
            if (activity.endMarker != null) {
                activity.endMarker.remove();
                activity.endMarker = null;
                activity.baiduMap.hideInfoWindow();
            }
            if (activity.startPoi != null) {
                // Shows the address unless it is null or blank, otherwise the name; an address of
                // only spaces falls back to the name.
                activity.destinationText.setText(activity.startPoi.address != null && !activity.startPoi.address.trim().isEmpty() ? activity.startPoi.address : activity.startPoi.name);
                // addMarker is given the old marker and its result replaces the field, so
                // startMarker follows the marker now on the map.
                activity.startMarker = activity.addMarker(activity.startMarker, activity.startPoi.name, activity.startPoi.location);
                activity.destinationText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circle_red, 0, R.drawable.ic_clean, 0);
            } else {
                activity.onClickCurrentLocation(activity.mapView);
            }
        } else if (isChecked == R.id.to_here_button) {
            activity.leftPanel.setVisibility(View.GONE);
            activity.rightPanel.setVisibility(View.VISIBLE);
            if (activity.startMarker != null) {
                activity.startMarker.remove();
                activity.startMarker = null;
                activity.baiduMap.hideInfoWindow();
            }
            if (activity.endPoi != null) {
                activity.endText.setText(activity.endPoi.address != null && !activity.endPoi.address.trim().isEmpty() ? activity.endPoi.address : activity.endPoi.name);
                activity.endMarker = activity.addMarker(activity.endMarker, activity.endPoi.name, activity.endPoi.location);
                activity.endText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circle_red, 0, R.drawable.ic_clean, 0);
            } else {
                activity.onClickCurrentLocation(activity.mapView);
            }
        }

    }

}

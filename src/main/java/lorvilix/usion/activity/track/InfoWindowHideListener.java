/*
 * Closes the info window on the fragment's map when that window is clicked; the fragment is held
 * only to reach its map.
 */
package lorvilix.usion.activity.track;

import com.baidu.mapapi.map.InfoWindow;

final class InfoWindowHideListener implements InfoWindow.OnInfoWindowClickListener {

    final TrackDetailMapFragment fragment;

    InfoWindowHideListener(TrackDetailMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onInfoWindowClick() {
        fragment.baiduMap.hideInfoWindow();
    }

}

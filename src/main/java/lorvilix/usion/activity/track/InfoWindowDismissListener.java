/*
 * Hides the fragment's map info window when that info window itself is clicked, so a tap on the
 * popup closes it.
 */
package lorvilix.usion.activity.track;

import com.baidu.mapapi.map.InfoWindow;

final class InfoWindowDismissListener implements InfoWindow.OnInfoWindowClickListener {

    final TrackDetailMapFragment fragment;

    InfoWindowDismissListener(TrackDetailMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onInfoWindowClick() {
        fragment.baiduMap.hideInfoWindow();
    }
}

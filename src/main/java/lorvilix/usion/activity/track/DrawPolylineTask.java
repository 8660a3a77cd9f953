/*
 * Loads the stored points of the fragment's current locus off the main thread and redraws them as
 * one green polyline on the fragment's map. doInBackground reads the fragment's database and
 * returns a list of LatLng. onPostExecute runs on the UI thread, swaps the old polyline for a new
 * one, and then cancels the fragment's routeTask.
 */
package lorvilix.usion.activity.track;

import android.os.AsyncTask;

import lorvilix.usion.R;
import lorvilix.usion.activity.track.entity.LocusDetailEntity;

import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

// 根据locusId找出所有的轨迹点并绘制显示出来
final class DrawPolylineTask extends AsyncTask {

    final TrackDetailMapFragment fragment;

    DrawPolylineTask(TrackDetailMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        List<LocusDetailEntity> trackInfoEntities = fragment.database.getTrackDetails(fragment.locusId);
        List<LatLng> polylinePoints = new ArrayList<LatLng>();
        // A line needs at least two points, so a locus with zero or one stored point yields an
        // empty list and nothing is drawn.
        if (trackInfoEntities.size() > 1) {
            for (int i = 0; i < trackInfoEntities.size(); i++) {
                LatLng ll = new LatLng(trackInfoEntities.get(i).getLatitude(), trackInfoEntities.get(i).getLongitude());
                polylinePoints.add(ll);
            }
        }
        return polylinePoints;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        List<LatLng> polylinePoints = (List<LatLng>) obj;
        // The existing polyline is only replaced when there is a line to draw; with an empty list
        // the previous line stays on the map.
        if (polylinePoints.size() > 1) {
            PolylineOptions polylineOption = new PolylineOptions().width(10).color(fragment.getResources().getColor(R.color.colorGreen))
                    .points(polylinePoints);
            if (fragment.trackPolyline != null) {
                fragment.trackPolyline.remove();
            }
            fragment.trackPolyline = (Polyline) fragment.baiduMap.addOverlay(polylineOption);
        }
        // routeTask is cancelled whether or not a line was drawn.
        fragment.routeTask.cancel(true);
        super.onPostExecute(polylinePoints);
    }
}

/*
 * Converts the activity's stored coordinates through a conversion web service, looks up a fresh
 * address for the result and asks the UI thread to redraw the map. The HTTP call executes
 * synchronously, which is why this runs on its own thread.
 */
package lorvilix.usion.activity;

import android.location.Location;
import android.util.Base64;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import lorvilix.usion.util.LocationHelper;

/**
 * 坐标转换
 */
final class CoordinateConvertTask implements Runnable {
    
    final BaiduLocationListener receiver;
    
    CoordinateConvertTask(BaiduLocationListener receiver) {
        this.receiver = receiver;
    }
    
    @Override
    public final void run() {
        // 调用坐标转换接口
        double longitude = this.receiver.activity.location.getLongitude();
        double latitude = this.receiver.activity.location.getLatitude();
        // This is the same object as the activity's location, so setting its coordinates below
        // updates the activity directly.
        Location location = this.receiver.activity.location;
        // For longitude 116.4 and latitude 39.9, the query ends in "from=2&to=4&x=116.4&y=39.9".
        String url = String.format(LocationHelper.apiHost + "ag/coord/convert?from=%s&to=%s&x=%s&y=%s", "2", "4",
                String.valueOf(longitude), String.valueOf(latitude));
        // The URL is also the request tag, so an earlier request still pending for the same
        // coordinates is cancelled first.
        OkHttpUtils.getInstance().cancelTag(url);
        try {
            Response response = OkHttpUtils.post().url(url).tag(url).build().execute();
            String body = response.body().string();
            response.body().close();
            if (body != null) {
                try {
                    JSONObject result = new JSONObject(body);
                    // An error value other than 0, a JSON parse failure or an IOException leaves
                    // the original coordinates in place.
                    if (result.getInt("error") == 0) {
                        // 返回的坐标经过Base64编码
                        String x = result.optString("x");
                        String y = result.optString("y");
                        String convertedLatitude = new String(Base64.decode(y, Base64.DEFAULT));
                        String convertedLongitude = new String(Base64.decode(x, Base64.DEFAULT));
                        location.setLatitude(Double.valueOf(convertedLatitude));
                        location.setLongitude(Double.valueOf(convertedLongitude));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs after every handled path, so the SDK's address is replaced by one looked up for the
        // final coordinates, whether converted or not.
        this.receiver.activity.address = LocationHelper.reverseGeocode(this.receiver.activity.location.getLatitude(), this.receiver.activity.location.getLongitude());
        this.receiver.activity.runOnUiThread(new MapUpdateTask(this));
    }
}

/*
 * Converts latitude and longitude into a formatted address through the map web API at apiHost. It
 * also holds the timer and location manager that GpsLocationListener and NetworkLocationListener
 * share. Whichever of those two gets a fix first cancels the timer and removes both listeners.
 */
package lorvilix.usion.util;

import android.location.LocationListener;
import android.location.LocationManager;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.Timer;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocationHelper {

    Timer timeoutTimer;
    LocationManager locationManager;

    boolean done = false;
    boolean timedOut = false;

    LocationListener gpsListener = new GpsLocationListener(this);
    LocationListener networkListener = new NetworkLocationListener(this);

    /** The map web API's address; UsionApplication.pointAtSetting points it at the setting's address. */
    public static String apiHost = "http://api.map.baidu.com/";

    /**
     * 根据经纬度反向编码为地址
     */
    public static String reverseGeocode(double latitude, double longitude) {
        // The result stays empty when the status is not 200, the JSON status is nonzero, no result
        // object comes back, or a JSON or IO error is caught.
        String address = "";
        try {
            // 发送HTTP请求
            String url = String.format(apiHost + "geocoder/v2/?ak=YOUR_BAIDU_AK&location=%s,%s&output=json&pois=1", String.valueOf(latitude), String.valueOf(longitude));
            // execute() runs the request synchronously, so callers must be off the Android main
            // thread.
            Response response = OkHttpUtils.get().url(url).tag(url).build().execute();
            if (response.code() == 200) {
                String result = response.body().string();

                result = result.replaceAll("\r", "");
                JSONObject jsonObj = new JSONObject(result);

                // Example: {"status":0,"result":{"formatted_address":"X"}} returns X, while any
                // nonzero status leaves the result empty.
                if (jsonObj.getInt("status") == 0) {
                    JSONObject jsonResult = jsonObj.optJSONObject("result");
                    if (jsonResult != null) {
                        address = jsonResult.optString("formatted_address");
                    }
                }
            }
            // The body is closed whatever the status code was.
            response.body().close();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return address;
    }
}

/*
 * Shows a location on a local HTML map page in a WebView, together with its address text. If the
 * intent carries a "location" extra of the form "address#@#latitude,longitude", that point is
 * shown and the confirm button is hidden. Otherwise Baidu's LocationClient is started with a
 * BaiduLocationListener. getLocationJson packs the current location and address into JSON and
 * posts the result to the WebView. stopLocation is called on back, on the back button and in
 * onDestroy.
 */
package lorvilix.usion.activity;

import lorvilix.usion.R;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import lorvilix.usion.util.LocationHelper;

import com.baidu.location.LocationClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度定位并显示当前位置地图。
 * <p/>
 * 如果附加数据中包含{@code location}属性，则根据坐标和地址显示地图位置；否则通过定位获取地址。
 */
public class LocationActivity extends UsionActivity {

    BaiduLocationListener locationListener;
    LocationHelper helper;
    LocationClient locationClient;

    private TextView statusText;
    TextView addressView;
    WebView webView;
    ProgressBar progressBar;

    /**
     * Read by getLocationJson. When the extra is present, onCreate fills both from it.
     */
    Location location;
    String address;

    /**
     * Separates the address from the "lat,lng" pair in the "location" extra.
     */
    final String separator = "#@#";

    /**
     * 停止定位并注销监听器。
     */
    final void stopLocation() {
        // Stops the client and unregisters the same listener instance that onCreate registered.
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
        }
    }

    /**
     * Gives, for example, {"longitude":116.4,"latitude":39.9,"address":...}. If building fails,
     * including when location is null, result stays null. The finally block posts the runnable
     * either way, so the page is told even on failure.
     */
    public final String getLocationJson() {
        String result = null;
        try {
            JSONObject json = new JSONObject();
            json.put("longitude", location.getLongitude());
            json.put("latitude", location.getLatitude());
            json.put("address", address);
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            webView.post(new LocationResultRunnable(this, result));
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The location client is stopped after leaving the screen by back.
        stopLocation();
    }

    @Override
    public void onClickBack(View v) {
        super.onClickBack(v);
        stopLocation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b_chat_location);

        locationClient = new LocationClient(context);
        locationListener = new BaiduLocationListener(this);
        locationClient.registerLocationListener(locationListener);

        Button confirmButton = (Button) findViewById(R.id.confirm);
        String locationStr = getIntent().getStringExtra("location");
        // The extra must contain the separator and a comma, in latitude-then-longitude order. For
        // example, "X#@#39.9,116.4" gives address "X", latitude 39.9 and longitude 116.4.
        if (locationStr != null) {
            // 获取友好地址和地理坐标。
            String[] temp = locationStr.split(separator);
            address = temp[0];
            String[] geo = temp[1].split(",");
            location = new Location("network");
            double latitude = Double.valueOf(geo[0]);
            double longitude = Double.valueOf(geo[1]);
            location.setLatitude(latitude);
            location.setLongitude(longitude);

            confirmButton.setVisibility(View.INVISIBLE);
        }

        statusText = (TextView) findViewById(R.id.tv_title);
        addressView = (TextView) findViewById(R.id.address);
        progressBar = (ProgressBar) findViewById(R.id.pbar);

        webView = (WebView) findViewById(R.id.web);
        WebSettings setting = webView.getSettings();
        // JavaScript is enabled so that the local map page can run its scripts.
        setting.setJavaScriptEnabled(true);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        webView.setWebViewClient(new LocationWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient()); // 设置以支持JS

        helper = new LocationHelper();

        confirmButton.setOnClickListener(new LocationConfirmListener(this));
        addressView.setOnClickListener(new LocationLocateListener(this));

        // Positioning starts only when no location was passed in; otherwise the given address is
        // shown at once with the success status.
        if (locationStr == null) {
            // 打开定位。
            locationClient.start();
        } else {
            addressView.setText(address);
            statusText.setText(R.string.location_ok);
        }

        // The page is loaded last, after the WebView clients and settings are in place.
        webView.loadUrl("file:///android_asset/aLocation.html"); // 打开本地HTML。

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLocation();
    }

}

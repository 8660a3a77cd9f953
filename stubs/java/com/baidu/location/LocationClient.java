// Stand-in for the Baidu location SDK (com.baidu.location), which no public registry serves: it
// reports the location of a setting - the shared preferences file "baidu_location" (keys
// latitude, longitude as strings, address, city, radius) - once on start and then every scan
// span, on the main thread. Without the setting it reports a fixed place in Beijing. The address
// and city, unless the setting names them, are those of the map stand-in's place nearest to the
// point; the fix is a GPS one when the options open the GPS, else a network one.
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    public static final String PREFS = "baidu_location";

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private BDLocation last;
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            last = read();
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(last);
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(tick);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public BDLocation getLastKnownLocation() {
        return last;
    }

    private BDLocation read() {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        BDLocation loc = new BDLocation();
        loc.setLatitude(Double.parseDouble(sp.getString("latitude", "39.915119")));
        loc.setLongitude(Double.parseDouble(sp.getString("longitude", "116.403963")));
        loc.setRadius(sp.getFloat("radius", 30f));
        loc.setDirection(0f);
        loc.setLocType(option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        loc.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        if (option.needAddress) {
            PoiInfo place = Places.near(new LatLng(loc.getLatitude(), loc.getLongitude()), Double.MAX_VALUE).get(0);
            loc.setAddrStr(sp.getString("address", place.address));
            loc.setCity(sp.getString("city", place.city));
        }
        return loc;
    }
}

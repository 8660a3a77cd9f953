/*
 * Receives a fix from the Baidu location client and stores its coordinates and address in
 * LocationActivity. It then hands the work to CoordinateConvertTask on a new thread.
 */
package lorvilix.usion.activity;

import android.location.Location;
import android.location.LocationManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 百度定位监听器
 */
public final class BaiduLocationListener implements BDLocationListener {
    
    final LocationActivity activity;
    
    public BaiduLocationListener(LocationActivity activity) {
        this.activity = activity;
    }

    /**
     * 百度定位SDK回调
     */
    @Override
    public final void onReceiveLocation(BDLocation bdLocation) {
        // A null fix is ignored and the client is left running.
        if (bdLocation != null) {
            this.activity.location = new Location(LocationManager.NETWORK_PROVIDER);
            this.activity.location.setLatitude(bdLocation.getLatitude());
            this.activity.location.setLongitude(bdLocation.getLongitude());
            this.activity.address = bdLocation.getAddrStr();
            // The client is stopped after the first usable fix, so later fixes do not start more
            // conversion threads.
            this.activity.locationClient.stop();
            new Thread(new CoordinateConvertTask(this)).start();
        }
    }
}

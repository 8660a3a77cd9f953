// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no public registry serves: told
// the results of the geocoder.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}

// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no public registry serves: told
// when a city's offline map changes.
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}

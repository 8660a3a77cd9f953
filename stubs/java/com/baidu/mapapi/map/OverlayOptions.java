// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no public registry serves: what
// describes an overlay before it is added to the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay(BaiduMap map);
}

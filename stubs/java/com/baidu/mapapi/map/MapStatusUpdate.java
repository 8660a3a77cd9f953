// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no public registry serves: a
// change of the map's status, worked out against the map it is applied to.
package com.baidu.mapapi.map;

public abstract class MapStatusUpdate {
    abstract MapStatus apply(MapStatus current, int width, int height);
}

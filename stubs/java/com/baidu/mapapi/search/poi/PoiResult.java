// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no public registry serves: the
// places a search found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    List<PoiInfo> pois;

    /** Null when nothing was found. */
    public List<PoiInfo> getAllPoi() {
        return pois;
    }
}

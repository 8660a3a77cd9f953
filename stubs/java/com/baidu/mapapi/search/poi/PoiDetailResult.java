// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no public registry serves: the
// details of one place.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}

// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no public registry serves: the
// result of looking up a place by address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}

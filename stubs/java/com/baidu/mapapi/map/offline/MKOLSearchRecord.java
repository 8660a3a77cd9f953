// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no public registry serves: a city
// (or province, with its cities) whose offline map can be had.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    /** 0 country, 1 province (childCities set), 2 city. */
    public int cityType;
    /** Bytes. */
    public int size;
    public ArrayList<MKOLSearchRecord> childCities;
}

// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no public registry serves: the
// state of one city's offline map.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
    public static final int UNDEFINED = 0;
    public static final int DOWNLOADING = 1;
    public static final int WAITING = 2;
    public static final int SUSPENDED = 3;
    public static final int FINISHED = 4;
    public static final int eOLDSNetError = 6;
    public static final int eOLDSIOError = 8;

    public int cityID;
    public String cityName;
    /** Per cent downloaded. */
    public int ratio;
    public int status;
    /** Bytes on the server. */
    public int serversize;
    /** Bytes downloaded. */
    public int size;
    /** True when the server has a newer map. */
    public boolean update;
}

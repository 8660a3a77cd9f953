// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no public registry serves: offline
// maps of the cities of a small table. A "download" fetches nothing: it moves the city's state
// from 0 to 100 per cent over a few seconds, telling the listener (TYPE_DOWNLOAD_UPDATE, city id)
// on the main thread at each step. The states live as long as the process.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Progress is simulated rather than fetched from the SDK's servers: start marks the city, or each
 * city of a province, DOWNLOADING, and step adds 10 per cent every 300 ms, so a map is FINISHED
 * after ten steps, about 3 seconds. Pause or remove ends the chain, because each step first checks
 * that the status is still DOWNLOADING and that STATES still holds that very element. Update
 * zeroes the element before starting again.
 */
public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;
    public static final int TYPE_NEW_OFFLINE = 6;
    public static final int TYPE_VER_UPDATE = 4;

    /**
     * Fourteen fixed rows stand in for the SDK's national list; record sums a province's cities,
     * so 广东省 is 45,000,000 + 39,000,000 = 84,000,000 bytes.
     */
    private static final Object[][] TABLE = {
            // id, name, size in bytes, province id (0 = none)
            {1, "全国基础包", 3200000, 0},
            {131, "北京市", 52000000, 0},
            {289, "上海市", 48000000, 0},
            {332, "天津市", 30000000, 0},
            {132, "重庆市", 41000000, 0},
            {7, "广东省", 0, 0},
            {257, "广州市", 45000000, 7},
            {340, "深圳市", 39000000, 7},
            {16, "江苏省", 0, 0},
            {315, "南京市", 36000000, 16},
            {224, "苏州市", 33000000, 16},
            {18, "浙江省", 0, 0},
            {179, "杭州市", 37000000, 18},
            {180, "宁波市", 26000000, 18},
    };

    private static final Map<Integer, MKOLUpdateElement> STATES = new LinkedHashMap<>();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MKOfflineMapListener listener;

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static MKOLSearchRecord record(Object[] row) {
        MKOLSearchRecord r = new MKOLSearchRecord();
        r.cityID = (Integer) row[0];
        r.cityName = (String) row[1];
        r.size = (Integer) row[2];
        r.cityType = r.cityID == 1 ? 0 : (r.size == 0 ? 1 : 2);
        if (r.cityType == 1) {
            r.childCities = new ArrayList<>();
            for (Object[] child : TABLE) {
                if ((Integer) child[3] == r.cityID) {
                    MKOLSearchRecord c = record(child);
                    r.childCities.add(c);
                    r.size += c.size;
                }
            }
        }
        return r;
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        ArrayList<MKOLSearchRecord> list = new ArrayList<>();
        for (Object[] row : TABLE) {
            if ((Integer) row[3] == 0) {
                list.add(record(row));
            }
        }
        return list;
    }

    /** The cities and provinces whose name holds the text. */
    public ArrayList<MKOLSearchRecord> searchCity(String name) {
        ArrayList<MKOLSearchRecord> list = new ArrayList<>();
        if (name == null || name.length() == 0) {
            return list;
        }
        for (Object[] row : TABLE) {
            String city = (String) row[1];
            if (city.contains(name) || name.contains(city.substring(0, city.length() - 1))) {
                list.add(record(row));
            }
        }
        return list;
    }

    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        synchronized (STATES) {
            return STATES.isEmpty() ? null : new ArrayList<>(STATES.values());
        }
    }

    public MKOLUpdateElement getUpdateInfo(int cityID) {
        synchronized (STATES) {
            return STATES.get(cityID);
        }
    }

    public boolean start(int cityID) {
        MKOLSearchRecord found = null;
        for (Object[] row : TABLE) {
            if ((Integer) row[0] == cityID) {
                found = record(row);
            }
        }
        if (found == null) {
            return false;
        }
        final ArrayList<MKOLSearchRecord> cities = new ArrayList<>();
        if (found.childCities != null) {
            cities.addAll(found.childCities);
        } else {
            cities.add(found);
        }
        for (MKOLSearchRecord r : cities) {
            MKOLUpdateElement e;
            synchronized (STATES) {
                e = STATES.get(r.cityID);
                if (e == null) {
                    e = new MKOLUpdateElement();
                    e.cityID = r.cityID;
                    e.cityName = r.cityName;
                    e.serversize = r.size;
                    STATES.put(r.cityID, e);
                    notify(TYPE_NEW_OFFLINE, STATES.size());
                }
                if (e.status == MKOLUpdateElement.FINISHED && !e.update) {
                    continue;
                }
                e.status = MKOLUpdateElement.DOWNLOADING;
            }
            step(e);
        }
        return true;
    }

    private void step(final MKOLUpdateElement e) {
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (STATES) {
                    if (e.status != MKOLUpdateElement.DOWNLOADING || STATES.get(e.cityID) != e) {
                        return;
                    }
                    e.ratio = Math.min(100, e.ratio + 10);
                    e.size = (int) ((long) e.serversize * e.ratio / 100);
                    if (e.ratio == 100) {
                        e.status = MKOLUpdateElement.FINISHED;
                        e.update = false;
                    }
                }
                MKOfflineMap.this.notify(TYPE_DOWNLOAD_UPDATE, e.cityID);
                if (e.status == MKOLUpdateElement.DOWNLOADING) {
                    step(e);
                }
            }
        }, 300);
    }

    public boolean pause(int cityID) {
        synchronized (STATES) {
            MKOLUpdateElement e = STATES.get(cityID);
            if (e == null || e.status == MKOLUpdateElement.FINISHED) {
                return false;
            }
            e.status = MKOLUpdateElement.SUSPENDED;
        }
        notify(TYPE_DOWNLOAD_UPDATE, cityID);
        return true;
    }

    public boolean update(int cityID) {
        synchronized (STATES) {
            MKOLUpdateElement e = STATES.get(cityID);
            if (e == null) {
                return false;
            }
            e.ratio = 0;
            e.size = 0;
            e.status = MKOLUpdateElement.WAITING;
        }
        return start(cityID);
    }

    public boolean remove(int cityID) {
        synchronized (STATES) {
            return STATES.remove(cityID) != null;
        }
    }

    private void notify(int type, int state) {
        if (listener != null) {
            listener.onGetOfflineMapState(type, state);
        }
    }
}

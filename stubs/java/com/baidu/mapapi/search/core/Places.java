// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no public registry serves: the
// small table of places that the stand-in POI search and geocoder answer from.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Places {
    private static final Object[][] TABLE = {
            // name, address, city, latitude, longitude
            {"天安门", "北京市东城区东长安街", "北京市", 39.915119, 116.403963},
            {"王府井", "北京市东城区王府井大街", "北京市", 39.914390, 116.417530},
            {"北京站", "北京市东城区毛家湾胡同甲13号", "北京市", 39.902790, 116.427290},
            {"北京西站", "北京市丰台区莲花池东路118号", "北京市", 39.894910, 116.322060},
            {"中关村", "北京市海淀区中关村大街", "北京市", 39.983420, 116.316710},
            {"外滩", "上海市黄浦区中山东一路", "上海市", 31.240210, 121.490600},
            {"人民广场", "上海市黄浦区人民大道", "上海市", 31.232780, 121.475040},
            {"上海虹桥站", "上海市闵行区申贵路1500号", "上海市", 31.194120, 121.320490},
            {"广州塔", "广州市海珠区阅江西路222号", "广州市", 23.106420, 113.324520},
            {"深圳北站", "深圳市龙华区致远中路28号", "深圳市", 22.609720, 114.029200},
            {"西湖", "杭州市西湖区龙井路1号", "杭州市", 30.242870, 120.148830},
            {"新街口", "南京市秦淮区中山路", "南京市", 32.041540, 118.784310},
    };

    private Places() {
    }

    static PoiInfo poi(Object[] row) {
        PoiInfo p = new PoiInfo();
        p.name = (String) row[0];
        p.address = (String) row[1];
        p.city = (String) row[2];
        p.location = new LatLng((Double) row[3], (Double) row[4]);
        p.uid = p.location.latitude + ";" + p.location.longitude;
        p.type = PoiInfo.POITYPE.POINT;
        return p;
    }

    /** The places in the city (any city when null or empty) whose name or address holds the keyword. */
    public static List<PoiInfo> search(String city, String keyword) {
        List<PoiInfo> list = new ArrayList<>();
        for (Object[] row : TABLE) {
            String c = (String) row[2];
            boolean inCity = city == null || city.length() == 0 || c.contains(city) || city.contains(c.substring(0, c.length() - 1));
            if (inCity && keyword != null && keyword.length() > 0
                    && (((String) row[0]).contains(keyword) || ((String) row[1]).contains(keyword))) {
                list.add(poi(row));
            }
        }
        return list;
    }

    /** The places within maxMetres of the point, nearest first. */
    public static List<PoiInfo> near(LatLng point, double maxMetres) {
        List<PoiInfo> list = new ArrayList<>();
        for (Object[] row : TABLE) {
            PoiInfo p = poi(row);
            if (com.baidu.mapapi.utils.DistanceUtil.getDistance(point, p.location) <= maxMetres) {
                int i = 0;
                while (i < list.size() && com.baidu.mapapi.utils.DistanceUtil.getDistance(point, list.get(i).location)
                        < com.baidu.mapapi.utils.DistanceUtil.getDistance(point, p.location)) {
                    i++;
                }
                list.add(i, p);
            }
        }
        return list;
    }
}

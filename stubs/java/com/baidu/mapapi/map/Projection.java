// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no public registry serves: the
// Web-Mercator projection that the stand-in map view draws with (256-pixel world at zoom 0).
package com.baidu.mapapi.map;

final class Projection {
    static double x(double longitude, float zoom) {
        return (longitude + 180) / 360 * 256 * Math.pow(2, zoom);
    }

    static double y(double latitude, float zoom) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * 256 * Math.pow(2, zoom);
    }

    static double longitude(double x, float zoom) {
        return x / (256 * Math.pow(2, zoom)) * 360 - 180;
    }

    static double latitude(double y, float zoom) {
        double n = Math.PI - 2 * Math.PI * y / (256 * Math.pow(2, zoom));
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}

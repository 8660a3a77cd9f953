// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no public registry serves: where
// the map looks (its centre) and how near (its zoom level, 3 to 21).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = Math.max(3f, Math.min(21f, zoom));
    }

    public static final class Builder {
        private LatLng target = new LatLng(39.915119, 116.403963);
        private float zoom = 12f;

        public Builder() {
        }

        Builder(MapStatus status) {
            target = status.target;
            zoom = status.zoom;
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom);
        }
    }
}

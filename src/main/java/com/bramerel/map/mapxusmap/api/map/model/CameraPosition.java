/*
 * Holds an immutable camera state made up of target, zoom, tilt, bearing and the floor and
 * building it refers to. A Builder collects these values, clamps tilt, wraps bearing and then
 * produces the final object. The public constructor stores its arguments as given, so the Builder
 * is the only place where normalization happens.
 */
package com.bramerel.map.mapxusmap.api.map.model;

import androidx.annotation.Keep;

public final class CameraPosition {

    @Keep
    public final double bearing;
    @Keep
    public final LatLng target;
    @Keep
    public final double tilt;
    @Keep
    public final double zoom;
    @Deprecated
    @Keep
    public final String floor;
    @Keep
    public final String floorId;
    @Keep
    public final String buildingId;

    @Keep
    public CameraPosition(LatLng target, double zoom, double tilt, double bearing, String floor, String floorId, String buildingId) {
        this.target = target;
        this.bearing = bearing;
        this.tilt = tilt;
        this.zoom = zoom;
        this.floor = floor;
        this.floorId = floorId;
        this.buildingId = buildingId;
    }

    public static final class Builder {
        /**
         * The defaults mark values that were never set: -1 for bearing, tilt and zoom, a null
         * target and empty strings. build passes them through unchanged.
         */
        private double bearing = -1;
        private LatLng target = null;
        private double tilt = -1;
        private double zoom = -1;
        private String floor = "";
        private String floorId = "";
        private String buildingId = "";

        public Builder() {
        }

        /**
         * A null source leaves every default in place instead of failing.
         */
        public Builder(CameraPosition cameraPosition) {
            if (cameraPosition != null) {
                this.bearing = cameraPosition.bearing;
                this.target = cameraPosition.target;
                this.tilt = cameraPosition.tilt;
                this.zoom = cameraPosition.zoom;
                this.floor = cameraPosition.floor;
                this.floorId = cameraPosition.floorId;
                this.buildingId = cameraPosition.buildingId;
            }
        }

        /**
         * Wraps any finite angle into [0, 360) by stepping 360 at a time, so 725 becomes 365 and
         * then 5, and -30 becomes 330. Large inputs take one loop pass per full turn.
         */
        public Builder bearing(double maxBearing) {
            double bearing;
            for (bearing = maxBearing; bearing >= 360; bearing = bearing - 360) {
            }
            while (bearing < 0) {
                bearing = bearing + 360;
            }
            this.bearing = bearing;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(this.target,
                    this.zoom, this.tilt,
                    this.bearing, this.floor, this.floorId, this.buildingId);
        }

        public Builder buildingId(String buildingId) {
            this.buildingId = buildingId;
            return this;
        }

        @Deprecated
        public Builder floor(String floor) {
            this.floor = floor;
            return this;
        }

        public Builder floorId(String floorId) {
            this.floorId = floorId;
            return this;
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        /**
         * Clamps to [0, 60]: -5 becomes 0, 75 becomes 60 and 30 stays 30.
         */
        public Builder tilt(double tilt) {
            if (tilt < 0) {
                tilt = 0;
            } else if (tilt > 60) {
                tilt = 60;
            }
            this.tilt = tilt;
            return this;
        }

        /**
         * Zoom is stored without any range check, unlike tilt and bearing.
         */
        public Builder zoom(double zoom) {
            this.zoom = zoom;
            return this;
        }
    }
}

// Plain stand-in for the Baidu map SDK: the user's own position for the my-location dot.
package com.baidu.mapapi.map;

/**
 * The fields are private and have no getters, so values that were built can't be read back. In the
 * SDK's class these fields are public.
 */
public final class MyLocationData {
    private final float accuracy;
    private final float direction;
    private final double latitude;
    private final double longitude;

    private MyLocationData(Builder builder) {
        accuracy = builder.accuracy;
        direction = builder.direction;
        latitude = builder.latitude;
        longitude = builder.longitude;
    }

    public static final class Builder {
        private float accuracy;
        private float direction;
        private double latitude;
        private double longitude;

        /** In metres. */
        public Builder accuracy(float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        /** Clockwise degrees, 0 to 360. */
        public Builder direction(float direction) {
            this.direction = direction;
            return this;
        }

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(this);
        }
    }
}

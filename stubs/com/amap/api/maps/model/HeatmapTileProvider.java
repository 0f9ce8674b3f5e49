/* Stand-in for the AMap map SDK (no map tiles are drawn): a heat map layer built from weighted points. */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HeatmapTileProvider implements TileProvider {
    private final List<WeightedLatLng> points;

    private HeatmapTileProvider(List<WeightedLatLng> points) {
        this.points = points;
    }

    public List<WeightedLatLng> getPoints() {
        return points;
    }

    public static class Builder {
        private final List<WeightedLatLng> points = new ArrayList<>();

        public Builder weightedData(Collection<WeightedLatLng> data) {
            points.addAll(data);
            return this;
        }

        /** Plain points, each of weight 1. */
        public Builder data(Collection<LatLng> data) {
            for (LatLng point : data) {
                points.add(new WeightedLatLng(point, 1));
            }
            return this;
        }

        /**
         * Gradient, radius and transparency are dropped here, and no tiles are ever drawn from the
         * points.
         */
        public Builder gradient(Gradient gradient) {
            return this;
        }

        public Builder radius(int radius) {
            return this;
        }

        public Builder transparency(double transparency) {
            return this;
        }

        public HeatmapTileProvider build() {
            return new HeatmapTileProvider(points);
        }
    }
}

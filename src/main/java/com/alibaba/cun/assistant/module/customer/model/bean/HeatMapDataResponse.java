/*
 * Response type whose payload, HeatMapData, carries a list of longitude/latitude points and two
 * string fields. Every field is private and is reached only through its getter and setter, so data
 * set on one object is read back through the same accessors.
 */
package com.alibaba.cun.assistant.module.customer.model.bean;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class HeatMapDataResponse extends BaseOutDo {

    private HeatMapData data;

    /**
     * Returns HeatMapData instead of the base type, which Java allows for an override, so callers
     * need no cast.
     */
    @Override
    public HeatMapData getData() {
        return data;
    }

    public void setData(HeatMapData data) {
        this.data = data;
    }

    public static class HeatMapData implements IMTOPDataObject {

        private String monthFailback;

        /**
         * Stays null until setMonthByrLocation is called, so callers reading it must handle null.
         */
        private List<LocationData> monthByrLocation;

        private String monthPotentialBindByr;

        public String getMonthFailback() {
            return monthFailback;
        }

        public void setMonthFailback(String monthFailback) {
            this.monthFailback = monthFailback;
        }

        public List<LocationData> getMonthByrLocation() {
            return monthByrLocation;
        }

        public void setMonthByrLocation(List<LocationData> monthByrLocation) {
            this.monthByrLocation = monthByrLocation;
        }

        public String getMonthPotentialBindByr() {
            return monthPotentialBindByr;
        }

        public void setMonthPotentialBindByr(String monthPotentialBindByr) {
            this.monthPotentialBindByr = monthPotentialBindByr;
        }

        /**
         * A point holding lng and lat as doubles; a field that was never set reads as 0.0.
         */
        public static class LocationData {

            private double lng;

            private double lat;

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }
        }

    }
}

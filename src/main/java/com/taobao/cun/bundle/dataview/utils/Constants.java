/*
 * Holds the bundle's constant values in nested classes, grouped as tracking page info and network
 * API names. The class cannot be instantiated.
 */
package com.taobao.cun.bundle.dataview.utils;

/**
 * All constant which used in this bundle.
 */
public final class Constants {
    private Constants() {
        throw new IllegalStateException("shouldn't init instance!");
    }

    public static class Trace {
        /**
         * These match the pageName and spm in HomePageConfigActivity's TrackAnnotation.
         */
        public static final String Page_CunCRMDataItemConfig = "Page_CunCRMDataItemConfig";
        public static final String SPM_CunCRMDataItemConfig = "8236173";
    }

    public static class Mtop {
        public static String API_NAME_GET_DATABOARD = "";
        public static String API_VERSION_GET_DATABOARD = "";

        public static String API_NAME_GET_CUN_PARTNER_REAL_DATABOARD = "mtop.cun.wireless.cuntaopartner.realdata.get";
    }
}

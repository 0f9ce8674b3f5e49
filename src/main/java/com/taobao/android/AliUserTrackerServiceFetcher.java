/*
 * Supplies one cached user-tracking service: getTracker calls getService, which returns the static
 * tracker when one is set and otherwise loads a default implementation by reflection, caching it
 * only if it is non-null. setTracker replaces or clears that cached value, so setting it before
 * first use means no reflective lookup runs.
 */
package com.taobao.android;

import java.lang.reflect.Method;

public class AliUserTrackerServiceFetcher {


    private static AliUserTrackerInterface tracker;

    /**
     * Example: com.example.TrackerInterface and com.example.Tracker both map to
     * com.example.TrackerImp. A static no-argument getInstance is tried first, then the
     * no-argument constructor, and null is returned when the class can't be loaded or neither
     * route yields an object.
     */
    private static <T> T getDefaultServiceIMP(Class<T> clazz) {
        String canonicalName = clazz.getName();
        String iMPCanonicalName;
        if (canonicalName.endsWith("Interface")) {
            iMPCanonicalName = canonicalName.replace("Interface", "Imp");
        } else {
            iMPCanonicalName = canonicalName + "Imp";
        }

        Class<T> IMPCanonicalClass = null;

        try {
            IMPCanonicalClass = (Class<T>) Class.forName(iMPCanonicalName);
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }

        Object instObj = null;


        try {
            final Method getInstance = IMPCanonicalClass.getDeclaredMethod("getInstance");

            if (getInstance != null) {
                instObj = getInstance.invoke(null);
            }


        } catch (Exception e) {
            e.printStackTrace();
            try {
                instObj = IMPCanonicalClass.newInstance();
            } catch (Exception ex) {
                e.printStackTrace();
            }
        }

        return (T) instObj;
    }


    public static <T> T getService(Class<T> clazz) {
        // A null lookup result is not cached, so the reflective lookup repeats on every call until
        // one succeeds or setTracker runs.
        if (tracker != null) {
            return (T) tracker;
        } else {
            T defaultIMP = getDefaultServiceIMP(clazz);
            if (defaultIMP != null) {
                tracker = (AliUserTrackerInterface) defaultIMP;
            }

            return defaultIMP;
        }
    }

    public static AliUserTrackerInterface getTracker() {
        final Object service = getService(AliUserTrackerInterface.class);
        if (service instanceof AliUserTrackerInterface) {
            return (AliUserTrackerInterface) service;
        }
        return null;
    }

    public static void setTracker(AliUserTrackerInterface tracker) {
        AliUserTrackerServiceFetcher.tracker = tracker;
    }
}

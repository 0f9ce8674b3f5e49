/*
 * Holds one global on/off flag for the data hub, which is off until something sets it.
 */
package com.ali.ha.datahub;

public class DataHubConstants {
    public static boolean enabled = false;
}

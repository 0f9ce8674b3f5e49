/*
 * Reads integer switches from the "scan_switcher" config namespace through OrangeConfig and turns
 * each into a boolean, with one static method per key. Every method takes the same path: fetch the
 * key with "0" passed as the fallback, treat a null or empty string as off, parse it with
 * Integer.valueOf, and answer true only for exactly 1. A parse failure is caught and read as off,
 * so callers never see an exception from a bad value. Nothing is cached, so each call asks
 * OrangeConfig again and no call order is required.
 */
package com.taobao.taobao.scancode.gateway.util;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

public class OrangeConfigManager {
    /**
     * True only when "previewDisableObjectDetector" parses to 1; the steps here are repeated
     * unchanged by every method below, with only the key differing.
     */
    public static boolean previewDisableObjectDetector() {
           String switcherOpen = OrangeConfig.getInstance().getConfig("scan_switcher", "previewDisableObjectDetector", "0");
           // TextUtils.isEmpty covers both null and "", so a missing value never reaches the
           // parser.
           if (!TextUtils.isEmpty(switcherOpen)) {
               try {
                   // Integer.valueOf("1") and Integer.valueOf("01") both give 1 and return true;
                   // "2" returns false; "1.0" or " 1" throw NumberFormatException and land in the
                   // catch.
                   return Integer.valueOf(switcherOpen) == 1;
               } catch (Exception e) {
                   return false;
               }
           } else {
               return false;
           }
       }
    /**
     * Same check for "previewDisableProduct": exactly 1 is true, anything else false.
     */
    public static boolean previewDisableProduct() {
        String switcherOpen = OrangeConfig.getInstance().getConfig("scan_switcher", "previewDisableProduct", "0");
        if (!TextUtils.isEmpty(switcherOpen)) {
            try {
                return Integer.valueOf(switcherOpen) == 1;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }
   /**
    * Reads "previewDisableMedicine" the same way; non-numeric text yields false, not an error.
    */
   public static boolean previewDisableMedicine() {
        String switcherOpen = OrangeConfig.getInstance().getConfig("scan_switcher", "previewDisableMedicine", "0");
        if (!TextUtils.isEmpty(switcherOpen)) {
            try {
                return Integer.valueOf(switcherOpen) == 1;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }
  /**
   * True only for a stored 1 under "previewDisableExpress".
   */
  public static boolean previewDisableExpress() {
        String switcherOpen = OrangeConfig.getInstance().getConfig("scan_switcher", "previewDisableExpress", "0");
        if (!TextUtils.isEmpty(switcherOpen)) {
            try {
                return Integer.valueOf(switcherOpen) == 1;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }
  /**
   * True only for a stored 1 under "previewDisableQR".
   */
  public static boolean previewDisableQR() {
        String switcherOpen = OrangeConfig.getInstance().getConfig("scan_switcher", "previewDisableQR", "0");
        if (!TextUtils.isEmpty(switcherOpen)) {
            try {
                return Integer.valueOf(switcherOpen) == 1;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }
    /**
     * True only for a stored 1 under "previewDisableAntiFake".
     */
    public static boolean previewDisableAntiFake() {
        String switcherOpen = OrangeConfig.getInstance().getConfig("scan_switcher", "previewDisableAntiFake", "0");
        if (!TextUtils.isEmpty(switcherOpen)) {
            try {
                return Integer.valueOf(switcherOpen) == 1;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }
    /**
     * True only for a stored 1 under "previewDisable4G".
     */
    public static boolean previewDisable4G() {
        String switcherOpen = OrangeConfig.getInstance().getConfig("scan_switcher", "previewDisable4G", "0");
        if (!TextUtils.isEmpty(switcherOpen)) {
            try {
                return Integer.valueOf(switcherOpen) == 1;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }
    /**
     * True only for a stored 1 under "previewDisableDM".
     */
    public static boolean previewDisableDM() {
        String switcherOpen = OrangeConfig.getInstance().getConfig("scan_switcher", "previewDisableDM", "0");
        if (!TextUtils.isEmpty(switcherOpen)) {
            try {
                return Integer.valueOf(switcherOpen) == 1;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }
    /**
     * True only for a stored 1 under "previewDisableGen3".
     */
    public static boolean previewDisableGen3() {
        String switcherOpen = OrangeConfig.getInstance().getConfig("scan_switcher", "previewDisableGen3", "0");
        if (!TextUtils.isEmpty(switcherOpen)) {
            try {
                return Integer.valueOf(switcherOpen) == 1;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }
    /**
     * True only for a stored 1 under "previewDisableLottery".
     */
    public static boolean previewDisableLottery() {
        String switcherOpen = OrangeConfig.getInstance().getConfig("scan_switcher", "previewDisableLottery", "0");
        if (!TextUtils.isEmpty(switcherOpen)) {
            try {
                return Integer.valueOf(switcherOpen) == 1;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }
    /**
     * Same namespace and parsing as the preview keys, here for "photoDisableObjectDetector".
     */
    public static boolean photoDisableObjectDetector() {
        String switcherOpen = OrangeConfig.getInstance().getConfig("scan_switcher", "photoDisableObjectDetector", "0");
        if (!TextUtils.isEmpty(switcherOpen)) {
            try {
                return Integer.valueOf(switcherOpen) == 1;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Same parsing for "photoDisableQrCode"; a number such as "-1" or "10" still returns false.
     */
    public static boolean photoDisableQrCode() {
        String switcherOpen = OrangeConfig.getInstance().getConfig("scan_switcher", "photoDisableQrCode", "0");
        if (!TextUtils.isEmpty(switcherOpen)) {
            try {
                return Integer.valueOf(switcherOpen) == 1;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }
}

/*
 * Supplies the app key and app id that TrackLogManager.init copies into GlobalData.
 */
package com.tmall.ighw.tracklog;

public interface ICustomInfo {
    String getAppKey();

    String getAppId();
}

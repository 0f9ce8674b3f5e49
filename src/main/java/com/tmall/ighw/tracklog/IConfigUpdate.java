/*
 * Source of a JSON configuration object looked up by a type string.
 */
package com.tmall.ighw.tracklog;

import org.json.JSONObject;

public interface IConfigUpdate {
    JSONObject getConfig(String type);
}

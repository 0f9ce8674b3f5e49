/*
 * Contract for a config source: lookup by key, plus listener add and remove.
 */
package com.tmall.ighw.configcenter;

public interface IConfig {

    String getConfig(String key) throws ConfigNotFoundException;
    void removeListener(IConfigListener listener);
    void addListener(String key, IConfigListener listener);

}

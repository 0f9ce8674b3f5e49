/*
 * Runs text debug commands against the web resource caches. execute takes a command name and a
 * JSON parameter string, and can list the installed zip caches, uninstall one zip cache by name,
 * or look up the local cache for a URL. It returns a printable result. register only logs the
 * names of the supported commands, and each call is independent of any other.
 */
package com.tmall.ighw.cache.atm;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tmall.ighw.cache.ResRepository;
import com.tmall.ighw.cache.ResourceItem;
import com.tmall.ighw.cache.zip.ZipCacheManager;
import com.tmall.ighw.common.utility.IOUtils;
import com.tmall.ighw.logger.Logger;

public class WVCacheAtmCmd {
    public static final String CMD_LIST_ZIP_CACHE = "listZipCache";
    public static final String CMD_UNINSTALL_ZIP_CACHE = "uninstallZipCache";
    public static final String CMD_LOAD_CACHE = "loadWebCache";


    private static final String TAG = "AtmCmd";

    public static void register() {
        Logger.debug("Cache", TAG, String.format("register cmd: %s, %s, %s", CMD_UNINSTALL_ZIP_CACHE,
                CMD_LIST_ZIP_CACHE, CMD_LOAD_CACHE));
    }


    /**
     * An empty or unknown command returns null. Every result, null or not, is logged together with
     * the command and its parameter before it is returned.
     */
    public static String execute(String cmd, String param) {
        String result = null;
        if (!TextUtils.isEmpty(cmd)) {
            switch (cmd) {
                case CMD_UNINSTALL_ZIP_CACHE:
                    String name = null;
                    // A malformed or null param makes parsing throw or yield null. The error is
                    // swallowed, name stays null, and the call falls into the usage-message branch
                    // below.
                    try {
                        name = JSON.parseObject(param).getString("name");
                    } catch (Throwable e) {

                    }
                    if (TextUtils.isEmpty(name)) {
                        result = "参数错误：请输入卸载包名称,例如：{\"name\":\"pos-module-name\"}";
                    } else {
                        // The boolean from uninstallCache is returned as the string "true" or
                        // "false".
                        result = String.valueOf(ZipCacheManager.getInstance().uninstallCache(name));
                    }

                    break;
                case CMD_LIST_ZIP_CACHE:
                    result = JSON.toJSONString(ZipCacheManager.getInstance().listCaches());
                    break;
                case CMD_LOAD_CACHE:
                    String url = null;
                    try {
                        url = JSON.parseObject(param).getString("url");
                    } catch (Throwable e) {

                    }
                    if (TextUtils.isEmpty(url)) {
                        result = "参数错误：请输入卸载包名称,例如：{\"url\":\"http://h5.example/dev/package.html\"}";
                    } else {
                        ResourceItem resItem = ResRepository.getInstance().loadLocalCache(url);
                        if (resItem != null) {
                            // Only the item's description is reported, so the stream that
                            // loadLocalCache opened is closed at once.
                            IOUtils.closeQuietly(resItem.getInputStream());
                            result = resItem.toString();
                        } else {
                            result = "no cache found";
                        }
                    }

                    break;
                default:
                    break;
            }
        }

        Logger.debug("Cache", TAG, String.format("atm cmd(%s %s) -> %s", cmd, param, result));

        return result;
    }


}

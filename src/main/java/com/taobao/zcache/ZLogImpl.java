/*
 * Routes each log level to the TLog adapter when that class can be loaded, and otherwise to
 * Android's Log. Availability is probed once, in a static initializer when the class loads, and
 * every method then reads the same flag. isValid reports that flag, so a false result means output
 * goes to Log instead.
 */
package com.taobao.zcache;

import android.util.Log;

import com.taobao.tlog.adapter.AdapterForTLog;
import com.taobao.zcache.log.IZLog;

public class ZLogImpl implements IZLog{
    /**
     * Written only in the static block, before any instance method can run.
     */
    static boolean tlogAvailable = false;
    static{
        try {
            // The ClassNotFoundException thrown for an absent class leaves the flag false, so
            // output falls back to Log.
            Class.forName("com.taobao.tlog.adapter.AdapterForTLog");
            tlogAvailable = true;
        }catch (ClassNotFoundException ignored){

        }
    }
    /**
     * Verbose
     */
    @Override
    public void v(String tag, String msg) {
        if(tlogAvailable){
            AdapterForTLog.logv(tag,msg);
        }else {
            Log.v(tag,msg);
        }
    }

    /**
     * Debug
     */
    @Override
    public void d(String tag, String msg) {
        if(tlogAvailable){
            AdapterForTLog.logd(tag,msg);
        }else {
            Log.d(tag,msg);
        }
    }

    /**
     * Info
     */
    @Override
    public void i(String tag, String msg) {
        if(tlogAvailable){
            AdapterForTLog.logi(tag,msg);
        }else {
            Log.i(tag,msg);
        }
    }

    /**
     * Warning
     */
    @Override
    public void w(String tag, String msg) {
        if(tlogAvailable){
            AdapterForTLog.logw(tag,msg);
        }else {
            Log.w(tag,msg);
        }
    }

    /**
     * Error
     */
    @Override
    public void e(String tag, String msg) {
        if(tlogAvailable){
            AdapterForTLog.loge(tag,msg);
        }else {
            Log.e(tag,msg);
        }
    }

    /**
     * 验证日志实例是否可用
     * @return 可用返回true
     */
    @Override
    public boolean isValid() {
        return tlogAvailable;
    }

    @Override
    public boolean isLogLevelEnabled(int level) {
        // Reports every level as enabled, so callers never filter messages by level through this
        // check.
        return true;
    }
}

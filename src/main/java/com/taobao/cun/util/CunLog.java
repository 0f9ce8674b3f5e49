/*
 * Forwards every logging call with its arguments unchanged to the matching Logger method; the
 * class is marked deprecated and the private constructor keeps it from being instantiated.
 */
package com.taobao.cun.util;

@Deprecated
public final class CunLog {

    private CunLog() {
    }

    /**
     * The three-argument forms pass a section name through alongside the tag and message.
     */
    public static void v(String tag, String log, String sectionName){
        Logger.v(tag,log,sectionName);
    }

    public static void d(String tag, String log, String sectionName){
        Logger.d(tag,log,sectionName);
    }

    public static void i(String tag, String log, String sectionName){
        Logger.i(tag,log,sectionName);
    }

    public static void w(String tag, String log, String sectionName){
        Logger.w(tag,log,sectionName);
    }

    /**
     * Unlike the other section-name variants, this one is named error, yet it logs through
     * Logger.e.
     */
    public static void error(String tag, String log, String sectionName){
        Logger.e(tag,log,sectionName);
    }

    public static void v(String tag, String log) {
        Logger.v(tag, log);
    }

    public static void d(String tag, String log) {
        Logger.d(tag, log);
    }

    public static void i(String tag, String log) {
        Logger.i(tag, log);
    }

    public static void w(String tag, String log) {
        Logger.w(tag, log);
    }

    public static void e(String tag,String log){
        Logger.e(tag,log);
    }

    public static void w(String tag, String log,Throwable e){
        Logger.w(tag,  log,e);
    }

    public static void e(String tag, String log,Throwable e){
       Logger.e(tag,log,e);
    }

    public static void e(String tag, String log,String sectionName,Throwable e){
        Logger.e(tag,log,sectionName, e);
    }

    /**
     * Logs a throwable on its own, with no tag or message, through Logger.log.
     */
    public static void log(Throwable e) {
        Logger.log(e);
    }
}

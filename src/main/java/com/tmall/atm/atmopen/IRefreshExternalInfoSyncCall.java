package com.tmall.atm.atmopen;

/**
 * Supplied by the app through setInfoSyncCall. Each value is reported as text in the extra info,
 * and a null result becomes "null".
 */
public interface IRefreshExternalInfoSyncCall {

    /**
     * 返回4G模块版本号
     * @return 4G模块版本号
     */
    String getNetwork4gModuleVersion();

    /**
     * 返回温度
     * @return 温度
     */
    String getTemperature();

    /**
     * 返回自定义的设备信息
     * @return 自定义信息
     */
    String getUserDefinedInfo();

    /**
     * 返回应用的内存使用情况
     * @return APP内存使用情况
     */
    String getApplicationMemInfo();
}

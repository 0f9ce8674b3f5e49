package com.tmall.atm.atmopen;

/**
 * Operation name collections for Api that ATM processes
 * <p>
 * ATM处理的Api的操作名称集合
 */
final class RApis {

    /**
     * Api to register the callback
     * <p>
     * 注册回调的Api
     */
    static final String API_REG_NOTIFY = "regNotify";

    /**
     * Obtain the device status information api from ATM
     * <p>
     * 向ATM获取设备状态信息的api
     */
    static final String API_GET_DEVICE_CONFIG = "getDeviceConfig";

    /**
     * Get the api of the business model information from ATM
     * <p>
     * 向ATM获取业务模式信息的api
     */
    static final String API_GET_BIZ_CONFIG = "getBizConfig";

    /**
     * grant all usb device permission api
     * <p>
     * 申请USB Device权限的api
     */
    static final String API_GRANT_ALL_USB_DEVICE_PERMISSION = "grantAllUsbDevicePermission";

    /**
     * These values are the operation names passed to RApi.setApi, as API_REG_NOTIFY is in
     * RApiProxy.bindCallback. Changing a value changes which operation the ATM side receives;
     * renaming only the constant is harmless.
     */
    static final String API_REMOTE_CMD = "remoteCmd";

    static final String API_TRACK_POINT = "trackPoint";

    static final String API_START_ATM = "startAtm";

    static final String API_SHUT_DOWN = "shutDown";

    static final String API_ACK_APP_MSG = "ackAppMsg";

    static final String API_DEVICE_CODE_APPLY_AUTO = "deviceCodeApplyAuto";

    static final String API_REBIND_DEVICE_CODE = "rebindDeviceCode";

    static final String API_CHANGE_NAVIGATION_BAR_STATE = "changeNavigationBarState";

    static final String API_GET_GPS_INFO = "getGpsInfo";

    static final String API_GET_MOBILE_DBM = "getMobileDBM";

    static final String API_REQUEST_APP_OPS_MANAGER_PERMISSION = "requestAppOpsManagerPermission";

    static final String API_UPLOAD_MONITORING_STATE = "uploadMonitoringState";

    static final String API_NOTIFY_APP_MTOP_ERROR = "notifyAppMtopError";

    static final String API_NOTIFY_NETWORK_STATE_CHANGED = "notifyNetworkStateChanged";
    static final String API_GET_NETWORK_STATE = "getNetworkState";
}

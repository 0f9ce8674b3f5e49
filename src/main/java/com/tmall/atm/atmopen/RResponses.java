package com.tmall.atm.atmopen;

import com.tmall.atm.atmbiz.thirdpartyapp.bridge.rapi.RResponse;

/**
 * Encapsulate a RResponse class that has not been linked to ATM
 * <p>
 * 封装一个未联动ATM的RResponse类
 */
class RResponses {
    /**
     * One shared instance, so its setters must not be called; every user sees the same object.
     */
    static public final RResponse sServerNotConnect = create(-5,
                "atm not connect");

    static public RResponse create(int ret, String message) {
        RResponse rResponse = new RResponse();
        rResponse.setRet(ret);
        rResponse.setMessage(message);
        return rResponse;
    }
}

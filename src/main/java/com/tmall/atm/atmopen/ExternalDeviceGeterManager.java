/*
 * Supplies device status text as the dispatcher's extra info; the sync, message, stop and notify
 * hooks do nothing. getExtraInfo asks the callback set through setInfoSyncCall for four values and
 * packs them into a fastjson object.
 */
package com.tmall.atm.atmopen;

import com.alibaba.fastjson.JSONObject;
import com.tmall.atm.atmbiz.thirdpartyapp.bridge.rapi.RAtmpMsgNotify;

public class ExternalDeviceGeterManager implements IMessageDispatcher {
    private IRefreshExternalInfoSyncCall infoSyncCall;

    @Override
    public void onNotify(RAtmpMsgNotify notify) {

    }

    @Override
    public void forceSync() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onMessage(String newMessage) {

    }

    @Override
    public String getExtraInfo() {
        // Without a callback there is no extra info at all.
        if (infoSyncCall == null){
            return null;
        }
        JSONObject object = new JSONObject();
        try {
            // Each value is put inside its own try, so one failing getter does not drop the
            // others. String concatenation stores a null result as the text "null".
            object.put("network4gModuleVersion",""+infoSyncCall.getNetwork4gModuleVersion());
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            object.put("temperature",""+infoSyncCall.getTemperature());
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            object.put("userDefinedInfo",""+infoSyncCall.getUserDefinedInfo());
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            object.put("applicationMemInfo",""+infoSyncCall.getApplicationMemInfo());
        }catch (Exception e){
            e.printStackTrace();
        }
        return object.toJSONString();
    }

    public void setInfoSyncCall(IRefreshExternalInfoSyncCall infoSyncCall) {
        this.infoSyncCall = infoSyncCall;
    }
}

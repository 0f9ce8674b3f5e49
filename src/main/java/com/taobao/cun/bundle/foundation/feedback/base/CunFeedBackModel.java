/*
 * Assembles one feedback submission from three parts: device info and user info taken from their
 * managers' builders, and business info copied from the caller's CunAddFeedBackInfo. The
 * constructor fills all three, after first pushing the logged-in account's id and nickname into
 * the user-info builder. generateRequestParams then serializes each part with fastjson and merges
 * their keys into one flat map for the request.
 */
package com.taobao.cun.bundle.foundation.feedback.base;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.feedback.CunAddFeedBackInfo;
import com.taobao.cun.bundle.foundation.feedback.CunFeedBackActivator;
import com.taobao.cun.bundle.foundation.feedback.CunFeedDeviceInfoManager;
import com.taobao.cun.bundle.foundation.feedback.CunFeedUserInfoManager;
import com.taobao.cun.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class CunFeedBackModel {

    public CunFeedDeviceInfo deviceInfo; //终端信息
    public CunFeedUserInfo userInfo; //用户信息
    public CunFeedBusinessInfo businessInfo; //业务相关信息

    public CunFeedBackModel(CunAddFeedBackInfo addFeedBackInfo){
        // Must run before the userInfo line below, so the account's id and nickname are already
        // set on the user-info manager's builder.
        loadUserInfo();
        deviceInfo = CunFeedDeviceInfoManager.getManager().getDeviceInfoBuilder().build();
        userInfo = CunFeedUserInfoManager.getManager().getBuilder().build();
        businessInfo = convertToBusinessInfo(addFeedBackInfo);
    }

    private CunFeedBusinessInfo convertToBusinessInfo(CunAddFeedBackInfo addFeedBackInfo){
        CunFeedBusinessInfo businessInfo = new CunFeedBusinessInfo();
        businessInfo.subject = addFeedBackInfo.subject;
        businessInfo.description = addFeedBackInfo.description;
        // productId comes from the activator's static field and productType is fixed to "0". The
        // other fields are copied straight from the caller, with businessFlags renamed to cfs and
        // referrerUrl to refererUrl.
        businessInfo.productId = CunFeedBackActivator.productId;
        businessInfo.productType = "0";
        businessInfo.source = addFeedBackInfo.source;
        businessInfo.cfs = addFeedBackInfo.businessFlags;
        businessInfo.refererUrl = addFeedBackInfo.referrerUrl;
        businessInfo.fileList = addFeedBackInfo.fileList;
        businessInfo.flags = addFeedBackInfo.flags;
        return businessInfo;
    }

    public Map<String, Object> generateRequestParams(){
        Map<String, Object> params = new HashMap<>();
        try {
            JSONObject deviceInfoJson = (JSONObject) JSON.toJSON(deviceInfo);
            addTOMap(deviceInfoJson, params);
            JSONObject userInfoJson = (JSONObject) JSON.toJSON(userInfo);
            addTOMap(userInfoJson, params);
            JSONObject businessInfoJson = (JSONObject) JSON.toJSON(businessInfo);
            addTOMap(businessInfoJson, params);
            Log.d("CunFeedback", params.toString());
        }catch (Exception e){
            Logger.log(e);
        }
        return params;
    }

    private void loadUserInfo(){
        CommonAccountService accountTBService = BundlePlatform.getService(CommonAccountService.class);
        String userId = accountTBService.getUserId();
        String nick = accountTBService.getUserName();
        CunFeedUserInfoManager.getManager().getBuilder().setNickName(nick).setUserId(userId).build();
    }

    /**
     * Copies every key of jsonObject into params, replacing any existing value under the same key;
     * a null object or a null map is ignored.
     */
    private void addTOMap(JSONObject jsonObject, Map<String, Object> params){
        if(jsonObject == null || params == null){
            return;
        }
        for(String key : jsonObject.keySet()){
            params.put(key,jsonObject.get(key));
        }
    }
}

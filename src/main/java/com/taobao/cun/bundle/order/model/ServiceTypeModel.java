/*
 * Loads the service-type configuration once and keeps it in a static field. The config-center
 * value is tried first and the bundled asset is the fallback. The two lookup helpers find an entry
 * by exact serviceType match and return its value or its tab list.
 */
package com.taobao.cun.bundle.order.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.order.model.bean.ServiceTypeResult;
import com.taobao.cun.util.IoUtil;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceTypeModel {

    /**
     * Stays null until a load succeeds. A failed parse or read leaves it null, so the next call
     * tries again.
     */
    public static ServiceTypeResult result = null;
    
    /**
     * Synchronized so that concurrent first calls cannot both load and overwrite the cache;
     * returns null on any exception.
     */
    public static synchronized ServiceTypeResult getServiceTypeResult(Context context) {
        
        if (result != null) {
            return result;
        }
        
        ConfigCenterService configCenterService = BundlePlatform.getService(ConfigCenterService.class);
        
        try {
            
            // With a null default, a missing key sends the code to the asset file.
            String resultStr = configCenterService.getConfig("servicelist_serviceType_data", null);
            
            if (resultStr != null) {
                result = JSONObject.parseObject(resultStr, ServiceTypeResult.class);
            } else {
                resultStr = IoUtil.readString(context.getAssets().open("service_type_result.json"));
                // The asset text is trimmed before parsing; the config-center text is parsed as it
                // comes.
                result = JSONObject.parseObject(resultStr.trim(), ServiceTypeResult.class);
            }
            
            return result;
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Returns the value of the first entry that matches; a blank serviceType or no match gives
     * null.
     */
    public static String getValueByServiceType(List<ServiceTypeResult.SearchServiceType> searchServiceTypeList, String serviceType) {
        String result = null;
        for (ServiceTypeResult.SearchServiceType searchServiceType : searchServiceTypeList) {
            if (StringUtil.isNotBlank(serviceType) && serviceType.equals(searchServiceType.getServiceType())) {
                result = searchServiceType.getValue();
                break;
            }
        }

        return result;
    }
    
    /**
     * With no match the result is an empty list; with a match it is that entry's own tab list,
     * which may be null.
     */
    public static List<ServiceTypeResult.SearchServiceType.Tab> findTabsByServiceType(List<ServiceTypeResult.SearchServiceType> searchServiceTypeList, String serviceType) {
        List<ServiceTypeResult.SearchServiceType.Tab> tabs = new ArrayList<ServiceTypeResult.SearchServiceType.Tab>();
        for (ServiceTypeResult.SearchServiceType searchServiceType : searchServiceTypeList) {
            if (StringUtil.isNotBlank(serviceType) && serviceType.equals(searchServiceType.getServiceType())) {
                tabs = searchServiceType.getTabList();
                break;
            }
        }
        
        return tabs;
    }
}

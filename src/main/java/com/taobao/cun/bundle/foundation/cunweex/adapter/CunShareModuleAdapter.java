/*
 * Passes Weex share requests to a share backend registered with CunAdapterManager. Each call
 * creates the registered class by reflection, parses the data string as a fastjson object and
 * hands both to the backend. The backend's success, error and cancel results all reach script
 * through the same JSCallback, with nothing marking which outcome occurred.
 */
package com.taobao.cun.bundle.foundation.cunweex.adapter;

import android.content.Context;

import com.alibaba.aliweex.adapter.IShareModuleAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.foundation.cunweex.manager.CunAdapterManager;
import com.taobao.cun.bundle.foundation.cunweex.util.CunWeexReflectHelper;
import com.taobao.cun.util.Logger;
import com.taobao.weex.bridge.JSCallback;

public class CunShareModuleAdapter implements IShareModuleAdapter {

    @Override
    public void doShare(Context context, String data,final JSCallback callback) {
        // A new backend instance is created for every share. When no instance results, the problem
        // is logged and the callback is never invoked, so script gets no reply.
        Object obj = CunWeexReflectHelper.newInstance(CunAdapterManager.getAdapterHelper().getShareAdapter());
        if(obj == null){
            Logger.e("CunShareModuleAdapter","no share adapter register");
            return;
        }
        ICunShareAdapter shareAdapater = (ICunShareAdapter) obj;
        // Malformed data, or an exception thrown by the backend's doShare, is logged and
        // swallowed. A parse that yields null skips the share. In these cases the callback is not
        // invoked.
        try{
            JSONObject json = JSON.parseObject(data);
            if(json != null){
                shareAdapater.doShare(context, json , new ICunShareAdapter.ICunShareCallback(){

                    @Override
                    public void onSuccess(JSONObject json) {
                        if(callback != null){
                            callback.invoke(json);
                        }
                    }

                    @Override
                    public void onError(JSONObject json) {
                        if(callback != null){
                            callback.invoke(json);
                        }
                    }

                    @Override
                    public void onCancel(JSONObject json) {
                        if(callback != null){
                            callback.invoke(json);
                        }
                    }
                    
                });
            }
        }catch(Exception e){
            Logger.log(e);
        }

    }

}

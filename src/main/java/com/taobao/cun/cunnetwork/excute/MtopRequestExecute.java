/*
 * Runs one network call described by a NetworkRequestParams and delivers the result to a
 * RequestCallback as a value of the class given at construction. execute first rejects missing
 * params or class (-99), a blank url or version (-98), and a logged-out user when login is
 * required (-97), reporting each through onFailure. Otherwise it builds a BaseRequest and sends it
 * through the platform ApiService. The response bytes become a String, a fastjson JSONObject, an
 * org.json JSONObject or a fastjson-bound bean, depending on that class. A null callback is
 * allowed, and every use of it is checked first.
 */
package com.taobao.cun.cunnetwork.excute;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.CunAppActivitiesManager;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.BaseRequest;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.bundle.foundation.network.excute.RequestCallback;
import com.taobao.cun.bundle.foundation.network.excute.RequestExecute;
import com.taobao.cun.cunnetwork.parser.NetworkRequestParams;
import com.taobao.cun.cunnetwork.responseMessage.RequestErrorResponseMsg;
import com.taobao.cun.util.StringUtil;

/**
 * 实际调用执行者.
 *
 */
public class MtopRequestExecute<T> implements RequestExecute<T>{

    /**
     * Shared by every execute call on this instance, so reusing the executor repeats the same
     * request with the same arguments.
     */
    NetworkRequestParams params;
    /**
     * Chooses how the response is converted; it must be the runtime class of T because the casts
     * to T below are unchecked.
     */
    Class<T> tClass;

    public MtopRequestExecute(NetworkRequestParams params, Class<T> tClass){
        this.params = params;
        this.tClass = tClass;
    }

    /**
     * 实际请求调用逻辑.
     */
    @Override
    public void execute(final RequestCallback<T> callback) {
        if(params == null || tClass == null){
            if(callback!= null){
                callback.onFailure(new RequestErrorResponseMsg("请求参数为空", "-99"));
            }
            return;
        }

        if(StringUtil.isBlank(params.url) || StringUtil.isBlank(params.version)){
            if(callback!= null){
                callback.onFailure(new RequestErrorResponseMsg("url或version不能为空", "-98"));
            }
            return;
        }

        // With needLogin set, a logged-out user starts the login flow on the top activity and this
        // call fails with -97 at once; the request is not sent after login.
        if(params.needLogin){
            CommonAccountService commonAccountService = BundlePlatform.getService(CommonAccountService.class);
            if(!commonAccountService.isLogin()){
                commonAccountService.login(CunAppActivitiesManager.getTopActivityInstance(), true);
                if(callback!= null){
                    callback.onFailure(new RequestErrorResponseMsg("检查到未登录,请先登录后重试", "-97"));
                }
                return;
            }
        }

        BaseRequest request = new BaseRequest();
        request.API_NAME = params.url;
        request.VERSION = params.version;
        request.NEED_ECODE = params.needSession;

        // Each call sends params.requestParams, the arguments of the call that built this executor.
        BundlePlatform.getService(ApiService.class).sendRequest(0, request, new SimpleApiCallback() {
            @Override
            public void onSuccess(int i, @NonNull Object o, Object... objects) {
                // Only a byte[] payload is converted; any other type ends in the -97 failure
                // below, the same code the login check uses.
                if(o instanceof byte[]){
                    // Decoded with the platform default charset, which is UTF-8 on Android.
                    String json = new String((byte[]) o);
                    // Classes are compared by name; for example, tClass String.class yields the
                    // raw JSON text without any parsing.
                    if(String.class.getName().equals(tClass.getName())){
                        if(callback!=null){
                            callback.onSuccess((T)json);
                        }
                    }else if(JSONObject.class.getName().equals(tClass.getName())){
                        try{
                            JSONObject object = JSONObject.parseObject(json);
                            if(callback!= null){
                                callback.onSuccess((T)object);
                            }
                        }catch(Exception e){
                            if(callback!= null){
                                callback.onFailure(new RequestErrorResponseMsg(e.getMessage(), "-96"));
                            }
                        }
                    }else if(org.json.JSONObject.class.getName().equals(tClass.getName())){
                        try{
                            org.json.JSONObject object = new org.json.JSONObject(json);
                            if(callback!= null){
                                callback.onSuccess((T)object);
                            }
                        }catch(Exception e){
                            if(callback!= null){
                                callback.onFailure(new RequestErrorResponseMsg(e.getMessage(), "-96"));
                            }
                        }
                    }else{
                        // Any other class is treated as a bean and bound by fastjson; parse errors
                        // in all three parsing branches are reported as -96 with the exception
                        // message.
                        try{
                            T object = JSONObject.parseObject(json, tClass);
                            if(object != null && callback!= null){
                                callback.onSuccess(object);
                            }
                        }catch(Exception e){
                            if(callback!= null){
                                callback.onFailure(new RequestErrorResponseMsg(e.getMessage(), "-96"));
                            }
                        }
                    }
                }else {
                    if(callback!= null){
                        callback.onFailure(new RequestErrorResponseMsg("未知错误", "-97"));
                    }
                }
            }

            // ApiService failures are passed on with their own ResponseMessage, not wrapped in the
            // negative codes used above.
            @Override
            public void onFailure(int i, ResponseMessage responseMessage) {
                if(callback!= null){
                    callback.onFailure(responseMessage);
                }
            }
        }, params.requestParams, null);


    }
}

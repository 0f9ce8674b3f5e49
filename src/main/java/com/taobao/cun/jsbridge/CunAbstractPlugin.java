/*
 * Routes a WindVane bridge call to a public method of the concrete plugin whose name equals the
 * action. execute first looks for a method taking a fastjson JSONObject and, failing that, one
 * taking the raw String. It invokes the method only if it carries @JavascriptInterface. When
 * neither signature exists it answers RET_NO_METHOD, and any other invocation failure goes to
 * reportFatal.
 */
package com.taobao.cun.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class CunAbstractPlugin extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callBackContext) {
        if (StringUtil.isBlank(action)) {
            return false;
        }
        boolean isJsonMethod = false;
        Method method = null;
        try {
            // getMethod sees only public methods, inherited ones included, so a miss here is
            // expected and is just logged before the String lookup.
            method = this.getClass().getMethod(action, JSONObject.class, WVCallBackContext.class);
        } catch (Exception e) {
            Logger.log(e);
        }

        try {
            if (method == null) {
                // If this lookup also misses, NoSuchMethodException jumps to the catch below,
                // which answers RET_NO_METHOD.
                method = this.getClass().getMethod(action, String.class, WVCallBackContext.class);
            } else {
                isJsonMethod = true;
            }
            JavascriptInterface javaScriptAction = method.getAnnotation(JavascriptInterface.class);
            // A matching method without the annotation is not invoked, yet execute still returns
            // true.
            if (javaScriptAction != null) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = JSONObject.parseObject(params);
                } catch (Exception e) {
                    Logger.log(e);
                }
                // Null, blank or unparseable params become an empty object, so a JSON handler
                // never receives null.
                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }
                if (isJsonMethod) {
                    method.invoke(this, jsonObject, callBackContext);
                } else {
                    method.invoke(this, params, callBackContext);
                }
            }
        } catch (Throwable e) {
        	// An exception thrown inside the handler arrives wrapped in InvocationTargetException,
        	// which is why reportFatal prefers the cause's message.
        	if (!(e instanceof NoSuchMethodException)) {
            	reportFatal(action, params, e);//上报
            } else if (callBackContext != null) {
        		callBackContext.error(WVResult.RET_NO_METHOD);
        	}
        	return false;
        }
        return true;
    }
    /**
     * Reports the request params and error message under the plugin's class name plus "." plus the
     * action. Any failure while reporting is swallowed, so it cannot escape execute's catch block.
     */
    private void reportFatal(String action, String params, Throwable t) {
    	try {
    		Map<String, String> extra = new HashMap<String, String>(2);
    		extra.put("reqParams", params == null ? "" : params);
    		String errStr = t.getMessage();Throwable cause = t.getCause();if (cause != null) errStr = cause.getMessage();
    		extra.put("errMsg", errStr);
    		StringBuilder sb = new StringBuilder(64);
			sb.append(this.getClass().getName());sb.append('.');sb.append(action);
			Logger.report("JsBridge", "FatalException", sb.toString(), extra);
    	} catch (Throwable e) {
    	}
    }
}

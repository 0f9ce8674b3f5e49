/*
 * Registered as the windvane module, it rewrites bridge calls before passing them to the inherited
 * module: class and method are mapped through WVPluginManager.getOriginalPlugin, and any secType
 * key is stripped. call reads class and method from a JSON object; call2 reads them from a
 * Class.method string.
 */
package com.taobao.cun.bundle.foundation.cunweex.module;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.aliweex.adapter.module.WXWindVaneModule;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.weex.plugin.annotation.WeexModule;
import com.taobao.cun.util.StringUtil;
import com.taobao.weex.annotation.JSMethod;

import java.util.Map;

@WeexModule(name = "windvane")
public class CunWindVaneModule extends WXWindVaneModule {

	 @Override
	 @JSMethod
	    public void call(String json, String callback) {
	        // Two characters is the shortest JSON object, {}. A parse failure here is not caught
	        // and propagates out of call.
	        if (StringUtil.isNotEmpty(json) && json.length()>=2) {
	            JSONObject jsonObject = JSON.parseObject(json);
	            String classStr=jsonObject.getString("class");
	            String methodStr=jsonObject.getString("method");
	            Map<String,String> pluginMap=WVPluginManager.getOriginalPlugin(classStr, methodStr);
	            // The rewrite uses the name and method entries only when the lookup returns a map
	            // with at least two entries.
	            if(pluginMap!=null && pluginMap.size()>=2){
	            	jsonObject.put("class", pluginMap.get("name"));
	            	jsonObject.put("method", pluginMap.get("method"));
	            	json=jsonObject.toJSONString();
	            }
	        }
			if(json!=null){
	            //去除windVane中的secType
	            try {
	            	JSONObject jsonObject = JSONObject.parseObject(json);
	            	jsonObject.remove("secType");
	            	json = jsonObject.toJSONString();
				} catch (Exception e) {
				}
			}

			super.call(json, callback);
	    }

	    @Override
	    @JSMethod
	    public void call2(String plugin, String json, String callback, String error) {
	        if (StringUtil.isNotEmpty(plugin) && plugin.indexOf(".")!=-1) {
        		// The plugin string is split at its first dot, so A.b.c gives class A and method
        		// b.c.
        		Map<String,String> pluginMap=WVPluginManager.getOriginalPlugin(plugin.substring(0,plugin.indexOf(".")), plugin.substring(plugin.indexOf(".")+1));
            	if(pluginMap!=null && pluginMap.size()>=2){
            		plugin=pluginMap.get("name")+"."+pluginMap.get("method");
	            }
	        }
			if(json!=null){
	            //去除windVane中的secType
	            try {
	            	// Non-JSON input is forwarded as it is.
	            	JSONObject jsonObject = JSONObject.parseObject(json);
	            	jsonObject.remove("secType");
	            	json = jsonObject.toJSONString();
				} catch (Exception e) {
				}
			}

	        super.call2(plugin, json, callback, error);
	    }
}

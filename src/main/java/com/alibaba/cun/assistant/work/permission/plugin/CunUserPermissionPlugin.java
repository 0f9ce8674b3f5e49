/*
 * Answers two JavaScript bridge queries about module permissions. Each query goes to the
 * ModulePermissionManager singleton, and its asynchronous callback is turned into a WindVane
 * result. The first query returns the full module list, plus the flag the manager reports for
 * whether the list came from the server. The second checks a set of item names against one micro
 * app's items and answers 1 or 0 for each name. Both answer through the shared success and failure
 * packers at the bottom.
 */
package com.alibaba.cun.assistant.work.permission.plugin;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.cun.assistant.work.permission.ModulePermissionManager;
import com.alibaba.cun.assistant.work.permission.bean.ModulePermission;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.browser.jsbridge.CunAbstractPlugin;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.util.StringUtil;

import java.util.List;

import org.json.JSONException;

public class CunUserPermissionPlugin extends CunAbstractPlugin {

    @JavascriptInterface(module = "CUNUserPermissionHandler")
    public void getCunAppPermissions(JSONObject data, final WVCallBackContext context) {
        String fromRemoteStr = data.getString("fromRemote");
        // Only the exact text true asks for a remote fetch; a missing value or any other text,
        // such as True, means false.
        boolean fromRemote = "true".equals(fromRemoteStr);
        ModulePermissionManager.getInstance().getModulePermissions(fromRemote, new ModulePermissionManager.ModulePermissionsCallback() {
            @Override
            public void onCallback(List<ModulePermission> modules, boolean fromRemote) {
                org.json.JSONObject resultJson = new org.json.JSONObject();
                // Serializes the beans with fastjson and parses the text back, so the modules can
                // be attached as a JSON array.
                JSONArray jsonArray = JSONArray.parseArray(JSONObject.toJSONString(modules));
                try {
                    // The flag is sent as the text true or false, not as a boolean.
                    resultJson.put("fromRemote", fromRemote ? "true" : "false");
                    resultJson.put("modules", jsonArray);
                    packJsSuccessResult(resultJson, context);
                } catch (JSONException e) {
                    e.printStackTrace();
                    packJsFailureResult(e.getMessage(), context);
                }
            }
        });
    }

    /**
     * 获取服务小程序的权限，就是获取小程序包含哪些模块
     */
    @JavascriptInterface(module = "CUNUserPermissionHandler")
    public void getCunMicroPermissions(JSONObject data, final WVCallBackContext context) {
        final String microAppName = data.getString("microAppName");
        final String fromRemote = data.getString("fromRemote");
        JSONArray itemNameArray = data.getJSONArray("itemNames");
        // An empty item list is rejected along with a missing one, so the answer always has at
        // least one name to report.
        if (StringUtil.isBlank(microAppName) || itemNameArray == null || itemNameArray.size() == 0) {
            packJsFailureResult("输入参数为空", context);
            return;
        }
        final List<String> itemNameList = itemNameArray.toJavaList(String.class);

        ModulePermissionManager.getInstance().getMicroPermissions(microAppName, "true".equals(fromRemote), new ModulePermissionManager.MicroPermissionsCallback() {
            @Override
            public void onCallback(List<ModulePermission.ModuleItem> moduleItemList) {
                org.json.JSONObject resultJson = new org.json.JSONObject();
                try {
                    // Echoes the caller's fromRemote text unchanged; org.json drops the key when
                    // the value is null.
                    resultJson.put("fromRemote", fromRemote);
                    // Each requested name becomes a key mapped to 1 or 0. For example, names [a,
                    // b] checked against items a and c give {a:1, b:0}. Duplicate names collapse
                    // into one key, and a blank name always maps to 0 because the match test
                    // requires a non-blank name.
                    for (String itemName : itemNameList) {
                        boolean hasPermission = false;
                        for (ModulePermission.ModuleItem moduleItem : moduleItemList) {
                            if (StringUtil.isNotBlank(itemName) && itemName.equals(moduleItem.name)) {
                                hasPermission = true;
                            }
                        }
                        resultJson.put(itemName, hasPermission ? 1 : 0);
                    }
                    packJsSuccessResult(resultJson, context);
                } catch (JSONException e) {
                    e.printStackTrace();
                    packJsFailureResult(e.getMessage(), context);
                }

            }
        });
    }

    /**
     * Wraps the built object in a WVResult marked successful. If building or sending throws, the
     * page gets a bare error with no message.
     */
    private void packJsSuccessResult(org.json.JSONObject data, final WVCallBackContext context) {
        WVResult wvResult = new WVResult();
        try {
            wvResult.setData(data);
            wvResult.setSuccess();
            context.success(wvResult);
        } catch (Exception e) {
            context.error();
        }
    }

    /**
     * Builds an object holding errorMessage and the text false, and sends it as a string only when
     * a callback context exists.
     */
    private void packJsFailureResult(String error, final WVCallBackContext context) {
        JSONObject object = new JSONObject();
        object.put("errorMessage", error);
        object.put("success", "false");
        if (context != null ) {
            context.error(object.toString());
        }
    }

}

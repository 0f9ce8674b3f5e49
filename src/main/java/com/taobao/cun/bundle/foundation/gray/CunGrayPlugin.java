/*
 * Exposes three JavaScript-callable methods under the CUNGrayHandler module that tell a web page
 * whether a gray feature is on for the current user. Every answer goes back either through
 * packJsSuccessResult, as a success carrying "result" set to "true" or "false", or through
 * context.error with a JSON "msg". getGrayState chains a minimum app version gate, a config-center
 * switch and CunGrayService permission and crowd-package lookups. checkPermission and
 * checkCrowdKeysMatch run one lookup each. The service comes from BundlePlatform, where
 * CunGrayActivator registers it on start.
 */
package com.taobao.cun.bundle.foundation.gray;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.jsbridge.CunAbstractPlugin;
import com.taobao.cun.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CunGrayPlugin extends CunAbstractPlugin{

    /**
     * @param params {"grayType":"0",//灰度策略类型 0 普通开关，1 增强 "orageKey":"",//后台配置key "permissionName":"","crowdkeyList":[],"minimumAPPVersion":""}
     * @param context
     */
    @JavascriptInterface(module ="CUNGrayHandler")
    public void getGrayState(JSONObject params, final WVCallBackContext context) {
        // Shared by the error paths and declared final so the anonymous callbacks below can fill
        // and send it.
        final JSONObject jsonObject = new JSONObject();
        try {
            String grayType = params.getString("grayType");//1 增强
            String grayKey = params.getString("orageKey");//后台配置key
            String permissionName = params.getString("permissionName");//权限code
            List<String> crowdkeyList = new ArrayList<>();//人群包列表
            // crowdkeyList stays an empty list when the field is absent, so the later isEmpty
            // checks need no null test.
            if (params.getJSONArray("crowdkeyList") != null){
                crowdkeyList = params.getJSONArray("crowdkeyList").toJavaList(String.class);
            }
            String minimumAppVersion = params.getString("minimumAPPVersion");//最小APP版本
            // The version gate runs before grayType is read. With current version "3.5.1", a
            // minimum of "3.4.9" passes, while "3.6" answers "false" at once.
            if (StringUtil.isNotBlank(minimumAppVersion)) {
                if (!isLessThanOrEqualCurrentVersionName(minimumAppVersion)) {
                    packJsSuccessResult("false", context);
                    return;
                }
            }
            // Type "0" checks only the config switch; a missing key cannot be looked up, so it
            // counts as off.
            if ("0".equals(grayType)) {//普通开关，只校验开关

                if (StringUtil.isBlank(grayKey)) {//必要参数缺失
                    packJsSuccessResult("false", context);
                    return;
                }

                String result = BundlePlatform.getService(ConfigCenterService.class).getConfig(grayKey, null);
                // Any non-blank config value, even the text "false", counts as on here. Only a
                // missing or blank value means off.
                result = StringUtil.isBlank(result) ? "false" : "true";
                packJsSuccessResult(result, context);
            } else if ("1".equals(grayType)) {//增强，校验开关或校验权限code或校验人群包

                // In type "1" the switch decides only when its value is exactly "true" or "false".
                // A missing key, a missing value or any other text falls through to the permission
                // and crowd checks.
                if (StringUtil.isNotBlank(grayKey)) {//先校验开关
                    String result = BundlePlatform.getService(ConfigCenterService.class).getConfig(grayKey, null);
                    if ("true".equals(result)) {
                        packJsSuccessResult("true", context);
                        return;
                    }else if ("false".equals(result)) {
                        packJsSuccessResult("false", context);
                        return;
                    }
                }

                // When both a permission name and crowd keys are given, zip waits for one answer
                // from each lookup. The result is "true" only when both are true. A failure from
                // either lookup reaches the error consumer instead.
                if (StringUtil.isNotBlank(permissionName) && !crowdkeyList.isEmpty()) {//同时校验权限code和人群包

                    // crowdkeyList is reassigned above, so the anonymous source needs this final
                    // copy to capture it.
                    final List<String> finalCrowdkeyList = crowdkeyList;
                    Observable.zip(new ObservableSource<Boolean>() {
                        @Override
                        public void subscribe(final Observer<? super Boolean> e) {
                            BundlePlatform.getService(CunGrayService.class).checkHasPermission(permissionName, new CheckPermissionCallback() {
                                @Override
                                public void onSuccess(boolean result) {
                                    e.onNext(result);
                                    e.onComplete();
                                }

                                @Override
                                public void onFailure(String msg) {
                                    e.onError(new Throwable(msg));
                                    e.onComplete();
                                }
                            });
                        }
                    }, new ObservableSource<Boolean>() {
                        @Override
                        public void subscribe(final Observer<? super Boolean> e) {
                            // The crowd keys are sent as a JSON array string, and this combined
                            // path passes the fixed app name "cunpartner".
                            BundlePlatform.getService(CunGrayService.class).checkCrowdKeysMatch(JSONObject.toJSONString(finalCrowdkeyList), "cunpartner", new CheckCrowdKeysMatchCallback() {
                                @Override
                                public void onSuccess(boolean result) {
                                    e.onNext(result);
                                    e.onComplete();
                                }

                                @Override
                                public void onFailure(String msg) {
                                    e.onError(new Throwable(msg));
                                    e.onComplete();
                                }
                            });
                        }
                    }, new BiFunction<Boolean, Boolean, Boolean>() {
                        @Override
                        public Boolean apply(Boolean b1, Boolean b2) throws Exception {
                            // Combines the two lookup answers; for example, permission true and
                            // crowd false gives false.
                            return b1 && b2;
                        }
                    })
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean result) throws Exception {
                                    packJsSuccessResult(result ? "true" : "false",context);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // The message is the text given to onFailure, wrapped in the
                                    // Throwable by whichever source failed.
                                    jsonObject.put("msg", throwable.getMessage());
                                    context.error(jsonObject.toString());
                                }
                            });

                } else if (StringUtil.isNotBlank(permissionName)){//校验权限code

                    // Only a permission name was given, so its lookup alone decides.
                    BundlePlatform.getService(CunGrayService.class).checkHasPermission(permissionName,new CheckPermissionCallback() {
                        @Override
                        public void onSuccess(boolean result) {
                            packJsSuccessResult(result ? "true" : "false",context);
                        }

                        @Override
                        public void onFailure(String msg) {
                            jsonObject.put("msg", msg);
                            context.error(jsonObject.toString());
                        }
                    });

                } else if (!crowdkeyList.isEmpty()){//校验人群包
                    // Only crowd keys were given; this path passes the app scheme from
                    // CunAppContext as the app name.
                    BundlePlatform.getService(CunGrayService.class).checkCrowdKeysMatch(JSONObject.toJSONString(crowdkeyList), CunAppContext.getAppScheme(),
                            new CheckCrowdKeysMatchCallback() {
                                @Override
                                public void onSuccess(boolean result) {
                                    packJsSuccessResult(result ? "true" : "false",context);
                                }

                                @Override
                                public void onFailure(String msg) {
                                    jsonObject.put("msg", msg);
                                    context.error(jsonObject.toString());
                                }
                            });
                } else {//都不存在直接返回开启
                    // With no permission name and no crowd keys, nothing restricts the feature, so
                    // it reports on.
                    packJsSuccessResult("true",context);
                }


            } else {
                // An unknown grayType, including a missing one, is reported as an error rather
                // than as "false".
                jsonObject.put("msg", "未识别到正确灰度策略");
                context.error(jsonObject.toString());
            }
        } catch (Exception e) {
            // Covers only exceptions thrown while this method runs, such as a null params object.
            // These answer "false" as a success, not as an error.
            packJsSuccessResult("false", context);//异常直接认为不满足条件
        }

    }

    /**
     * 权限校验
     * @param params  {"permissionName":""}//if null return true
     * @param context
     */
    @JavascriptInterface(module ="CUNGrayHandler")
    public void checkPermission(JSONObject params, final WVCallBackContext context) {

        final JSONObject jsonObject = new JSONObject();

        String permissionName = params.getString("permissionName");
        // A blank or missing permission name answers "true" without calling the service.
        if (StringUtil.isBlank(permissionName)) {
            packJsSuccessResult("true", context);
            return;
        }
        BundlePlatform.getService(CunGrayService.class).checkHasPermission(permissionName, new CheckPermissionCallback() {
            @Override
            public void onSuccess(boolean result) {
                // The service's answer passes through unchanged as the text "true" or "false".
                packJsSuccessResult(result ? "true" : "false", context);
            }
            @Override
            public void onFailure(String msg) {
                jsonObject.put("msg", msg);
                context.error(jsonObject.toString());
            }
        });
    }


    /**
     * 人群包校验
     * @param params {"crowdkeyList":["ruyiquantao",..]}//if null return true
     * @param context
     */
    @JavascriptInterface(module ="CUNGrayHandler")
    public void checkCrowdKeysMatch(JSONObject params, final WVCallBackContext context){
        final JSONObject jsonObject = new JSONObject();
        try {
            List<String> crowdkeyList = new ArrayList<>();//人群包列表
            if (params.getJSONArray("crowdkeyList") != null){
                crowdkeyList = params.getJSONArray("crowdkeyList").toJavaList(String.class);
            }
            // No crowd keys means no restriction, so the answer is "true" without a service call.
            if (crowdkeyList.isEmpty()) {
                packJsSuccessResult("true", context);
                return;
            }
            BundlePlatform.getService(CunGrayService.class).checkCrowdKeysMatch(JSONObject.toJSONString(crowdkeyList), CunAppContext.getAppScheme(),
                    new CheckCrowdKeysMatchCallback() {
                        @Override
                        public void onSuccess(boolean result) {
                            packJsSuccessResult(result ? "true" : "false",context);
                        }

                        @Override
                        public void onFailure(String msg) {
                            jsonObject.put("msg", msg);
                            context.error(jsonObject.toString());
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while this method runs, such as a null params object, answer
            // "false" rather than an error.
            packJsSuccessResult("false", context);//异常直接认为不满足条件
        }
    }


    /**
     * Sends a success to the page. A blank result sends a success with no "result" field. If
     * building or sending the result throws, the page gets a bare error with no payload instead.
     */
    public static void packJsSuccessResult(String result, WVCallBackContext wvCallBackContext) {
        WVResult wvResult = new WVResult();
        try {
            if (StringUtil.isNotBlank(result)) {
                wvResult.addData("result", result);
            }
            wvResult.setSuccess();
            wvCallBackContext.success(wvResult);
        } catch (Exception e) {
            wvCallBackContext.error();
        }
    }

    /**
     * Returns true when the running app's version is at least versionName. It compares the
     * dot-separated numeric parts from left to right and stops at the first part that differs.
     */
    public static boolean isLessThanOrEqualCurrentVersionName(String versionName){
        if (StringUtil.isBlank(versionName)) {
            return false;
        }

        String currentVersionName = CunAppContext.getVersionName();

        // Identical strings match before any parsing, so even non-numeric versions compare equal
        // here.
        if (currentVersionName.equals(versionName)) {
            return true;
        }

        String[] currentVersionNames = currentVersionName.split("\\.");
        String[] versionNames = versionName.split("\\.");

        try {
            // The loop follows the current version's parts, so extra trailing parts in versionName
            // are never read.
            for (int i = 0; i < currentVersionNames.length; i++) {
                // versionName ran out while every earlier part was equal. For example, current
                // "2.1.3" against "2.1" gives true.
                if (i >= versionNames.length) {
                    return true;
                }
                if (versionNames[i] != null) {
                    int c = Integer.parseInt(currentVersionNames[i]);
                    int v = Integer.parseInt(versionNames[i]);
                    // For example, current "3.5.1" against "3.4.9": the first parts are equal,
                    // then 4 < 5 gives true.
                    if (v < c) {
                        return true;
                    } else if (v > c) {
                        return false;
                    }
                }
            }
            // The current version ran out first with every part equal. For example, current "2.1"
            // against "2.1.5" gives false.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}

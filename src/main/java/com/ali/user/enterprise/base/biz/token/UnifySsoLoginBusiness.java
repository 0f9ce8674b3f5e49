/*
 * Builds and sends two token-login RPCs through the shared RpcService, and each decodes the reply
 * as DefaultLoginResponseData for the caller's callback. Both fill a TokenLoginRequest with the
 * app key and TTID from the data provider, the SDK version and utdid from AppInfo, the caller's
 * token and site, and a fixed simplified-Chinese locale. Both serialize it as tokenInfo and attach
 * Security Guard risk data. tokenLogin also sends the caller's extern params, with API version,
 * device model and H5 query string added, plus token type, scene and referer. unifySsoTokenLogin
 * sends only the token info to a separate API.
 */
package com.ali.user.enterprise.base.biz.token;

import android.os.Build;
import android.text.TextUtils;

import com.ali.user.enterprise.base.data.TokenLoginRequest;
import com.ali.user.enterprise.base.provider.DataProviderFactory;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.log.ApiReferer;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.rpc.login.model.DefaultLoginResponseData;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UnifySsoLoginBusiness {
    public static final String TAG = "Login.unifysso";

    public static void tokenLogin(LoginParam param, RpcRequestCallback callback) {
        RpcRequest request = new RpcRequest();
        TokenLoginRequest tokenRequest = new TokenLoginRequest();
        // When param.externParams is set, the puts below write into the caller's own map. When it
        // is null, a new map is used and is not stored back on param.
        Map<String, String> externParams = param.externParams;
        if (param.externParams == null) {
            externParams = new HashMap<String, String>();
        }
        externParams.put("apiVersion", "2.0");
        // If reading the device model throws, only a stack trace is printed and ext is sent
        // without deviceName.
        try {
            externParams.put("deviceName", Build.MODEL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (param.h5QueryString != null) {
            externParams.put("aliusersdk_h5querystring", param.h5QueryString);
        }
        String locale = Locale.SIMPLIFIED_CHINESE.toString();
        request.API_NAME = "com.taobao.mtop.mloginService.mloginTokenLogin";
        request.VERSION = "1.0";
        // The map is serialized at this point, so every ext entry has to be added above this line
        // to reach the server.
        request.addParam("ext", JSON.toJSONString(externParams));
        request.requestSite = param.loginSite;
        tokenRequest.site = param.loginSite;
        tokenRequest.buildBaseParam();
        tokenRequest.tokenType = "mloginToken";
        tokenRequest.scene = param.scene;
        tokenRequest.token = param.token;
        tokenRequest.appName = DataProviderFactory.getDataProvider().getAppkey();
        tokenRequest.sdkVersion = AppInfo.getInstance().getSdkVersion();
        tokenRequest.ttid = DataProviderFactory.getDataProvider().getTTID();
        tokenRequest.utdid = AppInfo.getInstance().getUtdid();
        tokenRequest.token = param.token;
        tokenRequest.site = param.loginSite;
        tokenRequest.locale = locale;
        // A new map each call; when the referer is empty it stays empty and is serialized as an
        // empty ext.
        tokenRequest.ext = new HashMap<String, String>();
        String apiRefer = ApiReferer.getApiRefer();
        if (!TextUtils.isEmpty(apiRefer)) {
            tokenRequest.ext.put("aFrom", apiRefer);
        }
        // Serialized only after every field above is set, because later changes to tokenRequest
        // would not be sent.
        request.addParam("tokenInfo", JSON.toJSONString(tokenRequest));
        // 添加SG sdk 返回参数
        request.addParam("riskControlInfo",
                JSON.toJSONString(SecurityGuardManagerWraper.buildWSecurityData()));
        ServiceFactory.getService(RpcService.class).remoteBusiness(request, DefaultLoginResponseData.class, callback);
    }
    
    /**
     * Unlike tokenLogin, this sends no ext param, token type or scene, and does not call
     * buildBaseParam.
     */
    public static void unifySsoTokenLogin(LoginParam param, RpcRequestCallback callback) {
        RpcRequest request = new RpcRequest();
        request.API_NAME = "mtop.com.taobao.mloginservice.unifyssotokenlogin";
        request.VERSION = "1.0";
        request.requestSite = param.loginSite;
        String locale = Locale.SIMPLIFIED_CHINESE.toString();
        TokenLoginRequest tokenRequest = new TokenLoginRequest();
        tokenRequest.appName = DataProviderFactory.getDataProvider().getAppkey();
        tokenRequest.sdkVersion = AppInfo.getInstance().getSdkVersion();
        tokenRequest.ttid = DataProviderFactory.getDataProvider().getTTID();
        tokenRequest.utdid = AppInfo.getInstance().getUtdid();
        tokenRequest.token = param.token;
        tokenRequest.site = param.loginSite;
        tokenRequest.locale = locale;

        request.addParam("tokenInfo", JSON.toJSONString(tokenRequest));
        request.addParam("riskControlInfo",
                JSON.toJSONString(SecurityGuardManagerWraper.buildWSecurityData()));

        ServiceFactory.getService(RpcService.class).remoteBusiness(request, DefaultLoginResponseData.class, callback);
    }
}

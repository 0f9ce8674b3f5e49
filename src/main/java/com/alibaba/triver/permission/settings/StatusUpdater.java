/*
 * Applies a list of permission-setting changes for one mini app. update() sends local-API entries
 * to AuthenticationProxy and sorts remote scopes into grant and revoke lists, which then go to
 * either requestModifyAuthSettings or invalidAccessToken. All three methods share state through
 * KVStorageProxy under the app's appId: the key appKey+"token" holds the cached access-token JSON,
 * and each key scope+"scope" holds "true" or "false". The Callback fires from async network
 * listeners, except on the nothing-granted path where update() calls it directly.
 */
package com.alibaba.triver.permission.settings;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.model.ResponseDO;
import com.alibaba.triver.kit.api.proxy.INetworkProxy;
import com.alibaba.triver.kit.api.proxy.IUserInfoExtension;
import com.alibaba.triver.permission.TBAccessToken;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatusUpdater {

    /**
     * Supplies the appId used as the storage namespace and mainAppId, the appKey prefixing the
     * token key, and the templateId used for invokerAppId.
     */
    TinyApp tinyApp;

    public StatusUpdater(TinyApp tinyApp) {
        this.tinyApp = tinyApp;
    }

    /**
     * A null list returns without calling the callback. Local entries are applied only when both
     * the proxy and a non-empty user id exist; otherwise they are dropped. Remote scopes are split
     * by hasAccess. When nothing is granted, the token is invalidated in place of the revocations,
     * the revoked scopes are cached as "false" and the callback reports success.
     */
    public void update(List<StatusItemEntity> itemList, Callback callback) {
        if (itemList == null) {
            return;
        }
        // Only remote scopes go into these two lists. Duplicates are kept and sent as given.
        List<String> needGrantedList = new ArrayList<>();
        List<String> needRevokedList = new ArrayList<>();
        AuthenticationProxy proxy = RVProxy.get(AuthenticationProxy.class);
        // If no IUserInfoExtension exists, userId stays null, so the local-API branch below
        // applies nothing.
        String userId = null;
        IUserInfoExtension userInfoExtension = ExtensionPoint.as(IUserInfoExtension.class).create();
        if (userInfoExtension != null) {
            userId = userInfoExtension.getUserId();
        }
        for (StatusItemEntity statusItemEntity : itemList) {
            if (statusItemEntity.isLocalApi) {
                //本地接口
                if (proxy != null && !TextUtils.isEmpty(userId)) {
                    proxy.setPermissionState(userId, statusItemEntity.appId, statusItemEntity.scopeName, statusItemEntity.hasAccess);
                }
            } else {
                if (statusItemEntity.hasAccess) {
                    needGrantedList.add(statusItemEntity.scopeName);
                } else {
                    needRevokedList.add(statusItemEntity.scopeName);
                }
            }
        }
        //如果需要授权的scope不为空就去更新授权信息，否则就清理accessToken
        if (!needGrantedList.isEmpty()) {
            requestModifyAuthSettings(needGrantedList, needRevokedList, callback);
        } else {
            invalidAccessToken();
            for (String scope : needRevokedList) {
                RVProxy.get(KVStorageProxy.class).putString(tinyApp.getAppId(), scope + "scope", "false");
            }
            callback.onResult(true, null);
        }
    }

    /**
     * Reads the cached token. If there is none, or its accessToken field is empty, it returns
     * UNAUTHORIZED_USERINFO_ERROR and leaves storage untouched. Otherwise it starts the
     * invalidation request, removes the cached token and returns SUCCESS, all before the server
     * answers.
     */
    public BridgeResponse invalidAccessToken() {
        TBAccessToken accessToken = null;
        String accessTokenString = RVProxy.get(KVStorageProxy.class).getString(tinyApp.getAppId(), tinyApp.getAppKey() + "token");
        if (!TextUtils.isEmpty(accessTokenString)) {
            accessToken = new TBAccessToken(accessTokenString);
        }

        // Copied into a local variable so the anonymous RequestParams below can capture it.
        String token = (accessToken == null) ? null : accessToken.accessToken;
        if (TextUtils.isEmpty(token)) {
            return BridgeResponse.UNAUTHORIZED_USERINFO_ERROR;
        }

        RequestParams requestParams = new RequestParams() {
            @Override
            public Map<String, Object> toMap() {
                Map<String, Object> params = new HashMap<>();
                params.put("accessToken", token);
                params.put("appKey", tinyApp.getAppKey());
                return params;
            }
        };

        requestParams.api = "mtop.taobao.openlink.auth.accesstoken.invalid";
        requestParams.version = "1.0";
        // Both listeners are empty, so the server's answer has no effect on local state.
        RVProxy.get(INetworkProxy.class).executeAsync(requestParams, new INetworkProxy.RequestListener() {
            @Override
            public void onSuccess(ResponseDO response) {
            }

            @Override
            public void onFailure(ResponseDO response) {
            }
        });

        // Runs regardless of the network outcome, so the next requestModifyAuthSettings call takes
        // the token-fetch path.
        RVProxy.get(KVStorageProxy.class).remove(tinyApp.getAppId(), tinyApp.getAppKey() + "token");
        return BridgeResponse.SUCCESS;
    }

    /**
     * A usable cached token leads to a diff request. No token, or one where isFailure() is true,
     * leads to a token fetch for granted scopes only; needRevokedList is only written to the scope
     * cache on that path.
     */
    public void requestModifyAuthSettings(List<String> needGrantedList, List<String> needRevokedList, Callback callback) {
        // Same lookup as in invalidAccessToken. A stored string that TBAccessToken marks as failed
        // is treated like a missing token.
        TBAccessToken accessToken = null;
        String accessTokenString = RVProxy.get(KVStorageProxy.class).getString(tinyApp.getAppId(), tinyApp.getAppKey() + "token");
        if (!TextUtils.isEmpty(accessTokenString)) {
            accessToken = new TBAccessToken(accessTokenString);
        }

        RequestParams requestParams;
        if (null != accessToken && !accessToken.isFailure()) {
            String token = accessToken.accessToken;
            requestParams = new RequestParams() {
                @Override
                public Map<String, Object> toMap() {
                    // Builds scopeAuthDiffs as one JSON object from scope name to boolean.
                    // Example: granted [a, b] and revoked [c] give {"a":true,"b":true,"c":false}.
                    // Revoked scopes are put last, so a scope in both lists is sent as false.
                    JSONObject json = new JSONObject();
                    for (String scope : needGrantedList) {
                        json.put(scope, true);
                    }
                    for (String scope : needRevokedList) {
                        json.put(scope, false);
                    }

                    Map<String, Object> params = new HashMap<>();
                    params.put("scopeAuthDiffs", json.toJSONString());
                    params.put("accessToken", token);
                    params.put("mainAppId", tinyApp.getAppId());
                    // An empty templateId falls back to the appId; the token fetch below uses the same rule.
                    params.put("invokerAppId", !TextUtils.isEmpty(tinyApp.getTemplateId()) ? tinyApp.getTemplateId() : tinyApp.getAppId());
                    return params;
                }
            };

            requestParams.api = "mtop.taobao.miniapp.auth.change";
            requestParams.version = "1.0";
            RVProxy.get(INetworkProxy.class).executeAsync(requestParams, new INetworkProxy.RequestListener() {
                @Override
                public void onSuccess(ResponseDO rdo) {
                    // The response body is not inspected here. Revoked flags are written after
                    // granted ones, so for a scope in both lists "false" is what stays cached.
                    for (String scope : needGrantedList) {
                        RVProxy.get(KVStorageProxy.class).putString(tinyApp.getAppId(), scope + "scope", "true");
                    }
                    for (String scope : needRevokedList) {
                        RVProxy.get(KVStorageProxy.class).putString(tinyApp.getAppId(), scope + "scope", "false");
                    }
                    callback.onResult(true, null);
                }

                @Override
                public void onFailure(ResponseDO rdo) {
                    // Token expiry is detected in two forms, the errorCode field or the "ret"
                    // field of the body. Either one drops the cached token, so the next call
                    // fetches a new one. The callback still reports failure with errorMsg.
                    if (TextUtils.equals(rdo.errorCode, "FAIL_SYS_TOPAUTH_ACCESSTOKENEXPIRED_ERROR")) {
                        RVProxy.get(KVStorageProxy.class).remove(tinyApp.getAppId(), tinyApp.getAppKey() + "token");
                    }
                    if (rdo.data != null) {
                        // fastjson's getString returns an array value as its JSON text, which is
                        // why the comparison below uses a bracketed, quoted literal.
                        String resultMsg = JSONObject.parseObject(new String(rdo.data)).getString("ret");
                        if (TextUtils.equals("[\"FAIL_SYS_AUTH_CHECK_FAILED::TOPAUTH_ACCESSTOKEN_EXPIRED\"]", resultMsg)) {
                            RVProxy.get(KVStorageProxy.class).remove(tinyApp.getAppId(), tinyApp.getAppKey() + "token");
                        }
                    }
                    callback.onResult(false, rdo.errorMsg);
                }
            });
        } else {
            // Both listeners on this path call the callback.
            requestParams = new AuthorizeParams(tinyApp.getAppId(), !TextUtils.isEmpty(tinyApp.getTemplateId()) ? tinyApp.getTemplateId() : tinyApp.getAppId(), needGrantedList);
            requestParams.api = "mtop.taobao.openlink.miniapp.auth.token.get";
            requestParams.version = "1.0";
            RVProxy.get(INetworkProxy.class).executeAsync(requestParams, new INetworkProxy.RequestListener() {
                @Override
                public void onSuccess(ResponseDO rdo) {
                    // saved becomes true only when the response has success set, a non-empty UTF-8
                    // body, a non-empty "data" object and an available storage proxy. Any parse
                    // exception is swallowed and leaves saved false.
                    boolean saved = false;
                    if (rdo != null && rdo.success) {
                        try {
                            byte[] data = rdo.data;
                            if (data != null && data.length > 0) {
                                String dataStr = new String(data, Charset.forName("UTF-8"));
                                if (!TextUtils.isEmpty(dataStr)) {
                                    JSONObject jsonObject = JSON.parseObject(dataStr);
                                    JSONObject dataObject = jsonObject.getJSONObject("data");
                                    if (dataObject != null && !dataObject.isEmpty()) {
                                        KVStorageProxy kvStorageProxy = RVProxy.get(KVStorageProxy.class);
                                        if (kvStorageProxy != null) {
                                            // The whole "data" object is stored as the token JSON,
                                            // which later calls parse with TBAccessToken.
                                            kvStorageProxy.putString(tinyApp.getAppId(), tinyApp.getAppKey() + "token", dataObject.toJSONString());
                                            for (String scope : needGrantedList) {
                                                kvStorageProxy.putString(tinyApp.getAppId(), scope + "scope", "true");
                                            }
                                            for (String scope : needRevokedList) {
                                                kvStorageProxy.putString(tinyApp.getAppId(), scope + "scope", "false");
                                            }
                                            saved = true;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    // On success the message is null. On failure it is rdo.errorMsg, or null when
                    // rdo itself is null.
                    callback.onResult(saved, saved || rdo == null ? null : rdo.errorMsg);
                }

                @Override
                public void onFailure(ResponseDO rdo) {
                    callback.onResult(false, rdo == null ? null : rdo.errorMsg);
                }
            });
        }
    }

    /**
     * The success flag tells whether the change was applied. On every success path the message is
     * null.
     */
    public interface Callback {
        void onResult(boolean success, String message);
    }

    /**
     * Request body for the token fetch. The constructor copies the scope names into a JSONArray,
     * so later changes to the list are not sent. Example: scopes [a, b] give authScopes
     * "[\"a\",\"b\"]".
     */
    public static class AuthorizeParams extends RequestParams {
        private JSONArray authScopes;
        private String invokerAppId;
        private String mainAppId;

        public AuthorizeParams(String mainAppId, String invokerAppId, List<String> scopes) {
            this.invokerAppId = invokerAppId;
            this.mainAppId = mainAppId;
            authScopes = new JSONArray();
            authScopes.addAll(scopes);
        }

        @Override
        public Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            map.put("mainAppId", mainAppId);
            map.put("invokerAppId", invokerAppId);
            map.put("authScopes", authScopes.toJSONString());
            return map;
        }
    }
}

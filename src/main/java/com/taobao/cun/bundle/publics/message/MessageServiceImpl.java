/*
 * Implements the message service on top of the app's ApiService: it fetches the message summary,
 * paged message lists, details and unread counts, and marks messages read, using the API names
 * held in MessageConstants. The summary and the first page of each list are saved locally after
 * every successful fetch, encrypted through the security component and keyed by a prefix plus the
 * user id. When a caller asks for cache, the stored copy is parsed and delivered before the
 * network request is sent, so one call can produce two onSuccess callbacks, first with isCache
 * true, then false. Response JSON is turned into model objects by reading its items array.
 */
package com.taobao.cun.bundle.publics.message;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.account.crm.AccountCrmService;
import com.taobao.cun.bundle.account.crm.model.SelectedCuntaoOrgModel;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.network.ApiExecutor;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.bundle.foundation.storage.KVStorageService;
import com.taobao.cun.bundle.message.MessageService;
import com.taobao.cun.bundle.message.callback.GetMsgListCallback;
import com.taobao.cun.bundle.message.callback.GetMsgMainCallback;
import com.taobao.cun.bundle.message.callback.GetUnreadMsgNumCallback;
import com.taobao.cun.bundle.message.model.MessageMainItem;
import com.taobao.cun.bundle.publics.message.mtop.beans.CommonMessageResponse;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageServiceImpl implements MessageService {

    static private final String TAG = "MessageServiceImpl";

    /**
     * Resolves a service by interface from BundlePlatform on every call; nothing is kept in this
     * class.
     */
    private static <T> T service(Class<T> clazz) {
        return BundlePlatform.getService(clazz);
    }

    @NonNull
    private String userIdentifier() {
        // Keeps cache entries apart per account: a null, empty or whitespace-only id falls back to
        // default_user, so every signed-out session shares one slot.
        CommonAccountService infoService = service(CommonAccountService.class);
        String userId = infoService.getUserId();
        if (TextUtils.isEmpty(userId) || userId.trim().length() == 0) {
            userId = "default_user";
        }
        return userId;
    }

    /**
     * 消息主页数据
     */
    private static final String KEY_PREFIX_MSG_MAIN = "key_message_msgmain";

    /**
     * 消息列表数据
     */
    private static final String KEY_PREFIX_MSG_LIST = "key_message_list";

    /**
     * 获取加解密数据接口
     * @return
     */
    private IDynamicDataEncryptComponent getDdeComp() {
        // Returns null when either the security manager or its encryption component is
        // unavailable; saveLocal and getLocal then skip storage entirely.
        SecurityGuardManager sgMgr = SecurityGuardManager.getInstance(CunAppContext.getApplication());
        IDynamicDataEncryptComponent dynamicDataEncyptComp = null;
        if (sgMgr != null) {
            dynamicDataEncyptComp = sgMgr.getDynamicDataEncryptComp();
        }
        return dynamicDataEncyptComp;
    }

    /**
     * 本地数据保存, 会加密保存
     * @param key
     * @param value
     */
    private void saveLocal(String key, String value) {
        IDynamicDataEncryptComponent comp = getDdeComp();
        if (comp == null) {
            return;
        }
        // Only encrypted text is stored; if encryption gives null nothing is written and any older
        // entry stays.
        String encryptedValue = comp.dynamicEncrypt(value);
        if (encryptedValue != null) {
            KVStorageService storageService = service(KVStorageService.class);
            // The stored key is the prefix, an underscore and the user id; for example the list
            // prefix with type trade for a signed-out user becomes
            // key_message_list_trade_default_user.
            storageService.saveString(key + "_" + userIdentifier(), encryptedValue);
        }
    }

    /**
     * 读取本地数据, 会解密读取
     * @param key
     * @return
     */
    private String getLocal(String key) {
        IDynamicDataEncryptComponent comp = getDdeComp();
        if (comp == null) {
            return null;
        }
        KVStorageService storageService = service(KVStorageService.class);
        // Builds the key exactly as saveLocal does, so a read finds the entry written for the same
        // user and prefix.
        String savedValue = storageService.getString(key + "_" + userIdentifier());
        String decryptedValue = null;
        if (savedValue != null) {
            // A missing entry gives null, which callers treat as no cache.
            decryptedValue = comp.dynamicDecrypt(savedValue);
        }
        return decryptedValue;
    }

    /**
     * 使用缓存数据, 解析结果回调出数据
     * @param key
     * @param cb
     */
    private void useLocalCache(String key, GetMsgMainCallback cb) {
        // Wraps the cached JSON text in a fresh response so the network parser can be reused; a
        // blank or missing cache produces no callback at all.
        String cachedState = getLocal(key);
        if (StringUtil.isNotBlank(cachedState)) {
            CommonMessageResponse resp = new CommonMessageResponse();
            resp.setData(cachedState);
            if (cb != null) {
                // isCache true tells the caller this result came from storage, not the network.
                cb.onSuccess(true, parseMessageMainItems(resp));
            }
        }
    }

    /**
     * 使用缓存数据, 解析结果回调出数据
     * @param key
     * @param cb
     */
    private void useLocalCache(String key, GetMsgListCallback cb) {
        // Same as the summary version but parses list items and reports to a GetMsgListCallback.
        String cachedState = getLocal(key);
        if (StringUtil.isNotBlank(cachedState)) {
            CommonMessageResponse resp = new CommonMessageResponse();
            resp.setData(cachedState);
            if (cb != null) {
                cb.onSuccess(true, parseMessageListItems(resp));
            }
        }
    }

    /**
     * Pulls the raw data text out for caching; any other response type yields null, which is still
     * passed on to saveLocal.
     */
    private String getData(Object respMsg) {
        if (respMsg instanceof CommonMessageResponse) {
            return ((CommonMessageResponse) respMsg).getData();
        }
        return null;
    }

    @Override
    public void getMsgMain(final GetMsgMainCallback cb, boolean isCache) {
        // Cache replay runs synchronously before the request is built, so the caller sees stored
        // data first.
        if (isCache) {
            useLocalCache(KEY_PREFIX_MSG_MAIN, cb);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("msgSequence", "-1");

        SimpleApiCallback apiCallback = new SimpleApiCallback() {
            @Override
            public void onSuccess(int resultCode, @NonNull Object respMsg, Object... attachment) {
                Logger.d(TAG, "get resp : " + respMsg);
                // The callback gets parsed items only for a CommonMessageResponse, but saving
                // below runs either way, even when cb is null.
                if (respMsg instanceof CommonMessageResponse && cb != null) {
                    cb.onSuccess(false, parseMessageMainItems((CommonMessageResponse) respMsg));
                }
                // Overwrites the stored summary after each successful fetch, so the next call with
                // isCache true replays this response.
                saveLocal(KEY_PREFIX_MSG_MAIN, getData(respMsg));
            }

            @Override
            public void onFailure(int resultCode, ResponseMessage respMsg) {
                // Failure and prepare are forwarded with isCache false because they concern only
                // the network request.
                if (cb != null) {
                    cb.onFailure(false, respMsg);
                }
            }

            @Override
            public void prepare(int action, ApiExecutor executor) {
                if (cb != null) {
                    cb.prepare(false, executor);
                }
            }
        };
        // The summary request uses API version 2.0; every other request here uses 1.0.
        service(ApiService.class).sendRequest(MessageConstants.API_NAME_GET_MSG_MAIN, "2.0", apiCallback, params, CommonMessageResponse.class);
    }

    @Override
    public void msgSetStatusByMsgId(String msgId, SimpleApiCallback callback) {
        // The three msgSet methods share one API and differ only by setScope: msgId marks one
        // message, msgType marks a whole type, and all marks everything; the caller's callback
        // receives the raw response.
        Map<String, Object> params = new HashMap<>();
        params.put("setScope", "msgId");
        params.put("msgId", msgId);
        service(ApiService.class).sendRequest(MessageConstants.API_NAME_SET_STATUS, "1.0", callback, params, CommonMessageResponse.class);
    }

    @Override
    public void msgSetStatus(String msgType, SimpleApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("setScope", "msgType");
        params.put("msgType", msgType);
        service(ApiService.class).sendRequest(MessageConstants.API_NAME_SET_STATUS, "1.0", callback, params, CommonMessageResponse.class);
    }

    @Override
    public void msgSetAllStatus(SimpleApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("setScope", "all");
        service(ApiService.class).sendRequest(MessageConstants.API_NAME_SET_STATUS, "1.0", callback, params, CommonMessageResponse.class);
    }

    @Override
    public void getMsgList(final int pages, int pageSize, String msgType, final GetMsgListCallback cb, boolean isCache) {
        // The key includes the message type, so each type keeps its own first page; type trade
        // uses key_message_list_trade before the user id is appended.
        final String key = KEY_PREFIX_MSG_LIST + "_" + msgType;
        // Only page 1 is ever read from or written to cache; later pages always come from the
        // network.
        if (isCache && 1 == pages) {
            useLocalCache(key, cb);
        }
        Map<String, Object> params = new HashMap<>();
        // The page number is sent under both currentPage and pageIndex.
        params.put("currentPage", pages);
        params.put("pageIndex", pages);
        params.put("pageSize", pageSize);
        params.put("msgType", msgType);
        SimpleApiCallback apiCallback = new SimpleApiCallback() {
            @Override
            public void onSuccess(int resultCode, @NonNull Object respMsg, Object... attachment) {
                Logger.d(TAG, "get resp : " + respMsg);
                if (respMsg instanceof CommonMessageResponse && cb != null) {
                    cb.onSuccess(false, parseMessageListItems((CommonMessageResponse) respMsg));
                }
                // pages is final so this callback can capture it and save only page 1.
                if (1 == pages) {
                    saveLocal(key, getData(respMsg));
                }
            }

            @Override
            public void onFailure(int resultCode, ResponseMessage respMsg) {
                if (cb != null) {
                    cb.onFailure(false, respMsg);
                }
            }

            @Override
            public void prepare(int action, ApiExecutor executor) {
                if (cb != null) {
                    cb.prepare(false, executor);
                }
            }
        };
        service(ApiService.class).sendRequest(MessageConstants.API_NAME_GET_MSG_LIST, "1.0", apiCallback, params, CommonMessageResponse.class);
    }

    @Override
    public void getUnreadNum(final GetUnreadMsgNumCallback getUnreadMsgNumCallback) {
        // Derives the total from the summary rather than a separate API. isCache is false, so only
        // the network result arrives, and getMsgMain still saves it, refreshing the stored summary
        // as a side effect.
        getMsgMain(new GetMsgMainCallback() {
            @Override
            public void onSuccess(boolean isCache, List<MessageMainItem> messageMainItems) {
                Logger.d(TAG, "get resp : " + messageMainItems);
                int count = 0;
                if (messageMainItems != null && !messageMainItems.isEmpty()) {
                    for (MessageMainItem messageMainItem : messageMainItems) {
                         // Skips null items and counts of zero or less; counts 3, 0 and 5 give 8,
                         // and an empty or null list gives 0.
                         if (messageMainItem != null && messageMainItem.unReadCnt > 0) {
                             count += messageMainItem.unReadCnt;
                         }
                    }
                }
                if (getUnreadMsgNumCallback != null) {
                    getUnreadMsgNumCallback.onSuccess(count);
                }
            }

            // Nothing reaches getUnreadMsgNumCallback when the summary request fails.
            @Override
            public void onFailure(boolean isCache, ResponseMessage respMsg) {

            }

            @Override
            public void prepare(boolean isCache, ApiExecutor executor) {

            }
        }, false);
    }

    @Override
    public void getMsgDetail(String msgId, SimpleApiCallback callback) {
        // The response is handed raw to the caller's callback; nothing is parsed or cached.
        Map<String, Object> params = new HashMap<>();
        params.put("msgId", msgId);
        service(ApiService.class).sendRequest(MessageConstants.API_NAME_GET_MSG_DETAIL, "1.0", callback, params, CommonMessageResponse.class);
    }

    /**
     * 获取未读数并回调出去
     */
    @Override
    public void getUnreadNumWithAnn(String needDar,
                                    @Nullable final GetUnreadMsgNumCallback callback) {
        Map<String,Object> params = new HashMap<String, Object>();

        // A null or blank needDar is sent as an empty msgType.
        params.put("msgType", StringUtil.isBlank(needDar) ? "" : needDar);

        // cuntaoCRM 下附带顶层组织的 orgId 和 fullPathId
        if ("cuntaoCRM".equals(CunAppContext.getAppId())){
            AccountCrmService accountCrmService = service(AccountCrmService.class);
            SelectedCuntaoOrgModel selectedCuntaoOrgModel= accountCrmService.getSelectedCuntaoOrgFromCache("CuntaoCrmHomeCompat");
            if (selectedCuntaoOrgModel != null && !TextUtils.isEmpty(selectedCuntaoOrgModel.getTopCuntaoOrg().getOrgId())){
                params.put("orgId",selectedCuntaoOrgModel.getTopCuntaoOrg().getOrgId());
                params.put("fullPathId",selectedCuntaoOrgModel.getTopCuntaoOrg().getFullIdPath());
            }
        }

        SimpleApiCallback apiCallback = new SimpleApiCallback() {
            @Override
            public void onSuccess(int resultCode, @NonNull Object respMsg, Object... attachment) {
                Logger.d(TAG, "get resp : " + respMsg);
                int unReadCount = 0;
                // The count stays 0 when the response is another type, has no JSON or lacks
                // unReadCount, so onSuccess fires with 0 instead of failing.
                if (respMsg instanceof CommonMessageResponse) {
                    CommonMessageResponse commonResponse = (CommonMessageResponse) respMsg;
                    JSONObject respJson = commonResponse.getJSONObject();
                    if (respJson != null && respJson.has("unReadCount")) {
                        unReadCount = respJson.optInt("unReadCount");
                    }
                }
                if (callback != null) {
                    callback.onSuccess(unReadCount);
                }
            }

            @Override
            public void onFailure(int resultCode, ResponseMessage respMsg) {
                Logger.e(TAG, "get unread num fail : " + respMsg);
                if (callback != null) {
                    callback.onFailure(respMsg);
                }
            }

            @Override
            public void prepare(int action, ApiExecutor executor) {
            }
        };
        service(ApiService.class).sendRequest(MessageConstants.API_NAME_GET_UNREAD_MSG_COUNT, "1.0", apiCallback, params, CommonMessageResponse.class);
    }

    /**
     * Never returns null: a null response, a null JSON object, or a missing or empty items array
     * all give an empty list.
     */
    private static List<MessageMainItem> parseMessageMainItems(CommonMessageResponse resp) {
        List<MessageMainItem> msgItems = new ArrayList<MessageMainItem>();
        if (resp == null) {
            return msgItems;
        }
        JSONObject respJson = resp.getJSONObject();
        if (respJson == null) {
            return msgItems;
        }
        JSONArray itemsJsonArray = respJson.optJSONArray("items");
        if (itemsJsonArray == null || itemsJsonArray.length() < 1) {
            return msgItems;
        }
        for (int i = 0; i < itemsJsonArray.length(); ++i) {
            // Entries that are not JSON objects are skipped; absent fields take the optX defaults,
            // so an item holding only msgType yields empty content and unReadCnt 0.
            JSONObject itemJson = itemsJsonArray.optJSONObject(i);
            if (itemJson == null) {
                continue;
            }
            MessageMainItem item = new MessageMainItem();
            item.content = itemJson.optString("content");
            item.icon= itemJson.optString("icon");
            item.msgType = itemJson.optString("msgType");
            item.unReadCnt = itemJson.optInt("unReadCnt");
            item.msgCreateTime = itemJson.optLong("msgCreateTime");
            item.needClear = itemJson.optString("needClear");
            item.msgTypeTitle = itemJson.optString("msgTypeTitle");
            item.listRouteURL = itemJson.optString("listRouteURL");
            msgItems.add(item);
        }

        return msgItems;
    }

    /**
     * Follows the same empty-list and skip rules as parseMessageMainItems, mapping each entry into
     * a MessageItem.
     */
    private static List<com.taobao.cun.bundle.message.model.MessageItem> parseMessageListItems(CommonMessageResponse resp) {
        List<com.taobao.cun.bundle.message.model.MessageItem> msgItems =
                new ArrayList<com.taobao.cun.bundle.message.model.MessageItem>();
        if (resp == null) {
            return msgItems;
        }
        JSONObject respJson = resp.getJSONObject();
        if (respJson == null) {
            return msgItems;
        }
        JSONArray itemsJsonArray = respJson.optJSONArray("items");
        if (itemsJsonArray == null || itemsJsonArray.length() < 1) {
            return msgItems;
        }
        for (int i = 0; i < itemsJsonArray.length(); ++i) {
            JSONObject itemJson = itemsJsonArray.optJSONObject(i);
            if (itemJson == null) {
                continue;
            }
            com.taobao.cun.bundle.message.model.MessageItem item = new com.taobao.cun.bundle.message.model.MessageItem();
            item.content = itemJson.optString("content");
            item.imageUrl = itemJson.optString("imageUrl");
            // isRead is kept as the raw string from the response, not converted to a boolean.
            item.isRead = itemJson.optString("isRead");
            item.msgCreateTime = itemJson.optLong("msgCreateTime");
            item.msgType = itemJson.optString("msgType");
            item.objectId = itemJson.optString("objectId");
            item.title = itemJson.optString("title");
            item.url = itemJson.optString("url");
            item.tradeId = itemJson.optString("tradeId");
            item.routeURL = itemJson.optString("routeURL");

            item.extInfo = itemJson.optString("extInfo");
            item.senderUserId = itemJson.optString("senderUserId");
            item.senderUserNick = itemJson.optString("senderUserNick");
            item.msgId = itemJson.optString("msgId");
            msgItems.add(item);
        }

        return msgItems;
    }
}

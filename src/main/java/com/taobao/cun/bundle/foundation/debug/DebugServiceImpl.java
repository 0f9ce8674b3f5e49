/*
 * Each call checks debug mode first, and the two replace methods read their rule set fresh from
 * storage, so edits to the stored JSON take effect on the next call. replaceUrl and replaceMtopApi
 * write into the bean they are given and leave its out fields as they were when no rule matches.
 * The other two methods only log or show a toast.
 */
package com.taobao.cun.bundle.foundation.debug;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.debug.bean.ReplaceMtopApiInOutBean;
import com.taobao.cun.bundle.foundation.debug.bean.ReplaceUrlInOutBean;
import com.taobao.cun.bundle.foundation.storage.ISpStorage;
import com.taobao.cun.bundle.foundation.storage.StorageOption;
import com.taobao.cun.bundle.foundation.storage.StorageService;
import com.taobao.cun.util.Logger;

import java.util.Map;

import mtopsdk.framework.domain.MtopContext;

/**
 * The replacements are kept in the "debug" storage (where the gateway's sandbox project id is
 * kept too), each a JSON object: "replace_url" maps a URL prefix to the prefix that replaces it,
 * "replace_mtop_api" maps "api@version" to the "api@version" called instead. Outside debug mode
 * nothing is replaced.
 */
public class DebugServiceImpl implements DebugService {

    private static final String TAG = "DebugService";

    public static final String KEY_REPLACE_URL = "replace_url";

    public static final String KEY_REPLACE_MTOP_API = "replace_mtop_api";

    private static JSONObject rules(String key) {
        ISpStorage storage = BundlePlatform.getService(StorageService.class).createSpStorage(new StorageOption("debug"));
        // A missing key gives "{}"; a parse that yields null becomes an empty object, so callers
        // can iterate or look up without a null check.
        JSONObject rules = JSON.parseObject(storage.getString(key, "{}"));
        return rules == null ? new JSONObject() : rules;
    }

    @Override
    public void replaceUrl(ReplaceUrlInOutBean inOutBean) {
        String url = inOutBean.getOriginUrlIn();
        if (!CunAppContext.isDebugMode() || url == null) {
            return;
        }
        for (Map.Entry<String, Object> rule : rules(KEY_REPLACE_URL).entrySet()) {
            // The first entry, in the object's iteration order, whose key is a prefix of the URL
            // wins, and the rest of the URL is kept: a rule P → Q turns P/list?id=1 into
            // Q/list?id=1.
            if (url.startsWith(rule.getKey())) {
                inOutBean.setNewUrlOut(rule.getValue() + url.substring(rule.getKey().length()));
                return;
            }
        }
    }

    @Override
    public void replaceMtopApi(ReplaceMtopApiInOutBean inOutBean) {
        if (!CunAppContext.isDebugMode()) {
            return;
        }
        String target = rules(KEY_REPLACE_MTOP_API).getString(inOutBean.getApiNameIn() + "@" + inOutBean.getApiVersionIn());
        if (target != null && target.indexOf('@') > 0) {
            int at = target.indexOf('@');
            inOutBean.setNewApiOut(target.substring(0, at), target.substring(at + 1));
        }
    }

    @Override
    public void onApiResponse(MtopContext mtopContext) {
        if (CunAppContext.isDebugMode()) {
            Logger.d(TAG, "api response: " + mtopContext);
        }
    }

    @Override
    public void showUCKernelEnabledHint(String userAgent) {
        if (CunAppContext.isDebugMode() && userAgent != null) {
            // Either marker in the user agent counts as the UC kernel; anything else is reported
            // as the system WebView.
            String kernel = userAgent.contains("UCBrowser") || userAgent.contains("UWS") ? "UC" : "system WebView";
            Toast.makeText(CunAppContext.getApplication(), "web kernel: " + kernel, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Keeps routing rules parsed from a JSON array, keyed by rule id, and as a route interceptor
 * offers each message to them until one reports it applied.
 */
package com.taobao.cun.bundle.foundation.dynamicrouter;

import android.text.TextUtils;

import com.taobao.cun.bundle.foundation.dynamicrouter.model.RuleModel;
import com.taobao.cun.bundle.framework.router.RouteInterceptor;
import com.taobao.cun.bundle.framework.router.RouterMessage;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 动态改变路由匹配逻辑，如A页面跳转到B页面改为跳转到C
 */
public class DynamicRouter implements RouteInterceptor {
    private final HashMap<Long, RuleModel> ruleModels = new HashMap<>();

    public static DynamicRouter getInstance() {
        return DynamicRouterInstance.instance;
    }

    static class DynamicRouterInstance {
        private static final DynamicRouter instance = new DynamicRouter();

        private DynamicRouterInstance() {
        }
    }

    public void applyConfig(String array) {
        // Empty text or malformed JSON leaves the current rules in place, unlike the JSONArray
        // overload.
        if (TextUtils.isEmpty(array)) {
            return;
        }

        try {
            applyConfig(new JSONArray(array));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void applyConfig(JSONArray array) {
        // Clearing first makes each call a full replacement; a null array leaves no rules.
        ruleModels.clear();
        if (array == null) {
            return;
        }

        for (int i = 0; i < array.length(); ++i) {
            final RuleModel r = RuleModel.createRuleModel(array.optJSONObject(i));
            if (r == null) continue;
            ruleModels.put(r.id, r);
        }
    }

    @Override
    public RouterMessage intercept(RouterMessage message) {
        // The flag is removed in every case, so it lasts one pass; "false" skips all rules.
        if ("false".equals(message.data.remove("__routerInterrupt"))) {
            return message;
        }

        // HashMap order is undefined, so the first applying rule is not fixed.
        for (RuleModel r: ruleModels.values()) {
            if (r.apply(message)) break;
        }
        return message;
    }

    public RuleModel getRule(long id) {
        return ruleModels.get(id);
    }

    @Override
    public int getType() {
        return TYPE_LAST;
    }
}

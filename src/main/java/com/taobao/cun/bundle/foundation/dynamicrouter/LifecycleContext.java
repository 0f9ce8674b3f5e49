/*
 * Binds rules to string messages: each rule is stored under the text of its rule.rule.uri, and
 * this object registers itself as the platform receiver for that string. When such a message
 * arrives, the matching rule runs in a new DynamicOperationEngine on the top activity, with no
 * callback for its outcome. clean drops every binding.
 */
package com.taobao.cun.bundle.foundation.dynamicrouter;

import android.app.Activity;
import android.text.TextUtils;

import com.taobao.cun.CunAppActivitiesManager;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.dynamicrouter.model.RuleModel;
import com.taobao.cun.bundle.framework.StringMessageReceiver;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class LifecycleContext implements StringMessageReceiver {
    private final HashMap<String, RuleModel> rules = new HashMap<>();

    public static LifecycleContext getInstance() {
        return LifecycleContextInstance.INSTANCE;
    }

    static class LifecycleContextInstance {
        private static final LifecycleContext INSTANCE = new LifecycleContext();

        private LifecycleContextInstance() {
        }
    }

    public void applyConfig(String array) {
        // Empty text or malformed JSON changes nothing.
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
        if (array == null) return;

        for (int i = 0; i < array.length(); ++i) {
            final RuleModel r = RuleModel.createRuleModel(array.optJSONObject(i));
            if (r == null) continue;
            String uri = r.rule.uri.toString();
            // A uri already present is unregistered before the replacing rule is registered again;
            // rules from earlier calls are otherwise kept.
            if (this.rules.get(uri) != null) {
                BundlePlatform.unregisterMessageReceiver(uri, this);
            }
            this.rules.put(uri, r);
            BundlePlatform.registerMessageReceiver(uri, this);
        }
    }

    public void clean() {
        for (String uri: rules.keySet()) {
            BundlePlatform.unregisterMessageReceiver(uri, this);
        }
        rules.clear();
    }

    @Override
    public void onMessage(String m) {
        RuleModel r = rules.get(m);
        if (r == null) return;
        final Activity a = CunAppActivitiesManager.getTopActivityInstance();
        // No visible, live activity means the rule is skipped rather than queued.
        if (a == null || a.isFinishing()) return;
        new DynamicOperationEngine(a, r, null).start();
    }
}

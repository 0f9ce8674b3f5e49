/*
 * Parses one dynamic routing rule from JSON and tests router messages against it. A rule holds
 * compiled regex patterns for the host, an optional scheme and per-parameter values, plus an
 * ordered list of operations whose first entry starts the chain. When a message matches, apply
 * tags it with the "dynamic_router/condition" runtime condition and the rule's random id, which
 * DynamicCondition later uses to find the rule again.
 */
package com.taobao.cun.bundle.foundation.dynamicrouter.model;

import com.alibaba.fastjson.JSONException;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class RuleModel {

    /**
     * 当前RuleModel的ID
     */
    public long id = UUID.randomUUID().getLeastSignificantBits();

    /**
     * 条件集，有顺序
     */
    public ArrayList<OperationModel> conditions = new ArrayList<>();

    /**
     * 当前规则
     */
    public Info rule;

    /**
     * Returns null instead of a model when the object is null, the rule block is missing or has a
     * blank uri, no condition survives parsing, or any exception is thrown, for example from an
     * invalid regex.
     */
    public static RuleModel createRuleModel(JSONObject object) {
        if (object == null)
            return null;

        try {
            RuleModel model = new RuleModel();
            model.rule = Info.createInfo(object.optJSONObject("rule"));
            model.conditions = createConditions(object.optJSONArray("conditions"));
            return model.rule != null && model.conditions != null &&
                    !model.conditions.isEmpty() ? model : null;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean apply(RouterMessage message) {
        if (!match(message))
            return false;

        // The id is stored as a decimal string under "__condition_stack", the key that
        // DynamicCondition.check parses back to a long.
        message.runtimeConditions.add("dynamic_router/condition");
        message.data.put("__condition_stack", String.valueOf(id));
        return true;
    }

    public String getEntrance() {
        // Conditions keep their JSON order, so the first valid parsed operation is where the chain
        // begins; an empty list gives null.
        return conditions.isEmpty() ? null : conditions.get(0).id;
    }

    /**
     * Every check must pass: the host is required and must match uri; the scheme is checked only
     * when both rule and message have one; each param pattern is checked only when the message
     * carries that key. Example: params {"id": "\\d+"} accepts data without "id" and data with id
     * "42", but rejects id "a1".
     */
    private boolean match(RouterMessage message) {
        // Check URI
        if (StringUtil.isBlank(message.host))
            return false;

        // matches() requires the whole host to fit the pattern, not just a substring of it.
        if (!rule.uri.matcher(message.host).matches())
            return false;

        // Check Scheme
        if (rule.scheme != null && StringUtil.isNotBlank(message.scheme) &&
                !rule.scheme.matcher(message.scheme).matches())
            return false;

        // Check Params
        for (String key : rule.params.keySet()) {
            String value = message.data.get(key);
            if (value == null)
                continue;

            Pattern pattern = rule.params.get(key);
            if (!pattern.matcher(value).matches())
                return false;
        }

        return true;
    }

    /**
     * Each element is parsed from its string form with fastjson; entries that fail to parse or
     * lack an id or type are skipped, and an array with no valid entry yields null, so
     * createRuleModel rejects the rule.
     */
    private static ArrayList<OperationModel> createConditions(JSONArray conditionArray) {
        ArrayList<OperationModel> result = new ArrayList<>();
        for (int i = 0; i < conditionArray.length(); i++) {
            OperationModel model = null;
            try {
                model = com.alibaba.fastjson.JSONObject.parseObject(conditionArray.optString(i), OperationModel.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (model != null && model.isValid())
                result.add(model);
        }

        return result.isEmpty() ? null : result;
    }

    public boolean isEmpty() {
        return conditions.isEmpty();
    }

    public static class Info {
        public Pattern uri;
        public Pattern scheme;
        public HashMap<String, Pattern> params = new HashMap<>();

        public static Info createInfo(JSONObject object) {
            if (object == null)
                return null;

            Info info = new Info();
            // optString returns an empty string for a missing key, so a rule without uri is
            // dropped.
            String uri = object.optString("uri");
            if (StringUtil.isBlank(uri))
                return null;

            info.uri = Pattern.compile(uri);

            String scheme = object.optString("scheme");
            if (StringUtil.isNotBlank(scheme))
                info.scheme = Pattern.compile(scheme);

            JSONObject params = object.optJSONObject("params");
            if (params != null) {
                Iterator<String> it = params.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // Every param value is compiled as a regex; a compile error reaches the catch
                    // in createRuleModel and discards the whole rule.
                    info.params.put(key, Pattern.compile(params.optString(key)));
                }
            }

            return info;
        }
    }
}

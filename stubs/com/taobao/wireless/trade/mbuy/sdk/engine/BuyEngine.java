/*
 * Stand-in for the trade mbuy SDK's engine (the SDK is not served). It parses the gateway's
 * trade model ({"data": {key: component}, "hierarchy": {"root": key, "structure": {key:
 * [child keys]}}, "linkage": {...}}) into components in page order, validates them and builds
 * the gzip-compressed, Base64 request data of the adjust and create calls.
 */
package com.taobao.wireless.trade.mbuy.sdk.engine;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentFactory;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class BuyEngine {

    private ExpandParseRule expandParseRule;
    private final Map<ComponentTag, SplitJoinRule> splitJoinRules = new EnumMap<>(ComponentTag.class);
    private final Map<String, Component> components = new LinkedHashMap<>();
    private JSONObject hierarchy;
    private JSONObject linkage;
    /** Each component's data as the last answer gave it, for executeRollback. */
    private JSONObject snapshot;

    public ExpandParseRule getExpandParseRule() {
        return expandParseRule;
    }

    public void setExpandParseRule(ExpandParseRule expandParseRule) {
        this.expandParseRule = expandParseRule;
    }

    public void registerSplitJoinRule(ComponentTag tag, SplitJoinRule rule) {
        splitJoinRules.put(tag, rule);
    }

    /** Null for a model without data or hierarchy; components that can't be built are left out. */
    public List<Component> parse(JSONObject model) {
        if (model == null || model.getJSONObject("data") == null || model.getJSONObject("hierarchy") == null) {
            return null;
        }
        components.clear();
        hierarchy = model.getJSONObject("hierarchy");
        linkage = model.getJSONObject("linkage");
        JSONObject data = model.getJSONObject("data");
        snapshot = JSON.parseObject(data.toJSONString());
        for (String key : data.keySet()) {
            try {
                Component component = ComponentFactory.make(data.getJSONObject(key), this);
                if (component != null) {
                    components.put(key, component);
                }
            } catch (Exception e) {
                // an unreadable component is dropped from the page
            }
        }
        List<Component> result = new ArrayList<>();
        walk(hierarchy.getString("root"), null, result);
        return result;
    }

    private void walk(String key, Component parent, List<Component> out) {
        Component component = components.get(key);
        if (component == null) {
            return;
        }
        component.setParent(parent);
        List<Component> group = new ArrayList<>();
        group.add(component);
        JSONObject structure = hierarchy.getJSONObject("structure");
        JSONArray children = structure == null ? null : structure.getJSONArray(key);
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                walk(children.getString(i), component, group);
            }
        }
        SplitJoinRule rule = splitJoinRules.get(ComponentTag.getComponentTagByDesc(component.getTag()));
        out.addAll(rule == null ? group : rule.execute(group));
    }

    /** The first failing component's result, or a valid one. */
    public ValidateResult validate() {
        for (Component component : components.values()) {
            ValidateResult result = component.validate();
            if (!result.isValid()) {
                return result;
            }
        }
        return new ValidateResult(true, null);
    }

    /** The whole page for the create call. */
    public String generateFinalSubmitDataWithZip() {
        return zip(submitData());
    }

    /** The whole page and the component that changed, for the adjust call. */
    public String generateAsyncRequestDataWithZip(Component trigger) {
        JSONObject request = submitData();
        request.put("operator", trigger == null ? null : trigger.getKey());
        return zip(request);
    }

    private JSONObject submitData() {
        JSONObject data = new JSONObject();
        for (Map.Entry<String, Component> entry : components.entrySet()) {
            data.put(entry.getKey(), entry.getValue().getData());
        }
        JSONObject request = new JSONObject();
        request.put("data", data);
        request.put("hierarchy", hierarchy);
        request.put("linkage", linkage);
        return request;
    }

    private static String zip(JSONObject json) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(json.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /** The first component with this tag (and this id, unless null); null if none. */
    public Component getComponentByTag(ComponentTag tag, String id) {
        for (Component component : components.values()) {
            if (ComponentTag.getComponentTagByDesc(component.getTag()) == tag && (id == null || id.equals(component.getId()))) {
                return component;
            }
        }
        return null;
    }

    /** The first component of this type; null if none. */
    public Component getComponentByType(ComponentType type) {
        for (Component component : components.values()) {
            if (component.getType() == type) {
                return component;
            }
        }
        return null;
    }

    /** Puts every component back as the last answer gave it (after a failed adjust); false before any answer. */
    public boolean executeRollback() {
        if (snapshot == null) {
            return false;
        }
        for (Map.Entry<String, Component> entry : components.entrySet()) {
            JSONObject saved = snapshot.getJSONObject(entry.getKey());
            if (saved != null) {
                entry.getValue().getData().clear();
                entry.getValue().getData().putAll(JSON.parseObject(saved.toJSONString()));
            }
        }
        return true;
    }

    /** The page's temporary data for the address editor: this engine keeps none. */
    public Object tempObject() {
        return null;
    }
}

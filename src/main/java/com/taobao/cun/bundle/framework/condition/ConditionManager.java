/*
 * Keeps conditions by uri and expands a router action's condition uris into an ordered list where
 * each condition follows its dependencies. The expansion is depth-first and reports a missing uri
 * or a dependency cycle through the int result codes.
 */
package com.taobao.cun.bundle.framework.condition;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.taobao.cun.bundle.framework.router.RouterAction;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConditionManager {

    public static final int NORMAL = 0;
    public static final int ERROR_LOOP = 1;
    public static final int ERROR_MISSED = 2;

    private final Map<String, Condition> conditions = new ConcurrentHashMap<>();

    public void addCondition(Condition condition) {
        if (condition != null) {
            // A later condition with the same uri replaces the earlier one.
            conditions.put(condition.uri, condition);
        }
    }

    public void removeCondition(Condition condition) {
        if (condition == null) {
            return;
        }
        conditions.remove(condition.uri);
    }

    public Condition findCondition(String uri) {
        // Null or empty uris return null before the lookup, since ConcurrentHashMap rejects null
        // keys.
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        return conditions.get(uri);
    }

    public int fillConditions(@NonNull RouterAction routerAction, @NonNull List<Condition> outConditions) {
        // Cleared first, so the list is empty on the early return; on an error result it keeps
        // what was collected before the failure.
        outConditions.clear();
        HashSet<String> loopCheckingConditions = new HashSet<>();
        if (routerAction.conditions == null || routerAction.conditions.isEmpty()) {
            return NORMAL;
        }
        int result;
        for (String c : routerAction.conditions) {
            result = collectConditions(c, outConditions, loopCheckingConditions);
            if (result != NORMAL) {
                return result;
            }
        }
        return NORMAL;
    }

    private int collectConditions(String conditionUri, List<Condition> outConditions, HashSet<String> loopCheckingConditions) {
        if (conditionUri == null || conditionUri.length() == 0) {
            return NORMAL;
        }
        int result;
        if (outConditions.contains(conditionUri)) {
            return NORMAL;
        }
        Condition condition = conditions.get(conditionUri);
        if (condition == null) {
            return ERROR_MISSED;
        }
        // The set holds only the uris on the current dependency path. With A depending on B and B
        // on A, A is added, then B, then A is met again and ERROR_LOOP returns.
        if (loopCheckingConditions.contains(conditionUri)) {
            return ERROR_LOOP;
        }
        if (condition.dependencies != null) {
            loopCheckingConditions.add(conditionUri);
            for (String c : condition.dependencies) {
                result = collectConditions(c, outConditions, loopCheckingConditions);
                if (result != NORMAL) {
                    return result;
                }
            }
            // Removing the uri after its dependencies lets two conditions share one dependency
            // without a false loop; the contains check below keeps it from being listed twice.
            loopCheckingConditions.remove(conditionUri);
        }
        if (!outConditions.contains(condition)) {
            outConditions.add(condition);
        }
        return NORMAL;
    }
}

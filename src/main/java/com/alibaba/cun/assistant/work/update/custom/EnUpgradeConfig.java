/*
 * Decides the enterprise upgrade for a store id. Without a store sub-config, this config's own
 * rule id and then its version decide. With one, the store id must match its list first, and then
 * the store config's rule id and version decide while this config's own fields are ignored. A
 * match returns whichever config decided.
 */
package com.alibaba.cun.assistant.work.update.custom;

import android.support.annotation.Keep;
import android.text.TextUtils;

import java.util.List;

@Keep
public class EnUpgradeConfig extends CustomUpgradeRule.BaseConfig {

    public StoreUpgradeConfig storeUpgradeConfig;

    public CustomUpgradeRule.CheckResult checkUpdate(String storeId) {
        if (storeUpgradeConfig == null) {
            //门店均升级
            if (checkRuleId()) {
                return CustomUpgradeRule.CheckResult.matched(this);
            } else {
                return checkVersion() ? CustomUpgradeRule.CheckResult.matched(this) : CustomUpgradeRule.CheckResult.unmatched();
            }
        } else {
            //门店指定升级
            if (storeUpgradeConfig.match(storeId)) {
                // The store config's rule-id request is sent only after the store id matches, so
                // unmatched stores never trigger it.
                if (storeUpgradeConfig.checkRuleId()) {
                    return CustomUpgradeRule.CheckResult.matched(storeUpgradeConfig);
                } else {
                    return storeUpgradeConfig.checkVersion() ? CustomUpgradeRule.CheckResult.matched(storeUpgradeConfig) : CustomUpgradeRule.CheckResult.unmatched();
                }
            } else {
                return CustomUpgradeRule.CheckResult.unmatched();
            }
        }
    }

    @Keep
    public static class StoreUpgradeConfig extends CustomUpgradeRule.BaseConfig {

        public List<String> storeList;

        /**
         * An empty or missing store list matches every store, even a null id; otherwise the id
         * must be non-empty and appear exactly in the list.
         */
        public boolean match(String storeId) {
            if (storeList == null || storeList.isEmpty()) {
                //未配置时都升级
                return true;
            }
            if (TextUtils.isEmpty(storeId)) {
                return false;
            }
            return storeList.contains(storeId);
        }

    }

}
